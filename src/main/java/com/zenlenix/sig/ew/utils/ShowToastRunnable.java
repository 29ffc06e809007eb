/*
 * Runnable that shows its message as a long-duration Toast in the helper's activity; it must run
 * on a thread with a Looper, such as the UI thread.
 */
package com.zenlenix.sig.ew.utils;

import android.widget.Toast;

class ShowToastRunnable implements Runnable {
	final BuyDialogHelper helper;
	private final String message;

	ShowToastRunnable(BuyDialogHelper helper, String message) {
		this.helper = helper;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(helper.activity, message, Toast.LENGTH_LONG).show();
	}
}
