/*
 * Holds a reference to the main game activity, supplied once at construction.
 */
package com.zenlenix.sig.engine.boot;

import com.zenlenix.sig.engine.views.SIGMainGameActivity;

public class ActivityHolder {
	private SIGMainGameActivity activity;
	 
	public ActivityHolder(SIGMainGameActivity activity) {
		this.activity = activity;
	}
}
