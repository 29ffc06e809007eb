/*
 * The later button of RateGamePopup: on a touch-up it has the activity, cast to EWMain, show its
 * menu, logs a debug line and hides the popup, storing no rate flag.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.notify.DebugLog;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class LaterButton extends Sprite {
	final RateGamePopup owner;
	LaterButton(RateGamePopup owner, float pX, float pY,
			TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.owner=owner;
	}
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionUp()){
			((EWMain)owner.activity).showPlayHavenMenu();
			DebugLog.logError("showPlayHavenMain");
			
			owner.hide();
			return isVisible();
		}
		return isVisible();
		
	}

}
