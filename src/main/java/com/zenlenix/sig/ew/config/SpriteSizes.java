package com.zenlenix.sig.ew.config;

public class SpriteSizes {
	// Sprite sizes
	public static int widthA = 80;

	public static int widthB = 80;

	public static int widthC = 112;

	public static int widthD = 112;

	public static int widthE = 80;

	public static int widthF = 80;

	public static int widthG = 195;

	public static int widthH = 195;

	/**
	 * X and y offsets pair up by index, so both arrays must keep four entries.
	 */
	public final static int[] xOffsets = new int[] { 29, 34, 34, 29 };

	public final static int[] yOffsets = new int[] { 29, 29, 34, 34 };

	/** The player's map window (set at login) and the tile map's size, which bounds expansions. */
	public static int startRow, startColumn, mapRows, mapColumns;

	public static int maxMapRows = 196, maxMapColumns = 196;
}
