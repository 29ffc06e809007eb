package org.anddev.andengine.util.modifier;

/** Stand-in for AndEngine's IModifier: a change applied to an item as time passes. */
public interface IModifier<T> {
	/** Advances by up to pSecondsElapsed and returns the seconds used. */
	public float onUpdate(final float pSecondsElapsed, final T pItem);

	public boolean isFinished();

	public boolean isRemoveWhenFinished();

	public void setRemoveWhenFinished(final boolean pRemoveWhenFinished);

	public void addModifierListener(final IModifierListener<T> pModifierListener);

	public void reset();

	public interface IModifierListener<T> {
		public default void onModifierStarted(final IModifier<T> pModifier, final T pItem) {
		}

		public void onModifierFinished(final IModifier<T> pModifier, final T pItem);
	}
}
