/*
 * Button for the free offer in the in-app offers panel. It records touch-down and touch-up x on
 * the shared InAppOffersPanel. When the finger moved less than Tuning.threshold horizontally, it
 * marks a pending tap. The tap closes the panel and opens the offer wall.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.ew.config.Tuning;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class FreeOfferButton extends AnimatedSprite {
	final InAppOffersPanel owner;

	FreeOfferButton(InAppOffersPanel owner, float pX, float pY, TiledTextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.owner = owner;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (pEvent.isActionUp()) {

			owner.touchUpX = pEvent.getX();
			if (Math.abs(owner.touchDownX - owner.touchUpX) < Tuning.threshold) {
				owner.tapPending = true;
			}
			stopAnimation(1);

		}

		if (pEvent.isActionDown()) {
			owner.touchDownX = pEvent.getX();
			stopAnimation(0);
			// A hidden button returns false on touch-down, so the press is not consumed.
			return isVisible();

		}

		// This check runs in the same call as the touch-up, so a short tap acts on release.
		// tapPending is cleared afterwards so the action fires once.
		if (owner.tapPending) {

			owner.battleField.getBattleAudio().playSound(9, false);
			owner.onCloseClicked();
			owner.battleField.openOfferWall();
			owner.tapPending = false;

		}
		return true;
	}
}
