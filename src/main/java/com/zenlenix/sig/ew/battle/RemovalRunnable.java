package com.zenlenix.sig.ew.battle;

/**
 * Runs the same detach steps as the kill removal, except that the unit is not removed from the
 * battle scene. It detaches the arrow, then the shared arrow sprite when attached, then the unit.
 */
class RemovalRunnable implements Runnable {
	final RemovalTask task;

	RemovalRunnable(RemovalTask task) {
		this.task = task;
	}

	public void run() {
		this.task.unit.arrow.detachSelf();

		if ((task.unit.battleField.arrowSprite != null)
				&& (task.unit.battleField.getParent() != null)) {
			task.unit.battleField.arrowSprite.clearEntityModifiers();
			task.unit.battleField.arrowSprite.detachSelf();
		}

		task.unit.detachSelf();
	}
}
