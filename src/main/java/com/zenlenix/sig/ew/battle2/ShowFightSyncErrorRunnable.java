/*
 * Shows the sync-failed notice on the UI thread after FightSyncTask's request throws; the battle
 * field must be an Android Context.
 */
package com.zenlenix.sig.ew.battle2;

import android.content.Context;

import com.zenlenix.sig.engine.notify.Notifier;
import com.zenlenix.sig.ew.utils.GameStrings;

class ShowFightSyncErrorRunnable implements Runnable {

	final FightSyncTask outer;

	ShowFightSyncErrorRunnable(FightSyncTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		Notifier.show((Context) outer.outer.battleField, GameStrings.syncFailed);
	}
}
