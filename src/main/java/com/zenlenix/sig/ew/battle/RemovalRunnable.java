package com.zenlenix.sig.ew.battle;

class RemovalRunnable implements Runnable {
	final RemovalTask task;

	RemovalRunnable(RemovalTask task) {
		this.task = task;
	}

	public void run() {
		this.task.unit.projectileSprite.detachSelf();

		// The shared effect is detached only when it exists and the battle field still has a
		// parent.
		if ((task.unit.battleField.attachedEffect != null)
				&& (task.unit.battleField.getParent() != null)) {
			task.unit.battleField.attachedEffect.clearEntityModifiers();
			task.unit.battleField.attachedEffect.detachSelf();
		}

		task.unit.detachSelf();
	}
}
