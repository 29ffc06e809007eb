/*
 * Robolectric tests that launch the game and drive its home base by taps: the daily gift, skipping
 * a mission through the assistant, the level-up popup, the sound toggle, the profile's avatar
 * choice and the assistant's Go there button. Setup gets past the new-units popup and stops on the
 * daily gift. Most tests first call closeGift to clear the gift and the offer after it. The
 * helpers read the player's record on the local server, so each test can check that the server
 * copy and the HUD's UserInfo agree after an action.
 */
package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenlenix.game.boss.empire.wars.GameHost;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J17 level up, J19 missions, J20 daily gift, J21 profile and avatar, J22 sound. */
@RunWith(RobolectricTestRunner.class)
public class HomeProgressTest {

	/**
	 * Owns the local server and the game loop; stop() shuts it down after every test.
	 */
	private GameHost host;
	private EWMain main;

	@Before
	public void startHome() throws Exception {
		host = new GameHost();
		// The no-op callback changes nothing on the activity before start-up; the cast relies on
		// launch returning the game's EWMain.
		main = (EWMain) host.launch(30, activity -> { });
		// The new-units popup comes first: its OK downloads, the second OK closes it.
		for (int i = 0; i < 2; i++) {
			// Waiting until the busy flag clears lets the download finish before the second pass
			// looks for the OK button again.
			GameHost.tap(main, GameHost.findSprite(StartTest.dialogLayer(main), "bg_button3.png"));
			GameHost.runUntil(() -> !main.isBusyFlag(), 400);
		}
		// Every test therefore starts with the daily gift on screen, and the gift has already been
		// paid.
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getScene(), "DAILY GIFT") != null, 100));
	}

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * The server's own JSON for the player shown in the HUD; tests read it and also edit it in
	 * place.
	 */
	private JsonObject player() {
		return host.server.players.get(main.getGameHud().getUserInfo().getId()).userData;
	}

	/**
	 * Each wait for a popup to close is not asserted; only the offer's arrival is, since the next
	 * tap needs its cross.
	 */
	private void closeGift() {
		GameHost.tap(main, GameHost.findSprite(main.getScene(), "cross.png"));
		GameHost.runUntil(() -> GameHost.findText(main.getScene(), "DAILY GIFT") == null, 20);
		// The special offer follows (no news).
		assertTrue(GameHost.runUntil(() -> GameHost.findText(StartTest.dialogLayer(main), "OFFER") != null, 300));
		GameHost.tap(main, GameHost.findSprite(StartTest.dialogLayer(main), "cross.png"));
		GameHost.runUntil(() -> GameHost.findText(StartTest.dialogLayer(main), "OFFER") == null, 20);
	}

	/**
	 * Returns "" when no dialog exists or the latest one is closed, so a non-empty result means a
	 * dialog is showing now.
	 */
	private static String dialogText() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText()) : "";
	}

	private void tapSkip() {
		// The assistant must be open first; Skip is tapped through its text's parent, the shape
		// that takes touches.
		GameHost.tap(main, main.getGameHud().assistantButton);
		GameHost.tap(main, (RectangularShape) GameHost.findText(main.getScene(), "Skip").getParent());
		// Stops as soon as dialogText turns non-empty, that is, once the confirmation or refusal
		// dialog is up.
		GameHost.runUntil(() -> !dialogText().isEmpty(), 20);
	}

	@Test
	public void dailyGiftShowsTodaysCardAndPays() {
		assertNotNull(GameHost.findText(main.getScene(), "Today"));
		assertNotNull(GameHost.findText(main.getScene(), "500 Coins"));
		// The gift's 500 coins were paid during setup; server and HUD must both hold the same
		// 5500.
		assertEquals(5500, player().get("cash").getAsInt());
		assertEquals(5500, main.getGameHud().getUserInfo().getCash());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Coins Increased"));
	}

	@Test
	public void assistantSkipsTheMission() {
		closeGift();
		tapSkip();
		// The positive button below accepts the 5 EP cost.
		assertTrue(dialogText().startsWith("Skipping mission will cost 5 Empire Points"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(GameHost.runUntil(() -> main.getGameHud().getUserInfo().getCurrDefaultMission() == 12, 50));
		assertEquals(12, player().get("currDefaultMission").getAsInt());
		// 15 EP is left after the 5 EP cost, so the player held 20 before; mission 11 has moved on
		// to 12.
		assertEquals(15, player().get("coins").getAsInt());
		assertEquals(15, main.getGameHud().getUserInfo().getCoins());
		assertTrue(GameHost.runUntil(() -> "Mission skiped successfully".equals(ShadowToast.getTextOfLatestToast()), 20));
		// The skipped mission's dialog closes; the assistant shows the next mission.
		GameHost.tap(main, GameHost.findSprite(main.getScene(), "cross.png"));
		// A condition that is never true runs the loop for all 10 steps: a fixed pause so the
		// dialog has closed before the assistant opens again.
		GameHost.runUntil(() -> false, 10);
		GameHost.tap(main, main.getGameHud().assistantButton);
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getScene(), "Train an army") != null, 10));
	}

	@Test
	public void skipWithoutEnoughEmpirePointsOffersToBuy() {
		closeGift();
		// Both copies are set to 1 EP, so the client's own check sees too few points before any
		// request is sent.
		player().addProperty("coins", 1);
		main.getGameHud().getUserInfo().setCoins(1);
		tapSkip();
		assertTrue(dialogText().contains("not enough EMPIRE points"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHost.runUntil(() -> false, 10);
		assertEquals(11, player().get("currDefaultMission").getAsInt());
	}

	@Test
	public void reachingMaxXpShowsTheLevelUpPopup() {
		closeGift();
		// One XP short of level 2 (on the server too): collecting the Tent's rent brings the rest.
		player().addProperty("xp", 99);
		main.getGameHud().getUserInfo().setXp(99);
		// The HUD's bar value is set too, so the bar and UserInfo start from the same 99.
		main.getGameHud().setXp2(99);
		GameHost.tap(main, (RectangularShape) main.getEntityRegistry().getEntities().get(1));
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getScene(), "reached at level 2") != null, 30));
		assertNotNull(GameHost.findText(main.getScene(), "New Items Unlocked"));
		assertTrue(GameHost.runUntil(() -> main.getGameHud().getUserInfo().getLevel() == 2, 50));
		// Once the popup has gone (by itself after 7 s), the base takes taps again: the barracks opens its shop.
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getScene(), "reached at level 2") == null, 3000));
		GameHost.tap(main, (RectangularShape) main.getEntityRegistry().getEntities().get(2));
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getScene(), "Rifleman") != null, 30));
	}

	@Test
	public void soundButtonTurnsMusicOffAndOn() {
		closeGift();
		assertTrue(main.getAudioManager().getBackgroundMusic().isPlaying());
		// The tool bar is opened first, and the 5-step pause lets it open before the sound control
		// is tapped.
		GameHost.tap(main, main.getGameHud().toolToggle);
		GameHost.runUntil(() -> false, 5);
		// Each tap on the bottom bar flips the music setting and the background music together.
		GameHost.tap(main, main.getGameHud().bottomBar);
		assertFalse(main.getScreenController().isMusicEnabled());
		assertFalse(main.getAudioManager().getBackgroundMusic().isPlaying());
		GameHost.tap(main, main.getGameHud().bottomBar);
		assertTrue(main.getScreenController().isMusicEnabled());
		assertTrue(main.getAudioManager().getBackgroundMusic().isPlaying());
	}

	@Test
	public void levelBadgeOpensProfileWhereAvatarIsChanged() {
		closeGift();
		GameHost.tap(main, main.getGameHud().levelIcon);
		assertNotNull(GameHost.findText(main.getScene(), "User Profile"));
		GameHost.tap(main, (RectangularShape) GameHost.findText(main.getScene(), "Select Avatar").getParent());
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getScene(), "SELECT AVATAR") != null, 10));
		// The avatar's picture is tapped through its parent; the server's profileId moves to 3
		// before the HUD and the toast are checked.
		GameHost.tap(main, (RectangularShape) GameHost.findSprite(main.getScene(), "user_dude3.png").getParent());
		assertTrue(GameHost.runUntil(() -> player().get("profileId").getAsInt() == 3, 30));
		assertEquals(3, main.getGameHud().getUserInfo().getProfileId());
		assertEquals("Avatar Selected", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goThereOpensTheBuildMenuForABuildMission() {
		closeGift();
		GameHost.tap(main, main.getGameHud().assistantButton);
		GameHost.tap(main, (RectangularShape) GameHost.findText(main.getScene(), "Go there").getParent());
		// The build menu opens and the assistant's dialog is gone, since its Go there text is no
		// longer in the scene.
		assertTrue(GameHost.runUntil(() -> main.getLeftScrollHelper().menuOpen, 20));
		assertNull(GameHost.findText(main.getScene(), "Go there"));
	}
}
