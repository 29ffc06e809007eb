/*
 * Tests the rate prompt shown after start-up. The player's level is raised on the server and the
 * home base is started again. Answering the prompt writes one of two flags in the activity's
 * preferences, and the flags decide whether a later start asks again.
 */
package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.zenlenix.game.boss.empire.wars.GameHost;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J42: the rate prompt after the splash, by level, and the flags it writes. */
@RunWith(RobolectricTestRunner.class)
public class RateAppTest extends HomeBaseFixture {

	/**
	 * The prompt's text searched for in the scene.
	 */
	private static final String QUESTION = "rate this game";


	/**
	 * Runs after the fixture's start, so it checks the first start, at level 1, shows no prompt.
	 */
	@Before
	public void startAsNewPlayer() {
		// A level 1 player is not asked.
		assertNull(GameHost.findText(main.getScene(), QUESTION));
	}

	/** The player comes back at that level. */
	private void restartAtLevel(int level) {
		// The new level goes into the server's record, and a new start then loads it; main is
		// replaced by the new activity.
		JsonObject user = host.server.players.get(main.getGameHud().getUserInfo().getId()).userData;
		user.addProperty("level", level);
		main = host.startHome();
	}

	private void answer(String button) {
		GameHost.tap(main, (RectangularShape) GameHost.findText(main.getScene(), button).getParent());
		// Every answer must close the prompt.
		assertNull(GameHost.findText(main.getScene(), QUESTION));
	}

	private int flag(String name) {
		// Reads the private preferences (mode 0); a flag that was never written reads 0.
		return main.getPreferences(0).getInt(name, 0);
	}

	@Test
	public void ratingWritesTheFlagSoThePromptStops() {
		restartAtLevel(3);
		assertNotNull(GameHost.findText(main.getScene(), QUESTION));
		answer("Absolutely");
		// At level 3 the answer sets RateStatusLevel1 only, and the set flag keeps level 4 from
		// asking.
		assertEquals(1, flag("RateStatusLevel1"));
		assertEquals(0, flag("RateStatusLevel2"));
		restartAtLevel(4);
		assertNull(GameHost.findText(main.getScene(), QUESTION));
	}

	@Test
	public void laterKeepsAskingAndLevel15AsksAgain() {
		// Later sets no flag, so the same level asks again; at level 15 Absolutely sets
		// RateStatusLevel2 and leaves RateStatusLevel1 at 0.
		restartAtLevel(15);
		answer("Later");
		assertEquals(0, flag("RateStatusLevel2"));
		restartAtLevel(15);
		answer("Absolutely");
		assertEquals(1, flag("RateStatusLevel2"));
		assertEquals(0, flag("RateStatusLevel1"));
	}
}
