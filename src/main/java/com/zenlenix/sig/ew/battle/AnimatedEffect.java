/*
 * Wraps AndEngine's AnimatedSprite for effects, built at a fixed position from a tiled texture,
 * adding no behaviour.
 */
package com.zenlenix.sig.ew.battle;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedEffect extends AnimatedSprite {

	public AnimatedEffect(float x, float y, TiledTextureRegion effect) {
		super(x, y, effect);
	}

}
