/*
 * Shares a screenshot of an AndEngine scene to Facebook. captureScreen grabs the screen into a
 * ScreenGrabber as PNG bytes, and on success calls uploadPicture. uploadPicture calls login() and
 * sendPicture, which posts those bytes as a photos.upload request. The grabber's PNG bytes and the
 * scene field persist across the asynchronous callbacks until clearCapture releases them. The
 * login and upload callbacks call clearCapture when they finish or fail. sendAppRequest opens a
 * separate app-request dialog.
 */
package com.zenlenix.d;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.util.ScreenCapture.IScreenCaptureCallback;

import com.a.a.c;

public class FacebookShare {

	// === FIELDS ===
	
	Activity activity;
	ScreenGrabber capture = new ScreenGrabber();
	ProgressDialog progressDialog;
	com.a.a.d facebook = new com.a.a.d("YOUR_FACEBOOK_APP_ID");
	private com.a.a.a_2 asyncRunner = new com.a.a.a_2(facebook);
	Scene scene;

	// === CONSTRUCTOR ===
	
	public FacebookShare(Activity activity) {
		this.activity = activity;
	}
	
	
	// === SHARE MECHANISME ===
	
	/*
	 * First Step take screen shot
	 * 
	 */
	public void captureScreen(Scene s, int mScreenWidth, int mScreenHeight) {

		scene = s;

		// attach the picture to the scene
		if (capture.getParent() == null) {
			// The entity is attached only when it has no parent, so a repeat capture does not add
			// it to the scene twice.
			scene.attachChild(capture);
		}
		
		// the call back
		IScreenCaptureCallback callback = new IScreenCaptureCallback() {
			@Override
			public void onScreenCaptured(String pFilePath) {

				// The entity is detached as soon as the grab completes, so it does not stay in the
				// scene during the upload.
				scene.detachChild(capture);

				// upload the picture
				uploadPicture();
			}

			@Override
			public void onScreenCaptureFailed(String pFilePath, Exception pException) {

				// remove the picture
				scene.detachChild(capture);

				// Repeats the clearCapture cleanup inline for the failure path.
				if (progressDialog != null)
					progressDialog.dismiss();

				// clear everything
				if (capture != null) {
					scene = null;

					capture.setPngData(null);

					System.gc();
				}
			}
		};
		
		// now capture the screen
		capture.capture2(mScreenWidth, mScreenHeight, callback);
	}

	/*
	 * First Step Login and send picture.
	 */
	public void uploadPicture() {

		// login
		login();

		// login() only posts its work to the UI thread and returns, so this sends only when
		// facebook.a() is already true. Otherwise FacebookLoginCallback sends after login
		// succeeds.
		if (facebook != null && facebook.a()) {
			sendPicture();
		}
	}

	/*
	 * Login
	 */
	public void login() {
		if (!facebook.a()) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					facebook.a(activity, com.zenlenix.c.FacebookConfig.PERMISSIONS, new FacebookLoginCallback(FacebookShare.this));
				}
			});

		}
	}

	/*
	 * Second step send picture to facebook account.
	 */
	public void sendPicture() {
		Bundle b = new Bundle();
		b.putString("method", "photos.upload");
		// Relies on a completed capture having filled the PNG bytes, which clearCapture sets back
		// to null.
		b.putByteArray("picture", capture.getPngData());

		asyncRunner.a(null, b, "POST", new PhotoUploadCallback(this), null);

		// The toast shows as soon as the request is handed to asyncRunner, before any response
		// arrives.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (activity != null)
					Toast.makeText(activity, "Picture upload request sent successfuly", Toast.LENGTH_LONG).show();
			}
		});
	}

	// ==== PUBLIC HELPERS =====
	
	public void clearCapture() {
		if (progressDialog != null)
			progressDialog.dismiss();

		// clear everything
		if (capture != null) {
			scene = null;

			capture.setPngData(null);

			System.gc();
		}
	}

	/**
	 * The host activity forwards its result arguments here unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		facebook.a(requestCode, resultCode, data);
		
	}

	public void showDialog(Context context, String action, Bundle params, com.a.a.e listener) {
		facebook.a(context, action, params, listener);
	}

	public void sendAppRequest(String msg) {
		Bundle params = new Bundle();
	     params.putString("message", msg);

	    showDialog(activity, "apprequests",params, new com.a.a.e() {
			
			@Override
			public void a(com.a.a.f e) {
				showMessage(e.getMessage());
			}
			
			@Override
			public void a(c e) {
				showMessage(e.getMessage());
			}
			
			@Override
			public void a(Bundle values) {
				// remove the picture
				clearCapture();

				// The toast appears only when the result bundle has a "request" key, but the
				// capture is cleared either way.
				if (values.containsKey("request")) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (activity != null)
								Toast.makeText(activity, "App request is sent successfuly", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			
			@Override
			public void a() {
				clearCapture();
			}
		});
	}
	
	
	// messages are not shown to the user
	final void showMessage(String msg) {
		
	}	
}
