package org.anddev.andengine.entity.particle.initializer;

import org.anddev.andengine.entity.particle.Particle;
import org.anddev.andengine.util.MathUtils;

/** Stand-in for AndEngine's VelocityInitializer: a random velocity in pixels per second. */
public class VelocityInitializer implements IParticleInitializer {
	private final float mMinVelocityX;
	private final float mMaxVelocityX;
	private final float mMinVelocityY;
	private final float mMaxVelocityY;

	public VelocityInitializer(final float pMinVelocityX, final float pMaxVelocityX, final float pMinVelocityY, final float pMaxVelocityY) {
		this.mMinVelocityX = pMinVelocityX;
		this.mMaxVelocityX = pMaxVelocityX;
		this.mMinVelocityY = pMinVelocityY;
		this.mMaxVelocityY = pMaxVelocityY;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		pParticle.setVelocity(MathUtils.random(this.mMinVelocityX, this.mMaxVelocityX), MathUtils.random(this.mMinVelocityY, this.mMaxVelocityY));
	}
}
