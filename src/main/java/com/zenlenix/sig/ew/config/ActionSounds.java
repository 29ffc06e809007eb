/*
 * Sound file names indexed by action position. Several indices share the same click sound, so
 * names repeat across entries.
 */
package com.zenlenix.sig.ew.config;

public class ActionSounds {
	public static String[] actionSoundFiles = new String[] { "misc_click.mp3",
			"misc_click.mp3", "misc_click.mp3", "collection.mp3",
			"buildingClick.mp3", "misc_click.mp3", "misc_click.mp3",
			"action_click.mp3", "misc_click.mp3", "action_click.mp3",
			"unit_order_placed.mp3", "misc_click.mp3" };
}
