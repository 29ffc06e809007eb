package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.input.touch.TouchEvent;

/** Stand-in for AndEngine's BaseDetector: turns touch events into gestures while enabled. */
public abstract class BaseDetector implements IOnSceneTouchListener {
	private boolean mEnabled = true;

	public boolean isEnabled() {
		return this.mEnabled;
	}

	public void setEnabled(final boolean pEnabled) {
		this.mEnabled = pEnabled;
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		return this.onTouchEvent(pSceneTouchEvent);
	}

	public final boolean onTouchEvent(final TouchEvent pTouchEvent) {
		return this.mEnabled && this.onManagedTouchEvent(pTouchEvent);
	}

	protected abstract boolean onManagedTouchEvent(final TouchEvent pTouchEvent);
}
