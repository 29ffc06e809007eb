package com.zenlenix.sig.engine.notify;

/**
 * Receives a finished coin purchase (product, order and receipt strings) to credit on the server.
 */
public interface GameDataStore {

	void onCoinPurchase(String transactionId, String purchaseState, String requestId, String productId, String quantity);
}
