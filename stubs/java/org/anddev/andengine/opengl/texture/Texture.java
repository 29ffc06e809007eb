package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.util.MathUtils;

/** Stand-in for AndEngine's Texture: an atlas of the given size that regions are cut from (no pixels; the options only matter when drawing). */
public class Texture implements ITexture {
	public enum TextureFormat {
		RGBA_8888;
	}

	private final int mWidth;
	private final int mHeight;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) throws IllegalArgumentException {
		if (!MathUtils.isPowerOfTwo(pWidth) || !MathUtils.isPowerOfTwo(pHeight)) {
			throw new IllegalArgumentException("Width and height of a Texture must be a power of 2: " + pWidth + "x" + pHeight);
		}
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}
}
