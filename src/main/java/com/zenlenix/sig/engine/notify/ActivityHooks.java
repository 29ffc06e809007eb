/*
 * Empty callbacks for an activity entering and leaving; both bodies do nothing.
 */
package com.zenlenix.sig.engine.notify;

import com.zenlenix.sig.engine.views.SIGMainGameActivity;

public class ActivityHooks {
	public void onActivityEnter(SIGMainGameActivity activity) {

	}

	public void onActivityExit(SIGMainGameActivity activity) {

	}
}
