package com.zenlenix.sig.engine.entity;

/**
 * State of a collectable: it can be picked up as soon as it lies on the map.
 */
public class CollectableData extends BuildingData {
	@Override
	public boolean isReady() {
		return true;
	}
}
