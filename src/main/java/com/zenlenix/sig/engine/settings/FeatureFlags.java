/*
 * Holds one global, mutable on-off switch that starts enabled.
 */
package com.zenlenix.sig.engine.settings;

public class FeatureFlags {
 
	public static boolean enabled = true;
	
}
