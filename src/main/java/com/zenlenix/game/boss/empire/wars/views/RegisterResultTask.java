/*
 * Runs on the UI thread after a RegisterThread finishes: on success it logs the event, sets the
 * server response status to 0, opens the current tutorial mission's dialog and closes all dialogs;
 * after a thrown error it shows a connection message.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.app.ProgressDialog;

import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.ew.battle2.TutorialPointer;

class RegisterResultTask implements Runnable {
	final RegisterThread owner;
	private final ProgressDialog dialog;

	RegisterResultTask(RegisterThread owner, ProgressDialog dialog) {
		this.owner=owner;
		this.dialog=dialog;
	}

	@Override
	public void run() {
		if (owner.registered) {
			Analytics.logEvent("User Registered");
			owner.owner.activity.getGameLoader().getServerResponse().setStatusCode(0);
			EWMission advanceMission = ((TutorialPointer)owner.owner.activity.getTutorialManager()).currentTutorialMission();
			new MissionDialog(owner.owner.activity,null,advanceMission).show2();
			owner.owner.dismissAll();
		
			
		} else if (owner.failed) {
			Dialogs.showErrorDialog(owner.owner.activity,
					"Unable to register. Check your internet connection.");
		}

		// The progress dialog closes in every outcome.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
