/*
 * Always passes a null listener, whereas AndEngine's ParallelEntityModifier also has a listener
 * constructor.
 */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ParallelModifier;

/** Stand-in for AndEngine's ParallelEntityModifier (hooks as in DoubleValueSpanEntityModifier). */
public class ParallelEntityModifier extends ParallelModifier<IEntity> implements IEntityModifier {
	public ParallelEntityModifier(final IEntityModifier... pEntityModifiers) throws IllegalArgumentException {
		super(null, pEntityModifiers);
	}

	@Override
	protected void onModifierStarted(final Object pItem) {
		this.onModifierStarted((IEntity) pItem);
	}

	protected void onModifierStarted(final IEntity pItem) {
		super.onModifierStarted((Object) pItem);
	}

	@Override
	protected void onModifierFinished(final Object pItem) {
		this.onModifierFinished((IEntity) pItem);
	}

	protected void onModifierFinished(final IEntity pItem) {
		super.onModifierFinished((Object) pItem);
	}
}
