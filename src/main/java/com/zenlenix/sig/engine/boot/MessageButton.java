/*
 * Message button on the neighbour HUD: on touch-down while visible, it opens a LoadingDialog for
 * the user whose city is shown and logs an analytics event.
 */
package com.zenlenix.sig.engine.boot;

import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.views.FriendCityScene;
import com.zenlenix.sig.engine.views.LoadingDialog;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class MessageButton extends Sprite {
	final NeighbourHud hud;

		MessageButton(NeighbourHud hud, float pX, float pY, TextureRegion pTextureRegion) {
			super(pX, pY, pTextureRegion);
			this.hud = hud;
		}

		@Override
		public boolean onAreaTouched( final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
			if (hud.messageButton.isVisible()) {
				switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						// Assumes the current scene is a FriendCityScene; any other scene type
						// makes this cast throw ClassCastException.
						new LoadingDialog(hud.activity, null, ((FriendCityScene)hud.activity.getScene()).getUserInfo().getId()).show();
						Analytics.logEvent("Neighbour HUD - Message Button");
					break;
				}
			}
			// Returns true on every touch, so other touch areas never see it, even when the button
			// is hidden.
			return true;
		}
	}
