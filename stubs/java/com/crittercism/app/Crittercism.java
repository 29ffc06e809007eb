// Stand-in for the Crittercism SDK: crash reporting that logs uncaught exceptions with android.util.Log.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

public class Crittercism {

	private static final String TAG = "Crittercism";
	private static String username;
	private static boolean installed;

	public static synchronized void init(Context context, String appId, String s1, String s2) {
		Log.i(TAG, "init " + appId);
		if (installed)
			return;
		installed = true;
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			// Only logs the crash, then hands it on; the real SDK uploads crash reports.
			Log.e(TAG, "crash in " + thread.getName() + ", user " + username, e);
			if (previous != null)
				previous.uncaughtException(thread, e);
		});
	}

	public static void setUsername(String name) {
		username = name;
		Log.i(TAG, "user " + name);
	}
}
