package com.zenlenix.game.boss.empire.wars.views;

import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test-only: the billing stand-in set to paid; each purchase gets a new order and a signed receipt. */
@Implements(InAppBillingService.class)
public class PaidBilling {

	private static int orders;

	@Implementation
	public Intent buy(String productId) {
		String receipt = "{\"orderId\":\"GPA." + ++orders + "\",\"productId\":\"" + productId + "\",\"purchaseState\":0}";
		return new Intent().putExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.RESULT_OK)
				.putExtra(InAppBillingService.PURCHASE_DATA, receipt)
				.putExtra(InAppBillingService.DATA_SIGNATURE, "signed");
	}
}
