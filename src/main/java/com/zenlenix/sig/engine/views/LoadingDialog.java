/*
 * Full-screen translucent dialog that holds a timestamp, a Handler and a ProgressDialog field. Its
 * constructor takes a duration in milliseconds, and its click handler is empty.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

public class LoadingDialog extends BaseGameDialog implements View.OnClickListener {

	long timestamp = 0;
	private final Handler handler = new Handler();
	private ProgressDialog progressDialog = null;
	
	public LoadingDialog(SIGMainGameActivity activity, BaseGameDialog parent, long millis) {
		super(activity, parent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

	}

	@Override	
	public void onClick(View v) {}
	
}
