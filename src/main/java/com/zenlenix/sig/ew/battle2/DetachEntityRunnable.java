/*
 * Removes the given entity from its parent when run; FinishHideModifier posts it to the engine's
 * update thread.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.IEntity;

class DetachEntityRunnable implements Runnable {

	final FinishHideModifier outer;

	private final IEntity entity;

	DetachEntityRunnable(FinishHideModifier outer, IEntity entity) {
		this.outer = outer;
		this.entity = entity;
	}

	@Override
	public void run() {
		entity.detachSelf();
	}
}
