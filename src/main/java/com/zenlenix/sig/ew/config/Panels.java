package com.zenlenix.sig.ew.config;

/**
 * Menu panel settings.
 */
public class Panels {
	/** Category the build menu shows when opened without a choice (its level filter starts at 1). */
	public static int defaultPanel = 1;
}
