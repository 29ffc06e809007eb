package com.zenlenix.sig.engine.items;

import com.zenlenix.sig.engine.model.UnitInfo;

/**
 * A shop item: a catalogue entry with its price in coins (getPrice) and in empire points.
 */
public class GameItem extends UnitInfo {

	private static final long serialVersionUID = 1L;

	public int getPremiumPrice() {
		return getPointsPrice();
	}
}
