/*
 * Cancel button of the connection-error dialog raised by TierPurchaseCallback.onError; it performs
 * no action.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

class SyncCancelListener implements DialogInterface.OnClickListener {

	final TierPurchaseCallback owner;

	SyncCancelListener(final TierPurchaseCallback outer) {
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
