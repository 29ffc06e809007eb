package org.anddev.andengine.util.modifier;

import java.util.ArrayList;

/**
 * Stand-in for AndEngine's BaseModifier: start/finish bookkeeping and listeners. The hooks take
 * Object, not T, so entity modifiers can add IEntity overloads beside them.
 */
public abstract class BaseModifier<T> implements IModifier<T> {
	protected boolean mFinished;
	private boolean mStarted;
	private boolean mRemoveWhenFinished = true;
	private final ArrayList<IModifierListener<T>> mModifierListeners = new ArrayList<IModifierListener<T>>();

	public BaseModifier(final IModifierListener<T> pModifierListener) {
		if (pModifierListener != null) {
			this.mModifierListeners.add(pModifierListener);
		}
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public final boolean isRemoveWhenFinished() {
		return this.mRemoveWhenFinished;
	}

	@Override
	public final void setRemoveWhenFinished(final boolean pRemoveWhenFinished) {
		this.mRemoveWhenFinished = pRemoveWhenFinished;
	}

	/**
	 * Unlike AndEngine, which skips a null listener here, this stub stores it, so the next start
	 * or finish notification throws NullPointerException.
	 */
	@Override
	public void addModifierListener(final IModifierListener<T> pModifierListener) {
		this.mModifierListeners.add(pModifierListener);
	}

	@Override
	public void reset() {
		this.mStarted = false;
		this.mFinished = false;
	}

	@Override
	public final float onUpdate(final float pSecondsElapsed, final T pItem) {
		if (this.mFinished) {
			return 0;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			this.onModifierStarted(pItem);
		}
		final float used = this.onManagedUpdate(pSecondsElapsed, pItem);
		if (this.mFinished) {
			this.onModifierFinished(pItem);
		}
		return used;
	}

	/** Advances the modifier, sets mFinished when done and returns the seconds used. */
	protected abstract float onManagedUpdate(final float pSecondsElapsed, final T pItem);

	@SuppressWarnings("unchecked")
	protected void onModifierStarted(final Object pItem) {
		for (final IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(this.mModifierListeners)) {
			listener.onModifierStarted(this, (T) pItem);
		}
	}

	@SuppressWarnings("unchecked")
	protected void onModifierFinished(final Object pItem) {
		for (final IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(this.mModifierListeners)) {
			listener.onModifierFinished(this, (T) pItem);
		}
	}
}
