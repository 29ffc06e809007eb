package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/** Stand-in for AndEngine's RotationModifier: turns the entity from pFromRotation to pToRotation degrees. */
public class RotationModifier extends DoubleValueSpanEntityModifier {
	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation) {
		this(pDuration, pFromRotation, pToRotation, null);
	}

	/**
	 * Unlike AndEngine's RotationModifier, no overload here takes a listener.
	 */
	public RotationModifier(final float pDuration, final float pFromRotation, final float pToRotation, final IEaseFunction pEaseFunction) {
		super(pDuration, pFromRotation, pToRotation, 0, 0, null, pEaseFunction);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float pPercentageDone, final float pRotation, final float pUnused) {
		pEntity.setRotation(pRotation);
	}
}
