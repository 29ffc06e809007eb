/*
 * Keeps a fixed rows-by-columns grid of Cell objects that records which building occupies each
 * tile. The constructor only allocates the array and leaves every entry null, so fillTiles must
 * run before canPlace, getBuilding, registerBuilding or unregisterBuilding reads a cell. canPlace
 * tests a footprint at a candidate row and column. registerBuilding and unregisterBuilding write
 * or clear the building on each footprint tile, using the building's own stored position. Lookups
 * by row and column, or by TMX tile, return null outside the grid.
 */
package com.zenlenix.sig.engine.boot;

import java.lang.reflect.Array;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;

import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.model.Cell;
import com.zenlenix.sig.engine.model.TilePosition;
import com.zenlenix.sig.engine.notify.DebugLog;

public class BuildingGrid {
		protected int rows;
		protected int columns;
		protected Cell[][] tiles;
		
		public BuildingGrid(int rows, int columns) {
			this.rows = rows;
			this.columns = columns;
			tiles = createTiles();
		}
		
		protected Cell[][] createTiles() {
			return (Cell[][]) Array.newInstance(Cell.class, rows, columns);
		}
		
		public void fillTiles() {
			// x walks rows and y walks columns, matching the tiles[row][column] indexing used
			// everywhere else.
			for (int x = 0; x < rows; x++) {
				for (int y = 0; y < columns; y++) {
					tiles[x][y] = new Cell();
				}
			}
		}
		
		// true only if every tile of the building's footprint lies inside the grid and is free
		public boolean canPlace(Building2 building, int row, int column) {
			boolean isValid = false;
			// A null tile list makes the method return false.
			TilePosition[] grid = building.getFootprint().getTiles(row, column);
			if (grid != null) {
				for (int i = 0; i < grid.length; i++) {
					// The bounds test comes first, and || short-circuits, so the array is never
					// indexed out of range; the first bad tile returns false at once.
					if (isOutOfBounds(grid[i].getRow(), grid[i].getColumn()) || !tiles[grid[i].getRow()][grid[i].getColumn()].isEmpty())
						return isValid;
				}
				isValid = true;
			}
			return isValid;
		}
		
		public Building2 getBuildingAt(DynamicTMXTile tmxTile) {
			// A null tile, or a tile outside the grid, yields null rather than an exception.
			return tmxTile == null ? null : getBuilding(tmxTile.getTileRow(), tmxTile.getTileColumn());
		}
		
		public Building2 getBuilding(int row, int column) {
			return isOutOfBounds(row, column) ? null : tiles[row][column].getBuilding();
		}
		
		public boolean registerBuilding(Building2 building) {
			boolean registered = false;
			try {
				// There is no bounds check here, so a footprint tile outside the grid throws; it
				// is caught and logged, and false is returned, but tiles set before the throw keep
				// the building.
				TilePosition[] grid = building.getFootprint().getTiles(building.getPosition().getRow(), building.getPosition().getColumn());
				if (grid != null) {
					for (int i = 0; i < grid.length; i++) {
						tiles[grid[i].getRow()][grid[i].getColumn()].setBuilding(building);	
					}
					registered = true;
				}
			} catch (Exception ex) {
				DebugLog.logError("Unable to Register Building in Class " + this.getClass().getName());
				DebugLog.logException(ex);
			}
			
			return registered;
		}
		
		public boolean unregisterBuilding(Building2 building) {
			boolean unregistered = false;
			try {
				TilePosition[] grid = building.getFootprint().getTiles(building.getPosition().getRow(), building.getPosition().getColumn());
				if (grid != null) {
					for (int i = 0; i < grid.length; i++)
						tiles[grid[i].getRow()][grid[i].getColumn()].setBuilding(null);	
					unregistered = true;
				}
			} catch (Exception ex) {
				DebugLog.logError("Unable to UnRegister Building in Class " + this.getClass().getName());
				DebugLog.logException(ex);
			}
			
			return unregistered;
		}
		
		public boolean isOutOfBounds(int row, int column) {
			// Valid indices run from 0 to rows-1 and from 0 to columns-1; for a 5x5 grid, (5, 0)
			// is out.
			return row < 0 || column < 0 || row >= rows || column >= columns;
		}
	}
