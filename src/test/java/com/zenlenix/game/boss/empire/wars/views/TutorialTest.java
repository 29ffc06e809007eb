package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.sig.ew.battle.MilitaryBuilding;
import com.zenlenix.sig.ew.battle2.TutorialPointer;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J18: the tutorial of a new player. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	private GameHost host;

	@After
	public void stop() {
		host.stop();
	}

	/** Taps what the tutorial's arrow points at, as the player does, and waits until what it opened takes taps (a menu's tabs, once its items have bounced in). */
	private static void tapTheArrowsTarget(EWMain main) {
		GameHost.tap(main, (RectangularShape) main.getTutorialManager().getArrowSprite().getParent());
		GameHost.runUntil(() -> false, 30);
	}

	/** Drags the pending building into the base once the build menu has slid away, confirms it, then closes the step's done dialog. */
	private static void confirmAndCloseTheDoneDialog(EWMain main, int row, int column) {
		assertTrue(GameHost.runUntil(() -> GameHost.findSprite(main.getScene(), "dialog_bg.png") == null, 30));
		GameHost.touchTile(main, row, column, 64);
		GameHost.tap(main, main.getGameHud().confirmButton);
		assertTrue(GameHost.runUntil(() -> GameHost.findSprite(main.getScene(), "cross.png") != null, 30));
		GameHost.tap(main, GameHost.findSprite(main.getScene(), "cross.png"));
	}

	/** Starts a new player at the given tutorial mission and waits for its popup. */
	private EWMain startAt(int mission, String popup) throws Exception {
		host = new GameHost();
		host.server.startNewPlayersAt(mission);
		EWMain main = host.startHome();
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getGameHud(), popup) != null, 50));
		// No dialog (such as a failed sync) lies over the first step.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		return main;
	}

	@Test
	public void theStepsPlaceATentThenABarracksThenASecondTent() throws Exception {
		EWMain main = startAt(1, "place a Tent");
		TutorialPointer tutorial = main.getTutorialManager();
		assertSame(main.getGameHud().buildButton, tutorial.getArrowSprite().getParent());

		GameHost.tap(main, main.getGameHud().buildButton);
		GameHost.tap(main, main.getGameHud().buildButton);
		assertTrue(GameHost.runUntil(() -> BaseBuildingTest.find(main.getScene(), "HousingBuyButton") != null, 30));
		GameHost.tap(main, BaseBuildingTest.find(main.getScene(), "HousingBuyButton"));
		assertTrue(GameHost.runUntil(() -> main.getBasePlacement().getPendingBuilding() != null, 20));
		// The step's mission shows as done; closing it goes on to the next step.
		confirmAndCloseTheDoneDialog(main, 102, 102);
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getGameHud(), "place a Barracks") != null, 30));
		assertSame(main.getGameHud().buildButton, tutorial.getArrowSprite().getParent());
		assertEquals(2, main.getGameHud().getUserInfo().getCurrDefaultMission());

		// OK, then Build, the Military tab and the Barracks, each where the arrow points.
		GameHost.tap(main, main.getGameHud().okButton);
		for (int i = 0; i < 3; i++) {
			tapTheArrowsTarget(main);
		}
		MilitaryBuilding barracks = (MilitaryBuilding) main.getBasePlacement().getPendingBuilding();
		assertEquals("Barracks", barracks.getInfo().getName());
		confirmAndCloseTheDoneDialog(main, 112, 102);
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getGameHud(), "second Tent") != null, 30));
		assertSame(main.getGameHud().buildButton, tutorial.getArrowSprite().getParent());
		assertEquals(3, main.getGameHud().getUserInfo().getCurrDefaultMission());
	}

	@Test
	public void aPlayerAtTheSecondFightFightsAcceptsIroncladAndTheTutorialEnds() throws Exception {
		EWMain main = startAt(8, "fight another battle");
		TutorialPointer tutorial = main.getTutorialManager();
		// OK, then the campaign where the arrow points: the world map's first mission, fought and won.
		GameHost.tap(main, main.getGameHud().okButton);
		assertSame(main.getGameHud().getCampaignButton(), tutorial.getArrowSprite().getParent());
		tapTheArrowsTarget(main);
		Intent[] battle = new Intent[1];
		assertTrue(GameHost.runUntil(() -> battle[0] != null || (battle[0] = shadowOf(main).getNextStartedActivity()) != null, 100));
		EWBattleField bf = (EWBattleField) GameHost.startActivity(battle[0]);
		assertTrue(GameHost.runUntil(() -> GameHost.findSprite(bf.getScene().getChild(2), "map_unlock-state.png") != null, 100));
		GameHost.tap(bf, GameHost.findSprite(bf.getScene().getChild(2), "map_unlock-state.png"));
		GameHost.tap(bf, (RectangularShape) GameHost.findText(bf.getScene().getChild(2), "ACCEPT").getParent());
		assertTrue(GameHost.runUntil(() -> GameHost.findText(bf.getScene().getChild(2), "Buy Units") != null, 100));
		// The fight starts with the energy the HUD shows; each attack then costs one.
		JsonObject user = host.server.players.get(main.getGameHud().getUserInfo().getId()).userData;
		BattleTest.deploy(bf);
		assertEquals(user.get("energy").getAsInt(), bf.getUserInfo().getEnergy());
		BattleTest.fightOn(bf);
		BattleTest.leave(main, battle[0], bf);
		// Back on the base, the fought step shows as done; closing it goes on to the next step.
		assertTrue(GameHost.runUntil(() -> GameHost.findSprite(main.getScene(), "cross.png") != null, 50));
		GameHost.tap(main, GameHost.findSprite(main.getScene(), "cross.png"));
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getGameHud(), "accept") != null, 50));
		assertEquals(9, main.getGameHud().getUserInfo().getCurrDefaultMission());

		// OK, then Build, the Social tab and Neighbor; the arrow ends on Ironclad's Accept.
		GameHost.tap(main, main.getGameHud().okButton);
		for (int i = 0; i < 3; i++) {
			tapTheArrowsTarget(main);
		}
		assertTrue(GameHost.runUntil(() -> tutorial.getArrowSprite().getParent() instanceof AcceptSprite, 30));
		tapTheArrowsTarget(main);
		assertTrue(GameHost.runUntil(() -> GameHost.findSprite(main.getScene(), "cross.png") != null, 50));
		GameHost.tap(main, GameHost.findSprite(main.getScene(), "cross.png"));
		assertTrue(GameHost.runUntil(tutorial::isFinished, 30));
		assertFalse(tutorial.getArrowSprite().isVisible());
		// The server keeps it: the next start is past the tutorial.
		assertTrue(GameHost.runUntil(() -> user.get("currDefaultMission").getAsInt() == 11, 100));
		EWMain again = host.startHome();
		assertTrue(again.getTutorialManager().isFinished());
	}
}
