package org.anddev.andengine.util.modifier;

import org.anddev.andengine.util.modifier.ease.EaseLinear;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Stand-in for AndEngine's value-span modifiers: over pDuration seconds moves value A from
 * pFromA to pToA and value B from pFromB to pToB along an ease curve.
 */
public abstract class BaseDoubleValueSpanModifier<T> extends BaseModifier<T> {
	private final float mDuration;
	private final float mFromA;
	private final float mSpanA;
	private final float mFromB;
	private final float mSpanB;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;

	public BaseDoubleValueSpanModifier(final float pDuration, final float pFromA, final float pToA, final float pFromB, final float pToB, final IModifierListener<T> pModifierListener, final IEaseFunction pEaseFunction) {
		super(pModifierListener);
		this.mDuration = pDuration;
		this.mFromA = pFromA;
		this.mSpanA = pToA - pFromA;
		this.mFromB = pFromB;
		this.mSpanB = pToB - pFromB;
		this.mEaseFunction = pEaseFunction != null ? pEaseFunction : EaseLinear.getInstance();
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final T pItem) {
		if (this.mSecondsElapsed == 0) {
			this.onSetInitialValue(pItem, this.mFromA);
		}
		final float used = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += used;
		this.mFinished = this.mSecondsElapsed >= this.mDuration;
		final float percentage = this.mFinished ? 1 : this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
		this.onSetValues(pItem, percentage, this.mFromA + percentage * this.mSpanA, this.mFromB + percentage * this.mSpanB);
		return used;
	}

	/**
	 * Unlike AndEngine, where this step hands both start values to an abstract onSetInitialValues,
	 * this stub applies them through onSetValues with a percentage of 0.
	 */
	@SuppressWarnings("unchecked")
	protected void onSetInitialValue(final Object pItem, final float pValueA) {
		this.onSetValues((T) pItem, 0, pValueA, this.mFromB);
	}

	protected abstract void onSetValues(final T pItem, final float pPercentageDone, final float pValueA, final float pValueB);

	@Override
	public void reset() {
		super.reset();
		this.mSecondsElapsed = 0;
	}
}
