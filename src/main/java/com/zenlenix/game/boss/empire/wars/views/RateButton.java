package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Hides the popup on touch-up and does nothing else. The touch counts as handled only while the
 * button is visible.
 */
class RateButton extends Sprite {
	final RateGamePopup owner;
	RateButton(RateGamePopup owner,float pX, float pY,
			TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.owner=owner;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if(pSceneTouchEvent.isActionUp()){
			owner.hide();
		}
		return isVisible();
	}

}
