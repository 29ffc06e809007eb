package com.zenlenix.sig.engine.notify;

/**
 * Listener of in-app purchase results; implementors override the callbacks they need.
 */
public interface PurchaseCallback {
	default void onMessage(String msg) {
	}

	default void onStatus(String msg) {
	}

	default void onNotice(String msg) {
	}

	default void onPurchaseSucceeded(String msg) {
	}

	default void onPurchaseFailed(String msg) {
	}
}
