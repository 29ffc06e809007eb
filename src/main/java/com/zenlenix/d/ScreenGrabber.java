/*
 * Extends AndEngine's ScreenCapture to keep the grabbed frame in memory as PNG bytes. capture2
 * stores the caller's callback and starts the parent capture. The grab hooks then compress the
 * bitmap into pngData and forward success or failure to that callback. pngData stays until
 * setPngData replaces it.
 */
package com.zenlenix.d;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import org.anddev.andengine.entity.util.ScreenCapture;

public class ScreenGrabber extends ScreenCapture {

	private byte[] pngData;
	/**
	 * The empty path is passed to the parent capture and echoed back to the callback.
	 */
	private String screenshotPath = "";

	private IScreenCaptureCallback callback;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onScreenGrabbed(Bitmap pBitmap) {
		this.pngData = this.compressPng(pBitmap);
		
		callback.onScreenCaptured(screenshotPath);
	}

	@Override
	public void onScreenGrabFailed(Exception e)
	{
		callback.onScreenCaptureFailed(screenshotPath, e);
	}
	
	// ===========================================================
	// Methods
	// ===========================================================

	private byte[] compressPng(Bitmap pBitmap) {
		ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality value of 100 here.
		pBitmap.compress(Bitmap.CompressFormat.PNG, 100, mByteArrayOutputStream);

		return mByteArrayOutputStream.toByteArray();
	}

	public byte[] getPngData() {
		return pngData;
	}

	public void setPngData(byte[] pngData) {
		this.pngData = pngData;
	}
	
	public void capture2(final int pWidth, final int pHeight, IScreenCaptureCallback callback) {
		
		// The callback must be stored before the capture starts, because both grab hooks read it;
		// calling capture2 again replaces it.
		this.callback = callback;
		
		// Invoke the parent capture
		this.capture(pWidth, pHeight, this.screenshotPath, this.callback);
	}
}
