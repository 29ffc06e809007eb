/*
 * Runs after an attacking unit finishes its turn. It first ends the turn on the battle scene, and
 * continues only when endTurn returns true. It then checks whether the battle is over for the
 * unit's own side. On the left side it either schedules the next survival wave or resets the
 * scene, marks the fight sync completed and schedules the result with true.
 */
package com.zenlenix.sig.ew.battle;

class AttackerTurnEndRunnable implements Runnable {
	final BattleUnit unit;

	AttackerTurnEndRunnable(BattleUnit unit) {
		this.unit = unit;
	}

	public void run() {
		// A false return means this call should not judge the battle, so nothing else runs.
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
			// A right-side end always shows the lost result, even in a chained battle.
			if (unit.battleField.getBattleScene().isBattleOverForRightSide()) {
				unit.battleField.getBattleScene().reset();
				unit.battleField.getFightSync().setCompleted(
						true);
				unit.battleField.scheduleBattleResult(false);
			}
		}
	}
}
