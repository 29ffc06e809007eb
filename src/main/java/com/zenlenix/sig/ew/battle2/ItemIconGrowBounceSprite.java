/*
 * Item icon that pulses when tapped, like ItemIconBounceSprite, but it orders each axis' two
 * scales so the pulse starts at the smaller one and grows to the larger. Taps are told from drags
 * by comparing menu.scrollX and menu.scrollY against Tuning.threshold, and menu.refreshPending
 * carries the result to the pulse.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import com.zenlenix.sig.ew.config.Tuning;

class ItemIconGrowBounceSprite extends Sprite {
	final BuildMenu menu;

	ItemIconGrowBounceSprite(final BuildMenu menu, float x, final float y, final TextureRegion region) {
		super(x, y, region);
		this.menu = menu;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		boolean visible;
		if(pSceneTouchEvent.isActionUp()) {
			this.menu.scrollY = pSceneTouchEvent.getX();
			if(Math.abs(this.menu.scrollX - this.menu.scrollY) < Tuning.threshold) {
				this.menu.refreshPending = true;
			}
		}

		if(pSceneTouchEvent.isActionDown()) {
			this.menu.scrollX = pSceneTouchEvent.getX();
			visible = this.isVisible();
		} else if(this.menu.refreshPending) {
			// bounce between the 100x85 fit scale and the natural size
			float widthScale = 100f / this.getWidth();
			float heightScale = 85f / this.getHeight();
			// A 200-wide icon gives 0.5, so it pulses 0.5 to 1 to 0.5. A 50-wide icon gives 2, so
			// it pulses 1 to 2 to 1. An exact fit of 1 yields no visible change on that axis.
			float minWidthScale = widthScale < 1f ? widthScale : 1f;
			float minHeightScale = heightScale < 1f ? heightScale : 1f;
			float maxWidthScale = widthScale < 1f ? 1f : widthScale;
			float maxHeightScale = heightScale < 1f ? 1f : heightScale;
			this.menu.game.getAudioManager().playSound(7, false);
			SequenceEntityModifier modifier = new SequenceEntityModifier(new ScaleModifier(0.2f, minWidthScale, maxWidthScale, minHeightScale,
							maxHeightScale), new ScaleModifier(0.2f, maxWidthScale, minWidthScale, maxHeightScale, minHeightScale));
			this.registerEntityModifier(modifier);
			modifier.setRemoveWhenFinished(true);

			// Clearing the shared flag keeps later move events from pulsing the icon again.
			this.menu.refreshPending = false;
			visible = true;
		} else {
			visible = true;
		}

		return visible;
	}

}
