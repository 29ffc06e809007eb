/*
 * Full-screen translucent dialog. It takes a building and a type, but its constructor passes only
 * the activity and parent to the base dialog.
 */
package com.zenlenix.sig.engine.views;

import com.zenlenix.sig.engine.entity.Building;

public class GiftDialog extends BaseGameDialog {

	
	public GiftDialog(SIGMainGameActivity activity, BaseGameDialog parent ,Building marker,int type) {
		super(activity, parent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
	}
	
	

}
