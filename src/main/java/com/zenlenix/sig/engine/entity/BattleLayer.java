package com.zenlenix.sig.engine.entity;

import com.zenlenix.sig.engine.model.TilePosition;

/**
 * The block of map tiles a sprite covers: width columns by height rows.
 */
public class BattleLayer {
	private final int width;
	private final int height;

	public BattleLayer(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The tiles covered when the block's first tile is at row, column.
	 */
	public TilePosition[] getTiles(int row, int column) {
		TilePosition[] tiles = new TilePosition[width * height];
		for (int r = 0; r < height; r++) {
			for (int c = 0; c < width; c++) {
				tiles[r * width + c] = new TilePosition(row + r, column + c);
			}
		}
		return tiles;
	}
}
