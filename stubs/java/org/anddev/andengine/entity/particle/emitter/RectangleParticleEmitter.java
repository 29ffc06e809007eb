package org.anddev.andengine.entity.particle.emitter;

import org.anddev.andengine.util.MathUtils;

/** Stand-in for AndEngine's RectangleParticleEmitter: random points of a rectangle given by centre and size. */
public class RectangleParticleEmitter implements IParticleEmitter {
	private final float mCenterX;
	private final float mCenterY;
	private final float mWidth;
	private final float mHeight;

	public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		pOffset[0] = this.mCenterX + MathUtils.random(-this.mWidth, this.mWidth) / 2;
		pOffset[1] = this.mCenterY + MathUtils.random(-this.mHeight, this.mHeight) / 2;
	}
}
