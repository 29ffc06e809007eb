package com.zenlenix.sig.ew.config;

public class UserNames {
	/**
	 * Appends the index to a fixed prefix, so 3 gives "user_dude3".
	 */
	public static String userNameFor(int index) {
		return "user_dude" + index;
	}
}
