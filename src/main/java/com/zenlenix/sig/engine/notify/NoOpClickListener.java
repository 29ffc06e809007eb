/*
 * Listener that ignores clicks; the OK button of showErrorDialog uses it.
 */
package com.zenlenix.sig.engine.notify;

import android.content.DialogInterface;

class NoOpClickListener implements
		DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
	}
}
