package com.zenlenix.sig.ew.battle;

import java.util.TimerTask;

/**
 * Timer task that moves the kill removal onto the engine's update thread instead of touching
 * entities from the timer thread.
 */
class KillRemovalTask extends TimerTask {
	final BattleUnit unit;

	KillRemovalTask(BattleUnit unit) {
		this.unit = unit;
	}

	public void run() {
		this.unit.battleField.getEngine().runOnUpdateThread(new KillRemovalRunnable(this));
	}
}
