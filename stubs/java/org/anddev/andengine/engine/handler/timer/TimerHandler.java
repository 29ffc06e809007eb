/*
 * Fires the callback once until reset, like AndEngine's TimerHandler without auto-reset, which
 * this stub lacks.
 */
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Stand-in for AndEngine's TimerHandler: calls back once after pTimerSeconds of update time. */
public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private final ITimerCallback mTimerCallback;
	private float mSecondsElapsed;
	private boolean mTimerCallbackTriggered;

	public TimerHandler(final float pTimerSeconds, final ITimerCallback pTimerCallback) {
		this.mTimerSeconds = pTimerSeconds;
		this.mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!this.mTimerCallbackTriggered) {
			this.mSecondsElapsed += pSecondsElapsed;
			if (this.mSecondsElapsed >= this.mTimerSeconds) {
				this.mTimerCallbackTriggered = true;
				this.mTimerCallback.onTimePassed(this);
			}
		}
	}

	@Override
	public void reset() {
		this.mTimerCallbackTriggered = false;
		this.mSecondsElapsed = 0;
	}
}
