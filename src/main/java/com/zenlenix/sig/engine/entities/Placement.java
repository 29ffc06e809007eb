package com.zenlenix.sig.engine.entities;

import com.zenlenix.sig.engine.entity.UnitState;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Overlay on a building (ready or production icon); hidden until the building shows it.
 */
public class Placement extends AnimatedSprite implements UnitState {
	public Placement(float x, float y, TiledTextureRegion region) {
		super(x, y, region);
		setVisible(false);
	}

	public void pause() {
		setVisible(false);
	}

	/**
	 * Shows the overlay again at its first frame.
	 */
	public void resume() {
		stopAnimation(0);
		setVisible(true);
	}
}
