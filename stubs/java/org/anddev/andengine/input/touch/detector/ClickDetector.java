package org.anddev.andengine.input.touch.detector;

import android.os.SystemClock;

import org.anddev.andengine.input.touch.TouchEvent;

/** Stand-in for AndEngine's ClickDetector: a click is an UP within the trigger time after a DOWN. */
public class ClickDetector extends BaseDetector {
	private final IClickDetectorListener mClickDetectorListener;
	private long mTriggerClickMaximumMilliseconds = 200;
	private long mDownTime = Long.MIN_VALUE;

	public ClickDetector(final IClickDetectorListener pClickDetectorListener) {
		this.mClickDetectorListener = pClickDetectorListener;
	}

	public void setTriggerClickMaximumMilliseconds(final long pTriggerClickMaximumMilliseconds) {
		this.mTriggerClickMaximumMilliseconds = pTriggerClickMaximumMilliseconds;
	}

	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pTouchEvent) {
		if (pTouchEvent.isActionDown()) {
			this.mDownTime = SystemClock.uptimeMillis();
			return true;
		}
		if (pTouchEvent.isActionUp() && this.mDownTime != Long.MIN_VALUE) {
			final boolean click = SystemClock.uptimeMillis() - this.mDownTime <= this.mTriggerClickMaximumMilliseconds;
			this.mDownTime = Long.MIN_VALUE;
			if (click) {
				this.mClickDetectorListener.onClick(this, pTouchEvent);
			}
			return click;
		}
		return false;
	}

	public interface IClickDetectorListener {
		public void onClick(final ClickDetector pClickDetector, final TouchEvent pTouchEvent);
	}
}
