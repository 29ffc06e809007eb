/*
 * Retry button of the dialog shown when syncTierPurchase throws.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

class RetryPurchaseListener implements DialogInterface.OnClickListener {

	final ResourcesInventoryView owner;
	private final int level;
	private final int energyCost;
	private final int slot;

	RetryPurchaseListener(
			final ResourcesInventoryView outer,
			final int level,
			final int energyCost,
			final int slot) {
		owner = outer;
		this.level = level;
		this.energyCost = energyCost;
		this.slot = slot;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Calls syncTierPurchase directly on the thread delivering the click, so the coin and
		// network checks and the battle pause of tryBuyTier are not repeated.
		owner.syncTierPurchase(level, energyCost, slot);
	}
}
