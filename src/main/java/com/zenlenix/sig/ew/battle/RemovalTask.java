package com.zenlenix.sig.ew.battle;

import java.util.TimerTask;

/**
 * Timer task that, when it fires, posts a RemovalRunnable to the engine's update thread.
 */
class RemovalTask extends TimerTask {
	final BattleUnit unit;

	RemovalTask(BattleUnit unit) {
		this.unit = unit;
	}

	public void run() {
		this.unit.battleField.getEngine().runOnUpdateThread(new RemovalRunnable(this));
	}
}
