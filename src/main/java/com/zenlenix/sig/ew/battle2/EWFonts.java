/*
 * Builds the game's text fonts: loadFonts first lets the base HUD loader load its own fonts, then
 * fills all eighteen public Font fields from Android's default plain or bold typeface at sizes 14
 * to 32 in white, yellow or black. The fields stay null until loadFonts has run, so callers must
 * call it before reading any of them.
 */
package com.zenlenix.sig.ew.battle2;

import android.graphics.Color;
import android.graphics.Typeface;

import com.zenlenix.sig.engine.boot.HudFontLoader;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The game's fonts on top of the HUD fonts, each on its own texture and loaded into the engine's
 * texture and font managers by loadFonts.
 */
public class EWFonts extends HudFontLoader {
	public Font bodyFont, buttonFont, clearFont, countFont, descriptionFont, font, hudFont, labelFont,
			largeFont, levelFont, mainFont, messageFont, nameFont, normalFont, smallFont, timerFont,
			titleFont, valueFont;

	public EWFonts(BaseGameActivity activity) {
		super(activity);
	}

	@Override
	public void loadFonts() {
		// Base loading comes first, and the game fonts below are added after it.
		super.loadFonts();
		// Bold is used for titles, names, buttons, labels, values and HUD counters, and plain for
		// body, message and description text.
		Typeface bold = Typeface.DEFAULT_BOLD;
		Typeface plain = Typeface.DEFAULT;
		titleFont = loadFont(bold, 28, Color.WHITE);
		largeFont = loadFont(bold, 32, Color.WHITE);
		mainFont = loadFont(bold, 22, Color.WHITE);
		levelFont = loadFont(bold, 22, Color.YELLOW);
		nameFont = loadFont(bold, 20, Color.WHITE);
		buttonFont = loadFont(bold, 18, Color.WHITE);
		labelFont = loadFont(bold, 18, Color.WHITE);
		valueFont = loadFont(bold, 20, Color.WHITE);
		hudFont = loadFont(bold, 16, Color.WHITE);
		countFont = loadFont(bold, 16, Color.WHITE);
		timerFont = loadFont(bold, 16, Color.WHITE);
		font = loadFont(plain, 18, Color.WHITE);
		clearFont = loadFont(plain, 18, Color.WHITE);
		messageFont = loadFont(plain, 18, Color.BLACK);
		bodyFont = loadFont(plain, 16, Color.BLACK);
		normalFont = loadFont(plain, 16, Color.WHITE);
		descriptionFont = loadFont(plain, 15, Color.BLACK);
		smallFont = loadFont(plain, 14, Color.WHITE);
	}
}
