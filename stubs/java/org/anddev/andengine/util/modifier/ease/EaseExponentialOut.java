package org.anddev.andengine.util.modifier.ease;

/** Stand-in for AndEngine's EaseExponentialOut: fast start, exponential slow-down. */
public class EaseExponentialOut implements IEaseFunction {
	private static final EaseExponentialOut INSTANCE = new EaseExponentialOut();

	public static EaseExponentialOut getInstance() {
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		return pSecondsElapsed >= pDuration ? 1 : (float) (1 - Math.pow(2, -10 * pSecondsElapsed / pDuration));
	}
}
