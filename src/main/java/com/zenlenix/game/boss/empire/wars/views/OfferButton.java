/*
 * A purchase button for one discounted offer, holding the offer id and the button's index in the
 * popup's list. On touch action 1 it logs an analytics event and asks the popup to buy that offer.
 */
package com.zenlenix.game.boss.empire.wars.views;

import java.util.HashMap;

import com.zenlenix.sig.engine.notify.Analytics;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class OfferButton extends Sprite {
	final OfferPopup popup;
	private final String offerId;
	private final int index;

	OfferButton(OfferPopup offerPopup, float pX, float pY, TextureRegion pTextureRegion,
			String itemId, int index) {
		super(pX, pY, pTextureRegion);
		this.popup = offerPopup;
		this.offerId = itemId;
		this.index = index;
	}

	@Override
	public boolean onAreaTouched(TouchEvent sceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// While visible, the button consumes every touch action, but only action code 1 buys. A
		// hidden button returns false so the touch can reach other areas.
		if (isVisible()) {
			if (sceneTouchEvent.getAction() == 1) {
				HashMap<String, String> event_params = new HashMap<String, String>();
				event_params.put("ItemID", String.valueOf(popup.offer.getOfferType()));
				Analytics.logEvent("Promtional Offer , Availed", event_params);
				popup.purchaseOffer(offerId, index);
			}
			return true;
		} 

		return false;
	}
}
