/*
 * Touch handler for the mission panel's Go there button: a release schedules the current mission's
 * action and hides the panel, while presses and edge touches only change the button's frame.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.ew.utils.GameUtils;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class GoThereButton extends AnimatedSprite {
	final MissionPanel panel;

	GoThereButton(MissionPanel panel, float x, float y,
			TiledTextureRegion textureRegion) {
		super(x, y, textureRegion);
		this.panel = panel;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean result = true;
		// Touches that GameUtils.isNearEdge flags put the button back on frame 1 and are consumed
		// without acting.
		if (GameUtils.isNearEdge(this, pTouchAreaLocalX,
				pTouchAreaLocalY)) {
			this.stopAnimation(1);

		} else if (pSceneTouchEvent.isActionUp()) {
			Analytics.logEvent("Assistant,Ok");

			((EWMain) panel.activity)
					.getAudioManager().playSound(
							5, false);

			// The panel reads mission2 again when the delayed task runs, so the action follows
			// whatever mission the panel holds then.
			panel.scheduleMissionAction(panel.mission2);
			panel.hide();
			result = isVisible();

		} else {
			if (pSceneTouchEvent.isActionDown()) {
				// Frame 0 is the pressed look; frame 1 comes back on an edge touch.
				this.stopAnimation(0);
			}
			result = isVisible();
		}

		return result;
	}
}
