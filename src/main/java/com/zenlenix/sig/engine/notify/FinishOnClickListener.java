/*
 * Dialog button listener that finishes the stored activity on any click; showFatalError uses it so
 * that OK closes the activity.
 */
package com.zenlenix.sig.engine.notify;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnClickListener implements
		DialogInterface.OnClickListener {
	private final Activity activity;

	FinishOnClickListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
