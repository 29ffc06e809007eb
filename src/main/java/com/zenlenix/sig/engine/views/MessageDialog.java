/*
 * Full-screen translucent dialog that listens for clicks, and whose click handler does nothing.
 */
package com.zenlenix.sig.engine.views;

import android.view.View;

public class MessageDialog extends BaseGameDialog implements View.OnClickListener {

	public MessageDialog(SIGMainGameActivity activity, BaseGameDialog parent) {
		super(activity, parent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
	}


	@Override
	public void onClick(View v)  {
	}
	
}
