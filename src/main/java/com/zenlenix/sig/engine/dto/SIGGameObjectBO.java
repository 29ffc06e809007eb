package com.zenlenix.sig.engine.dto;

/**
 * A placed object of the player from the server: catalogue id, product (0 = none), count,
 * inventory flag and map tile.
 */
public class SIGGameObjectBO {

	public int gameObjID;
	public int metaInfoID;
	public int productID;
	public int count;
	public int isInventory;
	public int tileX;
	public int tileY;
}
