/*
 * Full-screen translucent dialog that holds fixed constants: 3 rows, 20 columns and a padding of
 * 18.
 */
package com.zenlenix.sig.engine.views;

public class LayoutDialog extends BaseGameDialog {
	private final int rows = 3, columns = 20, padding = 18;
	
	public LayoutDialog(SIGMainGameActivity activity, BaseGameDialog parent) {
		super(activity, parent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);		
	}	
}
