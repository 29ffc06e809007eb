package com.zenlenix.sig.ew.battle;

class KillRemovalRunnable implements Runnable {
	final KillRemovalTask task;

	KillRemovalRunnable(KillRemovalTask task) {
		this.task = task;
	}

	public void run() {
		// The unit leaves the manager first, then the projectile, the shared effect and the unit
		// are detached as in RemovalRunnable.
		task.unit.battleField.getUnitManager().removeUnit(task.unit);

		this.task.unit.projectileSprite.detachSelf();

		if ((task.unit.battleField.attachedEffect != null)
				&& (task.unit.battleField.getParent() != null)) {
			task.unit.battleField.attachedEffect.clearEntityModifiers();
			task.unit.battleField.attachedEffect.detachSelf();
		}

		task.unit.detachSelf();
	}
}
