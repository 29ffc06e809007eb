/*
 * Dialog with the ViewIds.viewId style, built for a game object. It does not keep the object, and
 * its click handler is empty.
 */
package com.zenlenix.sig.engine.views;

import android.view.View;

import com.zenlenix.sig.engine.ViewIds;
import com.zenlenix.sig.engine.entity.GameObject;

public class ItemDialog extends BaseGameDialog implements View.OnClickListener {

	

	public ItemDialog(SIGMainGameActivity activity, BaseGameDialog parent, GameObject b) {
		super(activity, parent, ViewIds.viewId);
		
	}

	@Override
	public void onClick(View v) {}
	

	
}
