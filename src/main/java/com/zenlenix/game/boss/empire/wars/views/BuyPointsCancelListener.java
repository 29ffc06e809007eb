/*
 * Handles the No button of the not-enough-points dialog from tryBuyTier; it only reports the
 * declined choice to GameUtils.trackAction with false.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

import com.zenlenix.sig.ew.utils.GameUtils;

class BuyPointsCancelListener implements DialogInterface.OnClickListener {

	final ResourcesInventoryView owner;

	BuyPointsCancelListener(final ResourcesInventoryView outer) {
		owner = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameUtils.trackAction("Confirmaiton Dialog, Buy Empire Points", false);
	}
}
