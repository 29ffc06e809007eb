/*
 * Handles Yes on the skip confirmation by having the panel start the skip request on a background
 * thread.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

class SkipConfirmYesListener implements DialogInterface.OnClickListener {
	final MissionPanel panel;

	SkipConfirmYesListener(MissionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		panel.skipMissionAsync();

	}
}
