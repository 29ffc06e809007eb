/*
 * Applies a retreat reply on the main thread. Status code 157 frees the engaged units, clears the
 * mission flag, starts a fresh fight record, stores and shows the new user info and ends the
 * battle; anything else, a null reply included, is logged and shown as a retreat error.
 */
package com.zenlenix.sig.ew.battle2;

import android.content.Context;

import com.zenlenix.sig.engine.dto.FightSyncBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Notifier;
import com.zenlenix.sig.ew.utils.GameStrings;

class RetreatResultRunnable implements Runnable {

	final RetreatTask outer;
	private final SIGServerResponse response;
	

	RetreatResultRunnable(RetreatTask outer, SIGServerResponse serverResponse) {
		this.outer = outer;
		this.response = serverResponse;
	}

	@Override
	public void run() {
		try {
			if (response != null && response.getStatusCode() == 157) {

				outer.outer.disengageUnits();

				outer.outer.battleField.setMissionFlag(false);

				outer.outer.battleField.setFightSync(new FightSyncBO(0, 0));

				outer.outer.battleField.setUserInfo(response.getData().getUserData());
				outer.outer.battleField.getBattleHud().onUserInfoChanged(response.getData().getUserData());
				outer.outer.battleField.endBattle(true);

			} else {

				DebugLog.logError("Retreat faild");

				// The cast requires the battle field to be an Android Context.
				Notifier.show((Context) outer.outer.battleField, GameStrings.retreatErrorMessage);

			}

		} catch (NullPointerException ex) {
		}
	}
}
