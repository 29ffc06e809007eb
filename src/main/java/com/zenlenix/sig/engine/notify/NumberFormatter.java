package com.zenlenix.sig.engine.notify;

import java.util.Locale;

/**
 * Number and time texts for the HUD.
 */
public final class NumberFormatter {

	/** Thousands grouped: 12345 gives "12,345". */
	public static String format(int value) {
		return String.format(Locale.US, "%,d", value);
	}

	/** A remaining time (the game keeps them in seconds) as h:mm:ss. */
	public static String formatDuration(long seconds) {
		return formatSeconds(seconds);
	}

	/** Seconds as h:mm:ss: 5400 gives "1:30:00". */
	public static String formatSeconds(long seconds) {
		return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** An age in seconds: "45 sec ago", "3 min ago", "2 hours ago", "4 days ago". */
	public static CharSequence formatTime(int seconds) {
		if (seconds < 60)
			return seconds + " sec ago";
		if (seconds < 3600)
			return seconds / 60 + " min ago";
		if (seconds < 86400)
			return seconds / 3600 + " hours ago";
		return seconds / 86400 + " days ago";
	}
}
