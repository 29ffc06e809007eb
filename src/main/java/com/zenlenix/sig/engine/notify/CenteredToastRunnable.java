/*
 * Shows a short toast centered vertically with zero offsets when run; postCenteredToast posts it
 * to the activity's uiHandler rather than showing it from the calling thread.
 */
package com.zenlenix.sig.engine.notify;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

class CenteredToastRunnable implements Runnable {
	private final String message;

	private final Context context;

	CenteredToastRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	public void run() {
		Toast toast = Toast.makeText(this.context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}
}
