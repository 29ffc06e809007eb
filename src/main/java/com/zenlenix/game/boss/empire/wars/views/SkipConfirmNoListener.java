/*
 * Handles No on the skip confirmation by doing nothing, so the mission stays as it is.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

class SkipConfirmNoListener implements DialogInterface.OnClickListener {
	final MissionPanel panel;

	SkipConfirmNoListener(MissionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
