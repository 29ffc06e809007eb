package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.boot.BuildingGrid;
import com.zenlenix.sig.engine.boot.GameMap;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

/**
 * Tile logic of the base map: the building grid over the whole map, of which only the purchased
 * window (rows startRow..endRow-1, columns startColumn..endColumn-1) takes buildings.
 */
public class MapLogic extends GameMap {
	private int startRow, startColumn, endRow, endColumn;

	public MapLogic(int mapHeight, int mapWidth, int startRow, int startColumn, int endRow, int endColumn,
			SIGMainGameActivity activity) {
		super(activity);
		this.rows = mapHeight;
		this.columns = mapWidth;
		setViewport(startRow, startColumn, endRow, endColumn);
	}

	/** Creates the building grid; cells outside the purchased window count as out of bounds. */
	public void load() {
		buildingGrid = new BuildingGrid(rows, columns) {
			@Override
			public boolean isOutOfBounds(int row, int column) {
				return super.isOutOfBounds(row, column) || row < startRow || column < startColumn
						|| row >= endRow || column >= endColumn;
			}
		};
		initGrid();
	}

	public void setViewport(int startRow, int startColumn, int endRow, int endColumn) {
		this.startRow = startRow;
		this.startColumn = startColumn;
		this.endRow = endRow;
		this.endColumn = endColumn;
	}

	/** Empties every cell of the grid. */
	public void initGrid() {
		buildingGrid.fillTiles();
	}
}
