package org.anddev.andengine.util.modifier.ease;

/** Stand-in for AndEngine's EaseBounceInOut: bounces at the start and at the end. */
public class EaseBounceInOut implements IEaseFunction {
	private static final EaseBounceInOut INSTANCE = new EaseBounceInOut();

	public static EaseBounceInOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float p = pSecondsElapsed / pDuration;
		if (p < 0.5f) {
			return 0.5f * (1 - EaseBounceOut.bounceOut(1 - 2 * p));
		}
		return 0.5f * EaseBounceOut.bounceOut(2 * p - 1) + 0.5f;
	}
}
