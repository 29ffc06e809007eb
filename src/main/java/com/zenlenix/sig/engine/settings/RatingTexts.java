/*
 * Holds the tag string that identifies the rating dialog's post button.
 */
package com.zenlenix.sig.engine.settings;

public class RatingTexts {
	public static String ratingPostButtonTag = "Rating Dialog - Post Button";
}
