/*
 * Mutable global settings: an attempt count of two and an auto-sync switch that starts on.
 */
package com.zenlenix.sig.engine.notify;

public class Settings2 {

	public static int maxAttempts = 2;
	public static boolean autoSyncEnabled = true;

}
