/*
 * REJECT button on a pending neighbour's row. A short press inside the list's button area hides
 * the view and sends a reject request for that neighbour. It shares the owner's touch fields with
 * the other row buttons. It clears the owner's visitEnabled flag so no other row action can start
 * afterwards.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.SIGNeighbourData;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class RejectSprite extends AnimatedSprite {
	final NeighbourWarView owner;
	RejectSprite(NeighbourWarView neighbourWarView, float pX, float pY,
			TiledTextureRegion pTiledTextureRegion,
			SIGNeighbourData neighbourData) {
		super(pX, pY, pTiledTextureRegion);
		owner = neighbourWarView;
		this.neighbour = neighbourData;
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float x, float y) {
		
		if(event.isActionUp()){
			owner.touchUpPos=event.getY();
			// Only a release within 50 units of the press in Y counts as a tap. A press at 400 and
			// a release at 430 qualifies; a release at 460 is a scroll.
			if(Math.abs(owner.touchDownPos-owner.touchUpPos)<50)
			{	
				owner.tapped=true;
			}
			stopAnimation(0);
		}
		
		if(event.isActionDown()){
			owner.touchDownPos=event.getY();			
			stopAnimation(1);			
			// A hidden button returns false, so it does not take the press.
			return this.isVisible();
		}
		
		if(owner.tapped&&owner.visitEnabled && owner.isTouchInButtonArea(event.getY())){
			((EWMain) owner.activity).getAudioManager().playSound(7, false);
			if(ServerClient.isNetworkAvailable(owner.activity)) {
				// Cleared before the request starts. Only the no-network branch below sets it back
				// to true.
				owner.visitEnabled = false;
				DebugLog.logInfo(" touch  button");
				owner.hide();
				Analytics.logEvent("Neighbour, Reject");
				owner.rejectNeighbour(neighbour);
				
			} else {
				owner.visitEnabled = true;
				((EWMain) owner.activity).getAssetLoader().showMessage(
						"YOUR NETWORK CONNECTION IS LOST.");
			}
		}
		// Reset after every release or move, acted on or not, so the next action needs a fresh tap.
		owner.tapped=false;
		
		return true;
	}
	private final SIGNeighbourData neighbour;
}
