package org.anddev.andengine.entity.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.anddev.andengine.entity.Entity;

/**
 * Stand-in for AndEngine's ScreenCapture. Attached to a scene; on the update after capture() it hands a blank
 * width x height bitmap (nothing is rendered) to onScreenGrabbed, or the failure to onScreenGrabFailed.
 */
public class ScreenCapture extends Entity {
	private int mWidth;
	private int mHeight;
	private String mFilePath;
	private IScreenCaptureCallback mCallback;
	private boolean mPending;

	public void capture(final int pWidth, final int pHeight, final String pFilePath, final IScreenCaptureCallback pCallback) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mFilePath = pFilePath;
		this.mCallback = pCallback;
		this.mPending = true;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (this.mPending) {
			this.mPending = false;
			final Bitmap bitmap;
			try {
				bitmap = Bitmap.createBitmap(this.mWidth, this.mHeight, Bitmap.Config.ARGB_8888);
			} catch (final Exception e) {
				this.onScreenGrabFailed(e);
				return;
			}
			this.onScreenGrabbed(bitmap);
		}
	}

	/** Saves the grab as a PNG at the capture's path and tells the callback. */
	public void onScreenGrabbed(final Bitmap pBitmap) {
		try (FileOutputStream out = new FileOutputStream(this.mFilePath)) {
			pBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (final Exception e) {
			this.onScreenGrabFailed(e);
			return;
		}
		this.mCallback.onScreenCaptured(this.mFilePath);
	}

	public void onScreenGrabFailed(final Exception pException) {
		this.mCallback.onScreenCaptureFailed(this.mFilePath, pException);
	}

	public static interface IScreenCaptureCallback {
		public void onScreenCaptured(final String pFilePath);

		public void onScreenCaptureFailed(final String pFilePath, final Exception pException);
	}
}
