package com.zenlenix.d;

import android.os.Bundle;
import android.util.Log;

import com.a.a.f;

/**
 * Login listener: success sends the picture; cancel and errors clear the capture, except the
 * invalid-key error, whose retry sends it.
 */
class FacebookLoginCallback implements com.a.a.e {

	final FacebookShare owner;
	
	FacebookLoginCallback(FacebookShare owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void a() {
		com.a.a.d.a = 32665;
		Log.i("FaceBook", "User Canceled Uploading");

		owner.clearCapture();
	}

	@Override
	public void a(Bundle values) {

		// send the picture.
		owner.sendPicture();

		com.a.a.d.a = 32665;
		owner.showMessage("Login successfull");
	}

	@Override
	public void a(com.a.a.c e) {
		// remove the picture
		owner.clearCapture();
		owner.showMessage(e.getMessage());

	}

	@Override
	public void a(f e) {
		// An "invalid_key" error resets com.a.a.d.a to -1 and restarts the whole login-and-upload
		// flow, which still needs the picture; any other error removes it.
		if (e.getMessage().equals("invalid_key")) {
			com.a.a.d.a = -1;

			owner.uploadPicture();
		}else
		{
			owner.clearCapture();
			owner.showMessage(e.getMessage());		
		}
	}
}
