/*
 * Asks the server for the battle status on a worker thread, posts the reply to the main handler
 * and resumes the battle; on an exception it only resumes, so no result is shown.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.dto.SIGServerResponse;

class RetreatTask implements Runnable {

	final BattleScene outer;

	RetreatTask(BattleScene outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		try {
			SIGServerResponse Response = outer.battleField.getBattleRequests().fetchBattleStatus(outer.battleField.getUserInfo(), outer.battleField.getBattleId());
			outer.battleField.mainHandler.post(new RetreatResultRunnable(this, Response));
			outer.battleField.resumeBattle();
		} catch (Exception ex) {
			outer.battleField.resumeBattle();
		}
	}
}
