/*
 * Applies the server's answer to a unit purchase made by UnitPurchaseRunnable. A true status with
 * code 149 updates the HUD coins from the response, records the new unit under the server's
 * rewardUnitID, sets rewarded and toasts the remaining points. Code 150 only toasts the server
 * message, a null response toasts the no-connection text, and any other response changes nothing.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.model.UnitDefinition;
import com.zenlenix.sig.engine.notify.Messages;

class UnitPurchaseResultRunnable implements Runnable {

	final UnitPurchaseRunnable parent;
	private final SIGServerResponse response;
	private final UnitDefinition unit;

	UnitPurchaseResultRunnable(UnitPurchaseRunnable parent, SIGServerResponse response, UnitDefinition unit) {
		this.parent = parent;	
		this.response = response;
		this.unit = unit;
	}

	@Override
	public void run() {
				if(response != null){
					if (response.getStatus() && response.getStatusCode() == 149) {
						parent.owner.battleField.getBattleHud().setCoins(
								(long) (response.getData().getUserData()
										.getCoins()));



						int uID = response.getData().getEWuserdata().rewardUnitID;
						// A UnitSelectionLayer parent gets the unit through addUnit; otherwise it
						// goes straight into the battle field's user units list, built with an
						// extra trailing argument of 1.
						if(parent.owner.parentOverlay instanceof UnitSelectionLayer)
							((UnitSelectionLayer)parent.owner.parentOverlay).addUnit(new UnitProgressInfo( parent.owner.battleField.getUserInfo().getId(), 
									uID ,
									0,
									0,
									unit.getStrength(),
									0,
									unit.getId(),false));
						else
							parent.owner.battleField.getUserUnits().add(new UnitProgressInfo( parent.owner.battleField.getUserInfo().getId(), 
									uID ,
									0,
									0,
									unit.getStrength(),
									0,
									unit.getId(),false , 1));
						// Makes the list view's close open a UnitSelectionLayer instead of
						// reloading the mission list.
						parent.owner.rewarded = true;
						parent.owner.showToast(response.getMessage()
								+ ". You are left with "
								+ parent.owner.battleField.getUserInfo().getCoins()+" Empire Points.");

					} else if (response.getStatusCode() == 150) {
						parent.owner.showToast(response.getMessage());
					}
				}
				else
					parent.owner.showToast(Messages.NO_CONNECTION);

	}
}
