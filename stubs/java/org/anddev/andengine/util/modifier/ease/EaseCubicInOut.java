package org.anddev.andengine.util.modifier.ease;

/** Stand-in for AndEngine's EaseCubicInOut: cubic acceleration to the middle, then deceleration. */
public class EaseCubicInOut implements IEaseFunction {
	private static final EaseCubicInOut INSTANCE = new EaseCubicInOut();

	public static EaseCubicInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = 2 * pSecondsElapsed / pDuration;
		if (t < 1) {
			return 0.5f * t * t * t;
		}
		final float u = t - 2;
		return 0.5f * (u * u * u + 2);
	}
}
