package com.zenlenix.sig.engine.model;

/**
 * A row and column on the building grid.
 */
public class TilePosition {

	private final int row;
	private final int column;

	public TilePosition(int row, int column) {
		this.row = row;
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
