/*
 * Runs syncTierPurchase on the thread that tryBuyTier starts when the fight cannot be synced,
 * keeping the blocking request off the caller's thread.
 */
package com.zenlenix.game.boss.empire.wars.views;

class TierPurchaseRunnable implements Runnable {

	final ResourcesInventoryView owner;
	private final int level;
	private final int energyCost;
	private final int slot;

	TierPurchaseRunnable(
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
	public void run() {
		owner.syncTierPurchase(
				level,
				energyCost,
				slot);
	}
}
