// Stand-in for the GameAnalytics SDK entry class: logs sessions and events with android.util.Log.
package com.gameanalytics.android;

import android.content.Context;
import android.util.Log;

public class k {

	private static final String TAG = "GameAnalytics";

	public static void a(Context context, String gameKey, String secretKey) {
		Log.i(TAG, "init " + gameKey);
	}

	public static void c() {
		Log.i(TAG, "ready");
	}

	public static void a(Context context) {
		Log.i(TAG, "session start");
	}

	public static void b() {
		Log.i(TAG, "session stop");
	}

	public static void a(String eventId, String currency, double amount) {
		Log.i(TAG, "business " + eventId + " " + amount + " " + currency);
	}
}
