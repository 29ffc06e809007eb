/*
 * Item icon that pulses when tapped. Press and release x positions are compared through
 * menu.scrollX, menu.scrollY and Tuning.threshold to set menu.refreshPending. A set flag plays
 * sound 7 and runs a two-step scale. A press returns isVisible(); every other event returns true.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import com.zenlenix.sig.ew.config.Tuning;

class ItemIconBounceSprite  extends Sprite {
	final BuildMenu menu;

	ItemIconBounceSprite(final BuildMenu menu,float x, final float y, final TextureRegion region) {
		super(x, y, region);
		this.menu = menu;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		boolean touched;
		if(pSceneTouchEvent.isActionUp()) {
			menu.scrollY = pSceneTouchEvent.getX();
			if (Math.abs(menu.scrollX - menu.scrollY) < Tuning.threshold) {
				menu.refreshPending = true;
			}
		}

		if (pSceneTouchEvent.isActionDown()) {
			menu.scrollX = pSceneTouchEvent.getX();
			return this.isVisible();
		} else if (menu.refreshPending) {
			menu.game.getAudioManager().playSound(7, false);

			// Each step lasts 0.2 s, going from the 100x85 fit scale up to natural size and then
			// back. For a 200x170 icon that is 0.5 to 1 to 0.5 on both axes.
			SequenceEntityModifier modifier = new SequenceEntityModifier(
					new ScaleModifier(0.2f, 100.0f/getWidth(), 1.0f, 85.0f/getHeight(), 1.0f),
					new ScaleModifier(0.2f, 1.0f, 100.0f/getWidth(), 1.0f, 85.0f/getHeight()));
			this.registerEntityModifier(modifier);
			modifier.setRemoveWhenFinished(true);

			menu.refreshPending = false;
			touched = true;
		} else {
			touched = true;
		}

		return touched;
	}
}
