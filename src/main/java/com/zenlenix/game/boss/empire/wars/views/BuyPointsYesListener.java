/*
 * Handles the Yes answer of the not-enough-points dialog: it records the accepted choice in
 * analytics, then opens the in-app offers view.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.ew.utils.GameUtils;

import android.content.DialogInterface;

class BuyPointsYesListener implements DialogInterface.OnClickListener {
	final MissionPanel panel;

	BuyPointsYesListener(MissionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameUtils
				.trackAction("Confirmaiton Dialog, Buy Empire Points", true);

		// The panel's activity must be an EWMain, or this cast fails.
		new InAppOffersView((EWMain) panel.activity, null).show2();

	}
}
