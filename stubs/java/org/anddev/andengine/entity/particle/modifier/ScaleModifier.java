package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/** Stand-in for AndEngine's particle ScaleModifier (not entity.modifier.ScaleModifier). */
public class ScaleModifier extends BaseTimeSpanModifier {
	private final float mFromScale;
	private final float mToScale;

	public ScaleModifier(final float pFromScale, final float pToScale, final float pFromTime, final float pToTime) {
		super(pFromTime, pToTime);
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
	}

	@Override
	protected void onSetValues(final Particle pParticle, final float pProgress) {
		pParticle.setScale(lerp(this.mFromScale, this.mToScale, pProgress));
	}
}
