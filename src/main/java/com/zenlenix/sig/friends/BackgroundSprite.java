/*
 * Draws an overlay's background image with OpenGL dithering switched on on top of the base sprite
 * setup, which softens colour banding in the image's gradients.
 */
package com.zenlenix.sig.friends;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

class BackgroundSprite extends Sprite {
	final BattleOverlay overlay;
	  BackgroundSprite(BattleOverlay battleoverlay, float float1, float float2, TextureRegion texturergn) {
	    super(float1, float2, texturergn);
	    overlay = battleoverlay;
	  }

	  protected void onInitDraw(GL10 gl10) {
	    super.onInitDraw(gl10);
	    GLHelper.enableDither(gl10);
	  }
	}
