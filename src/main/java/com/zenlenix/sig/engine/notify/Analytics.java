/*
 * Forwards analytics calls: start and startSession pass the context to k.a, and stop and
 * endSession call k.b. Every event, screen and timed-event variant ends up in one of the two
 * logEvent overloads, which write info lines to DebugLog.
 */
package com.zenlenix.sig.engine.notify;

import android.content.Context;
import android.os.SystemClock;

import com.gameanalytics.android.k;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics facade: sessions go to GameAnalytics, events and their parameters to DebugLog.
 * Timed events log their duration when they end.
 */
public final class Analytics {

	/**
	 * Maps an event name to its start time in elapsedRealtime milliseconds. Starting the same name
	 * again overwrites the earlier start.
	 */
	private static final HashMap<String, Long> timedEvents = new HashMap<String, Long>();

	public static void start(Context context) {
		k.a(context);
	}

	public static void stop(Context context) {
		k.b();
	}

	public static void startSession(Context context) {
		k.a(context);
	}

	public static void endSession(Context context) {
		k.b();
	}

	public static void logEvent(String name) {
		DebugLog.logInfo("Event: " + name);
	}

	public static void logEvent(String name, Map<String, String> params) {
		DebugLog.logInfo("Event: " + name + " " + params);
	}

	public static void logEventWithParams(String name, Map<String, String> params) {
		logEvent(name, params);
	}

	public static void trackEvent(String name) {
		logEvent(name);
	}

	public static void trackEvent(String name, Map<String, String> params) {
		logEvent(name, params);
	}

	public static void trackScreen(String name) {
		logEvent("Screen: " + name);
	}

	public static void startTimedEvent(String name) {
		// Passes null params, so the logged line reads "Event: name null".
		startTimedEvent(name, null);
	}

	public static void startTimedEvent(String name, Map<String, String> params) {
		// elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
		// measured duration stays correct.
		timedEvents.put(name, SystemClock.elapsedRealtime());
		logEvent(name, params);
	}

	public static void endTimedEvent(String name) {
		// remove reads and clears the entry in one step, so a second end logs nothing, and an end
		// without a start logs nothing. A start at 10000 ms and an end at 12500 ms log "ended
		// after 2500 ms".
		Long start = timedEvents.remove(name);
		if (start != null)
			logEvent(name + " ended after " + (SystemClock.elapsedRealtime() - start) + " ms");
	}
}
