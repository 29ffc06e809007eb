/*
 * Close button for the resources overlay that calls closeWithSound when a touch ends.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class ResourcesButton extends Sprite {
	final ResourcesInventoryView owner;

	ResourcesButton(ResourcesInventoryView outer, float pX, float pY,
			TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);

		owner = outer;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Action 1 is Android's MotionEvent.ACTION_UP; every event, down and move included,
		// returns true as handled.
		if(pSceneTouchEvent.getAction()==1)
		{
			owner.closeWithSound();
		}
		return true;
	}
}
