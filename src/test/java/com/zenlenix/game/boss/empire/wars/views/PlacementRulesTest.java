package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.sig.engine.boot.BuildingGrid;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.model.TilePosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The placement grid of the loaded base: taken and out-of-map footprints are refused. */
@RunWith(RobolectricTestRunner.class)
public class PlacementRulesTest extends HomeBaseFixture {


	@Test
	public void aFootprintIsTakenOnlyWhereAllItsTilesAreFreeAndInsideTheBase() {
		Building2 tent = (Building2) GameHost.findSprite(main.getScene(), "images/1.png");
		TilePosition at = tent.getPosition();
		BuildingGrid grid = main.getGameMap().getBuildingGrid();
		// The base from the server is rows and columns 100 to 119, with the tent at 108,108.
		assertFalse(grid.canPlace(tent, at.getRow(), at.getColumn()));
		assertFalse(grid.canPlace(tent, 99, 104));
		assertFalse(grid.canPlace(tent, 119, 104));
		assertTrue(grid.canPlace(tent, 102, 102));
	}
}
