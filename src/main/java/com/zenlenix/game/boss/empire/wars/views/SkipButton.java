/*
 * Touch handler for the Skip button: a release plays a sound, starts the skip confirmation, logs
 * the skip with the mission id and hides the panel.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.ew.utils.GameUtils;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class SkipButton extends AnimatedSprite {
	final MissionPanel panel;

	SkipButton(MissionPanel panel, float x, float y,
			TiledTextureRegion textureRegion) {
		super(x, y, textureRegion);
		this.panel = panel;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		boolean result;
		// Edge touches put the button back on frame 1 and consume the event without skipping.
		if (GameUtils.isNearEdge(this, pTouchAreaLocalX,
				pTouchAreaLocalY)) {
			this.stopAnimation(1);
			result = true;

		} else if (pSceneTouchEvent.isActionUp()) {

			((EWMain) panel.activity)
					.getAudioManager().playSound(
							5, false);
			stopAnimation(1);
			// confirmSkip only opens a dialog; its listeners do the skip later, so the panel is
			// hidden while the dialog is still showing.
			panel.confirmSkip();

			if (panel.mission2 != null) {
				panel.logEvent(
						"Assistant, Skip",
						panel.mission2
								.getMissionId() + "");
			}
			panel.hide();
			result = isVisible();
		} else {
			if (pSceneTouchEvent.isActionDown()) {
				this.stopAnimation(0);
			}
			result = isVisible();
		}

		return result;
	}
}
