package com.zenlenix.sig.ew.battle2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.ew.battle.BuildingSprite;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer.Player;

/** J12-J16: buying units, resources, expansions and power-ups from the build menu; the inventory. */
@RunWith(RobolectricTestRunner.class)
public class ShopMenuTest {

	private GameHost host;
	private EWMain main;

	private void start(String playerChanges) throws Exception {
		host = new GameHost();
		if (playerChanges != null) {
			// The login (by the phone's device id) finds this player instead of making a new one.
			org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
					.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("shop-player");
			Gson gson = new Gson();
			Player p = gson.fromJson(gson.toJson(host.server.players.get(2)), Player.class);
			JsonObject changes = JsonParser.parseString(playerChanges).getAsJsonObject();
			for (String key : changes.keySet()) {
				p.userData.add(key, changes.get(key));
			}
			p.imei = "shop-player";
			p.userData.addProperty("id", 50);
			p.infoObjects.clear();
			p.infoObjects.add(JsonParser.parseString("{gameObjID:7,metaInfoID:23,count:1,isInventory:1}").getAsJsonObject());
			p.units.clear();
			p.units.add(JsonParser.parseString("{unitid:5000,userid:50,metaInfoId:1,health:80,totalHealth:80,isInventory:1}").getAsJsonObject());
			host.server.players.put(50, p);
		}
		main = host.startHome();
	}

	@After
	public void stop() {
		host.stop();
	}

	private UserInfo user() {
		return main.getGameHud().getUserInfo();
	}

	private JsonObject serverUser() {
		return host.server.players.get(user().getId()).userData;
	}

	/** Opens the build menu as the player does (the HUD may take the first tap as the end of a pan) and picks a tab. */
	private BuildMenu openBuildMenu(int tab) {
		BuildMenu menu = main.getLeftScrollHelper();
		for (int i = 0; i < 3 && menu.tabSprites.isEmpty(); i++) {
			GameHost.tap(main, main.getGameHud().getBuildButton());
			GameHost.runUntil(() -> !menu.tabSprites.isEmpty(), 30);
		}
		// A tab takes taps once the first tab's items have bounced in.
		GameHost.runUntil(() -> false, 20);
		GameHost.tap(main, menu.tabSprites.get(tab - 1));
		GameHost.runUntil(() -> false, 10);
		return menu;
	}

	/** The index-th visible sprite with that image under root. */
	private static RectangularShape nth(IEntity root, String image, int index) {
		for (int i = 0; i < root.getChildCount(); i++) {
			RectangularShape found = GameHost.findSprite(root.getChild(i), image);
			if (found != null && index-- == 0) {
				return found;
			}
		}
		return null;
	}

	private void tapAndWait(RectangularShape shape, java.util.function.BooleanSupplier done) {
		GameHost.tap(main, shape);
		assertTrue(GameHost.runUntil(done, 100));
		GameHost.runUntil(() -> false, 10);
	}

