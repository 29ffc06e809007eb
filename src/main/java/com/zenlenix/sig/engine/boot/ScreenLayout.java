package com.zenlenix.sig.engine.boot;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.zenlenix.sig.engine.notify.DebugLog;

/**
 * Screen metrics for the 800-pixel-wide camera. height (also CAMERA_HEIGHT, screenHeight, scale)
 * is the camera height that keeps the display's aspect; scaleX and its synonyms turn a percentage
 * of the width into camera pixels, scaleY and its synonyms a percentage of the height.
 */
public final class ScreenLayout {
	private static final float WIDTH = 800;

	public static int CAMERA_HEIGHT = 480;
	public static float height = 480;
	public static float screenHeight = 480;
	public static float scale = 480;
	public static float centerX = WIDTH / 2;
	public static float centerY = 240;
	public static float marginTop = WIDTH / 100;

	private ScreenLayout() {
	}

	/** Reads the display size; must run before the camera is built. */
	public static void initialize(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
		height = longSide > 0 ? WIDTH * shortSide / longSide : 480;
		CAMERA_HEIGHT = Math.round(height);
		screenHeight = height;
		scale = height;
		centerX = WIDTH / 2;
		centerY = height / 2;
		marginTop = scaleX(1);
		DebugLog.logInfo("ScreenLayout: camera " + WIDTH + " x " + height);
	}

	public static void apply(Activity activity) {
		initialize(activity);
	}

	public static void init(Activity activity) {
		initialize(activity);
	}

	public static float scaleX(float percent) {
		return WIDTH * percent / 100;
	}

	public static float scaledX(float percent) {
		return scaleX(percent);
	}

	public static float percentWidth(float percent) {
		return scaleX(percent);
	}

	public static float scaleWidth(float percent) {
		return scaleX(percent);
	}

	public static float scale(float percent) {
		return scaleX(percent);
	}

	public static float scaleY(float percent) {
		return height * percent / 100;
	}

	public static float scaledY(float percent) {
		return scaleY(percent);
	}

	public static float scaleHeight(float percent) {
		return scaleY(percent);
	}
}
