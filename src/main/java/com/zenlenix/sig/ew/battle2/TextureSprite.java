/*
 * A sprite placed at a given position with a texture region, whose per-frame update only runs the
 * standard Sprite update.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class TextureSprite extends Sprite {
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

	}

	public TextureSprite(float pX, float pY,TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}
}
