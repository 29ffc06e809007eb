/*
 * Applies a resource purchase response to the local user info and HUD; syncTierPurchase posts it
 * to the main handler.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.widget.Toast;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.Messages;

class SyncResponseRunnable implements Runnable {
	final ResourcesInventoryView owner;
	private final SIGServerResponse response;

	SyncResponseRunnable(ResourcesInventoryView outer, final SIGServerResponse buyEnergyResponse) {
		owner = outer;
		response = buyEnergyResponse;
	}

	@Override
	public void run() {
		if (response != null) {
			// Status 154 applies the returned user data, 155 shows the server's message, and any
			// other code changes nothing.
			if (response.getStatusCode() == 154) {
				// Stored energy is copied only when the server value is higher, and that
				// comparison also picks which toast is shown.
				if (response.getData().getUserData().getEnergyInInventory() > owner.battleField
						.getUserInfo().getEnergyInInventory()) {
					owner.updateInventoryText(response.getData().getUserData()
							.getEnergyInInventory());
					owner.battleField.getUserInfo().setEnergyInInventory(response.getData().getUserData()
							.getEnergyInInventory());
					Toast.makeText(owner.battleField, "Your Energy move to inventory",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(owner.battleField, "Your Energy increased",
							Toast.LENGTH_SHORT).show();
				}
				// Energy and coins are overwritten from the server in both branches, then the HUD
				// is called with zero amounts.
				owner.battleField.getUserInfo().setEnergy(response.getData().getUserData()
						.getEnergy());
				owner.battleField.getUserInfo().setCoins(response.getData().getUserData()
						.getCoins());

				owner.battleField.getBattleHud().addEnergy(0);
				owner.battleField.getBattleHud().addCoins(0);
			} else if (response.getStatusCode() == 155) {
				owner.showMessage(response.getMessage());
			}
		} else {
			// A null response shows the generic server error message.
			owner.showMessage(Messages.serverError);
		}
	}
}
