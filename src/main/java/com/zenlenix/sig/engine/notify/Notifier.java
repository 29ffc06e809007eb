package com.zenlenix.sig.engine.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class Notifier {

	/**
	 * Shows a long toast from any thread.
	 */
	public static void show(Context context, String message) {
		new Handler(Looper.getMainLooper()).post(new ToastRunnable(context, message));
	}
}
