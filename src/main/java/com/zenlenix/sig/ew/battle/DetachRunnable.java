/*
 * Detaches one entity from its parent; ParallelFinishModifier queues it on the update thread to
 * remove finished floating text.
 */
package com.zenlenix.sig.ew.battle;

import org.anddev.andengine.entity.IEntity;

class DetachRunnable implements Runnable {
	final private IEntity entity;
	final ParallelFinishModifier owner;

	DetachRunnable(ParallelFinishModifier owner, IEntity entity) {
		this.owner = owner;
		this.entity = entity;
	}

	public void run() {
		this.entity.detachSelf();
	}
}
