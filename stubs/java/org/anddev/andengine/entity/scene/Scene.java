package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.IMatcher;

/**
 * Stand-in for AndEngine's Scene: the root of an entity tree with touch areas. A touch goes to the
 * child scene if there is one; else to the area bound to its pointer (binding enabled), then to the
 * registered areas containing it (list order, or last first after
 * setOnAreaTouchTraversalFrontToBack; visibility is not checked), then to the scene touch listener.
 * The child scene is updated and drawn after the scene.
 */
public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final HashMap<Integer, ITouchArea> mBoundTouchAreas = new HashMap<Integer, ITouchArea>();
	private final HashSet<Integer> mBoundSceneTouchPointers = new HashSet<Integer>();
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mTouchAreaBindingEnabled;
	private boolean mOnSceneTouchListenerBindingEnabled;
	private boolean mOnAreaTouchTraversalFrontToBack;
	private IBackground mBackground;
	private Scene mChildScene;

	public void setBackground(final IBackground pBackground) {
		// The background is only stored: onManagedDraw never draws it, whereas AndEngine's Scene
		// draws its background behind its children.
		this.mBackground = pBackground;
	}

	public void setChildScene(final Scene pChildScene) {
		this.mChildScene = pChildScene;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public boolean unregisterTouchAreas(final ITouchArea.ITouchAreaMatcher pTouchAreaMatcher) {
		boolean removed = false;
		for (int i = this.mTouchAreas.size() - 1; i >= 0; i--) {
			if (pTouchAreaMatcher.matches(this.mTouchAreas.get(i))) {
				this.mTouchAreas.remove(i);
				removed = true;
			}
		}
		return removed;
	}

	public void clearTouchAreas() {
		this.mTouchAreas.clear();
	}

	/** The live list: sorting it changes the order areas are tried in. */
	public ArrayList<? extends ITouchArea> getTouchAreas() {
		return this.mTouchAreas;
	}

	public void setOnAreaTouchTraversalFrontToBack() {
		this.mOnAreaTouchTraversalFrontToBack = true;
	}

	public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
		this.mOnSceneTouchListener = pOnSceneTouchListener;
	}

	public void setTouchAreaBindingEnabled(final boolean pTouchAreaBindingEnabled) {
		this.mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
		this.mBoundTouchAreas.clear();
	}

	public void setOnSceneTouchListenerBindingEnabled(final boolean pOnSceneTouchListenerBindingEnabled) {
		this.mOnSceneTouchListenerBindingEnabled = pOnSceneTouchListenerBindingEnabled;
		this.mBoundSceneTouchPointers.clear();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mChildScene != null) {
			this.mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	/** Draws the scene, then its child scene on top. */
	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);
		if (this.mChildScene != null) {
			this.mChildScene.onDraw(pGL, pCamera);
		}
	}

	/** Dispatches a touch in scene coordinates; returns whether something took it. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (this.mChildScene != null) {
			// Any child scene takes every touch, and its result is returned even when it handles
			// nothing. In AndEngine, a child scene set with setChildScene(pChildScene) is not
			// modal for touches, so a touch it leaves unhandled goes on to this scene's areas and
			// listener.
			return this.mChildScene.onSceneTouchEvent(pSceneTouchEvent);
		}
		final Integer pointerID = pSceneTouchEvent.getPointerID();
		final boolean down = pSceneTouchEvent.isActionDown();
		final boolean ending = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.getAction() == TouchEvent.ACTION_CANCEL;
		if (!down && this.mBoundSceneTouchPointers.contains(pointerID)) {
			if (ending) {
				this.mBoundSceneTouchPointers.remove(pointerID);
			}
			return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
		final ITouchArea boundTouchArea = down ? null : ending ? this.mBoundTouchAreas.remove(pointerID) : this.mBoundTouchAreas.get(pointerID);
		if (boundTouchArea != null && onAreaTouchEvent(boundTouchArea, pSceneTouchEvent)) {
			return true;
		}
		final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>(this.mTouchAreas);
		final int count = touchAreas.size();
		for (int i = 0; i < count; i++) {
			final ITouchArea touchArea = touchAreas.get(this.mOnAreaTouchTraversalFrontToBack ? count - 1 - i : i);
			if (touchArea != boundTouchArea && touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && onAreaTouchEvent(touchArea, pSceneTouchEvent)) {
				if (down && this.mTouchAreaBindingEnabled) {
					this.mBoundTouchAreas.put(pointerID, touchArea);
				}
				return true;
			}
		}
		if (this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent)) {
			if (down && this.mOnSceneTouchListenerBindingEnabled) {
				this.mBoundSceneTouchPointers.add(pointerID);
			}
			return true;
		}
		return false;
	}

	private static boolean onAreaTouchEvent(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}

	public interface ITouchArea {
		public boolean contains(final float pX, final float pY);

		public float[] convertSceneToLocalCoordinates(final float pX, final float pY);

		public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY);

		public interface ITouchAreaMatcher extends IMatcher<ITouchArea> {
		}
	}

	public interface IOnSceneTouchListener {
		public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent);
	}
}
