package com.zenlenix.sig.ew.battle;

class AttackerTurnEndRunnable implements Runnable {
	final BattleUnit unit;

	AttackerTurnEndRunnable(BattleUnit unit) {
		this.unit = unit;
	}

	/**
	 * This matches TurnEndRunnable except on the right side.
	 */
	public void run() {
		if (unit.onLeftSide) {
			if (unit.battleField.getUnitManager().isBattleOverForLeftSide()) {
				if (unit.battleField.chainedBattle) {
					unit.battleField.battleChain.advance();
				} else {
					unit.battleField.getBattleState().end();
					unit.battleField.getCurrentBattle().setCompleted(
							true);
					unit.battleField.endBattle(true);
				}
			}
		} else {
			// A right-side end always calls endBattle(false), even in a chained battle.
			if (unit.battleField.getUnitManager().isBattleOverForRightSide()) {
				unit.battleField.getBattleState().end();
				unit.battleField.getCurrentBattle().setCompleted(
						true);
				unit.battleField.endBattle(false);
			}
		}
	}
}
