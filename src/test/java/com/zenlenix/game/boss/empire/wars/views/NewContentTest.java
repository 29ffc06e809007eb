package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.sig.engine.database.GameDataRepository;

import java.io.File;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J04: download new game content. */
@RunWith(RobolectricTestRunner.class)
public class NewContentTest {

	private GameHost host;

	@Before
	public void startServer() throws Exception {
		host = new GameHost();
		StartTest.deviceId("device-1");
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void okDownloadsTheNewUnitsAndBuildingsOnce() throws Exception {
		EWMain main = (EWMain) host.launch(30, activity -> { });
		int units = main.getUnitProgressSource().getUnitTable().size();
		int lastBuilding = new GameDataRepository().getMaxId(main);
		BaseSprite ok = GameHost.findSprite(StartTest.dialogLayer(main), "bg_button3.png");
		assertNotNull(GameHost.findText(StartTest.dialogLayer(main), "New Units available"));

		// The images can't be saved: the error offers Retry, with no start-up popup over it, and
		// Retry's dialog downloads on its OK.
		File folder = new File(main.getFilesDir(), "EmpireWars");
		assertTrue(folder.createNewFile());
		GameHost.tap(main, ok);
		assertTrue(GameHost.runUntil(() -> GameHost.findText(StartTest.dialogLayer(main), "Some Error") != null, 400));
		assertFalse(GameHost.runUntil(() -> GameHost.findText(StartTest.dialogLayer(main), "500 Coins") != null, 50));
		assertTrue(folder.delete());
		GameHost.tap(main, (RectangularShape) GameHost.findText(StartTest.dialogLayer(main), "Retry").getParent());
		ok = GameHost.findSprite(StartTest.dialogLayer(main), "bg_button3.png");
		assertNotNull(GameHost.findText(StartTest.dialogLayer(main), "New Units available"));
		GameHost.tap(main, ok);
		assertTrue(GameHost.runUntil(() -> !main.isBusyFlag(), 400));
		assertNotNull(GameHost.findText(StartTest.dialogLayer(main), "All Units Downloaded"));
		assertEquals(units + 1, main.getUnitProgressSource().getUnitTable().size());
		assertEquals(lastBuilding + 1, new GameDataRepository().getMaxId(main));
		// The new building's goods (5) are stored in both its columns, so the catalogue still reads.
		assertEquals(39, new GameDataRepository().getAllBuildingsList(main).size());
		assertTrue(new File(main.getFilesDir(), "EmpireWars/Howitzer.png").isFile());
		// The HUD's next frame loads the textures again; the base stays in view.
		assertTrue(GameHost.runUntil(() -> !main.texturesDirty, 10));
		assertEquals(View.GONE, main.splashLayout.getVisibility());

		// Closing it lets the next start-up steps run, one popup at a time: the daily gift, then (no
		// news) the offer.
		GameHost.tap(main, ok);
		assertTrue(GameHost.runUntil(() -> GameHost.findText(StartTest.dialogLayer(main), "500 Coins") != null, 300));
		assertNull(GameHost.findText(StartTest.dialogLayer(main), "All Units Downloaded"));
		assertNull(GameHost.findText(StartTest.dialogLayer(main), "OFFER"));
		GameHost.tap(main, GameHost.findSprite(StartTest.dialogLayer(main), "cross.png"));
		assertTrue(GameHost.runUntil(() -> GameHost.findText(StartTest.dialogLayer(main), "OFFER") != null, 300));
		assertNull(GameHost.findText(StartTest.dialogLayer(main), "500 Coins"));

		// Nothing new on the next start: no popup about it.
		EWMain again = (EWMain) host.launch(30, activity -> { });
		assertEquals(units + 1, again.getUnitProgressSource().getUnitTable().size());
		// Today's gift is taken too, so the offer is the first popup.
		assertTrue(GameHost.runUntil(() -> GameHost.findText(StartTest.dialogLayer(again), "OFFER") != null, 300));
		assertNull(GameHost.findText(StartTest.dialogLayer(again), "New Units available"));
	}
}
