package org.anddev.andengine.entity.particle;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.emitter.IParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.IParticleInitializer;
import org.anddev.andengine.entity.particle.modifier.IParticleModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.MathUtils;

/**
 * Stand-in for AndEngine's ParticleSystem: each tick it spawns particles (child sprites centred on points of the
 * emitter) at a rate between the given minimum and maximum per second, up to a maximum alive, initializes them,
 * applies the modifiers and detaches the particles that expired.
 */
public class ParticleSystem extends Entity {
	private final IParticleEmitter mParticleEmitter;
	private final float mRateMinimum;
	private final float mRateMaximum;
	private final int mParticlesMaximum;
	private final TextureRegion mTextureRegion;
	private final ArrayList<IParticleInitializer> mParticleInitializers = new ArrayList<IParticleInitializer>();
	private final ArrayList<IParticleModifier> mParticleModifiers = new ArrayList<IParticleModifier>();
	private final ArrayList<Particle> mParticles = new ArrayList<Particle>();
	private final float[] mPosition = new float[2];
	private float mParticlesDueToSpawn;
	private int mSourceBlendFunction;
	private int mDestinationBlendFunction;

	public ParticleSystem(final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final TextureRegion pTextureRegion) {
		this.mParticleEmitter = pParticleEmitter;
		this.mRateMinimum = pRateMinimum;
		this.mRateMaximum = pRateMaximum;
		this.mParticlesMaximum = pParticlesMaximum;
		this.mTextureRegion = pTextureRegion;
	}

	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		this.mSourceBlendFunction = pSourceBlendFunction;
		this.mDestinationBlendFunction = pDestinationBlendFunction;
	}

	public void addParticleInitializer(final IParticleInitializer pParticleInitializer) {
		this.mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier pParticleModifier) {
		this.mParticleModifiers.add(pParticleModifier);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		for (int i = this.mParticles.size() - 1; i >= 0; i--) {
			final Particle particle = this.mParticles.get(i);
			for (final IParticleModifier modifier : this.mParticleModifiers) {
				modifier.onUpdateParticle(particle);
			}
			if (particle.isDead()) {
				this.mParticles.remove(i);
				this.detachChild(particle);
			}
		}
		this.mParticlesDueToSpawn += MathUtils.random(this.mRateMinimum, this.mRateMaximum) * pSecondsElapsed;
		final int due = (int) this.mParticlesDueToSpawn;
		this.mParticlesDueToSpawn -= due;
		for (int i = 0; i < due && this.mParticles.size() < this.mParticlesMaximum; i++) {
			this.spawnParticle();
		}
	}

	private void spawnParticle() {
		this.mParticleEmitter.getPositionOffset(this.mPosition);
		final Particle particle = new Particle(this.mPosition[0] - this.mTextureRegion.getWidth() / 2f, this.mPosition[1] - this.mTextureRegion.getHeight() / 2f, this.mTextureRegion);
		particle.setBlendFunction(this.mSourceBlendFunction, this.mDestinationBlendFunction);
		for (final IParticleInitializer initializer : this.mParticleInitializers) {
			initializer.onInitializeParticle(particle);
		}
		for (final IParticleModifier modifier : this.mParticleModifiers) {
			modifier.onInitializeParticle(particle);
		}
		this.mParticles.add(particle);
		// Particles are attached as child entities, and a dead one is detached and dropped.
		// AndEngine's ParticleSystem instead keeps them in its own array, draws them itself and
		// reuses dead particles for new spawns.
		this.attachChild(particle);
	}
}
