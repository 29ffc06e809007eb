package org.anddev.andengine.util.modifier.ease;

/** Stand-in for AndEngine's EaseCircularOut: fast start along a quarter circle. */
public class EaseCircularOut implements IEaseFunction {
	private static final EaseCircularOut INSTANCE = new EaseCircularOut();

	public static EaseCircularOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration - 1;
		return (float) Math.sqrt(1 - t * t);
	}
}
