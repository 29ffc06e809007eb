package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/** Stand-in for AndEngine's ExpireModifier: the particle dies at the given age in seconds. */
public class ExpireModifier implements IParticleModifier {
	private final float mLifeTime;

	public ExpireModifier(final float pLifeTime) {
		this.mLifeTime = pLifeTime;
	}

	@Override
	public void onInitializeParticle(final Particle pParticle) {
		pParticle.setDeathTime(this.mLifeTime);
	}

	@Override
	public void onUpdateParticle(final Particle pParticle) {
	}
}
