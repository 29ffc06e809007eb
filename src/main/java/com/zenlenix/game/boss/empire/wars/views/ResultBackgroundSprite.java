/*
 * Background sprite of a BattleResultScene, holding a reference to that scene; it adds GL
 * dithering to the sprite's usual draw set-up, so it is drawn with dithering on.
 */
package com.zenlenix.game.boss.empire.wars.views;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

class ResultBackgroundSprite extends Sprite {

	final BattleResultScene owner;

	ResultBackgroundSprite(BattleResultScene scene,
			float x, float y, TextureRegion region) {
		super(x, y, region);
		this.owner = scene;
	}

	@Override
	protected void onInitDraw(GL10 gl) {
		super.onInitDraw(gl);
		GLHelper.enableDither(gl);
	}
}
