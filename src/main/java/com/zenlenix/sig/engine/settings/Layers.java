package com.zenlenix.sig.engine.settings;

/**
 * Indices of the layer entities every game scene gets, back to front.
 */
public final class Layers {
	public static final int GROUND = 0;
	public static final int OBJECT_LAYER = 1;
	public static final int FOREGROUND = 2;
	// only battle effects use it, and the battle scene has three layers: they fly over its units
	public static final int EFFECTS = OBJECT_LAYER;
	public static final int FLOATING_TEXT = 4;
	// hidden while a panel is open
	public static final int HUD_LAYER = 5;
	public static final int MENU_LAYER = 6;
	public static final int DIALOG_LAYER = 7;
	public static final int POPUP_LAYER = 8;
	public static final int LAYER_COUNT = 9;
}
