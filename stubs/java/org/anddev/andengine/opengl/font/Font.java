package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

/** Stand-in for AndEngine's Font: a typeface at a size; text is measured with an android Paint, never rendered. */
public class Font {
	private final Paint mPaint = new Paint();
	private final float mSize;

	public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mSize = pSize;
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	public int getStringWidth(final String pText) {
		return (int) Math.ceil(this.mPaint.measureText(pText));
	}

	/** Ascent to descent of the Paint's metrics, or the text size where the Paint reports none. */
	public int getLineHeight() {
		final Paint.FontMetricsInt metrics = this.mPaint.getFontMetricsInt();
		final int height = metrics.descent - metrics.ascent;
		return height > 0 ? height : (int) Math.ceil(this.mSize);
	}
}
