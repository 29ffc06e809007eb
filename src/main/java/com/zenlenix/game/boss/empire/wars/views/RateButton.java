package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * On touch-up, writes the rate flag for the player's level and hides the popup. The touch counts
 * as handled only while the button is visible.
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
			// The prompt asks once below level 15 and once from 15 on.
			int level = owner.activity.getGameHud().getUserInfo().getLevel();
			owner.activity.getPreferences(0).edit().putInt(level < 15 ? "RateStatusLevel1" : "RateStatusLevel2", 1).commit();
			owner.hide();
		}
		return isVisible();
	}

}
