package com.zenlenix.sig.engine.views;

import android.view.View;

/**
 * Full-screen translucent information dialog; a click on its content closes it.
 */
public class InfoDialog extends BaseGameDialog implements View.OnClickListener {

	public InfoDialog(SIGMainGameActivity activity, BaseGameDialog parent) {
		super(activity, parent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
