/*
 * Dialog listener for the Yes answer to buyUnit's low-points prompt; it opens an InAppOffersPanel
 * over whatever overlay is current when the button is pressed.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

class LowPointsYesListener implements DialogInterface.OnClickListener {

	final EmpireUnitListView owner;

	LowPointsYesListener(EmpireUnitListView owner) {
		this.owner = owner;	
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {								
		new InAppOffersPanel(owner.battleField, owner.battleField.getCurrentOverlay()).show3();
	}

}
