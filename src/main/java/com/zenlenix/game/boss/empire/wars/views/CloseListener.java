/*
 * Listener for the Close button of the daily-gift error dialog; its click handler performs no
 * action.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

class CloseListener implements DialogInterface.OnClickListener {
	final DailyGiftTask owner;
	
	CloseListener(DailyGiftTask owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
