package org.anddev.andengine.entity.layer.dynamic.tiled.map;

import java.util.ArrayList;

/**
 * Stand-in for the game's own tile-map extension of AndEngine (no engine release had it): an isometric map
 * built in code, holding tile sets and layers in insertion order.
 */
public class DynamicTMXTiledMap {
	final int mTileColumns;
	final int mTileRows;
	final int mTileWidth;
	final int mTileHeight;
	private final ArrayList<DynamicTMXTiledSet> mTMXTileSets = new ArrayList<DynamicTMXTiledSet>();
	private final ArrayList<DynamicTMXLayer> mTMXLayers = new ArrayList<DynamicTMXLayer>();

	/** @param pOrientation only "isometric" is used. */
	public DynamicTMXTiledMap(final String pOrientation, final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight) {
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
	}

	public void addTMXTileSet(final DynamicTMXTiledSet pTMXTiledSet) {
		this.mTMXTileSets.add(pTMXTiledSet);
	}

	public void addTMXLayer(final DynamicTMXLayer pTMXLayer) {
		this.mTMXLayers.add(pTMXLayer);
	}

	public ArrayList<DynamicTMXTiledSet> getTMXTileSets() {
		return this.mTMXTileSets;
	}

	public ArrayList<DynamicTMXLayer> getTMXLayers() {
		return this.mTMXLayers;
	}

	/** The tile of the first layer under the scene point, or null. */
	public DynamicTMXTile getTMXTileAt(final float pX, final float pY) {
		return this.mTMXLayers.isEmpty() ? null : this.mTMXLayers.get(0).getTMXTileAt(pX, pY);
	}
}
