package com.zenlenix.sig.engine.entities;

import com.zenlenix.sig.engine.entity.BattleLayer;

/**
 * The tiles a building covers on the home map, from its catalogue size.
 */
public class Footprint extends BattleLayer {
	public Footprint(int columns, int rows) {
		super(columns, rows);
	}
}
