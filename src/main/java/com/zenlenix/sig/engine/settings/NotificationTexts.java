/*
 * Holds mutable default strings for collection-ready and return-reminder notifications.
 */
package com.zenlenix.sig.engine.settings;

public class NotificationTexts {
	
	public static String readyMessage = "Collections are ready";
	public static String title = "Collection";
	public static String notificationMessage = "Your Empire needs your attention ! Return back";
	
}
