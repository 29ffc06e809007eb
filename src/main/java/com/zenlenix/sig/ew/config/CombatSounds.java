package com.zenlenix.sig.ew.config;

public class CombatSounds {
	/**
	 * Combat sound file names, indexed by position. collection.mp3 appears at both index 2 and
	 * index 4.
	 */
	public static String[] combatSoundFiles = new String[] { "fire.mp3",
			"unit_destroyed.mp3", "collection.mp3", "unit_order_placed.mp3",
			"collection.mp3", "action_click.mp3", "misc_click.mp3",
			"unit_hit.mp3" };
}
