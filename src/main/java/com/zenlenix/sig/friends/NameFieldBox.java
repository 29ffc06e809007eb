/*
 * Text box that, when a touch is released on it, moves input from the email field to the name
 * field and starts editing there.
 */
package com.zenlenix.sig.friends;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class NameFieldBox extends Sprite {
	final FriendInvitePanel panel;

	NameFieldBox(FriendInvitePanel panel, float float1, float float2,
			TextureRegion texturergn) {
		super(float1, float2, texturergn);
		this.panel = panel;
	}

	public boolean onAreaTouched(TouchEvent touchevent, float float1, float float2) {
		switch (touchevent.getAction()) {
		case 1:
			// Email input is turned off first so that only one of the two fields takes input at a
			// time; EmailFieldBox does the reverse.
			panel.emailField.setInputEnabled(false);
			panel.empireNameField.setInputEnabled(true);
			panel.empireNameField.beginEditing();
			break;
		default:
			break;
		}
		return true;
	}
}
