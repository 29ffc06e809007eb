/*
 * Shows a long toast with a fixed message; showMessage posts it so the toast is created on the
 * main thread.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.widget.Toast;

class ToastRunnable implements Runnable {

	final ResourcesInventoryView owner;
	private final String message;

	ToastRunnable(final ResourcesInventoryView outer,
			final String message) {
		owner = outer;
		this.message = message;

	}

	@Override
	public void run() {
		Toast.makeText(owner.battleField, message, Toast.LENGTH_LONG).show();
	}
}