	private static String answer(boolean yes) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		String message = org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
		dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		return message;
	}

	/** The collection tick's clock follows the looper, so no timed save sends the placement before it is checked. */
	@Test
	@Config(instrumentedPackages = "com.zenlenix.sig.engine.boot.CollectionManager")
	public void buyingAUnitSpendsEmpirePointsAndPlacesIt() throws Exception {
		start(null);
		int units = host.server.players.get(user().getId()).units.size();
		BuildMenu menu = openBuildMenu(4);
		// The sea category's first unit, the Gunboat.
		GameHost.tap(main, menu.tabSprites.get(1));
		GameHost.runUntil(() -> false, 10);
		tapAndWait(nth(menu.clipLayer, "btn_animated.png", 0), () -> main.getBasePlacement().getPendingBuilding() != null);
		assertEquals(units + 1, host.server.players.get(user().getId()).units.size());
		assertEquals(18, user().getCoins());
		assertEquals(18, serverUser().get("coins").getAsInt());
		assertTrue(GameHost.runUntil(() -> !menu.menuOpen, 30));
		BuildingSprite unit = (BuildingSprite) main.getBasePlacement().getPendingBuilding();
		assertEquals("Gunboat", unit.getInfo().getName());
		placeWithTheTick(104, 112);
		assertTrue(GameHost.runUntil(() -> main.getBasePlacement().getPendingBuilding() == null, 30));
		assertTrue(main.getScene().getTouchAreas().contains(unit));
		assertTrue(new Gson().toJson(main.getUserGamePerformance()).contains("\"GOSyncUnitInfoList\":{\"" + unit.getData().getId() + "\""));
		assertEquals(40, user().getEnergy());
	}

	@Test
	public void aUnitCostingMoreEmpirePointsThanThePlayerHasIsNotBought() throws Exception {
		start(null);
		main.getGameHud().setCoins(1);
		main.getGameHud().addCoins(0);
		BuildMenu menu = openBuildMenu(4);
		GameHost.tap(main, nth(menu.clipLayer, "btn_animated.png", 0));
		assertTrue(answer(false).startsWith("You have not enough EMPIRE points"));
		GameHost.runUntil(() -> false, 20);
		assertNull(main.getBasePlacement().getPendingBuilding());
		assertEquals(20, serverUser().get("coins").getAsInt());
		// The server's refusal is shown to the player.
		main.getGameHud().setCoins(20);
		main.getGameHud().addCoins(0);
		serverUser().addProperty("coins", 1);
		tapAndWait(nth(menu.clipLayer, "btn_animated.png", 0), () -> "Not enough Empire Points".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(main.getBasePlacement().getPendingBuilding());
		assertEquals(1, serverUser().get("coins").getAsInt());
	}

	@Test
	public void buyingEnergyAndCoinsWithEmpirePoints() throws Exception {
		start(null);
		BuildMenu menu = openBuildMenu(5);
		// 5 energy for 5 EP; the energy is full, so it goes to the inventory.
		tapAndWait(nth(menu.clipLayer, "btn_animated.png", 0), () -> user().getCoins() == 15);
		assertEquals("Your Energy move to inventory", ShadowToast.getTextOfLatestToast());
		assertEquals(5, user().getEnergyInInventory());
		assertEquals(5, serverUser().get("energyInInventory").getAsInt());
		// 550 coins for 10 EP.
		int cash = user().getCash();
		tapAndWait(nth(menu.clipLayer, "btn_animated.png", 4), () -> user().getCoins() == 5);
		assertEquals("Your Coins increased", ShadowToast.getTextOfLatestToast());
		assertEquals(cash + 550, user().getCash());
		assertEquals(cash + 550, serverUser().get("cash").getAsInt());
		// The server's refusal is shown to the player.
		serverUser().addProperty("coins", 0);
		tapAndWait(nth(menu.clipLayer, "btn_animated.png", 0), () -> "Not enough Empire Points".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, user().getEnergyInInventory());
		serverUser().addProperty("coins", 5);
		// 1000 coins for 15 EP: short of EP, the player is asked to buy some.
		GameHost.tap(main, nth(menu.clipLayer, "btn_animated.png", 5));
		assertTrue(answer(false).startsWith("You have not enough EMPIRE points"));
		assertEquals(5, serverUser().get("coins").getAsInt());
	}

	@Test
	public void expandingTheMapWithEmpirePoints() throws Exception {
		start(null);
		BuildMenu menu = openBuildMenu(7);
		// The passes card: the player has no passes.
		GameHost.tap(main, nth(menu.clipLayer, "bg_mapexpend.png", 1));
		assertTrue(answer(false).startsWith("You have not enough passes"));
		// The server refuses: it holds fewer Empire Points than the client shows.
		serverUser().addProperty("coins", 0);
		GameHost.tap(main, nth(menu.clipLayer, "bg_mapexpend.png", 0));
		answer(true);
		assertTrue(GameHost.runUntil(() -> "Not enough resources to expand the map".equals(ShadowToast.getTextOfLatestToast()), 100));
		assertEquals(120, user().getMapRows());
		serverUser().addProperty("coins", 20);
		GameHost.tap(main, nth(menu.clipLayer, "bg_mapexpend.png", 0));
		assertEquals("Do you want to expand your map for 8 Empire Points", answer(true));
		assertTrue(GameHost.runUntil(() -> user().getMapRows() == 122, 100));
		GameHost.runUntil(() -> false, 5);
		assertEquals("YOUR MAP IS EXPANDED ", ShadowToast.getTextOfLatestToast());
		assertEquals(12, user().getCoins());
		assertEquals(122, serverUser().get("mapRows").getAsInt());
		assertEquals(98, serverUser().get("StartRow").getAsInt());
		// The map scene has the new bounds: the next expansion costs more.
		assertEquals(13, main.getGameMap().getFenceScale());
	}

	@Test
	public void buyingAPowerUpPutsItInTheInventory() throws Exception {
		start(null);
		BuildMenu menu = openBuildMenu(8);
		tapAndWait(nth(menu.clipLayer, "btn_animated.png", 0), () -> "Power Up moved to inventory".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, host.server.players.get(user().getId()).powerUps.getAsJsonObject("1").get("count").getAsInt());
		assertEquals(user().getCoins(), serverUser().get("coins").getAsInt());
		assertTrue(user().getCoins() < 20);
		assertEquals(2, main.getInventoryManager().getUnits().get(1).getCount());
	}

	@Test
	@Config(instrumentedPackages = "com.zenlenix.sig.engine.boot.CollectionManager")
	public void usingStoredEnergyAndPlacingAUnitFromTheInventory() throws Exception {
		start("{energy:5,energyInInventory:12,currDefaultMission:11}");
		// Energy below the maximum: the login's time to the next energy (the server's clock, from 300 s) starts the countdown, and
		// the daily gift's answer carries it on. No energy comes back at the ticks after either.
		assertTrue(new Gson().toJson(main.getUserGamePerformance()).contains("\"energyDelta\":0"));
		InventoryMenu menu = main.getRightScrollHelper();
		// Resources: at most 10 stored energy per tap.
		openInventoryTab(menu, 3);
		int energy = user().getEnergy();
		tapAndWait(nth(menu.clipEntity, "btn_animated.png", 1), () -> user().getEnergyInInventory() == 2);
		assertTrue(user().getEnergy() >= energy + 10);
		// Units: the stored unit goes on the map and leaves the inventory.
		assertTrue(GameHost.runUntil(() -> menu.tabSprites.isEmpty(), 30));
		openInventoryTab(menu, 2);
		tapAndWait(nth(menu.clipEntity, "btn_animated.png", 0), () -> main.getBasePlacement().getPendingBuilding() != null);
		placeWithTheTick(104, 112);
		assertTrue(GameHost.runUntil(() -> main.getBasePlacement().getPendingBuilding() == null, 30));
		assertTrue(main.getInventoryManager().getOwnedItems().isEmpty());
		// The next save tells the server the unit left the inventory, and where it stands.
		main.onFiveMinutes();
		JsonObject unit = host.server.players.get(50).units.get(0);
		assertTrue(GameHost.runUntil(() -> unit.get("isInventory").getAsInt() == 0, 50));
		assertEquals(104, unit.get("rows").getAsInt());
		assertEquals(112, unit.get("columns").getAsInt());
	}

	@Test
	@Config(instrumentedPackages = "com.zenlenix.sig.engine.boot.CollectionManager")
	public void placingADecorationFromTheInventory() throws Exception {
		start("{currDefaultMission:11}");
		// The stored tree is object 7: no new object takes its id.
		assertTrue(main.getEntityRegistry().getNextId() > 7);
		InventoryMenu menu = main.getRightScrollHelper();
		// Decorations: the stored tree goes on the map.
		openInventoryTab(menu, 1);
		tapAndWait(nth(menu.clipEntity, "btn_animated.png", 0), () -> main.getBasePlacement().getPendingBuilding() != null);
		Building2 tree = main.getBasePlacement().getPendingBuilding();
		// The inventory has closed; the HUD stays down till the tick.
		assertFalse(main.getGameHud().getBuildButton().isVisible());
		placeWithTheTick(104, 112);
		assertTrue(GameHost.runUntil(() -> main.getBasePlacement().getPendingBuilding() == null, 30));
		assertEquals("Decoration moved to your map from inventory.", ShadowToast.getTextOfLatestToast());
		assertTrue(main.getInventoryManager().getBuildItems().isEmpty());
		// It keeps its id on the base as in the save.
		assertSame(tree, main.getEntityRegistry().getEntities().get(7));
		assertTrue(new Gson().toJson(main.getUserGamePerformance()).contains("\"GOSyncInfoList\":{\"7\""));
		// The HUD's inventory button takes taps again.
		assertTrue(GameHost.runUntil(() -> menu.tabSprites.isEmpty(), 30));
		openInventoryTab(menu, 1);
		assertFalse(menu.tabSprites.isEmpty());
		// The last tab, whose centre lies on no other tab, closes the inventory and brings the HUD back.
		RectangularShape close = menu.tabSprites.get(6);
		float[] centre = close.convertLocalToSceneCoordinates(close.getWidth() / 2, close.getHeight() / 2);
		assertEquals(1, menu.tabSprites.stream().filter(tab -> tab.contains(centre[0], centre[1])).count());
		GameHost.tap(main, close);
		assertTrue(GameHost.runUntil(() -> menu.tabSprites.isEmpty() && main.getGameHud().getBuildButton().isVisible(), 30));
	}

	/** Drags what is being placed to the tile (it stands 64 below the finger) and taps the HUD's tick. */
	private void placeWithTheTick(int row, int column) {
		GameHost.touchTile(main, row, column, 64);
		GameHost.tap(main, main.getGameHud().actionSprite);
	}

	/** Opens the inventory with the HUD's button (a tap may land while it still slides) and taps its tab. */
	private void openInventoryTab(InventoryMenu menu, int tab) {
		for (int i = 0; i < 3 && menu.tabSprites.isEmpty(); i++) {
			GameHost.tap(main, main.getGameHud().getInventoryButton());
			GameHost.runUntil(() -> !menu.tabSprites.isEmpty(), 30);
		}
		GameHost.runUntil(() -> false, 10);
		GameHost.tap(main, menu.tabSprites.get(tab));
		GameHost.runUntil(() -> false, 10);
	}
}
