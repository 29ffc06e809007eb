package org.anddev.andengine.extension.input.touch.detector;

import android.view.MotionEvent;

import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.BaseDetector;

/** Stand-in for AndEngine's PinchZoomDetector: the zoom factor is the distance of the first two pointers over their distance when the pinch started. */
public class PinchZoomDetector extends BaseDetector {
	private final IPinchZoomDetectorListener mListener;
	private float mStartDistance;
	private float mZoomFactor = 1;
	private boolean mZooming;

	public PinchZoomDetector(final IPinchZoomDetectorListener pListener) throws MultiTouchException {
		if (!MultiTouch.isSupportedByAndroidVersion()) {
			throw new MultiTouchException();
		}
		this.mListener = pListener;
	}

	public boolean isZooming() {
		return this.mZooming;
	}

	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent) {
		final MotionEvent motionEvent = pSceneTouchEvent.getMotionEvent();
		if (motionEvent == null) {
			return false;
		}
		final boolean twoPointers = motionEvent.getPointerCount() >= 2;
		switch (motionEvent.getActionMasked()) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if (!this.mZooming && twoPointers) {
					this.mStartDistance = distance(motionEvent);
					if (this.mStartDistance > 0) {
						this.mZooming = true;
						this.mZoomFactor = 1;
						this.mListener.onPinchZoomStarted(this, pSceneTouchEvent);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.mZooming && twoPointers && pSceneTouchEvent.getPointerID() == motionEvent.getPointerId(0)) {
					this.mZoomFactor = distance(motionEvent) / this.mStartDistance;
					this.mListener.onPinchZoom(this, pSceneTouchEvent, this.mZoomFactor);
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (this.mZooming) {
					this.mZooming = false;
					this.mListener.onPinchZoomFinished(this, pSceneTouchEvent, this.mZoomFactor);
				}
				break;
		}
		return true;
	}

	private static float distance(final MotionEvent pMotionEvent) {
		final float dx = pMotionEvent.getX(0) - pMotionEvent.getX(1);
		final float dy = pMotionEvent.getY(0) - pMotionEvent.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public static interface IPinchZoomDetectorListener {
		public void onPinchZoomStarted(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pSceneTouchEvent);

		public void onPinchZoom(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor);

		public void onPinchZoomFinished(final PinchZoomDetector pPinchZoomDetector, final TouchEvent pTouchEvent, final float pZoomFactor);
	}
}
