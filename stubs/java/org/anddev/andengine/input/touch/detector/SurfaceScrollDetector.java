package org.anddev.andengine.input.touch.detector;

import android.view.MotionEvent;

import org.anddev.andengine.input.touch.TouchEvent;

/** Stand-in for AndEngine's SurfaceScrollDetector: scroll distances in the view's (surface) pixels. */
public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pScrollDetectorListener) {
		super(pScrollDetectorListener);
	}

	@Override
	protected float getX(final TouchEvent pTouchEvent) {
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		return motionEvent.getX(motionEvent.findPointerIndex(pTouchEvent.getPointerID()));
	}

	@Override
	protected float getY(final TouchEvent pTouchEvent) {
		final MotionEvent motionEvent = pTouchEvent.getMotionEvent();
		return motionEvent.getY(motionEvent.findPointerIndex(pTouchEvent.getPointerID()));
	}
}

