package com.zenlenix.sig.ew.battle;

import org.anddev.andengine.entity.IEntity;

/**
 * Detaches one entity from its parent; FloatingTextModifier queues it on the update thread to
 * remove a faded collectible.
 */
class DetachTextRunnable implements Runnable {
	final private IEntity entity;
	final FloatingTextModifier owner;

	DetachTextRunnable(FloatingTextModifier owner, IEntity entity) {
		this.owner = owner;
		this.entity = entity;
	}

	public void run() {
		this.entity.detachSelf();
	}
}
