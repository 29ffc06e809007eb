package com.zenlenix.sig.engine.views;

import android.view.View;

import com.zenlenix.sig.engine.entity.GameObject;

public class ObjectDialog extends BaseGameDialog implements View.OnClickListener {
	
	/**
	 * The title and the GameObject are not stored. Clicks do nothing.
	 */
	public ObjectDialog(SIGMainGameActivity activity, BaseGameDialog parent, String title, GameObject b) {
		super(activity, parent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	public void onClick(View v) {

	}
}
