package org.anddev.andengine.entity.particle.emitter;

/** Stand-in for AndEngine's IParticleEmitter: where particles appear. */
public interface IParticleEmitter {
	/** Writes a spawn point (x, y) into pOffset. */
	public void getPositionOffset(final float[] pOffset);
}
