/*
 * Buy button for one coin package in the in-app offers panel. It shares the free-offer button's
 * tap detection through fields on InAppOffersPanel. A tap closes the panel and logs an analytics
 * event keyed by the package's coin count. It then starts the purchase of the product's id through
 * the available-offers screen.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.InAppData;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.ew.config.Tuning;

import java.util.HashMap;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class InAppBuyButton extends AnimatedSprite {
	final InAppOffersPanel owner;
	private final InAppData product;

	InAppBuyButton(InAppOffersPanel owner, float pX, float pY, TiledTextureRegion pTextureRegion, InAppData product) {
		super(pX, pY, pTextureRegion);
		this.owner = owner;
		this.product = product;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {

		if (pEvent.isActionUp()) {

			// A tap only counts when the finger did not move much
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

		if (owner.tapPending) {
			owner.battleField.getBattleAudio().playSound(9, false);

			owner.onCloseClicked();

			HashMap<String, String> eventProps = new HashMap<String, String>();
			// The coin count, not the product id, goes into the event: a 500-coin package logs the
			// string "500".
			eventProps.put("Package ID", product.getCoins() + "");
			Analytics.logEvent("InApp, Buy", eventProps);

			owner.battleField.getAvailOffersScreen().purchase(product.getId(), owner.battleField);
			// Cleared after the purchase call so one tap starts one purchase.
			owner.tapPending = false;

		}
		return true;

	}
}
