/*
 * Text box that, when a touch is released on it, moves input from the name field to the email
 * field and starts editing there.
 */
package com.zenlenix.sig.friends;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class EmailFieldBox extends Sprite {
	final FriendInvitePanel panel;
	EmailFieldBox(FriendInvitePanel panel, float float1, float float2,
			TextureRegion texturergn) {
		super(float1, float2, texturergn);
		this.panel = panel;
	}

	public boolean onAreaTouched(TouchEvent touchevent, float float1, float float2) {
		switch (touchevent.getAction()) {

		case 1:
			// Name input is turned off first so that only one of the two fields takes input at a
			// time; NameFieldBox does the reverse.
			panel.empireNameField.setInputEnabled(false);
			panel.emailField.setInputEnabled(true);
			panel.emailField.beginEditing();
			break;
		default:
			break;
		}
		return true;
	}
}
