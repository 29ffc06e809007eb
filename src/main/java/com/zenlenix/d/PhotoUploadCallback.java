/*
 * Receives the asynchronous result of the upload started by FacebookShare.sendPicture. On success
 * and on each exception kind, it clears the owner's capture and then passes a message to
 * showMessage.
 */
package com.zenlenix.d;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class PhotoUploadCallback implements com.a.a.b_2 {

	final FacebookShare owner;

	PhotoUploadCallback(FacebookShare owner) {
		this.owner = owner;
	}

	@Override
	public void a(String response, Object state) {
		owner.clearCapture();
		owner.showMessage("Picture upload request sent successfuly");

	}

	@Override
	public void a(FileNotFoundException e, Object state) {
		owner.clearCapture();
		owner.showMessage(e.getMessage());
	}

	@Override
	public void a(IOException e, Object state) {
		owner.clearCapture();
		owner.showMessage(e.getMessage());
	}

	@Override
	public void a(MalformedURLException e, Object state) {
		owner.clearCapture();
		owner.showMessage(e.getMessage());
	}

}
