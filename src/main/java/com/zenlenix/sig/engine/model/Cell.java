package com.zenlenix.sig.engine.model;

import com.zenlenix.sig.engine.entity.Building2;

/**
 * One tile of the building grid and the building standing on it (null when empty).
 */
public class Cell {

	protected Building2 building;

	public Building2 getBuilding() {
		return building;
	}

	public void setBuilding(Building2 building) {
		this.building = building;
	}

	public boolean isEmpty() {
		return getBuilding() == null;
	}
}
