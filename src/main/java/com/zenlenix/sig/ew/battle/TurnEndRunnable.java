package com.zenlenix.sig.ew.battle;

class TurnEndRunnable implements Runnable {
	final BattleUnit unit;

	TurnEndRunnable(BattleUnit unit) {
		this.unit = unit;
	}

	/**
	 * This acts only when the check for this unit's side reports the battle over. A chained
	 * left-side end just advances the chain. Every other end stops the state, marks the battle
	 * completed, and passes true for the left side and false for the right.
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
			if (unit.battleField.getUnitManager().isBattleOverForRightSide()) {
				if (unit.battleField.chainedBattle) {
					unit.battleField.getBattleState().end();
					unit.battleField.getCurrentBattle().setCompleted(
							true);
					unit.battleField.endChainedBattle(false);
				}
				else {
					unit.battleField.getBattleState().end();
					unit.battleField.getCurrentBattle().setCompleted(
							true);
					unit.battleField.endBattle(false);
				}
			}
		}
	}
}
