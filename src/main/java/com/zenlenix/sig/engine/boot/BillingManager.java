/*
 * purchase stores the product and callback, then feeds the intent the billing service returns into
 * onActivityResult as an OK result with REQUEST_CODE. setup must run first, since purchase uses
 * the service it creates. On success, the purchase JSON and signature reach the listener before
 * the callback is told.
 */
package com.zenlenix.sig.engine.boot;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.google.gson.JsonParser;
import com.zenlenix.sig.engine.notify.GameDataStore;
import com.zenlenix.sig.engine.notify.PurchaseCallback;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

/**
 * In-app billing: asks the store for a product and hands a paid purchase to the coin listener,
 * which has the server credit it.
 */
public class BillingManager {
	public static final int REQUEST_CODE = 10001;

	private final GameDataStore listener;
	private InAppBillingService service;
	private PurchaseCallback callback;
	private String productId;

	private BillingManager(GameDataStore listener) {
		this.listener = listener;
	}

	public static BillingManager getInstance(SIGMainGameActivity activity, CoinPurchaseListener listener) {
		return new BillingManager(listener);
	}

	public void setup(SIGMainGameActivity activity) {
		service = new InAppBillingService();
	}

	public void purchase(String productId, PurchaseCallback callback) {
		this.productId = productId;
		this.callback = callback;
		onActivityResult(REQUEST_CODE, Activity.RESULT_OK, service.buy(productId));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || callback == null) {
			return;
		}
		PurchaseCallback done = callback;
		// The callback is cleared before it runs, so a repeated result for the same request finds
		// none and returns early.
		callback = null;
		if (resultCode == Activity.RESULT_OK && data != null
				&& data.getIntExtra(InAppBillingService.RESPONSE_CODE, -1) == InAppBillingService.RESULT_OK) {
			String json = data.getStringExtra(InAppBillingService.PURCHASE_DATA);
			String orderId = JsonParser.parseString(json).getAsJsonObject().get("orderId").getAsString();
			// The order id is passed both first and third, with "0" between them and the signature
			// last.
			listener.onCoinPurchase(orderId, "0", orderId, json,
					data.getStringExtra(InAppBillingService.DATA_SIGNATURE));
			done.onPurchaseSucceeded(productId);
		} else {
			done.onPurchaseFailed(productId);
		}
	}
}
