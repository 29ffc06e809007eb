/*
 * Mutable static values for layout, motion and accelerometer readings, which any code can read or
 * overwrite. The shift bounds span -9 to 9. heightUnit and tabSpacing stay at 0.0f until something
 * assigns them.
 */
package com.zenlenix.sig.ew.config;

public class Tuning {
	public static boolean enabled = true;
	
	public static float offsetY = -20.0f;
	
	public static float startX = 0;
	
	public static float startY = 0;
	
	public static float endX = 0;
	
	public static float endY = 0;
	
	public static float angle = 0;
	
	/**
	 * -1 lies outside any 0-based index.
	 */
	public static int defaultIndex = -1;
	
	public static int step = 1;
	
	public static int limit = 50;
	
	public static int minShift = -9;
	
	public static int maxShift = 9;
	
	public static int spacing = 21;
	
	public static int rowHeight = 57;
	
	public static int direction = 1;
	
	public static int threshold = 50;
	
	public static float accelX = 0, accelY = 0, accelZ = 0;

	public static float heightUnit, tabSpacing;
}
