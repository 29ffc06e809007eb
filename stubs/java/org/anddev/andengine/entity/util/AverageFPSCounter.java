package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Stand-in for AndEngine's AverageFPSCounter: counts ticks and reports the average rate every few seconds. */
public abstract class AverageFPSCounter implements IUpdateHandler {
	private static final float AVERAGE_DURATION = 5;

	private float mSecondsElapsed;
	private int mFrames;

	/** @param pFPS the average ticks per second over the last period. */
	protected abstract void onHandleAverageDurationElapsed(final float pFPS);

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mSecondsElapsed += pSecondsElapsed;
		this.mFrames++;
		if (this.mSecondsElapsed >= AVERAGE_DURATION) {
			this.onHandleAverageDurationElapsed(this.mFrames / this.mSecondsElapsed);
			this.reset();
		}
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mFrames = 0;
	}
}
