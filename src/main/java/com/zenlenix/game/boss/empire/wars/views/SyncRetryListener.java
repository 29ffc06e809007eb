/*
 * Retry button of the connection-error dialog from TierPurchaseCallback.onError.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

class SyncRetryListener implements DialogInterface.OnClickListener {


	private final int level;
	private final int energyCost;
	private final int slot;
	private final int coins;
	final TierPurchaseCallback owner;

	SyncRetryListener(final TierPurchaseCallback outer,
			final int level,
			final int energyCost,
			final int slot,
			final int coins) {
		owner = outer;
		this.level = level;
		this.energyCost = energyCost;
		this.slot = slot;
		this.coins = coins;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Restarts the whole purchase through tryBuyTier with the saved arguments, so the coin and
		// network checks and the fight sync run again.
		owner.owner.tryBuyTier(level, energyCost, slot, coins);
	}
}
