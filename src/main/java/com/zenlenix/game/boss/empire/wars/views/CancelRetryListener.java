/*
 * Cancel button of the retry dialog shown when syncTierPurchase throws; it performs no action, so
 * the purchase is dropped.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

class CancelRetryListener implements DialogInterface.OnClickListener {

	final ResourcesInventoryView owner;

	CancelRetryListener(final ResourcesInventoryView outer) {
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
