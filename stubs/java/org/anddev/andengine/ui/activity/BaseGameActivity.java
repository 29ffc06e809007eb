package org.anddev.andengine.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.IGameInterface;

/**
 * Stand-in for AndEngine's BaseGameActivity. onCreate builds the engine (onLoadEngine) and the
 * content view (onSetContentView); the first onResume loads the game (onLoadResources,
 * onLoadScene, which becomes the engine's scene, onLoadComplete); onResume/onPause resume and
 * pause the game, which starts and stops the engine's ticks.
 */
public abstract class BaseGameActivity extends BaseActivity implements IGameInterface {
	/** Not in AndEngine: the game posts to the UI thread through it. */
	public final Handler uiHandler = new Handler(Looper.getMainLooper());
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameLoaded;

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		this.mEngine = this.onLoadEngine();
		this.onSetContentView();
	}

	protected void onSetContentView() {
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine);
		this.setContentView(this.mRenderSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!this.mGameLoaded) {
			this.mGameLoaded = true;
			this.onLoadResources();
			this.mEngine.setScene(this.onLoadScene());
			this.onLoadComplete();
		}
		this.onResumeGame();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.onPauseGame();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mEngine.stop();
	}

	@Override
	public void onResumeGame() {
		this.mEngine.start();
	}

	@Override
	public void onPauseGame() {
		this.mEngine.stop();
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		this.mEngine.runOnUpdateThread(pRunnable);
	}
}
