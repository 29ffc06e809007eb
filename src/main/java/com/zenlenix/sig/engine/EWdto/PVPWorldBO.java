package com.zenlenix.sig.engine.EWdto;

/**
 * A PvP world on the map.
 */
public class PVPWorldBO {

	private String worldName;

	public String getWorldName() {
		return worldName;
	}
}
