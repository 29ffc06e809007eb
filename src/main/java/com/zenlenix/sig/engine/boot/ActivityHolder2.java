package com.zenlenix.sig.engine.boot;

import com.zenlenix.sig.engine.views.SIGMainGameActivity;

/**
 * Holds the activity reference; nothing reads it back.
 */
public class ActivityHolder2 {
	private SIGMainGameActivity activity;
	 
	public ActivityHolder2(SIGMainGameActivity activity) {
		this.activity = activity;
	}
}
