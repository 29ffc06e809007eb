package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.config.Tuning;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Build-menu button that opens item index after a tap, using the same release-distance test as the
 * resources button.
 */
class MainMenuSocialSprite extends Sprite {

	final BuildMenu outer;

	private final int index;

	MainMenuSocialSprite(BuildMenu outer, float pX, float pY, TextureRegion pTextureRegion, int index) {
		super(pX, pY, pTextureRegion);
		this.outer = outer;
		this.index = index;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pAreaTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		DebugLog.logInfo("checking touch events: main menu : socail");
		if (pAreaTouchEvent.isActionUp()) {
			outer.scrollY = pAreaTouchEvent.getX();

			if (Math.abs(outer.scrollX - outer.scrollY) < Tuning.threshold) {
				outer.refreshPending = true;
			}
		}
		// Returning isVisible() on press lets a hidden button decline the touch.
		if (pAreaTouchEvent.isActionDown()) {
			outer.scrollX = pAreaTouchEvent.getX();
			return isVisible();
		} else if (outer.refreshPending) {

			outer.game.getAudioManager().playSound(9, false);

			// The menu slides down before the item opens.
			outer.slideDown();

			// The touch runs beside the engine's update thread, which clears the flag once the
			// menu is down (CloseMenuRunnable); the wait runs on its own thread so the update goes on,
			// and the item opens on the UI thread.
			new Thread(new Runnable() {
				public void run() {
					// spin until the flag is cleared, then take it
					while (outer.enabled) {

					}
					outer.enabled = true;
					outer.game.runOnUiThread(new Runnable() {
						public void run() {
							outer.buyDialogHelper.shareOrInvite(index, true);
						}
					});
				}
			}).start();
			// Cleared last so only a new tap can trigger another open.
			outer.refreshPending = false;
		}

		return true;
	}

}
