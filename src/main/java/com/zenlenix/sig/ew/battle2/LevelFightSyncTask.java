/*
 * Worker-thread counterpart of FightSyncTask for BattleScene.syncFightAtLevel, sending the fight
 * record with an extra level. A reply with status code 176 logs a level-up when the returned level
 * is above the stored one, refreshes the HUD and user units and resets the fight record before
 * onResponse; other non-null replies only reach onResponse. Exceptions go to onError plus a
 * sync-failed notice on the UI thread, and onComplete always runs last.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.dto.FightSyncBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.notify.SyncCallback;

class LevelFightSyncTask implements Runnable {

	final BattleScene outer;

	private final SyncCallback callback;

	private final SIGServerResponse response;

	private final FightSyncBO fightSync;

	private final UserInfo user;

	private final int level;

	LevelFightSyncTask(BattleScene outer, SyncCallback callback, SIGServerResponse response, FightSyncBO fightSync, UserInfo user, int level) {
		this.outer = outer;
		this.callback = callback;
		this.response = response;
		this.fightSync = fightSync;
		this.user = user;
		this.level = level;
	}

	@Override
	public void run() {
		try {
			SIGServerResponse recievedresponse = outer.battleField.getBattleRequests().fetchFightSyncWithLevel(fightSync, user, level);
			if (recievedresponse != null && recievedresponse.getStatusCode() == 176) {
				// Example: stored level 4 and returned level 5 logs one LevelUp event with 5.
				if (outer.battleField.getUserInfo().getLevel() < recievedresponse.getData().getUserData().getLevel()) {
					outer.logLevelUp(recievedresponse.getData().getUserData().getLevel());
				}
				outer.battleField.getBattleHud().onUserInfoChanged(recievedresponse.getData().getUserData());
				outer.battleField.setUserUnits(recievedresponse.getData().getEWuserdata().getListUserUnits());
				outer.battleField.getFightSync().resetBO();

				callback.onResponse(recievedresponse);
			} else if (recievedresponse != null) {
				callback.onResponse(recievedresponse);
			}
		} catch (Exception ex) {
			callback.onError(ex);
			outer.battleField.runOnUiThread(new ShowLevelFightSyncErrorRunnable(this));
		} finally {
			callback.onComplete(response);
		}
	}
}
