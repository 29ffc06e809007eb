/*
 * Full-screen translucent dialog for screens that load content in steps. It has empty onPrepare
 * and load hooks, a helper that shows the shared loading progress dialog, and a back key that
 * closes the whole game activity.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.view.KeyEvent;
import android.view.View;

import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.Loader;
import com.zenlenix.sig.engine.notify.Messages;

import java.io.IOException;

public class LoadableDialog extends BaseGameDialog implements View.OnClickListener {
	
	/**
	 * Step counter, message text and loader are kept for subclasses. This class only sets their
	 * starting values.
	 */
	public int step = 1;
	protected String message = "";
	protected Loader loader;

	public LoadableDialog(SIGMainGameActivity activity, BaseGameDialog parent) {
		super(activity, parent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
	}
	

	protected void onPrepare() {}
	
	public void load() 
			throws IOException {
	}

	protected ProgressDialog createProgressDialog() {
		
		// Shows a progress dialog titled with the game name and returns it, so the caller can
		// dismiss it later.
		return Dialogs.showLoading(this.activity, Messages.gameName);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
	
		boolean result = true;
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Back closes the whole activity, not just this dialog, and the key is consumed
				// (result stays true). Other keys get the default Dialog handling.
				activity.finish();
				break;
			}
			default: result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	public void onClick(View v) {}
}
