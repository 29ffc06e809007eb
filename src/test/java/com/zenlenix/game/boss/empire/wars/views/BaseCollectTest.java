package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.ew.battle.BuildingSprite;
import com.zenlenix.sig.ew.battle.CollectibleUnit;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J09-J11: collect from a house, rush it, the army on the base. */
@RunWith(RobolectricTestRunner.class)
public class BaseCollectTest {

	private GameHost host;
	private EWMain main;
	private UserInfo user;
	private CollectibleUnit tent;

	@Before
	public void startHome() throws Exception {
		host = new GameHost();
		main = host.startHome();
		user = main.getGameHud().getUserInfo();
		tent = (CollectibleUnit) main.getEntityRegistry().getEntities().get(1);
	}

	@After
	public void stop() {
		host.stop();
	}

	private int serverCash() {
		return host.server.players.get(user.getId()).userData.get("cash").getAsInt();
	}

	private void collectTent() {
		int cash = user.getCash();
		GameHost.tap(main, tent);
		assertTrue(GameHost.runUntil(() -> user.getCash() > cash, 30));
	}

	/** The popup's Rush button: the frame's child made by RushWidget. */
	private RectangularShape rushButton() {
		IEntity frame = main.getRushWidget().getFrame();
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChild(i).getClass().getName().startsWith("com.zenlenix.sig.ew.battle2.RushWidget$")) {
				return (RectangularShape) frame.getChild(i);
			}
		}
		return null;
	}

	@Test
	public void collectFromAHouse() {
		int cash = user.getCash();
		assertTrue(tent.getState().isReadyToCollect());
		collectTent();
		assertEquals(cash + tent.getInfo().getCash(), user.getCash());
		assertFalse(tent.getState().isReadyToCollect());
		assertTrue(GameHost.runUntil(() -> serverCash() == cash + tent.getInfo().getCash(), 50));
		// A second tap before the next cycle opens the rush popup instead of paying again.
		GameHost.tap(main, tent);
		assertEquals(cash + tent.getInfo().getCash(), user.getCash());
		assertTrue(main.getRushWidget().getFrame().isVisible());
	}

	@Test
	public void rushAHouseForEmpirePoints() {
		collectTent();
		int points = user.getCoins();
		GameHost.tap(main, tent);
		// The popup pops (0.25 s) before the player taps Rush; mid-pop the button lies over the tent.
		GameHost.runUntil(() -> false, 3);
		GameHost.tap(main, rushButton());
		assertTrue(tent.getState().isReadyToCollect());
		assertEquals(points - tent.getInfo().getCost(), user.getCoins());
	}

	private static void collect(IEntity root, List<BuildingSprite> out) {
		if (root instanceof BuildingSprite) {
			out.add((BuildingSprite) root);
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			collect(root.getChild(i), out);
		}
	}

	@Test
	public void theArmyStandsOnTheBase() {
		List<BuildingSprite> units = new ArrayList<BuildingSprite>();
		collect(main.getScene(), units);
		// The seed's army: two Riflemen (unit 1, land).
		assertEquals(2, units.size());
		for (BuildingSprite unit : units) {
			assertEquals("Rifleman", unit.getInfo().getName());
		}
		assertEquals(2, main.getUnitProgressSource().getProgressList().size());
	}
}
