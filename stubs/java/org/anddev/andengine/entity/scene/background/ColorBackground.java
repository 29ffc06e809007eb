package org.anddev.andengine.entity.scene.background;

/** Stand-in for AndEngine's ColorBackground: a plain colour. */
public class ColorBackground implements IBackground {
	/**
	 * Stored only: unlike AndEngine's, this background is never drawn.
	 */
	private final float mRed;
	private final float mGreen;
	private final float mBlue;
	private final float mAlpha;

	public ColorBackground(final float pRed, final float pGreen, final float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public ColorBackground(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}
}
