package com.zenlenix.sig.engine.entity;

/**
 * State of an obstacle: it never yields anything.
 */
public class ObstacleData extends BuildingData {
	@Override
	public boolean isReady() {
		return false;
	}
}
