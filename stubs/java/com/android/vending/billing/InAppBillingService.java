package com.android.vending.billing;

import android.content.Intent;

/**
 * Stand-in for the Play Store in-app billing service: no store is reachable, so every purchase
 * is answered as not paid.
 */
public class InAppBillingService {
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;

	/**
	 * The store's answer to buying productId, as the billing screen would return it.
	 */
	public Intent buy(String productId) {
		return new Intent().putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
	}
}
