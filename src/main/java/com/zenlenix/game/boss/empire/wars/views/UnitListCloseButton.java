/*
 * A sprite that asks its owning unit list view to close, with that view's sound, when a touch on
 * it is released.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Close button. It closes only on the up event but consumes every touch.
 */
class UnitListCloseButton extends Sprite {

	final EmpireUnitListView owner;
	
	UnitListCloseButton(EmpireUnitListView owner, float pX, float pY, TextureRegion pRegion) {
		super(pX, pY, pRegion);
		this.owner = owner;	
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
			owner.closeWithSound();
		}
		// Unlike the buy button, it never checks visibility, so the area claims touches even while
		// hidden.
		return true;
	}
};
