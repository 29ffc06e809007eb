package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.views.ObjectDialog;

import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J07-J08: build, move and sell buildings on the home base. */
@RunWith(RobolectricTestRunner.class)
public class BaseBuildingTest extends HomeBaseFixture {

	private UserInfo user;

	@Before
	public void readTheUser() {
		user = main.getGameHud().getUserInfo();
	}

	/** The first visible entity under root whose class (or a superclass) is named name. */
	static RectangularShape find(IEntity root, String name) {
		if (root == null || !root.isVisible()) {
			return null;
		}
		for (Class<?> c = root.getClass(); c != null; c = c.getSuperclass()) {
			if (c.getName().endsWith(name)) {
				return (RectangularShape) root;
			}
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			RectangularShape found = find(root.getChild(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks the view under root that shows text. */
	static boolean click(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (click(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Opens the build menu on its Housing tab; the first tap after loading only notes the camera. */
	private void openBuildMenu() {
		GameHost.tap(main, main.getGameHud().buildButton);
		GameHost.tap(main, main.getGameHud().buildButton);
		assertTrue(GameHost.runUntil(() -> find(main.getScene(), "HousingBuyButton") != null, 30));
	}

	/** Taps the map tile a building stands on. */
	private void tapTile(Building2 building) {
		GameHost.touchTile(main, building.getData().getRow(), building.getData().getColumn(), 0);
	}

	private List<JsonObject> serverObjects() {
		return host.server.players.get(user.getId()).infoObjects;
	}

	@Test
	public void buyAndPlaceATent() throws Exception {
		int cash = user.getCash();
		int objects = serverObjects().size();
		openBuildMenu();
		GameHost.tap(main, find(main.getScene(), "HousingBuyButton"));
		assertTrue(GameHost.runUntil(() -> main.getBasePlacement().getPendingBuilding() != null, 20));
		Building2 tent = main.getBasePlacement().getPendingBuilding();
		assertEquals("Tent", tent.getInfo().getName());

		// Dragged into the base (it stands 64 below the finger) once the menu has gone, it is put
		// down with the tick.
		assertTrue(GameHost.runUntil(() -> !main.getLeftScrollHelper().menuOpen, 30));
		GameHost.touchTile(main, 104, 112, 64);
		// Till then the HUD stays down: no Build button to tap.
		assertFalse(main.getGameHud().buildButton.isVisible());
		GameHost.tap(main, main.getGameHud().confirmButton);
		assertTrue(GameHost.runUntil(() -> main.getEntityRegistry().getEntities().get(tent.getData().getId()) == tent, 20));
		assertNotNull(GameHost.findText(main.getGameHud(), "Building placed"));
		assertEquals(cash - tent.getInfo().getCashCost(), user.getCash());
		// The sync that follows the placement tells the server.
		assertTrue(GameHost.runUntil(() -> serverObjects().size() == objects + 1, 50));
		JsonObject placed = serverObjects().get(objects);
		assertEquals(tent.getData().getId(), placed.get("gameObjID").getAsInt());
		assertEquals(1, placed.get("metaInfoID").getAsInt());
		assertEquals(104, placed.get("tileY").getAsInt());
		assertEquals(112, placed.get("tileX").getAsInt());
		// A later save sends only what happened since: the server counts the purchase once.
		assertTrue(GameHost.runUntil(() -> !main.getUserGamePerformance().isSyncInProgress(), 20));
		main.getUserGamePerformance().energyGained(0);
		assertEquals(11, main.getUserGamePerformance().sync().getStatusCode());
		// The sync reply replaces the player, mission reward included (the placement's sync, on its own thread, brings it).
		assertTrue(GameHost.runUntil(() -> main.getGameHud().getUserInfo().getCash() == host.server.players.get(user.getId()).userData.get("cash").getAsInt(), 50));
	}

	@Test
	public void aBuildingThePlayerCannotAffordIsNotPlaced() {
		user.setCash(50);
		openBuildMenu();
		GameHost.tap(main, find(main.getScene(), "HousingBuyButton"));
		GameHost.runUntil(() -> false, 5);
		assertNull(main.getBasePlacement().getPendingBuilding());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("You have not enough Coins"));
		assertEquals(50, user.getCash());
		// No goes back to the game; the menu's last tab closes it and gives the HUD back.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		GameHost.runUntil(() -> false, 10);
		GameHost.tap(main, main.getLeftScrollHelper().tabSprites.get(8));
		assertTrue(GameHost.runUntil(() -> !main.getGameHud().menuOpen && !main.getLeftScrollHelper().menuOpen, 30));
	}

	@Test
	public void sellABuildingWithTheSellTool() throws Exception {
		Building2 tent = main.getEntityRegistry().getEntities().get(1);
		int cash = user.getCash();
		GameHost.tap(main, main.getGameHud().toolToggle);
		GameHost.runUntil(() -> false, 10);
		GameHost.tap(main, main.getGameHud().sellToolButton);
		// Empty ground or a unit (the seed's Rifleman): nothing to sell, no question.
		GameHost.touchTile(main, 110, 110, 0);
		GameHost.touchTile(main, 116, 106, 0);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ObjectDialog);
		tapTile(tent);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ObjectDialog);
		assertTrue(click(dialog.getWindow().getDecorView(), "Yes"));
		GameHost.runUntil(() -> false, 2);
		assertEquals(cash + tent.getInfo().getSellPrice(), user.getCash());
		assertFalse(main.getEntityRegistry().getEntities().containsValue(tent));
		assertEquals("Object sold successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(main.getUserGamePerformance().sync().getStatusCode() == 11);
		assertEquals(1, serverObjects().size());
		// Its ground is free again: a tap there asks nothing.
		tapTile(tent);
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void moveABuildingWithTheMoveTool() throws Exception {
		Building2 tent = main.getEntityRegistry().getEntities().get(1);
		GameHost.tap(main, main.getGameHud().toolToggle);
		GameHost.runUntil(() -> false, 10);
		GameHost.tap(main, main.getGameHud().moveToolButton);
		// A unit (the seed's Rifleman) is not moved.
		GameHost.touchTile(main, 116, 106, 0);
		assertNull(main.getBasePlacement().getPendingBuilding());
		tapTile(tent);
		assertEquals(tent, main.getBasePlacement().getPendingBuilding());
		// Dragged (it stands 64 below the finger), then the cross: it goes back.
		GameHost.touchTile(main, 103, 115, 64);
		GameHost.tap(main, main.getGameHud().cancelButton);
		GameHost.runUntil(() -> false, 2);
		assertEquals(tent, main.getGameMap().getBuildingGrid().getBuilding(108, 108));
		assertEquals(main.getGameMap().getLayer().getTMXTile(108, 108).getTileX() - tent.getWidth() / 2, tent.getX(), 0.01f);
		// Dragged again, then the tick: it stands there.
		tapTile(tent);
		GameHost.touchTile(main, 103, 115, 64);
		GameHost.tap(main, main.getGameHud().confirmButton);
		GameHost.runUntil(() -> false, 2);
		assertEquals(103, tent.getData().getRow());
		assertEquals(115, tent.getData().getColumn());
		assertEquals(tent, main.getGameMap().getBuildingGrid().getBuilding(103, 115));
		assertEquals(11, main.getUserGamePerformance().sync().getStatusCode());
		JsonObject onServer = serverObjects().get(0);
		assertEquals(103, onServer.get("tileY").getAsInt());
		assertEquals(115, onServer.get("tileX").getAsInt());
		// The tool button brings back the tool menu; Select, below the zoom buttons, takes its own taps.
		GameHost.tap(main, main.getGameHud().moveToolButton);
		assertTrue(GameHost.runUntil(() -> main.getGameHud().toolsExpanded, 10));
		GameHost.runUntil(() -> false, 5);
		GameHost.tap(main, main.getGameHud().selectToolButton);
		assertEquals(1, main.getCurrentJob());
	}
}
