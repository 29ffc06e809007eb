/*
 * Inventory card button that turns a short press-and-release into a moveInventoryEnergy call,
 * sharing its touch positions and tap flag with the owning view.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class InventorySprite extends AnimatedSprite {

	final ResourcesInventoryView owner;

	InventorySprite(final ResourcesInventoryView outer,
			final float pX,
			final float pY,
			final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
		owner = outer;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean status = true;
		if (pSceneTouchEvent.isActionUp()) {
			owner.touchUpX = pSceneTouchEvent.getX();
			// A release within 50 pixels of the press counts as a tap: pressing at x 100 and
			// releasing at x 130 gives 30, so tapped is set.
			if (Math.abs(owner.touchDownX - owner.touchUpX) < 50) {
				owner.tapped = true;
			}
			stopAnimation(1);
		}
		if (pSceneTouchEvent.isActionDown()) {
			owner.touchDownX = pSceneTouchEvent.getX();
			stopAnimation(0);
			status = isVisible();
		} else if (owner.tapped) {
			owner.battleField.getBattleAudio().playSound(9, false);
			owner.moveInventoryEnergy();
			owner.tapped = false;
		} else {
			status = false;
		}
		return status;
	}
}
