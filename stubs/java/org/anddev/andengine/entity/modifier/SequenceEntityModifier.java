package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.SequenceModifier;

/** Stand-in for AndEngine's SequenceEntityModifier (hooks as in DoubleValueSpanEntityModifier). */
public class SequenceEntityModifier extends SequenceModifier<IEntity> implements IEntityModifier {
	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) throws IllegalArgumentException {
		super(null, null, pEntityModifiers);
	}

	public SequenceEntityModifier(final ISubSequenceShapeModifierListener pSubSequenceShapeModifierListener, final IEntityModifier... pEntityModifiers) throws IllegalArgumentException {
		super(null, pSubSequenceShapeModifierListener, pEntityModifiers);
	}

	/**
	 * No overload here takes both listeners, unlike AndEngine, which also accepts a sub-sequence
	 * listener and a modifier listener together.
	 */
	public SequenceEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pEntityModifiers) throws IllegalArgumentException {
		super(pEntityModifierListener, null, pEntityModifiers);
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

	public interface ISubSequenceShapeModifierListener extends ISubSequenceModifierListener<IEntity> {
	}
}
