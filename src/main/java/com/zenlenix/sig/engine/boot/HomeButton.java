/*
 * Home button on the neighbour HUD: on touch-down while visible, it moves tutorial stage 7 on to 8
 * and then returns the player home through NeighbourHud.goHome.
 */
package com.zenlenix.sig.engine.boot;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class HomeButton extends Sprite {
	final NeighbourHud hud;

	HomeButton(NeighbourHud hud, float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.hud = hud;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (hud.homeButton.isVisible()) {
			switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// The tutorial is advanced before goHome starts the scene change.
					if (hud.activity.getTutorialManager().getStage() == 7)
						hud.activity.getTutorialManager().advanceStage(8);
					hud.goHome();
				break;
			}
		}
		// Returns true even when hidden or on non-down actions, so the touch is always consumed.
		return true;
	}
}
