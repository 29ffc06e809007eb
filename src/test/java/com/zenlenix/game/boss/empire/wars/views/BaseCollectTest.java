package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.ew.battle.BuildingSprite;
import com.zenlenix.sig.ew.battle.CollectibleUnit;
import com.zenlenix.sig.ew.battle.MilitaryBuilding;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSystemClock;

/** J09-J11: collect from a house, rush it, order units in the barracks and collect them, the army on the base. */
@RunWith(RobolectricTestRunner.class)
public class BaseCollectTest extends HomeBaseFixture {

	private UserInfo user;
	private CollectibleUnit tent;
	private MilitaryBuilding barracks;

	@Before
	public void findTheBuildings() {
		user = main.getGameHud().getUserInfo();
		tent = (CollectibleUnit) main.getEntityRegistry().getEntities().get(1);
		barracks = (MilitaryBuilding) main.getEntityRegistry().getEntities().get(2);
	}

	private int serverCash() {
		return host.server.players.get(user.getId()).userData.get("cash").getAsInt();
	}

	private void collectTent() {
		int cash = user.getCash();
		GameHost.tap(main, tent);
		assertTrue(GameHost.runUntil(() -> user.getCash() > cash, 30));
	}

	/**
	 * Taps the busy building and then its popup's Rush button (the frame's child made by RushWidget).
	 * The popup pops (0.25 s) before the player taps Rush; mid-pop the button lies over the building.
	 */
	private void rush(RectangularShape building) {
		GameHost.tap(main, building);
		GameHost.runUntil(() -> false, 3);
		IEntity frame = main.getRushWidget().getFrame();
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChild(i).getClass().getName().startsWith("com.zenlenix.sig.ew.battle2.RushWidget$")) {
				GameHost.tap(main, (RectangularShape) frame.getChild(i));
				return;
			}
		}
	}

	/** Taps the idle barracks: its shop tab lists the land units it trains; picks the first, the Rifleman (100 coins, 60 s). */
	private void orderARifleman() {
		GameHost.tap(main, barracks);
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getScene(), "Rifleman") != null, 30));
		assertNull(GameHost.findText(main.getScene(), "Gunboat"));
		GameHost.tap(main, GameHost.findSprite(main.getScene(), "btn_animated.png"));
	}

	/** A pan: the finger goes down on empty ground (row 112, column 104), moves 60 px up and lifts where the Tent then shows. */
	private void panOverTheTent() {
		View view = GameHost.renderView(main);
		DynamicTMXTile ground = main.getGameMap().getLayer().getTMXTile(104, 112);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			float[] at = action == MotionEvent.ACTION_UP ? tent.convertLocalToSceneCoordinates(tent.getWidth() / 2, tent.getHeight() / 2)
					: new float[] { ground.getTileX(), ground.getTileY() - ground.getTileHeight() / 2f };
			float x = (at[0] - main.getCamera().getMinX()) / main.getCamera().getWidth() * view.getWidth();
			float y = (at[1] - main.getCamera().getMinY()) / main.getCamera().getHeight() * view.getHeight();
			MotionEvent event = MotionEvent.obtain(0, 0, action, x, action == MotionEvent.ACTION_MOVE ? y - 60 : y, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	@Test
	public void collectFromAHouse() {
		int cash = user.getCash();
		assertTrue(tent.getState().isReadyToCollect());
		// A pan that lifts over the Tent only moves the camera.
		panOverTheTent();
		assertTrue(tent.getState().isReadyToCollect());
		collectTent();
		assertEquals(cash + tent.getInfo().getCash(), user.getCash());
		assertFalse(tent.getState().isReadyToCollect());
		main.onFiveMinutes();
		assertTrue(GameHost.runUntil(() -> serverCash() == cash + tent.getInfo().getCash(), 50));
		// A second tap before the next cycle opens the rush popup instead of paying again.
		GameHost.tap(main, tent);
		assertEquals(cash + tent.getInfo().getCash(), user.getCash());
		assertTrue(main.getRushWidget().getFrame().isVisible());
		// Its timer shows the Tent's new cycle, two minutes.
		assertNotNull(GameHost.findText(main.getRushWidget().getFrame(), "0:02:00"));
	}

	@Test
	public void rushAHouseForEmpirePoints() throws Exception {
		collectTent();
		int points = user.getCoins();
		rush(tent);
		assertTrue(tent.getState().isReadyToCollect());
		assertEquals(points - tent.getInfo().getCost(), user.getCoins());
		// The save takes them off on the server too.
		assertEquals(11, main.getUserGamePerformance().sync().getStatusCode());
		assertEquals(points - tent.getInfo().getCost(), host.server.players.get(user.getId()).userData.get("coins").getAsInt());
	}

	/**
	 * The order tests let the collection tick's clock (System.currentTimeMillis) follow the looper, as
	 * on a phone: on the wall clock its seconds stand still, so it saves on every tick, and the shop
	 * ignores taps while a save runs.
	 */
	private static final String TICK_ON_LOOPER = "com.zenlenix.sig.engine.boot.CollectionManager";

	/** The Barracks' record on the server: the unit it trains is its productID. */
	private JsonObject serverBarracks() {
		return host.server.players.get(user.getId()).infoObjects.stream()
				.filter(o -> o.get("gameObjID").getAsInt() == barracks.getData().getId()).findFirst().get();
	}

	private void restart() {
		main = host.startHome();
		findTheBuildings();
	}

	/** Answers the prompt to order again that a collect opens. */
	private void answerOrderAgain(int button) {
		assertTrue(GameHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 50));
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	/** J10: an order saved while it trains trains again after a restart; once collected, the next start finds the Barracks idle. */
	@Test
	@Config(instrumentedPackages = TICK_ON_LOOPER)
	public void orderAUnitInTheBarracks() {
		int cash = user.getCash();
		orderARifleman();
		assertNotNull(GameHost.findText(main.getGameHud(), "Order placed, ready in 60"));
		assertEquals(cash - 100, user.getCash());
		assertEquals("Rifleman", barracks.getTrainingUnit().getName());
		main.onFiveMinutes();
		assertTrue(GameHost.runUntil(() -> serverBarracks().has("productID") && serverCash() == cash - 100, 100));
		restart();
		// The save keeps no remaining time: the Rifleman trains again for its 60 s from the load.
		assertEquals("Rifleman", barracks.getTrainingUnit().getName());
		assertFalse(barracks.getData().isReady());
		assertTrue(GameHost.runUntil(() -> barracks.getData().isReady(), 600));
		List<JsonObject> army = host.server.players.get(user.getId()).units;
		int soldiers = army.size();
		GameHost.tap(main, barracks);
		assertNotNull(GameHost.findText(main.getGameHud(), "1 Rifleman collected from Barracks"));
		answerOrderAgain(DialogInterface.BUTTON_NEGATIVE);
		main.onFiveMinutes();
		assertTrue(GameHost.runUntil(() -> army.size() == soldiers + 1, 100));
		restart();
		assertNull(barracks.getOutput().getItem());
		GameHost.tap(main, barracks);
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getScene(), "Rifleman") != null, 30));
	}

	@Test
	@Config(instrumentedPackages = TICK_ON_LOOPER)
	public void noOrderWithoutTheCoins() {
		main.getGameHud().addCash(99 - user.getCash());
		orderARifleman();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("You have not enough Coins"));
		assertNull(barracks.getOutput().getItem());
		assertEquals(99, user.getCash());
	}

	/** J09/J10: the rushed Rifleman is collected into the inventory; after the next save the next battle offers it, and it is in the player's inventory on the next start. */
	@Test
	@Config(instrumentedPackages = TICK_ON_LOOPER)
	public void aFactorysItemGoesToTheInventory() {
		orderARifleman();
		assertTrue(GameHost.runUntil(() -> !main.getLeftScrollHelper().menuOpen, 30));
		int points = user.getCoins();
		rush(barracks);
		assertTrue(barracks.getData().isReady());
		assertEquals(points - barracks.getTrainingUnit().getCost(), user.getCoins());
		GameHost.tap(main, barracks);
		assertNull(barracks.getOutput().getItem());
		assertNotNull(GameHost.findText(main.getGameHud(), "1 Rifleman collected from Barracks"));
		// Yes to ordering again trains another Rifleman for its 100 coins, and the save keeps them.
		int cash = user.getCash();
		answerOrderAgain(DialogInterface.BUTTON_POSITIVE);
		assertTrue(GameHost.runUntil(() -> user.getCash() == cash - 100, 10));
		assertEquals("Rifleman", barracks.getTrainingUnit().getName());
		main.onFiveMinutes();
		List<JsonObject> army = host.server.players.get(user.getId()).units;
		assertTrue(GameHost.runUntil(() -> army.stream().anyMatch(unit -> unit.get("isInventory").getAsInt() == 1), 100));
		assertEquals(cash - 100, serverCash());
		assertEquals(cash - 100, user.getCash());
		// The battle after the save offers it with the army, without a restart.
		GameHost.tap(main, main.getGameHud().campaignButton);
		Intent[] battle = new Intent[1];
		assertTrue(GameHost.runUntil(() -> battle[0] != null || (battle[0] = shadowOf(main).getNextStartedActivity()) != null, 100));
		assertEquals(3, ((List<?>) battle[0].getSerializableExtra("userUnitInfo")).size());
		restart();
		assertEquals("Rifleman", main.getInventoryManager().getOwnedItems().get(1).getName());
		// The Barracks trains the one ordered again.
		assertEquals("Rifleman", barracks.getTrainingUnit().getName());
	}

	/**
	 * J22: with the game in the background and the setting on, a ready house is announced in the status bar
	 * once a quarter of an hour has passed, also when the tick that passes it comes late.
	 */
	@Test
	@Config(instrumentedPackages = TICK_ON_LOOPER)
	public void readyHouseIsNotifiedWhileAway() {
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		GameHost.runUntil(() -> false, 20);
		assertEquals(0, shadowOf(manager).size());
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnStop(main);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(905));
		assertTrue(GameHost.runUntil(() -> shadowOf(manager).size() == 1, 20));
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Collections are ready", shown.tickerText);
		assertEquals(com.zenlenix.game.boss.empire.wars.R.drawable.gangs, shown.getSmallIcon().getResId());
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
		// The seed's army: two Riflemen (unit 1, land), at 116,104 and 116,106.
		assertEquals(2, units.size());
		for (BuildingSprite unit : units) {
			assertEquals("Rifleman", unit.getInfo().getName());
		}
		assertEquals(2, main.getUnitProgressSource().getProgressList().size());
		// Each stands where the server has it.
		assertTrue(units.contains(main.getGameMap().getBuildingGrid().getBuilding(116, 104)));
		assertTrue(units.contains(main.getGameMap().getBuildingGrid().getBuilding(116, 106)));
	}
}
