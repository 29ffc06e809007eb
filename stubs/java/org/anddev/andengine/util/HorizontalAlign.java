package org.anddev.andengine.util;

/** Stand-in for AndEngine's HorizontalAlign (text alignment). */
public enum HorizontalAlign {
	LEFT, CENTER, RIGHT;
}
