/*
 * Full-screen translucent dialog with fixed 500 by 500 size constants. Its click handler and
 * refresh method are empty.
 */
package com.zenlenix.sig.engine.views;

import android.view.View;

public class PopupDialog extends BaseGameDialog implements View.OnClickListener {
	final int width = 500;
	final int height = 500;
	
	
	public PopupDialog(SIGMainGameActivity activity, BaseGameDialog parent) {
		super(activity, parent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
	}

	@Override
	public void onClick(View v) {

	
		
	}
	
	public void refresh() {
		
	}

	

}
