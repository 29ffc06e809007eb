/*
 * Full-screen translucent dialog that keeps settings state. It captures EngineSettings.startLevel
 * when it is built, and it has ready and loaded flags plus a pending flag that markPending sets.
 */
package com.zenlenix.sig.engine.views;

import android.view.View;

import com.zenlenix.sig.engine.settings.EngineSettings;

public class SettingsDialog extends BaseGameDialog implements View.OnClickListener {

	@SuppressWarnings("unused")
	private int level = EngineSettings.startLevel;
	private Boolean ready = false;
	private Boolean loaded = false;
	
	boolean pending = false;
	
	public SettingsDialog(SIGMainGameActivity activity, BaseGameDialog parent) {
		super(activity, parent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}
	@Override
	public void onClick(View v) {}
	
	
	public void refresh() {}

	public void markPending() {
		// Nothing here clears pending again once it is set.
		pending = true;
	}

	
}
