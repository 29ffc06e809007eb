/*
 * Static logging gate that writes to the Android log under the SIGEngine tag, or the Test tag for
 * logTest, only while enabled is true.
 */
package com.zenlenix.sig.engine.notify;

import android.util.Log;

public class DebugLog {

	/**
	 * Off by default, so every method here does nothing until some caller sets it.
	 */
	public static boolean enabled = false;
	public static void logError(String msg) {
		// Null messages are skipped.
		if (enabled && msg != null) {
			Log.e("SIGEngine", msg);
		}
	}
	public static void logException(Exception ex) {
		if (enabled) {
			// If logging the message throws, this falls back to fixed text and then the second
			// exception's stack trace.
			try {
				Log.e("SIGEngine", ex.getMessage());
			} catch (Exception ex1) {
				try {
					Log.e("SIGEngine", 
							"Some Exception occured and unable to print Exception Message");
					Log.e("SIGEngine", "Cause = " + Log.getStackTraceString(ex1));
				} catch (Exception ex2) {
					Log.e("SIGEngine",
							"Some Exception occured and unable to print Exception Cause");
				}
			}
		}
	}

	public static void logInfo(String msg) {
		if (enabled && msg != null) {
			Log.i("SIGEngine", msg);
		}
	}

	public static void log(String msg) {
		logInfo(msg);
	}

	/**
	 * Logs the message and the stack trace.
	 */
	public static void dumpException(Exception ex) {
		if (enabled) {
			// String.valueOf turns a null message into "null", so the log call always gets a
			// string.
			Log.e("SIGEngine", String.valueOf(ex.getMessage()), ex);
		}
	}

	public static void logTest(String msg) {
		if (enabled) {
			Log.i("Test", msg);
		}
	}
}
