package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.sig.engine.entity.Building2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The placement on the loaded base: a footprint is put down only where all its tiles are free and inside the base. */
@RunWith(RobolectricTestRunner.class)
public class PlacementRulesTest extends HomeBaseFixture {

	/** Drags the moved building to row and column (it stands 64 below the finger) and taps the tick. */
	private void dragAndTick(int row, int column) {
		GameHost.touchTile(main, row, column, 64);
		GameHost.tap(main, main.getGameHud().confirmButton);
		GameHost.runUntil(() -> false, 2);
	}

	@Test
	public void aFootprintIsTakenOnlyWhereAllItsTilesAreFreeAndInsideTheBase() {
		// The base from the server is rows and columns 100 to 119: the 2x2 tent at 108,108, the 3x3
		// barracks at 106,112.
		Building2 tent = main.getEntityRegistry().getEntities().get(1);
		GameHost.tap(main, main.getGameHud().toolToggle);
		GameHost.runUntil(() -> false, 10);
		GameHost.tap(main, main.getGameHud().moveToolButton);
		GameHost.touchTile(main, 108, 108, 0);
		assertSame(tent, main.getBasePlacement().getPendingBuilding());
		// Onto the barracks, or partly off the base: the tick puts nothing down.
		dragAndTick(107, 111);
		dragAndTick(119, 104);
		assertSame(tent, main.getBasePlacement().getPendingBuilding());
		assertEquals(108, tent.getData().getRow());
		// Over its own old tiles: they were freed when the move began.
		dragAndTick(109, 109);
		assertNull(main.getBasePlacement().getPendingBuilding());
		assertEquals(109, tent.getData().getRow());
		assertNull(main.getGameMap().getBuildingGrid().getBuilding(108, 108));
		assertSame(tent, main.getGameMap().getBuildingGrid().getBuilding(110, 110));
	}
}
