/*
 * Shows a prepared AlertDialog builder when run; showMessageDialog posts it to the activity's
 * uiHandler.
 */
package com.zenlenix.sig.engine.notify;

import android.app.AlertDialog;

class ShowMessageRunnable implements Runnable {
	private final AlertDialog.Builder builder;

	ShowMessageRunnable(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	public void run() {
		builder.show();
	}
}
