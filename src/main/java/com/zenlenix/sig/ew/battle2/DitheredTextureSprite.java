/*
 * A TextureSprite that turns on OpenGL dithering in its draw setup, after the parent's setup has
 * run, so this sprite is drawn with dithering on.
 */
package com.zenlenix.sig.ew.battle2;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

class DitheredTextureSprite extends TextureSprite {
	final BuildMenu menu;

	DitheredTextureSprite(final BuildMenu menu, float x, final float y, final TextureRegion region) {
		super(x, y, region);
		
		this.menu = menu;
	}

	protected void onInitDraw(final GL10 pGL) {
		super.onInitDraw(pGL);
		GLHelper.enableDither(pGL);
	}
}
