/*
 * Receives the result of the fight sync that tryBuyTier starts, and only after a successful sync
 * runs the tier purchase itself. It keeps the purchase arguments, coins included, so its retry
 * dialogs can start the purchase again through tryBuyTier.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.SyncCallback;

class TierPurchaseCallback implements SyncCallback {

	final ResourcesInventoryView owner;
	private final int level;
	private final int energyCost;
	private final int slot;
	private final int coins;

	TierPurchaseCallback(final ResourcesInventoryView outer,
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
	public void onSyncStart() {

	}

	@Override
	public void onResponse(SIGServerResponse response) {
		// Only status 137 proceeds: the fight sync is reset with resetBO and the purchase request
		// runs on the thread delivering this callback. A null response takes the failure branch.
		if (response!=null && response.getStatusCode() == 137) {
			owner.battleField.getFightSync().resetBO();
			owner.syncTierPurchase(level, energyCost, slot);
		} else
			{

			// The failure paths resume the battle paused by tryBuyTier, since syncTierPurchase,
			// which would otherwise resume it, is not reached.
			owner.battleField.resumeBattle();
			owner
					.battleField
					.showConfirmDialog(
							"Could Sync with server, Do you want to Retry",
							new PurchaseRetryListener(this, level,
									energyCost, slot, coins),
							"Retry",
							new PurchaseCancelListener(this),
							"Cancel", null);
		}

	}

	@Override
	public void onSuccess(SIGServerResponse response) {

	}

	@Override
	public void onError(Exception e) {
		DebugLog.logError("sync respone exception  " + e);
		owner.battleField.resumeBattle();
		owner.battleField.showConfirmDialog(
				"Could not connect to internet, Do you want to Retry",
				new SyncRetryListener(this,
						level, energyCost, slot, coins),
				"Retry", new SyncCancelListener(this),
				"Cancel", null);

	}
}
