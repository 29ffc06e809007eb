package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.BaseDoubleValueSpanModifier;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Stand-in for AndEngine's value-span entity modifiers. Each hook exists with an Object and an
 * IEntity parameter (the game overrides both): the Object one calls the IEntity one, whose
 * default goes on to the base (listeners, initial value).
 */
public abstract class DoubleValueSpanEntityModifier extends BaseDoubleValueSpanModifier<IEntity> implements IEntityModifier {
	public DoubleValueSpanEntityModifier(final float pDuration, final float pFromA, final float pToA, final float pFromB, final float pToB, final IEntityModifierListener pModifierListener, final IEaseFunction pEaseFunction) {
		super(pDuration, pFromA, pToA, pFromB, pToB, pModifierListener, pEaseFunction);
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

	@Override
	protected void onSetInitialValue(final Object pItem, final float pValueA) {
		this.onSetInitialValue((IEntity) pItem, pValueA);
	}

	protected void onSetInitialValue(final IEntity pItem, final float pValueA) {
		super.onSetInitialValue((Object) pItem, pValueA);
	}
}
