package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/** Stand-in part of AndEngine's particle modifiers: values moving linearly while the particle's age is within [fromTime, toTime]. */
public abstract class BaseTimeSpanModifier implements IParticleModifier {
	private final float mFromTime;
	private final float mToTime;

	public BaseTimeSpanModifier(final float pFromTime, final float pToTime) {
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
	}

	/** @param pProgress 0 at fromTime to 1 at toTime. */
	protected abstract void onSetValues(final Particle pParticle, final float pProgress);

	protected static float lerp(final float pFrom, final float pTo, final float pProgress) {
		return pFrom + (pTo - pFrom) * pProgress;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		this.onSetValues(pParticle, 0);
	}

	@Override
	public void onUpdateParticle(final Particle pParticle) {
		final float lifeTime = pParticle.getLifeTime();
		if (lifeTime >= this.mFromTime && lifeTime <= this.mToTime) {
			this.onSetValues(pParticle, this.mToTime > this.mFromTime ? (lifeTime - this.mFromTime) / (this.mToTime - this.mFromTime) : 1);
		}
	}
}
