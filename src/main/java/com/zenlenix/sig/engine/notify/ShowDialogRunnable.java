/*
 * Shows a prepared AlertDialog builder when run; showErrorDialog passes it to runOnUiThread.
 */
package com.zenlenix.sig.engine.notify;

import android.app.AlertDialog;

class ShowDialogRunnable implements Runnable {
	private final AlertDialog.Builder builder;

	ShowDialogRunnable(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	public void run() {
		builder.show();
	}
}
