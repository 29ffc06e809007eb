/*
 * Camera that can shake around a fixed center. startShake arms a timed shake. Each onUpdate then
 * moves the center by a random offset up to the strength on each axis until the duration passes,
 * and finally restores the center captured at construction.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.engine.camera.Camera;

public class ShakeCamera extends Camera {
	public ShakeCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);
		// The base center is taken once here, so any center set outside a shake is replaced when a
		// shake ends.
		baseCenterX = this.getCenterX();
		baseCenterY = this.getCenterY();
	}

	boolean	shaking	= false;

	float		baseCenterX;
	float		baseCenterY;

	float		shakeDuration;
	float		shakeStrength;
	float		elapsed;

	/*
	 * Params: duration in seconds, strength in pixels
	 */
	public void startShake(float duration, float strength) {
		shaking = true;
		shakeDuration = duration;
		shakeStrength = strength;
		elapsed = 0;
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		super.onUpdate(secondsElapsed);

		if (shaking) {
			elapsed += secondsElapsed;
			// Elapsed time is summed per frame; with a duration of 0.5, the first frame that
			// pushes the sum past 0.5 ends the shake.
			if (elapsed > shakeDuration) {
				shaking = false;
				elapsed = 0;
				this.setCenter(baseCenterX, baseCenterY);
			}
			else {
				int directionX = Math.random() < 0.5 ? -1 : 1;
				int directionY = Math.random() < 0.5 ? -1 : 1;

				// Per axis, a random sign and a magnitude below the strength are chosen; with
				// strength 10 and base x 400, x falls strictly between 390 and 410.
				this.setCenter((float) (baseCenterX + Math.random() * shakeStrength * directionX),
						(float) (baseCenterY + Math.random() * shakeStrength * directionY));
			}
		}
	}
}
