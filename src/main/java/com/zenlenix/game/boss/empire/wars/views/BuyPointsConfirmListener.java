/*
 * Handles the Yes button of the not-enough-points dialog from tryBuyTier: it reports the accepted
 * choice with true, then opens an InAppOffersPanel.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

import com.zenlenix.sig.ew.utils.GameUtils;

class BuyPointsConfirmListener implements DialogInterface.OnClickListener {

	final ResourcesInventoryView owner;

	BuyPointsConfirmListener(final ResourcesInventoryView outer) {
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameUtils.trackAction("Confirmaiton Dialog, Buy Empire Points", true);
		// The panel is built on the same battle field and stacked over whatever overlay is current
		// at click time, not necessarily the owner.
		InAppOffersPanel inapp = new InAppOffersPanel(owner.battleField,
				owner.battleField.getCurrentOverlay());
		inapp.show3();
	}
}
