/*
 * Input frame on the victory panel. Any touch action, not only a press, enables the message field
 * and starts editing, and returning true consumes the touch.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class TextInputTouchSprite extends Sprite {

	final BattleResultScene owner;

	TextInputTouchSprite(BattleResultScene scene,
			float x, float y, TextureRegion region) {
		super(x, y, region);
		this.owner = scene;
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent,
			float localX, float localY) {
		this.owner.messageInput.setInputEnabled(true);
		this.owner.messageInput.beginEditing();
		return true;
	}
}
