package org.anddev.andengine.entity.particle.modifier;

import org.anddev.andengine.entity.particle.Particle;

/** Stand-in for AndEngine's particle AlphaModifier (not entity.modifier.AlphaModifier). */
public class AlphaModifier extends BaseTimeSpanModifier {
	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(final float pFromAlpha, final float pToAlpha, final float pFromTime, final float pToTime) {
		super(pFromTime, pToTime);
		this.mFromAlpha = pFromAlpha;
		this.mToAlpha = pToAlpha;
	}

	@Override
	protected void onSetValues(final Particle pParticle, final float pProgress) {
		pParticle.setAlpha(lerp(this.mFromAlpha, this.mToAlpha, pProgress));
	}
}
