/*
 * Tests how play progress reaches the server: on exit, after 30 recorded actions, through the
 * timed sync, and after an exit the server never received. Setup records one 40-coin collection
 * and stops the timer, so only the step under test can save. A failed exit save leaves
 * GameData.dat behind. The next start sends that file and deletes it, or reports it when the
 * server refuses. Cash on the server is compared with the amount read at start.
 */
package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.sig.engine.settings.EngineSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J05: save progress on exit, restore it after a crash. */
@RunWith(RobolectricTestRunner.class)
public class SaveProgressTest {

	private GameHost host;
	private EWMain main;
	/**
	 * The player's id and the cash the server held at start; every check is a count of 40-coin
	 * collections added to this.
	 */
	private int id, cash;

	@Before
	public void startHome() throws Exception {
		host = new GameHost();
		StartTest.deviceId("device-1");
		main = host.startHome();
		id = main.getGameHud().getUserInfo().getId();
		cash = host.server.players.get(id).userData.get("cash").getAsInt();
		// The five-minute sync timer counts on the wall clock, which hardly moves while the looper runs
		// game time: stop it, so that only the exit saves.
		main.getCollectionManager().stop();
		// 40 coins collected from the housing, as the collector records them.
		main.getUserGamePerformance().SIGGameObjectCollected(1, 40, 0, 0, 2, false);
	}

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * Returns the first shown dialog that is still open and whose message starts with the given
	 * text, else null; dialogs without a message view are skipped.
	 */
	private static AlertDialog showing(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView text = dialog.findViewById(android.R.id.message);
			if (dialog.isShowing() && text != null && text.getText().toString().startsWith(message)) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	private void exit() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back must raise the exit question; its positive button starts the save.
		showing("Do you want to exit?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.runUntil(() -> false, 1);
		// The saving dialog's text must match exactly, trailing space included.
		assertNotNull(ShadowDialog.getShownDialogs().stream().filter(d -> "Saving game data.. ".equals(String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText()))).findFirst().orElse(null));
	}

	@Test
	public void exitSavesTheProgress() {
		exit();
		// The one collection from setup reaches the server, and nothing is left to sync
		// afterwards.
		assertTrue(GameHost.runUntil(() -> host.server.players.get(id).userData.get("cash").getAsInt() == cash + 40, 300));
		assertFalse(main.getUserGamePerformance().isSyncable());
	}

	@Test
	public void thirtyRecordedActionsSaveOnTheirOwn() {
		// Setup's one collection plus 28 here make 29, one short; after a 20-step pause the server
		// still holds the start cash.
		for (int i = 2; i < 30; i++) {
			main.getUserGamePerformance().SIGGameObjectCollected(1, 40, 0, 0, 2, false);
		}
		GameHost.runUntil(() -> false, 20);
		assertEquals(cash, host.server.players.get(id).userData.get("cash").getAsInt());
		main.getUserGamePerformance().SIGGameObjectCollected(1, 40, 0, 0, 2, false);
		// The 30th action saves all 30 on its own: 30 × 40 = 1200 coins.
		assertTrue(GameHost.runUntil(() -> host.server.players.get(id).userData.get("cash").getAsInt() == cash + 30 * 40, 300));
	}

	@Test
	public void backWhileTheTimedSyncRunsAsksToWait() {
		// The timed sync starts here; Back while it runs gives a toast and no exit question, and
		// the sync still delivers the 40 coins.
		main.onFiveMinutes();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameHost.runUntil(() -> false, 1);
		assertEquals("Saving your game, please wait!", ShadowToast.getTextOfLatestToast());
		assertNull(showing("Do you want to exit?"));
		assertTrue(GameHost.runUntil(() -> host.server.players.get(id).userData.get("cash").getAsInt() == cash + 40, 300));
	}

	/** Exits while the server can't be reached and chooses Continue: the progress goes to GameData.dat. */
	private void crash() {
		String url = EngineSettings.serverUrl;
		// A local address on port 1, so the exit save fails and the Continue dialog appears.
		EngineSettings.serverUrl = "https://127.0.0.1:1/client/ControllerPage.aspx";
		exit();
		assertTrue(GameHost.runUntil(() -> showing("Continue may cause") != null, 300));
		showing("Continue may cause").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.runUntil(() -> false, 1);
		// Continue writes the progress to the file, and the server still holds the start cash.
		assertTrue(main.getFileStreamPath("GameData.dat").isFile());
		assertEquals(cash, host.server.players.get(id).userData.get("cash").getAsInt());
		EngineSettings.serverUrl = url;
	}

	@Test
	public void progressLostToACrashComesBackOnTheNextStart() {
		// The next start sends the file, so the server gains the 40 coins and the file is deleted;
		// the same player's base is loaded.
		crash();
		EWMain again = host.startHome();
		assertEquals(cash + 40, host.server.players.get(id).userData.get("cash").getAsInt());
		assertFalse(again.getFileStreamPath("GameData.dat").exists());
		assertEquals(id, again.getGameHud().getUserInfo().getId());
		assertNotNull(GameHost.findSprite(again.getScene(), "images/33.png"));
	}

	@Test
	public void aSavedSessionTheServerRefusesIsReportedOnTheNextStart() {
		// Spends more Empire Points than the player has.
		main.getUserGamePerformance().updateCoinsDelta(1000);
		// The file holds a session spending more EP than the player has; the next start reports
		// it, the server's cash stays the same, and the file is deleted.
		crash();
		EWMain again = host.startHome();
		assertNotNull(showing("Game data invalid"));
		assertEquals(cash, host.server.players.get(id).userData.get("cash").getAsInt());
		assertFalse(again.getFileStreamPath("GameData.dat").exists());
	}
}
