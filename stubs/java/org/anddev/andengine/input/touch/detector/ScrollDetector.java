package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's ScrollDetector: once the first pointer has moved more than the trigger
 * distance from its DOWN, each MOVE and the UP report the distance since the previous event.
 */
public class ScrollDetector extends BaseDetector {
	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE = 10;

	private final IScrollDetectorListener mScrollDetectorListener;
	private int mPointerID = -1;
	private boolean mTriggered;
	private float mLastX;
	private float mLastY;

	public ScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		this.mScrollDetectorListener = pScrollDetectorListener;
	}

	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pTouchEvent) {
		final float x = this.getX(pTouchEvent);
		final float y = this.getY(pTouchEvent);
		if (pTouchEvent.isActionDown()) {
			this.mPointerID = pTouchEvent.getPointerID();
			this.mTriggered = false;
			this.mLastX = x;
			this.mLastY = y;
			return true;
		}
		if (pTouchEvent.getPointerID() != this.mPointerID || !(pTouchEvent.isActionMove() || pTouchEvent.isActionUp())) {
			return false;
		}
		final float distanceX = x - this.mLastX;
		final float distanceY = y - this.mLastY;
		if (!this.mTriggered) {
			this.mTriggered = Math.abs(distanceX) > TRIGGER_SCROLL_MINIMUM_DISTANCE || Math.abs(distanceY) > TRIGGER_SCROLL_MINIMUM_DISTANCE;
		}
		if (this.mTriggered) {
			this.mScrollDetectorListener.onScroll(this, pTouchEvent, distanceX, distanceY);
			this.mLastX = x;
			this.mLastY = y;
		}
		if (pTouchEvent.isActionUp()) {
			this.mPointerID = -1;
		}
		return true;
	}

	protected float getX(final TouchEvent pTouchEvent) {
		return pTouchEvent.getX();
	}

	protected float getY(final TouchEvent pTouchEvent) {
		return pTouchEvent.getY();
	}

	public interface IScrollDetectorListener {
		public void onScroll(final ScrollDetector pScrollDetector, final TouchEvent pTouchEvent, final float pDistanceX, final float pDistanceY);
	}
}
