package com.zenlenix.sig.engine.entity;

/**
 * State of a business sprite: its earnings wait to be collected once a cycle runs out.
 */
public class SpriteData extends BuildingData {
	/** A business is always in an earning cycle; a loaded one is ready at once. */
	public SpriteData() {
		setBusy(true);
	}

	public boolean isReadyToCollect() {
		return isReady();
	}

	/**
	 * true makes the earnings collectable now; false waits for the next cycle.
	 */
	public void setReadyToCollect(boolean ready) {
		setBusy(true);
		if (ready) {
			setRemainingTime(0);
		}
	}
}
