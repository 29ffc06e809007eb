/*
 * Abstract AndEngine splash screen that shows one image for a set time and then hands off to
 * another activity. The engine calls its hooks in order: onLoadEngine builds a camera and
 * landscape-or-portrait engine options, and onLoadResources loads the image into a texture.
 * onLoadScene then returns a SplashScene with a timer that starts the next activity and finishes
 * this one. Subclasses supply the orientation, image source, duration and next activity, and may
 * override the camera, resolution policy and scale.
 */
package com.zenlenix.sig.engine.views;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;

import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.notify.DebugLog;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.IResolutionPolicy;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.SplashScene;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.Texture.TextureFormat;
import org.anddev.andengine.opengl.texture.TextureFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.source.ITextureSource;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class SIGBaseSplashActivity extends BaseGameActivity{

	private Camera camera;
	private ITextureSource textureSource;
	private TextureRegion splashRegion;

	////////////////////////////////////////////////////////////
	// Pure virtual methods
	////////////////////////////////////////////////////////////
	
	protected abstract EngineOptions.ScreenOrientation getScreenOrientation();
	/**
	 * These hooks set what the splash shows and for how long, and which activity follows it.
	 */
	protected abstract ITextureSource createTextureSource();
	protected abstract float getSplashDuration();
	protected abstract Class<? extends Activity> getNextActivity();
	

	////////////////////////////////////////////////////////////
	// System callbacks
	////////////////////////////////////////////////////////////
	

	@Override	
	public Engine onLoadEngine() {
		Display getOrient = getWindowManager().getDefaultDisplay();
		getOrient.getWidth();
		getOrient.getHeight();
		DebugLog.logInfo("Splash Activity - onLoadEngine");
		
		// The texture source must exist before onLoadResources, which sizes the texture from it.
		this.textureSource  = this.createTextureSource();
		// Called before CAMERA_HEIGHT is read for both the camera and the resolution policy.
		ScreenLayout.apply(this);
		// The width is fixed at 800, while the height comes from ScreenLayout. The same pair feeds
		// the resolution policy, so the ratio is 800 to that height.
		this.camera = this.createCamera(800, ScreenLayout.CAMERA_HEIGHT);
		// The first EngineOptions argument asks AndEngine for a full-screen window.
		return new Engine(new EngineOptions(true,this.getScreenOrientation(),
				this.createResolutionPolicy(800, ScreenLayout.CAMERA_HEIGHT),
				this.camera));
	}

	@Override
	public void onLoadResources() {
		DebugLog.logInfo("Splash Activity - onLoadResources");
		// The texture is sized to the image source, and the region taken at (0, 0) covers the
		// whole image.
		final Texture splashTexture = TextureFactory.createForTextureSourceSize(TextureFormat.RGBA_8888, this.textureSource,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.splashRegion = TextureRegionFactory.createFromSource(splashTexture,this.textureSource, 0, 0);
		this.getEngine().getTextureManager().loadTexture(splashTexture);
	}

	@Override	
	public Scene onLoadScene() {
		DebugLog.logInfo("Splash Activity - onLoadScene");
		final float splashDuration = this.getSplashDuration();
		// The SplashScene gets the duration and the scale hooks, which are 1 unless a subclass
		// overrides them.
		final Scene scene = new SplashScene(this.camera, this.splashRegion,splashDuration
				, this.getScaleX(), this.getScaleY());

		// When the timer fires, the next activity starts and this one finishes, so Back cannot
		// return to the splash.
		scene.registerUpdateHandler(new TimerHandler(splashDuration, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				SIGBaseSplashActivity.this.startActivity(new Intent(SIGBaseSplashActivity.this, SIGBaseSplashActivity.this.getNextActivity()));
				SIGBaseSplashActivity.this.finish();
			}
		}));

		return scene;
	}

	@Override	
	public void onLoadComplete() {
		
	}

	
	////////////////////////////////////////////////////////////
	// Overrides
	////////////////////////////////////////////////////////////

	
	protected Camera createCamera(int width, int height) {
		// The camera starts at the origin and spans the given width and height.
		return new Camera(0, 0, width, height);
	}

	protected IResolutionPolicy createResolutionPolicy(int width, int height) {
		return new RatioResolutionPolicy(width, height);
	}

	protected float getScaleX() {
		return 1;
	}

	protected float getScaleY() {
		return 1;
	}

	
}
