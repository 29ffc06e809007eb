package com.zenlenix.sig.engine.entities;

import com.zenlenix.sig.engine.model.UnitInfo;

/**
 * An object on the player's map, with the catalogue entry it was built from.
 */
public interface PlacedEntity {
	UnitInfo getInfo();
}
