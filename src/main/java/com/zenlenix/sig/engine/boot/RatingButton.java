/*
 * Rating button on the neighbour HUD: on touch-down while visible, it shows the activity's rating
 * dialog and logs an analytics event.
 */
package com.zenlenix.sig.engine.boot;

import com.zenlenix.sig.engine.notify.Analytics;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class RatingButton extends Sprite {
	final NeighbourHud hud;
	
	RatingButton(NeighbourHud hud, float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.hud = hud;
	}

	@Override
	public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (hud.ratingButton.isVisible()) {
			switch(pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// A new dialog is created and shown on every press.
					hud.activity.createRatingDialog().show();
					Analytics.logEvent("Neighbour HUD - Rating Button");
				break;
			}
		}
		// Always returns true, so touches are consumed even when the button is hidden.
		return true;
	}
}
