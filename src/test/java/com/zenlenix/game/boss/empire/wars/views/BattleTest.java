package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.ew.battle.BattleUnit;
import com.zenlenix.sig.ew.utils.ScrollContainer;

import java.util.HashMap;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J23 campaign, J26 call allies, J24 fight list, J25 a battle fought to its result, J27 unit rank-up, J28 retreat, J29 message the opponent and leave, J30 ongoing fights, J16 power-ups in battle, J13 energy bought in battle. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest extends HomeBaseFixture {

	private Intent battleIntent;

	private StubServer.Player me() {
		return host.server.players.get(main.getGameHud().getUserInfo().getId());
	}

	private static Text text(EWBattleField bf, String part) {
		return GameHost.findText(bf.getScene().getChild(2), part);
	}

	/** Opens the fight list, picks the player by name and taps Fight; returns the battle started. */
	private EWBattleField fightFromList(String name) {
		GameHost.tap(main, main.getGameHud().missionButton);
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getEngine().getScene(), name) != null, 100));
		GameHost.tap(main, (RectangularShape) GameHost.findText(main.getEngine().getScene(), name).getParent());
		GameHost.tap(main, (RectangularShape) find(main.getEngine().getScene(), FightButtonSprite.class));
		assertTrue(GameHost.runUntil(() -> battleIntent != null || (battleIntent = shadowOf(main).getNextStartedActivity()) != null, 100));
		EWBattleField bf = (EWBattleField) GameHost.startActivity(battleIntent);
		assertTrue(GameHost.runUntil(() -> text(bf, "SELECT ARMY") != null, 100));
		return bf;
	}

	/**
	 * Land army: both riflemen, no friend's help (Ironclad, whose request to the player is still
	 * pending, is no helper); then own unit and enemy are tapped in turn until a result shows.
	 */
	static void deploy(EWBattleField bf) {
		IEntity cards = landCards(bf);
		for (int i = 0; i < 2; i++) {
			GameHost.tap(bf, (RectangularShape) GameHost.findSprite(cards, "images/Rifleman.png").getParent());
		}
		GameHost.tap(bf, ((UnitSelectionLayer) find(bf.getScene().getChild(2), UnitSelectionLayer.class)).fightButton);
		assertNull(text(bf, "Ironclad"));
		GameHost.tap(bf, (RectangularShape) text(bf, "Continue").getParent());
		assertTrue(GameHost.runUntil(() -> !bf.getBattleScene().getUnits().isEmpty() && text(bf, "Continue") == null, 100));
	}

	/** Picks the land theatre if Select Army still offers it; returns the unit selection's cards. */
	private static IEntity landCards(EWBattleField bf) {
		if (text(bf, "SELECT ARMY") != null) {
			GameHost.tap(bf, GameHost.findSprite(bf.getScene().getChild(2), "theater_land.png"));
		}
		assertTrue(GameHost.runUntil(() -> text(bf, "Buy Units") != null, 50));
		return find(text(bf, "Buy Units").getParent().getParent(), ScrollContainer.class);
	}

	/** Taps the scene point at (x, y) in the shape's own coordinates. */
	private static void tapAt(EWBattleField bf, RectangularShape shape, float x, float y) {
		float[] at = shape.convertLocalToSceneCoordinates(x, y);
		GameHost.tap(bf, new Rectangle(at[0], at[1], 0, 0));
	}

	static void fight(EWBattleField bf) {
		deploy(bf);
		fightOn(bf);
	}

	static void fightOn(EWBattleField bf) {
		for (int round = 0; round < 40 && find(bf.getScene().getChild(2), BattleResultScene.class) == null; round++) {
			BattleUnit mine = alive(bf.getBattleScene().getUnits()), theirs = alive(bf.getBattleScene().getTouchAreas());
			if (mine != null && theirs != null) {
				GameHost.tap(bf, mine);
				GameHost.tap(bf, theirs);
			}
			GameHost.runUntil(() -> find(bf.getScene().getChild(2), BattleResultScene.class) != null, 40);
		}
	}

	/** Own unit, then enemy: one attack, and six seconds of game time for it and the HUD's ticks. */
	private static void attack(EWBattleField bf) {
		GameHost.tap(bf, alive(bf.getBattleScene().getUnits()));
		GameHost.tap(bf, alive(bf.getBattleScene().getTouchAreas()));
		GameHost.runUntil(() -> false, 60);
	}

	private static IEntity find(IEntity root, Class<?> type) {
		if (type.isInstance(root)) {
			return root;
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			IEntity found = find(root.getChild(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static BattleUnit alive(Iterable<BattleUnit> units) {
		for (BattleUnit unit : units) {
			if (unit.getShape().health > 0) {
				return unit;
			}
		}
		return null;
	}

	/** Continue on the result leads to the map; Back and Yes there sync the fight and hand the result to the base. */
	private void leave(EWBattleField bf) {
		leave(main, battleIntent, bf);
	}

	static void leave(EWMain main, Intent battleIntent, EWBattleField bf) {
		GameHost.tap(bf, GameHost.findSprite(bf.getScene().getChild(2), "fight_continue.png"));
		assertTrue(GameHost.runUntil(() -> bf.getCurrentOverlay() instanceof PvpMapView, 100));
		bf.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameHost.tap(bf, (RectangularShape) text(bf, "Yes").getParent());
		assertTrue(GameHost.runUntil(bf::isFinishing, 200));
		GameHost.returnTo(main, battleIntent, bf);
	}

	@Test
	public void fightListShowsOpponentsAndFightStartsABattleAgainstThePick() {
		GameHost.tap(main, main.getGameHud().missionButton);
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getEngine().getScene(), "Ironclad") != null, 100));
		assertNotNull(GameHost.findText(main.getEngine().getScene(), "Sea Wolf"));
		// Ironclad's Add Friend, next to Red Baron's slot, asks the server (Ironclad's own request is pending).
		GameHost.tap(main, (RectangularShape) GameHost.findText(main.getEngine().getScene(), "Ironclad").getParent());
		GameHost.tap(main, (RectangularShape) find(main.getEngine().getScene(), InviteSprite.class));
		assertTrue(GameHost.runUntil(() -> "Ironclad is already your neighbour or invited".equals(ShadowToast.getTextOfLatestToast()), 300));
		GameHost.tap(main, main.getGameHud().missionButton);
		EWBattleField bf = fightFromList("Sea Wolf");
		assertEquals(4, battleIntent.getIntExtra("targetUser", 0));
		assertEquals(4, bf.getTargetUser());
	}

	@Test
	public void lostBattleIsSyncedAndItsUnitsAreGone() {
		EWBattleField bf = fightFromList("Ironclad");
		// Without naval units the player declines to buy some (No, tapped near its right end, next to Yes), and fights on land.
		GameHost.tap(bf, GameHost.findSprite(bf.getScene().getChild(2), "theater_sea.png"));
		RectangularShape no = (RectangularShape) text(bf, "No").getParent();
		tapAt(bf, no, no.getWidth() - 8, no.getHeight() / 2);
		// The naval unit list's close, where Select Army's close lies, closes the list alone.
		GameHost.tap(bf, GameHost.findSprite(bf.getScene().getChild(2), "theater_sea.png"));
		GameHost.tap(bf, (RectangularShape) text(bf, "Naval units").getParent().getChild(1));
		assertNotNull(find(bf.getScene().getChild(2), EmpireUnitListView.class));
		GameHost.tap(bf, GameHost.findSprite(bf.getScene().getChild(2), "hudclosebutton.png"));
		assertTrue(GameHost.runUntil(() -> find(bf.getScene().getChild(2), EmpireUnitListView.class) == null, 20));
		assertNull(text(bf, "go back to your base"));
		// From full energy, the first attack's energy comes back only after a full cycle, not at the next tick.
		deploy(bf);
		attack(bf);
		assertEquals(bf.getUserInfo().getMaxEnergy() - 1, bf.getUserInfo().getEnergy());
		fightOn(bf);
		assertNotNull(text(bf, "SORRY YOU LOST"));
		leave(bf);
		JsonObject user = me().userData;
		assertEquals(1, user.get("fightsLost").getAsInt());
		assertEquals(0, me().units.size());
		assertEquals(user.get("energy").getAsInt(), main.getGameHud().getUserInfo().getEnergy() - 0);
	}

	@Test
	public void wonBattleIsSyncedAndPaysOut() {
		for (JsonObject unit : host.server.players.get(2).units) {
			unit.addProperty("health", 5);
		}
		// A unit in the inventory (as one bought in battle is) fights too.
		me().units.get(0).addProperty("isInventory", 1);
		int cash = me().userData.get("cash").getAsInt();
		EWBattleField bf = fightFromList("Ironclad");
		// A picked unit's picture in the slot bar takes it out of its slot again.
		IEntity cards = landCards(bf);
		UnitSelectionLayer selection = (UnitSelectionLayer) find(bf.getScene().getChild(2), UnitSelectionLayer.class);
		GameHost.tap(bf, (RectangularShape) GameHost.findSprite(cards, "images/Rifleman.png").getParent());
		GameHost.tap(bf, (RectangularShape) selection.slotFrames[0].getChild(1));
		assertTrue(GameHost.runUntil(() -> selection.slotFrames[0].getChildCount() == 0, 10));
		fight(bf);
		assertNotNull(text(bf, "You have won"));
		BattleResultScene result = (BattleResultScene) find(bf.getScene().getChild(2), BattleResultScene.class);
		GameHost.tap(bf, GameHost.findSprite(result, "post.png"));
		GameHost.runUntil(() -> false, 20);
		assertNotEquals("Message sent to Ironclad", ShadowToast.getTextOfLatestToast());
		GameHost.tap(bf, result.inputFrame);
		result.messageInput.getEditText().setText("Good fight!");
		GameHost.tap(bf, GameHost.findSprite(result, "post.png"));
		assertTrue(GameHost.runUntil(() -> "Message sent to Ironclad".equals(ShadowToast.getTextOfLatestToast()), 100));
		leave(bf);
		assertEquals(1, me().userData.get("fightsWon").getAsInt());
		assertEquals(cash + 200, me().userData.get("cash").getAsInt());
		assertEquals(2, me().units.size());
		assertEquals(cash + 200, main.getGameHud().getUserInfo().getCash());
	}

	@Test
	public void campaignMissionAcceptedFromTheWorldMapIsWonAndCompleted() {
		int cash = me().userData.get("cash").getAsInt();
		GameHost.tap(main, main.getGameHud().campaignButton);
		assertTrue(GameHost.runUntil(() -> battleIntent != null || (battleIntent = shadowOf(main).getNextStartedActivity()) != null, 100));
		EWBattleField bf = (EWBattleField) GameHost.startActivity(battleIntent);
		assertTrue(GameHost.runUntil(() -> GameHost.findSprite(bf.getScene().getChild(2), "map_unlock-state.png") != null, 100));
		GameHost.tap(bf, GameHost.findSprite(bf.getScene().getChild(2), "map_unlock-state.png"));
		assertNotNull(GameHost.findSprite(bf.getScene().getChild(2), "lock_pvp.png"));
		GameHost.tap(bf, (RectangularShape) text(bf, "ACCEPT").getParent());
		assertTrue(GameHost.runUntil(() -> text(bf, "Buy Units") != null, 100));
		assertEquals(90, bf.getTargetUser());
		fight(bf);
		assertNotNull(text(bf, "Impeccable Triumph"));
		assertNotNull(text(bf, "300"));
		GameHost.tap(bf, GameHost.findSprite(bf.getScene().getChild(2), "fight_continue.png"));
		assertTrue(GameHost.runUntil(() -> me().userData.get("currStoryBasedMission").getAsInt() == 102, 200));
		assertEquals(cash + 200 + 300, me().userData.get("cash").getAsInt());
		// Back on the map, the worlds are chosen on the left: Frozen Coast, past the player's world,
		// shows no chapter; the map takes taps again once its missions are in.
		assertTrue(GameHost.runUntil(() -> bf.getCurrentOverlay() instanceof PvpMapView, 100));
		int hudAreas = bf.getBattleHud().getTouchAreas().size();
		GameHost.tap(bf, (RectangularShape) text(bf, "Frozen Coast").getParent());
		assertTrue(GameHost.runUntil(() -> bf.getBattleScene().getMissions().containsKey(2) && bf.getBattleHud().getTouchAreas().size() == hudAreas, 100));
		assertNull(GameHost.findSprite(bf.getScene().getChild(2), "map_unlock-state.png"));
		// A Desert Front mission is deployed again, with the battle HUD shown since the first fight.
		// A world button takes a tap near its top right corner too (PvpMapView.onClick: x < 160, y > 96).
		RectangularShape desert = (RectangularShape) text(bf, "Desert Front").getParent();
		tapAt(bf, desert, desert.getWidth() - 4, 4);
		GameHost.tap(bf, GameHost.findSprite(bf.getScene().getChild(2), "map_unlock-state.png"));
		GameHost.tap(bf, (RectangularShape) text(bf, "ACCEPT").getParent());
		assertTrue(GameHost.runUntil(() -> text(bf, "Buy Units") != null, 100));
		deploy(bf);
	}

	private EWBattleField retreat() {
		EWBattleField bf = fightFromList("Ironclad");
		deploy(bf);
		GameHost.tap(bf, (RectangularShape) GameHost.findText(bf.getEngine().getCamera().getHUD(), "Retreat").getParent());
		GameHost.tap(bf, (RectangularShape) text(bf, "Yes").getParent());
		return bf;
	}

	@Test
	public void retreatRefusedByTheServerIsReportedAndTheFightGoesOn() {
		me().userData.addProperty("coins", 2);
		EWBattleField bf = retreat();
		assertTrue(GameHost.runUntil(() -> "Retreat failed, please try again".equals(ShadowToast.getTextOfLatestToast()), 100));
		assertEquals(2, me().units.size());
		assertEquals(2, bf.getBattleScene().getUnits().size());
	}

	@Test
	public void retreatCostsEmpirePointsAndTheEngagedUnits() {
		EWBattleField bf = retreat();
		assertTrue(GameHost.runUntil(() -> me().userData.get("fightsLost").getAsInt() == 1, 100));
		assertEquals(15, me().userData.get("coins").getAsInt());
		assertEquals(0, me().units.size());
		assertTrue(GameHost.runUntil(() -> text(bf, "SELECT ARMY") != null, 100));
		assertEquals(15, bf.getUserInfo().getCoins());
	}

	@Test
	public void fightLeftUnfinishedIsListedAsOngoingAndResumes() {
		EWBattleField bf = fightFromList("Ironclad");
		deploy(bf);
		bf.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameHost.tap(bf, (RectangularShape) text(bf, "Yes").getParent());
		assertTrue(GameHost.runUntil(bf::isFinishing, 100));
		GameHost.returnTo(main, battleIntent, bf);
		battleIntent = null;
		GameHost.tap(main, main.getGameHud().missionButton);
		assertTrue(GameHost.runUntil(() -> find(main.getEngine().getScene(), OngoingFightSprite.class) != null, 100));
		GameHost.tap(main, (RectangularShape) find(main.getEngine().getScene(), OngoingFightSprite.class));
		assertTrue(GameHost.runUntil(() -> find(main.getEngine().getScene(), OnGoingFightsView.class) != null, 100));
		IEntity fights = find(main.getEngine().getScene(), OnGoingFightsView.class);
		assertTrue(GameHost.runUntil(() -> GameHost.findText(fights, "Ironclad") != null, 100));
		RectangularShape fight = (RectangularShape) find(GameHost.findText(fights, "Ironclad").getParent(), AnimatedSprite.class);
		// A short press on FIGHT let go above the bottom zone does nothing, and a later drag on it
		// is no tap either: no fight starts.
		GameHost.pressAboveThenDrag(main, fight);
		assertFalse(GameHost.runUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 50));
		GameHost.tap(main, fight);
		assertTrue(GameHost.runUntil(() -> battleIntent != null || (battleIntent = shadowOf(main).getNextStartedActivity()) != null, 100));
		EWBattleField resumed = (EWBattleField) GameHost.startActivity(battleIntent);
		assertTrue(GameHost.runUntil(() -> resumed.getBattleScene().getUnits().size() == 2, 100));
		assertEquals(3, resumed.getBattleScene().getTouchAreas().size());
	}

	@Test
	public void neighbourChosenForHelpSendsAUnitThatCallAlliesBringsIn() throws Exception {
		HashMap<String, String> accept = new HashMap<String, String>();
		accept.put("pageName", EngineSettings.acceptInvitationUrl);
		accept.put("neid", "2");
		accept.put("userId", String.valueOf(main.getGameHud().getUserInfo().getId()));
		ServerClient.sendParams(accept);
		EWBattleField bf = fightFromList("Red Baron");
		GameHost.tap(bf, GameHost.findSprite(bf.getScene().getChild(2), "theater_land.png"));
		GameHost.tap(bf, (RectangularShape) GameHost.findSprite(text(bf, "Buy Units").getParent().getParent(), "images/Rifleman.png").getParent());
		GameHost.tap(bf, ((UnitSelectionLayer) find(bf.getScene().getChild(2), UnitSelectionLayer.class)).fightButton);
		assertTrue(GameHost.runUntil(() -> text(bf, "Ironclad") != null, 100));
		GameHost.tap(bf, (RectangularShape) text(bf, "Ironclad").getParent());
		GameHost.tap(bf, (RectangularShape) text(bf, "Continue").getParent());
		assertTrue(GameHost.runUntil(() -> bf.getBattleScene().getUnits().size() == 2, 100));
		BattleUnit friend = bf.getBattleScene().getUnits().get(1);
		assertTrue(friend.getShape().isFriendUnit);
		assertEquals(215, friend.getShape().totalHealth);
		Text call = GameHost.findText(bf.getEngine().getCamera().getHUD(), "Call Allies");
		assertNotNull(call);
		GameHost.tap(bf, (RectangularShape) call.getParent());
		assertTrue(GameHost.runUntil(() -> bf.getBattleSupport().isSpriteCreated(), 50));
	}

	@Test
	public void unitsReachingTheNextRankRankUpAndTheRanksPanelShowsOnce() {
		for (JsonObject unit : host.server.players.get(2).units) {
			unit.addProperty("health", 5);
		}
		// Both riflemen come with 4 kills from earlier fights; the seed's rank 2 needs 5.
		for (UnitProgressInfo unit : main.getUnitProgressSource().getProgressList()) {
			unit.unitKills = 4;
		}
		EWBattleField bf = fightFromList("Ironclad");
		deploy(bf);
		BattleUnit first = bf.getBattleScene().getUnits().get(0), second = bf.getBattleScene().getUnits().get(1);
		GameHost.tap(bf, first);
		GameHost.tap(bf, alive(bf.getBattleScene().getTouchAreas()));
		assertTrue(GameHost.runUntil(() -> find(bf.getScene(), UnitRanksPanel.class) != null, 60));
		assertEquals(2, first.getData().getLevel());
		assertEquals(88, first.getShape().getTotalHealth());
		GameHost.tap(bf, GameHost.findSprite(find(bf.getScene(), UnitRanksPanel.class), "hudclosebutton.png"));
		assertTrue(GameHost.runUntil(() -> find(bf.getScene(), UnitRanksPanel.class) == null, 20));
		GameHost.tap(bf, second);
		GameHost.tap(bf, alive(bf.getBattleScene().getTouchAreas()));
		assertTrue(GameHost.runUntil(() -> second.getData().getLevel() == 2, 60));
		GameHost.runUntil(() -> false, 20);
		assertNull(find(bf.getScene(), UnitRanksPanel.class));
		fightOn(bf);
		leave(bf);
		for (JsonObject unit : me().units) {
			assertEquals(2, unit.get("rank").getAsInt());
		}
	}

	private static int enemyHealth(EWBattleField bf) {
		int health = 0;
		for (BattleUnit unit : bf.getBattleScene().getTouchAreas()) {
			health += unit.getShape().health;
		}
		return health;
	}

	@Test
	public void heldPowerUpStrikesTheEnemyAndIsSpentThenNoneIsBoughtShortOfEmpirePoints() {
		me().userData.addProperty("coins", 4);
		main.getGameHud().setCoins(4);
		main.getGameHud().addCoins(0);
		EWBattleField bf = fightFromList("Ironclad");
		deploy(bf);
		int health = enemyHealth(bf);
		RectangularShape powerUps = (RectangularShape) GameHost.findText(bf.getEngine().getCamera().getHUD(), "Power Ups").getParent();
		GameHost.tap(bf, powerUps);
		GameHost.tap(bf, (RectangularShape) text(bf, "Use").getParent());
		assertEquals(0, bf.getPowerUpCollection().get(1).getCount());
		assertTrue(GameHost.runUntil(() -> enemyHealth(bf) == health - 30, 50));
		// None held now, and 4 EP buy no 5 EP squadron: the player is asked to buy EP.
		GameHost.tap(bf, powerUps);
		GameHost.tap(bf, GameHost.findSprite(bf.getScene().getChild(2), "power_up_button.png"));
		// The dialog's No (its third child), tapped near its right end over the squadron's button, closes the dialog.
		RectangularShape no = (RectangularShape) GameHost.findText(bf.getScene(), "not enough EMPIRE points").getParent().getChild(2);
		tapAt(bf, no, no.getWidth() - 8, no.getHeight() / 2);
		assertTrue(GameHost.runUntil(() -> GameHost.findText(bf.getScene(), "not enough EMPIRE points") == null, 20));
		GameHost.tap(bf, GameHost.findSprite(bf.getScene().getChild(2), "hudclosebutton.png"));
		assertEquals(0, bf.getPowerUpCollection().get(1).getCount());
		fightOn(bf);
		leave(bf);
		assertEquals(0, me().powerUps.getAsJsonObject("1").get("count").getAsInt());
		assertEquals(4, me().userData.get("coins").getAsInt());
	}

	@Test
	public void outOfEnergyInBattleThePlayerBuysEnergyWithEmpirePoints() {
		// Both sides hold 1; each attack costs one.
		me().userData.addProperty("energy", 1);
		main.getGameHud().getUserInfo().setEnergy(1);
		EWBattleField bf = fightFromList("Ironclad");
		deploy(bf);
		int attacks = 0;
		for (; attacks < 5 && bf.getUserInfo().getEnergy() > 0; attacks++) {
			attack(bf);
		}
		GameHost.tap(bf, alive(bf.getBattleScene().getTouchAreas()));
		GameHost.tap(bf, GameHost.findSprite(text(bf, "out of Energy").getParent(), "bg_button3.png"));
		GameHost.tap(bf, (RectangularShape) text(bf, "10 Energy").getParent().getChild(0));
		assertTrue(GameHost.runUntil(() -> "Your Energy increased".equals(ShadowToast.getTextOfLatestToast()), 100));
		assertEquals(1 - attacks + 10, bf.getUserInfo().getEnergy());
		assertEquals(1 - attacks + 10, me().userData.get("energy").getAsInt());
		assertEquals(10, bf.getUserInfo().getCoins());
		assertEquals(10, me().userData.get("coins").getAsInt());
	}
}
