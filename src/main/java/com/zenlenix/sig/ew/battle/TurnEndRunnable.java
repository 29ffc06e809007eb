/*
 * Ends a unit's turn and decides whether the battle is over. It works like the attacker's version,
 * but it adds a survival branch for the right side. If endTurn returns false it stops at once.
 * When the right side is finished in survival mode, it calls scheduleVictory(false) instead of
 * scheduleBattleResult(false).
 */
package com.zenlenix.sig.ew.battle;

class TurnEndRunnable implements Runnable {
	final BattleUnit unit;

	TurnEndRunnable(BattleUnit unit) {
		this.unit = unit;
	}

	public void run() {
		// Deaths of one blow end their turns together; only the last one checks.
		if (!unit.battleField.getBattleScene().endTurn())
			return;
		if (unit.onLeftSide) {
			if (unit.battleField.getBattleScene().isBattleOverForLeftSide()) {
				if (unit.battleField.survivalMode) {
					unit.battleField.unitSpawner.scheduleNextWave();
				} else {
					unit.battleField.getBattleScene().reset();
					unit.battleField.getFightSync().setCompleted(
							true);
					unit.battleField.scheduleBattleResult(true);
				}
			}
		} else {
			if (unit.battleField.getBattleScene().isBattleOverForRightSide()) {
				// Both branches reset the scene and mark the fight sync completed before
				// scheduling, so only the final scheduled call differs.
				if (unit.battleField.survivalMode) {
					unit.battleField.getBattleScene().reset();
					unit.battleField.getFightSync().setCompleted(
							true);
					unit.battleField.scheduleVictory(false);
				}
				else {
					unit.battleField.getBattleScene().reset();
					unit.battleField.getFightSync().setCompleted(
							true);
					unit.battleField.scheduleBattleResult(false);
				}
			}
		}
	}
}
