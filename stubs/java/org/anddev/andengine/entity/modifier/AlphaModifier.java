package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Stand-in for AndEngine's (entity) AlphaModifier: fades the entity from pFromAlpha to pToAlpha. */
public class AlphaModifier extends DoubleValueSpanEntityModifier {
	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration, pFromAlpha, pToAlpha, 0, 0, null, null);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float pPercentageDone, final float pAlpha, final float pUnused) {
		pEntity.setAlpha(pAlpha);
	}
}
