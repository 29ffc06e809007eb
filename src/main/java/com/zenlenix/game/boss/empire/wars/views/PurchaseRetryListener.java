/*
 * Retry button of the sync-failure dialog from TierPurchaseCallback.onResponse, keeping the
 * original purchase arguments.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

class PurchaseRetryListener implements DialogInterface.OnClickListener {

	final TierPurchaseCallback owner;
	private final int level;
	private final int energyCost;
	private final int slot;
	private final int coins;

	PurchaseRetryListener(final TierPurchaseCallback outer,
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
		// Goes back through tryBuyTier on the callback's view, so the coin check, network check
		// and battle pause all run again.
		owner.owner.tryBuyTier(level, energyCost, slot, coins);
	}
}
