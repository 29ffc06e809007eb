package org.anddev.andengine.engine;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Stand-in for AndEngine's Engine. While started it ticks on the main looper about 30 times a
 * second: queued runOnUpdateThread runnables, update handlers, the scene, then the camera (and its
 * HUD); then it draws the scene and the camera's HUD. Draws reach no screen: the GL10 handed on
 * does nothing, so only the entities' draw hooks run. As the render view's touch listener it hands
 * touches, in camera coordinates, to the HUD and then, in scene coordinates, to the scene.
 */
public class Engine implements View.OnTouchListener {
	private static final long TICK_MILLISECONDS = 33;
	/** A GL10 that does nothing: every call returns its type's zero. */
	private static final GL10 NO_GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(pProxy, pMethod, pArgs) -> pMethod.getReturnType() == boolean.class ? Boolean.FALSE : pMethod.getReturnType() == int.class ? Integer.valueOf(0) : null);

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Scene mScene;
	private boolean mRunning;
	private boolean mTouching;
	private long mLastTickMilliseconds;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			final long now = SystemClock.uptimeMillis();
			Engine.this.onUpdate((now - Engine.this.mLastTickMilliseconds) / 1000f);
			Engine.this.mLastTickMilliseconds = now;
			Engine.this.mHandler.removeCallbacks(this);
			if (Engine.this.mRunning) {
				Engine.this.mHandler.postDelayed(this, TICK_MILLISECONDS);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
		this.mSoundManager = pEngineOptions.needsSound() ? new SoundManager() : null;
		this.mMusicManager = pEngineOptions.needsMusic() ? new MusicManager() : null;
	}

	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMilliseconds = SystemClock.uptimeMillis();
			this.mHandler.removeCallbacks(this.mTick);
			this.mHandler.postDelayed(this.mTick, TICK_MILLISECONDS);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public SoundManager getSoundManager() throws IllegalStateException {
		if (this.mSoundManager == null) {
			throw new IllegalStateException("To enable the SoundManager, check the EngineOptions!");
		}
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() throws IllegalStateException {
		if (this.mMusicManager == null) {
			throw new IllegalStateException("To enable the MusicManager, check the EngineOptions!");
		}
		return this.mMusicManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	/**
	 * Runs pRunnable at the start of the next tick; callable from any thread. A touch is handled
	 * as on the UI thread, beside a running update thread: what it hands over runs at once, since
	 * touch code may wait for it.
	 */
	public void runOnUpdateThread(final Runnable pRunnable) {
		if (this.mTouching && Looper.myLooper() == Looper.getMainLooper()) {
			pRunnable.run();
			return;
		}
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	private void onUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = new ArrayList<Runnable>(this.mUpdateThreadRunnables);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
		this.onDraw();
	}

	/** Draws the scene, then the camera's HUD. */
	private void onDraw() {
		if (this.mScene != null) {
			this.mScene.onDraw(NO_GL, this.mCamera);
		}
		if (this.mCamera.getHUD() != null) {
			this.mCamera.getHUD().onDraw(NO_GL, this.mCamera);
		}
	}

	/**
	 * The view's size maps onto the camera: onto its raw size for the HUD, onto the visible scene
	 * area for the scene. Like a game surface, the view takes every touch once a scene is set.
	 */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (this.mScene == null) {
			return false;
		}
		final float width = pView.getWidth() > 0 ? pView.getWidth() : this.mCamera.getWidthRaw();
		final float height = pView.getHeight() > 0 ? pView.getHeight() : this.mCamera.getHeightRaw();
		int action = pMotionEvent.getActionMasked();
		if (action == MotionEvent.ACTION_POINTER_DOWN) {
			action = TouchEvent.ACTION_DOWN;
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			action = TouchEvent.ACTION_UP;
		}
		this.mTouching = true;
		try {
			if (action == TouchEvent.ACTION_MOVE) {
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					this.onTouch(pMotionEvent.getX(i) / width, pMotionEvent.getY(i) / height, action, pMotionEvent.getPointerId(i), pMotionEvent);
				}
			} else {
				final int index = pMotionEvent.getActionIndex();
				this.onTouch(pMotionEvent.getX(index) / width, pMotionEvent.getY(index) / height, action, pMotionEvent.getPointerId(index), pMotionEvent);
			}
		} finally {
			this.mTouching = false;
		}
		return true;
	}

	private void onTouch(final float pRelativeX, final float pRelativeY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		final Camera camera = this.mCamera;
		final HUD hud = camera.getHUD();
		if (hud == null || !hud.onSceneTouchEvent(TouchEvent.obtain(pRelativeX * camera.getWidthRaw(), pRelativeY * camera.getHeightRaw(), pAction, pPointerID, pMotionEvent))) {
			this.mScene.onSceneTouchEvent(TouchEvent.obtain(camera.getMinX() + pRelativeX * camera.getWidth(), camera.getMinY() + pRelativeY * camera.getHeight(), pAction, pPointerID, pMotionEvent));
		}
	}
}
