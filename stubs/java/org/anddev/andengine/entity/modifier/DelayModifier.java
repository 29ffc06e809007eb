/*
 * Built on the value-span base, whereas AndEngine's DelayModifier extends its duration-only base.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Stand-in for AndEngine's DelayModifier: changes nothing for pDuration seconds. */
public class DelayModifier extends DoubleValueSpanEntityModifier {
	public DelayModifier(final float pDuration) {
		this(pDuration, null);
	}

	public DelayModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, 0, 0, 0, 0, pEntityModifierListener, null);
	}

	@Override
	protected void onSetValues(final IEntity pEntity, final float pPercentageDone, final float pUnusedA, final float pUnusedB) {
	}
}
