/*
 * Retry button listener: each click starts a new background request through the presenter,
 * repeating the whole fetch.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener {
	final DailyGiftTask owner;
	
	RetryListener(DailyGiftTask owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		owner.presenter.sendGiftsInBackground();
		}
}
