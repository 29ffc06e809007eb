package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;

/** Stand-in for AndEngine's Text: a label sized by its font (widest line by the lines' height). */
public class Text extends RectangularShape {
	private final Font mFont;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, getWidth(pFont, pText), getHeight(pFont, pText));
		this.mFont = pFont;
		this.mText = pText;
	}

	public String getText() {
		return this.mText;
	}

	protected void updateText(final String pText) {
		this.mText = pText;
		this.setSize(getWidth(this.mFont, pText), getHeight(this.mFont, pText));
	}

	private static float getWidth(final Font pFont, final String pText) {
		int width = 0;
		for (final String line : pText.split("\n", -1)) {
			width = Math.max(width, pFont.getStringWidth(line));
		}
		return width;
	}

	private static float getHeight(final Font pFont, final String pText) {
		return pText.split("\n", -1).length * pFont.getLineHeight();
	}
}
