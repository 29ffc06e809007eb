package org.anddev.andengine.entity.layer.dynamic.tiled.map;

/**
 * Stand-in for a tile of a DynamicTMXLayer: a diamond of the map's tile size. getTileX() is its horizontal centre
 * and getTileY() its bottom corner, in the layer's coordinates.
 */
public class DynamicTMXTile {
	private final DynamicTMXLayer mLayer;
	private final int mTileColumn;
	private final int mTileRow;

	DynamicTMXTile(final DynamicTMXLayer pLayer, final int pTileColumn, final int pTileRow) {
		this.mLayer = pLayer;
		this.mTileColumn = pTileColumn;
		this.mTileRow = pTileRow;
	}

	public int getTileColumn() {
		return this.mTileColumn;
	}

	public int getTileRow() {
		return this.mTileRow;
	}

	public int getTileWidth() {
		return this.mLayer.mTMXTiledMap.mTileWidth;
	}

	public int getTileHeight() {
		return this.mLayer.mTMXTiledMap.mTileHeight;
	}

	public int getTileX() {
		return Math.round(this.mLayer.mIsometricOffsetX + (this.mTileColumn - this.mTileRow) * this.getTileWidth() / 2f);
	}

	public int getTileY() {
		return Math.round(this.mLayer.mIsometricOffsetY + (this.mTileColumn + this.mTileRow + 2) * this.getTileHeight() / 2f);
	}
}
