/*
 * Sends one buy-or-unlock request for a unit while the battle is paused, passing the unit's id,
 * the player's id and both flags, then posts the server's response to the battle field's handler
 * as a UnitPurchaseResultRunnable. Whether the request succeeds or throws, the battle resumes and
 * buyEnabled on the view is set back to true, so the next purchase can start.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.model.UnitDefinition;
import com.zenlenix.sig.ew.utils.BuyDialogHelper;
import com.zenlenix.sig.engine.notify.Messages;

/**
 * Background purchase request. The isUnlock flag from buyUnit arrives here as allowFallback.
 */
class UnitPurchaseRunnable implements Runnable {

	final EmpireUnitListView owner;
	private final UnitDefinition unit;
	private final boolean payWithPoints;
	private final boolean allowFallback;

	UnitPurchaseRunnable(EmpireUnitListView owner, UnitDefinition unit, boolean payWithPoints, boolean allowFallback) {
		this.owner = owner;	
		this.unit = unit;
		this.payWithPoints = payWithPoints;	
		this.allowFallback = allowFallback;
	}

	public void run(){
		try {
			owner.battleField.pauseBattle();
			SIGServerResponse response = BuyDialogHelper.requestBuyOrUnlockUnit(unit.getId(),
					owner.battleField.getUserInfo().getId(),
					payWithPoints, allowFallback, true);

			// The result is handled on the handler thread.
			owner.battleField.mainHandler.post(new UnitPurchaseResultRunnable(this, response, unit));	
		} catch (Exception e) {
			// A failed request only logs and shows a toast; nothing is posted, so the result
			// runnable never runs.
			DebugLog.logException(e);
			owner.showToast(Messages.REQUEST_FAILED);
		}finally{
			owner.battleField.resumeBattle();
			// This runs right after the post, so it may happen before the posted result has been
			// handled.
			owner.buyEnabled = true;
		}

	
	}
}
