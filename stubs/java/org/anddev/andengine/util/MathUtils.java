package org.anddev.andengine.util;

import java.util.Random;

/** Stand-in for AndEngine's MathUtils: the helpers the game and the particle stand-in call. */
public final class MathUtils {
	public static final Random RANDOM = new Random();

	private MathUtils() {
	}

	/** Inclusive on both ends. */
	public static final int random(final int pMin, final int pMax) {
		return pMin + RANDOM.nextInt(pMax - pMin + 1);
	}

	public static final float random(final float pMin, final float pMax) {
		return pMin + RANDOM.nextFloat() * (pMax - pMin);
	}

	public static final boolean isPowerOfTwo(final int n) {
		return n > 0 && (n & (n - 1)) == 0;
	}

	/** The smallest power of two that is at least n (1 for n < 1). */
	public static final int nextPowerOfTwo(final int n) {
		int k = 1;
		while (k < n) {
			k <<= 1;
		}
		return k;
	}
}
