/*
 * Shows a long-duration toast when run; postToast posts it to the activity's uiHandler so the
 * toast is made there.
 */
package com.zenlenix.sig.engine.notify;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {
	private final String message;

	private final Context context;

	ToastRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	public void run() {
		Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
	}
}
