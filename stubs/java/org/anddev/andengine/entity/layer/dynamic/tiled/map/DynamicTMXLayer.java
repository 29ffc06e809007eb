package org.anddev.andengine.entity.layer.dynamic.tiled.map;

import android.graphics.PointF;

import org.anddev.andengine.entity.shape.RectangularShape;

/**
 * Stand-in for a layer of a DynamicTMXTiledMap: an isometric grid of tiles. Tile (column, row) has its top corner
 * at (offsetX + (column - row) * w / 2, offsetY + (column + row) * h / 2) for the map's tile size w x h.
 */
public class DynamicTMXLayer extends RectangularShape {
	final DynamicTMXTiledMap mTMXTiledMap;
	private final int mTileColumns;
	private final int mTileRows;
	float mIsometricOffsetX;
	float mIsometricOffsetY;
	private DynamicTMXTile[][] mTMXTiles;

	/** Opacity and the last two values only matter for drawing. */
	public DynamicTMXLayer(final DynamicTMXTiledMap pTMXTiledMap, final String pName, final int pTileColumns, final int pTileRows, final boolean pVisible, final float pOpacity, final int pOffsetX, final int pOffsetY) {
		super(0, 0, (pTileColumns + pTileRows) * pTMXTiledMap.mTileWidth / 2f, (pTileColumns + pTileRows) * pTMXTiledMap.mTileHeight / 2f);
		this.mTMXTiledMap = pTMXTiledMap;
		this.mTileColumns = pTileColumns;
		this.mTileRows = pTileRows;
		this.setVisible(pVisible);
	}

	public void setIsometricOffset(final PointF pOffset) {
		this.mIsometricOffsetX = pOffset.x;
		this.mIsometricOffsetY = pOffset.y;
	}

	/** Creates every tile; the tile ids are not kept, as nothing is drawn. */
	public void initializeTMXTiles(final int pGlobalTileID, final int pTileSetIndex) {
		this.mTMXTiles = new DynamicTMXTile[this.mTileRows][this.mTileColumns];
		for (int row = 0; row < this.mTileRows; row++) {
			for (int column = 0; column < this.mTileColumns; column++) {
				this.mTMXTiles[row][column] = new DynamicTMXTile(this, column, row);
			}
		}
	}

	public DynamicTMXTile getTMXTile(final int pTileColumn, final int pTileRow) {
		return this.mTMXTiles[pTileRow][pTileColumn];
	}

	/** The tile whose diamond holds the point, or null outside the map. */
	public DynamicTMXTile getTMXTileAt(final float pX, final float pY) {
		final float x = (pX - this.mIsometricOffsetX) / this.mTMXTiledMap.mTileWidth;
		final float y = (pY - this.mIsometricOffsetY) / this.mTMXTiledMap.mTileHeight;
		final int column = (int) Math.floor(y + x);
		final int row = (int) Math.floor(y - x);
		if (column < 0 || row < 0 || column >= this.mTileColumns || row >= this.mTileRows) {
			return null;
		}
		return this.getTMXTile(column, row);
	}
}
