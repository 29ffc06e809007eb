/*
 * Full-screen translucent dialog that holds trade state: two progress dialogs, two Handlers, a
 * ShoutOutLoader, three labels, a string cache and a busy flag. scheduleRefresh posts
 * updateState(false) to a Handler so the update runs later on that Handler's thread.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.os.Handler;
import android.view.View;

import com.zenlenix.sig.engine.social.ShoutOutLoader;

import java.util.HashMap;

public class TradeDialog extends BaseGameDialog implements View.OnClickListener {

	private ProgressDialog loadingDialog = null, syncDialog = null;
	/**
	 * Each Handler binds to the looper of the thread that builds the dialog, normally the UI
	 * thread.
	 */
	private final Handler postHandler = new Handler(), delayHandler = new Handler();
	/**
	 * Field initializers run after the super constructor returns, so activity is already set when
	 * the loader is built.
	 */
	private ShoutOutLoader model = new ShoutOutLoader(activity); 
	protected String[] labels = new String[3];
	HashMap<String, String> cache = new HashMap<String, String>();
	protected boolean busy = false;

	public TradeDialog(SIGMainGameActivity activity, BaseGameDialog parent , boolean removeRoads) {
		super(activity, parent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
	}
	
	@Override
	public void onClick(View v) {}

	public void scheduleRefresh() {
		// Posting instead of calling updateState directly lets callers on any thread queue the
		// update onto the Handler's thread.
		postHandler.post(new Runnable()  {
			public void run() {
				TradeDialog.this.updateState(false);
			}
		});
	}

	final void updateState(boolean ft) {
	}

	
}
