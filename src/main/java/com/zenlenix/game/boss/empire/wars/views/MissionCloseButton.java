/*
 * Close button of the mission list: releasing a touch on it calls the panel's closeWithSound.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class MissionCloseButton extends Sprite {
	final MissionListPanel owner;

	MissionCloseButton(MissionListPanel owner, float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.owner = owner;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		switch (pSceneTouchEvent.getAction()) {

		case TouchEvent.ACTION_DOWN:
			break;
		// Only release closes the panel. Down, cancel and outside events are ignored but still
		// consumed.
		case TouchEvent.ACTION_UP:
			owner.closeWithSound();

			break;
		case TouchEvent.ACTION_CANCEL:
		case TouchEvent.ACTION_OUTSIDE:
			break;
		}
		// This makes sure the layer below don't receive touch events
		return true;
	}
}
