package com.zenlenix.sig.ew.utils;

import android.app.Activity;
import android.content.Intent;

import com.zenlenix.sig.engine.boot.BillingManager;
import com.zenlenix.sig.engine.boot.CoinPurchaseListener;
import com.zenlenix.sig.engine.dto.AvailOffersBO;
import com.zenlenix.sig.engine.dto.InAppData;
import com.zenlenix.sig.engine.notify.GameDataStore;
import com.zenlenix.sig.engine.notify.PurchaseCallback;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.EmpirePointsPurchaser;
import com.zenlenix.sig.ew.battle2.PurchaseHandler;

import java.util.ArrayList;

/**
 * Buys products and offers through the billing manager and passes each paid purchase to the
 * current purchase handler, which has the server credit it.
 */
public class AvailOffersScreen extends CoinPurchaseListener {

	private final BillingManager billing;
	private GameDataStore handler;
	private PurchaseCallback callback;
	private ArrayList<InAppData> offers = new ArrayList<InAppData>();

	public AvailOffersScreen(Activity activity, GameDataStore handler) {
		super(activity instanceof SIGMainGameActivity ? (SIGMainGameActivity) activity : null);
		this.handler = handler;
		billing = BillingManager.getInstance(this.activity, this);
		billing.setup(this.activity);
	}

	public void setOffers(ArrayList<InAppData> offers) {
		if (offers != null) {
			this.offers = offers;
		}
	}

	public void setPurchaseHandler(GameDataStore handler) {
		this.handler = handler;
	}

	public void setPurchaseCallback(PurchaseCallback callback) {
		this.callback = callback;
	}

	/** The price of the product sku, 0 if it is not on offer. */
	public float getPrice(String sku) {
		for (InAppData offer : offers) {
			if (offer.getId().equals(sku)) {
				return offer.getAmount();
			}
		}
		return 0;
	}

	/** The offer the next purchase is made for; the handler sends it with the purchase. */
	public void setAvailOffers(AvailOffersBO offer) {
		if (handler instanceof PurchaseHandler) {
			((PurchaseHandler) handler).offer = offer;
		} else if (handler instanceof EmpirePointsPurchaser) {
			((EmpirePointsPurchaser) handler).offer = offer;
		}
	}

	/** Buys sku; the result goes to cb, or to the screen's callback when cb is null. */
	public void purchase(String sku, PurchaseCallback cb) {
		billing.purchase(sku, cb != null ? cb : callback);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		billing.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCoinPurchase(String transactionId, String purchaseState, String requestId,
			String productId, String quantity) {
		handler.onCoinPurchase(transactionId, purchaseState, requestId, productId, quantity);
	}
}
