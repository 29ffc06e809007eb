package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.ew.battle2.TutorialPointer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18: the tutorial of a new player. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	private GameHost host;

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void firstStepPointsAtBuildAndPlacingTheTentGoesOnToTheNext() throws Exception {
		host = new GameHost();
		host.server.startNewPlayersAt(1);
		EWMain main = host.startHome();
		TutorialPointer tutorial = main.getTutorialManager();
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getGameHud(), "place a Tent") != null, 50));
		assertSame(main.getGameHud().buildButton, tutorial.getArrowSprite().getParent());

		GameHost.tap(main, main.getGameHud().buildButton);
		GameHost.tap(main, main.getGameHud().buildButton);
		assertTrue(GameHost.runUntil(() -> BaseBuildingTest.find(main.getScene(), "BuildMenu$3") != null, 30));
		GameHost.tap(main, BaseBuildingTest.find(main.getScene(), "BuildMenu$3"));
		assertTrue(GameHost.runUntil(() -> main.getBasePlacement().getPendingBuilding() != null, 20));
		Building2 tent = main.getBasePlacement().getPendingBuilding();
		GameHost.tap(main, main.getGameHud().confirmButton);
		// The step's mission shows as done; closing it goes on to the next step.
		assertTrue(GameHost.runUntil(() -> GameHost.findSprite(main.getScene(), "cross.png") != null, 30));
		GameHost.tap(main, GameHost.findSprite(main.getScene(), "cross.png"));
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getGameHud(), "Tap it to collect") != null, 30));
		assertSame(tent, tutorial.getArrowSprite().getParent());
		assertEquals(2, main.getGameHud().getUserInfo().getCurrDefaultMission());
	}
}
