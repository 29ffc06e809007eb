/*
 * HUD that checks game.texturesDirty after each draw of its children. A set flag reloads the
 * textures on the drawing thread, clears the flag so the reload runs once, and posts
 * LoadingViewSwapRunnable to the UI thread.
 */
package com.zenlenix.sig.ew.battle2;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;

class TextureReloadHud extends HUD {
	final BuildMenu menu;

	TextureReloadHud(final BuildMenu menu) {
		super();
		this.menu = menu;
	}

	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);
		if(this.menu.game.texturesDirty) {
			this.menu.game.reloadTextures();
			this.menu.game.texturesDirty = false;
			this.menu.game.runOnUiThread(new LoadingViewSwapRunnable(this));
		}
	}
}
