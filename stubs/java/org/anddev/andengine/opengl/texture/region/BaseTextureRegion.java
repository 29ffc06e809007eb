package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.buffer.TextureRegionBuffer;

/** Stand-in for AndEngine's BaseTextureRegion: a rectangle of a texture, in whole pixels. */
public abstract class BaseTextureRegion {
	protected final Texture mTexture;
	protected final int mTexturePositionX;
	protected final int mTexturePositionY;
	protected int mWidth;
	protected int mHeight;
	private final TextureRegionBuffer mTextureRegionBuffer = new TextureRegionBuffer();
	/** The image it was cut from, for printing what shows. */
	String mSource = "";

	public BaseTextureRegion(final Texture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		this.mTexture = pTexture;
		this.mTexturePositionX = pTexturePositionX;
		this.mTexturePositionY = pTexturePositionY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public void setWidth(final int pWidth) {
		// Only stores the width, unlike AndEngine, which also refreshes the region's texture
		// buffer.
		this.mWidth = pWidth;
	}

	@Override
	public String toString() {
		return this.mSource;
	}

	public TextureRegionBuffer getTextureBuffer() {
		return this.mTextureRegionBuffer;
	}
}
