/*
 * Handles the No answer of the not-enough-points dialog by recording the declined choice in
 * analytics and leaving the game as it was.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.ew.utils.GameUtils;

import android.content.DialogInterface;

class BuyPointsNoListener implements DialogInterface.OnClickListener {
	final MissionPanel panel;

	BuyPointsNoListener(MissionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		GameUtils
				.trackAction("Confirmaiton Dialog, Buy Empire Points", false);

	}
}
