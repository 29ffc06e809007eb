package org.anddev.andengine.util.modifier.ease;

/** Stand-in for AndEngine's IEaseFunction: maps elapsed time to the share of the change done (0 to 1). */
public interface IEaseFunction {
	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
