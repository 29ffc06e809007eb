/*
 * Concrete splash screen that shows gfx/splash.png from the app assets in landscape for 1 second,
 * then opens EWMain. The base class drives the load and timing, and this class only fills in its
 * hooks and logs creation.
 */
package com.zenlenix.sig.engine.views;

import android.app.Activity;
import android.os.Bundle;

import com.zenlenix.sig.engine.notify.DebugLog;

import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.opengl.texture.source.AssetTextureSource;
import org.anddev.andengine.opengl.texture.source.ITextureSource;

public class SIGSplash extends SIGBaseSplashActivity{
	

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		DebugLog.logInfo("Splash Activity - On Create");
	}

	@Override
	protected Class<? extends Activity> getNextActivity() {
		return com.zenlenix.game.boss.empire.wars.views.EWMain.class;
	}
	
	@Override
	protected org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation getScreenOrientation() {
		return ScreenOrientation.LANDSCAPE;
	}
	
	@Override
	protected float getSplashDuration() {
		 return 1.0f;
	}
	
	@Override
	protected ITextureSource createTextureSource() {
		// The path is relative to the app's assets folder.
		return new AssetTextureSource(this, "gfx/splash.png");
	}
	
}
