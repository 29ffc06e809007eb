/*
 * Menu button that buys a resource tier with coins when tapped. A down event records x in scrollX
 * and shows frame 0; an up event records x in scrollY, shows frame 1 and marks a tap when the two
 * differ by less than Tuning.threshold. That up event, or a later non-down one, runs the purchase
 * once the menu has loaded and no sync is running.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.config.Tuning;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class MainMenuResourcesSprite extends AnimatedSprite {

	private final int index;

	final BuildMenu outer;

	MainMenuResourcesSprite(BuildMenu outer, float pX, float pY, TiledTextureRegion pTiledTextureRegion, int index) {
		super(pX, pY, pTiledTextureRegion);
		this.outer = outer;
		this.index = index;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pAreaTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		DebugLog.logInfo("checking touch events: main menu : resources");
		if (pAreaTouchEvent.isActionUp()) {
			outer.scrollY = pAreaTouchEvent.getX();

			stopAnimation(1);

			if (Math.abs(outer.scrollX - outer.scrollY) < Tuning.threshold) {
				outer.refreshPending = true;
			}
		}
		if (pAreaTouchEvent.isActionDown()) {
			outer.scrollX = pAreaTouchEvent.getX();

			stopAnimation(0);
			// Down events stop here, returning the button's visibility.
			return isVisible();
		} else if (outer.refreshPending && outer.firstLoad && !outer.game.getUserGamePerformance().isSyncInProgress()) {

			outer.game.getAudioManager().playSound(9, false);

			DebugLog.logInfo("object required level resources....");
			boolean allowtrans = outer.buyDialogHelper.buyWithCoins(outer.levelCosts.get(index)[0], outer.levelCosts.get(index)[1], index, outer.levelCosts.get(index)[2], outer);

			// The event label joins the tier label of cost element 0 with element 1.
			outer.trackBuyEvent(outer.tierLabel(outer.levelCosts.get(index)[0])+""+outer.levelCosts.get(index)[1], "Resources",
					0, outer.levelCosts.get(index)[2] , allowtrans);
			// The flag is cleared only after a purchase, so a tap made during a sync buys on the
			// next non-down event.
			outer.refreshPending = false;
		}

		return true;
	}

}
