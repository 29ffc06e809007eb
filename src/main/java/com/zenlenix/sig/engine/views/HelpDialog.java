/*
 * Dialog with the ViewIds.viewId style. It listens for clicks but does nothing with them.
 */
package com.zenlenix.sig.engine.views;

import android.view.View;

import com.zenlenix.sig.engine.ViewIds;

public class HelpDialog extends BaseGameDialog implements View.OnClickListener {
	
	public HelpDialog(SIGMainGameActivity activity, BaseGameDialog parent) {
		super(activity, parent, ViewIds.viewId);
	}

	@Override
	public void onClick(View v) {
	}
	
}
