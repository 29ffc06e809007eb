/*
 * Send button under the victory message field. A press shows frame 1. A release sends the typed
 * text only if it has changed, building the request parameters from the user's ID, the target user
 * and the text, and handing them to SendMessageThread.
 */
package com.zenlenix.game.boss.empire.wars.views;

import java.util.HashMap;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import com.zenlenix.sig.engine.settings.EngineSettings;

class SendButton extends AnimatedSprite {

	final BattleResultScene owner;

	SendButton(BattleResultScene scene, float x,
			float y, TiledTextureRegion region) {
		super(x, y, region);
		this.owner = scene;
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, float localX,
			float localY) {
		boolean handled = true;
		if (touchEvent.isActionDown()) {
			stopAnimation(1);
			handled = isVisible();
		} else if ((touchEvent.getAction() == 1)
				&& this.owner.messageInput.isTextChanged()) {
			stopAnimation(0);
			HashMap params = new HashMap();
			params.put("pageName", EngineSettings.sendMessageUrl);
			params.put("senderid",
					Integer.toString(this.owner.battleField.getUserInfo().getId()));
			params.put("receiverid",
					this.owner.battleField.getTargetUser() + "");
			params.put("content", this.owner.messageInput.getText());
			params.put("MessageType", Integer.toString(0));
			// The battle is paused here, and SendMessageThread resumes it in its finally block.
			this.owner.battleField.pauseBattle();
			new SendMessageThread(this, params).start();
		}
		return handled;
	}
}
