/*
 * Cancel button of the sync-failure dialog raised by TierPurchaseCallback.onResponse; it does
 * nothing, so the tier stays unbought.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

class PurchaseCancelListener implements DialogInterface.OnClickListener {

	final TierPurchaseCallback owner;

	PurchaseCancelListener(final TierPurchaseCallback outer) {
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
