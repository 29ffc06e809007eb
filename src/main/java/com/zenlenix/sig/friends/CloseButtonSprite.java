/*
 * Close button of a BattleOverlay: releasing a touch on it closes that overlay with its sound.
 */
package com.zenlenix.sig.friends;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class CloseButtonSprite extends Sprite {
	final BattleOverlay overlay;

	CloseButtonSprite(BattleOverlay battleoverlay, float float1, float float2, TextureRegion texturergn) {
	    super(float1, float2, texturergn);
	    overlay = battleoverlay;
	  }

	  public boolean onAreaTouched(TouchEvent touchevent, float float1, float float2)
	  {
	    // Action 1 is Android's ACTION_UP, so the overlay closes on release. Every event returns
	    // true and counts as handled.
	    if(touchevent.getAction() == 1)
	      overlay.closeWithSound();
	    return true;
	  }
	}
