/*
 * Creates the HUD fonts, each on its own 256 by 256 texture, and registers the texture with the
 * engine's texture manager and the font with its font manager. The public font fields stay null
 * until loadFonts runs.
 */
package com.zenlenix.sig.engine.boot;

import android.graphics.Color;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The HUD fonts, loaded into the engine's texture and font managers.
 */
public class HudFontLoader {
	protected BaseGameActivity activity;

	public Font regularFont;
	public Font popupFont;
	public Font textFont;

	public HudFontLoader(BaseGameActivity activity) {
		this.activity = activity;
	}

	public void loadFonts() {
		regularFont = loadFont(Typeface.DEFAULT_BOLD, 16, Color.WHITE);
		popupFont = loadFont(Typeface.DEFAULT_BOLD, 22, Color.WHITE);
		textFont = loadFont(Typeface.DEFAULT, 18, Color.WHITE);
	}

	protected Font loadFont(Typeface typeface, float size, int color) {
		Texture texture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The true argument turns on anti-aliasing for the glyphs.
		Font font = new Font(texture, typeface, size, true, color);
		activity.getEngine().getTextureManager().loadTexture(texture);
		activity.getEngine().getFontManager().loadFont(font);
		return font;
	}
}
