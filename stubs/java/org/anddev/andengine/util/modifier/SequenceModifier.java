package org.anddev.andengine.util.modifier;

/** Stand-in for AndEngine's SequenceModifier: runs its modifiers one after another. */
public class SequenceModifier<T> extends BaseModifier<T> {
	private final ISubSequenceModifierListener<T> mSubSequenceModifierListener;
	private final IModifier<T>[] mModifiers;
	private int mCurrentIndex;
	private int mStartedIndex = -1;

	@SafeVarargs
	public SequenceModifier(final IModifierListener<T> pModifierListener, final ISubSequenceModifierListener<T> pSubSequenceModifierListener, final IModifier<T>... pModifiers) throws IllegalArgumentException {
		super(pModifierListener);
		if (pModifiers.length == 0) {
			throw new IllegalArgumentException("pModifiers must not be empty!");
		}
		this.mSubSequenceModifierListener = pSubSequenceModifierListener;
		this.mModifiers = pModifiers;
	}

	@Override
	protected float onManagedUpdate(final float pSecondsElapsed, final T pItem) {
		float remaining = pSecondsElapsed;
		do {
			final IModifier<T> modifier = this.mModifiers[this.mCurrentIndex];
			if (this.mStartedIndex < this.mCurrentIndex) {
				this.mStartedIndex = this.mCurrentIndex;
				if (this.mSubSequenceModifierListener != null) {
					this.mSubSequenceModifierListener.onSubSequenceStarted(modifier, pItem, this.mCurrentIndex);
				}
			}
			remaining -= modifier.onUpdate(remaining, pItem);
			if (!modifier.isFinished()) {
				break;
			}
			if (this.mSubSequenceModifierListener != null) {
				this.mSubSequenceModifierListener.onSubSequenceFinished(modifier, pItem, this.mCurrentIndex);
			}
			if (this.mCurrentIndex == this.mModifiers.length - 1) {
				this.mFinished = true;
				break;
			}
			this.mCurrentIndex++;
		} while (remaining > 0);
		return pSecondsElapsed - remaining;
	}

	@Override
	public void reset() {
		super.reset();
		this.mCurrentIndex = 0;
		this.mStartedIndex = -1;
		for (final IModifier<T> modifier : this.mModifiers) {
			modifier.reset();
		}
	}

	public interface ISubSequenceModifierListener<T> {
		public void onSubSequenceStarted(final IModifier<T> pModifier, final T pItem, final int pIndex);

		public void onSubSequenceFinished(final IModifier<T> pModifier, final T pItem, final int pIndex);
	}
}
