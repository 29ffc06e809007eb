/*
 * Sprite that keeps the NeighborView it was created for and carries a public selection flag for
 * callers to set.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SelectableSprite extends Sprite {
	final NeighborView owner;
	public boolean selected = false;

	public SelectableSprite(NeighborView owner, float x, float y,
			TextureRegion texture) {
		super(x, y, texture);
		this.owner = owner;
	}
}
