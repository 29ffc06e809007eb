package com.zenlenix.sig.ew.config;

/**
 * Shop state.
 */
public class ShopConfig {
	/** Theater the player last lacked units for: 1 land, 2 sea, 3 air. */
	public static int selectedTheater;
}
