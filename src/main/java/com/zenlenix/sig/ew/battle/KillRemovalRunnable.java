/*
 * Runs on the update thread to remove a killed unit. It takes the unit off the battle scene,
 * detaches its arrow, and detaches the shared arrow sprite when both it and the battlefield's
 * parent exist. Finally it detaches the unit.
 */
package com.zenlenix.sig.ew.battle;

class KillRemovalRunnable implements Runnable {
	final KillRemovalTask task;

	KillRemovalRunnable(KillRemovalTask task) {
		this.task = task;
	}

	public void run() {
		task.unit.battleField.getBattleScene().removeUnit(task.unit);

		this.task.unit.arrow.detachSelf();

		if ((task.unit.battleField.arrowSprite != null)
				&& (task.unit.battleField.getParent() != null)) {
			task.unit.battleField.arrowSprite.clearEntityModifiers();
			task.unit.battleField.arrowSprite.detachSelf();
		}

		task.unit.detachSelf();
	}
}
