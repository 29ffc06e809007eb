package org.anddev.andengine.entity.particle.initializer;

import org.anddev.andengine.entity.particle.Particle;

/** Stand-in for AndEngine's IParticleInitializer: sets up a particle when it is spawned. */
public interface IParticleInitializer {
	public void onInitializeParticle(final Particle pParticle);
}
