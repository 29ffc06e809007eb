package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

/** Stand-in for AndEngine's BaseSprite: a rectangle showing a texture region. */
public class BaseSprite extends BaseRectangle {
	private final BaseTextureRegion mTextureRegion;

	public BaseSprite(final float pX, final float pY, final float pWidth, final float pHeight, final BaseTextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight);
		this.mTextureRegion = pTextureRegion;
	}

	public BaseTextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}

	/** Drawing only: nothing is drawn. */
	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
	}

	/** Drawing only: nothing is drawn. */
	public void setFlippedVertical(final boolean pFlippedVertical) {
	}
}
