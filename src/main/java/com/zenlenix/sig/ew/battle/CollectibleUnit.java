/*
 * Handles a collectible building sprite: tapping it collects its production or rushes it, and its
 * idle animation keeps looping. onAction acts only outside the tutorial, while the sprite is
 * visible, at tutorial stage 4 or from stage 9 on. With negative energy it opens the HUD menu and
 * sets a barracks or fort pending flag; otherwise it rushes any visible rush target, resets the
 * timer, animates the cash collection and logs the house to analytics.
 */
package com.zenlenix.sig.ew.battle;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.entity.BattleLayer;
import com.zenlenix.sig.engine.entity.BattleSprite;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.entity.UnitState;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class CollectibleUnit extends BattleSprite {

	public CollectibleUnit(SIGMainGameActivity paramMainGameContext,int unitid,
			int metaInfoId, float paramFloat1, float paramFloat2,
			TiledTextureRegion paramTiledTextureRegion,
			UnitInfo paramUnitDefinition, BattleLayer paramMapLayer,UnitState unitProgressInfo)
	{
		super(paramMainGameContext, unitid,  metaInfoId, paramFloat1, paramFloat2,
				paramTiledTextureRegion,paramUnitDefinition, paramMapLayer,unitProgressInfo);
		
	}

	@Override
	public void onAction()
	{
		// Any exception in the tap handling is logged and dropped, so a failed tap leaves the
		// state as it was at the point of failure.
		try
		{
			
			((EWMain)activity).getAudioManager().playSound(1, false);
			
			if(!activity.isInTutorial() && isVisible() && (activity.getTutorialManager().getStage() ==4 || activity.getTutorialManager().getStage() >=9) )
			{
				// The else branch below handles both a building that is not ready and a sync in
				// progress, and rushes this sprite in either case.
				if(getState().isReadyToCollect() && !activity.getUserGamePerformance().isSyncInProgress())
				{
					if(activity.getGameHud().getUserInfo().getEnergy()<0 && !activity.isTutorialShown())
					{
						// Inventory energy of 0 or more sets barracksPending; a negative value
						// sets fortPending. Both then open the menu.
						if (activity.getGameHud().getUserInfo().getEnergyInInventory() >= 0)
						{
							((GameHud)activity.getGameHud()).barracksPending = true;
							((GameHud)activity.getGameHud()).openMenu();

							((EWMain)activity).getAudioManager().playSound(1, false);
						}
						else
						{
							((GameHud)activity.getGameHud()).fortPending = true;
							((GameHud)activity.getGameHud()).openMenu();
							((EWMain)activity).getAudioManager().playSound(1, false);
						}
					}
					else
					{
						if (((EWMain)activity).getRushWidget().getFrame()!=null && ((EWMain)activity).getRushWidget().getFrame().isVisible() ) {
								((EWMain)activity).getRushWidget().rush(((EWMain)activity).getRushWidget().getTarget());
						}
						((GameHud)activity.getGameHud()).getBottomPanel().setVisible(false);
						// The ready flag is cleared and the timer reset to the full production
						// time before the collection animation starts.
						getState().setReadyToCollect(false);
						getState().setRemainingTime(getInfo().getProductionTime());
						activity.getCollectionManager().animateBusinessCollect(this, activity.getGameHud().getCashButton());
						trackHouseId(Integer.toString(getInfo().getId()));

					}
				
				}
				else
				{
					((EWMain)activity).getRushWidget().rush(this);
				}
			}
				
		}
		catch (Exception localException)
		{
			DebugLog.logException(localException);
		}
	}
	
	@Override
	public void onDamaged(int damage)
	{
		super.onDamaged(damage);
	
		// The rush widget's bar and timer are refreshed only while its frame is visible and it
		// targets this sprite.
		if (((EWMain)activity).getRushWidget().getFrame()!=null && ((EWMain)activity).getRushWidget().getFrame().isVisible() && ((EWMain)activity).getRushWidget().getTarget() == this)
		{
			((EWMain)activity).getRushWidget().updateBarWidth();
			((EWMain)activity).getRushWidget().updateTimer();
		}
	}
	
	@Override
	public void onFrameUpdate(float paramFloat)
	{
		super.onFrameUpdate(paramFloat);
		// The animation is restarted only once it has stopped, so it is not reset on every frame;
		// the looping frames last 300, 200, 100, 100, 100 and 200 ms.
		if (getView().isVisible()  && !getView().isAnimationRunning())
		{
			long playRateMins = 300;
			long playRateFast = 200;
			long[] frames = { playRateMins, playRateFast, playRateFast/2,  playRateFast/2,  playRateFast/2, playRateFast };
			getView().animate(frames, true);
		}
	}
	
	// Reports the collected house to analytics
		private void trackHouseId(String houseId)	{
			HashMap<String, String > map = new HashMap<String, String>();
			map.put("houseId", houseId);
			// Sends one key, houseId, holding the unit type id as a string.
			Analytics.logEvent("Collection , House", map);

}
}
