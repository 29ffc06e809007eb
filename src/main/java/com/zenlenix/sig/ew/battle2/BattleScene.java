/*
 * Holds the state of one battle: two unit lists, units and touchAreas (the latter also registered
 * as touch areas on the battle field's scene), the selected and target units, a stage number and
 * mission tables per PVP world. Attacks go through applyDamage into the field's fight-sync record
 * and then onto a unit's launchAttack. Fight sync, retreat and mission loading each start a worker
 * thread (FightSyncTask, LevelFightSyncTask, RetreatTask, LoadMissionsTask) that reaches back
 * through the battleField field. The sync and turn counters pair begin calls with end calls, and
 * reset returns everything to stage 1 with empty lists.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.FightSyncBO;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.ResponseCallback;
import com.zenlenix.sig.engine.notify.SyncCallback;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.ew.battle.BattleUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BattleScene extends Scene {

	BattleUnit selectedUnit = null;

	BattleUnit targetUnit = null;

	/**
	 * Stage number handed to addSideSprites by changeScene; it starts at 1 and reset puts it back
	 * to 1.
	 */
	int stage = 1;

	/**
	 * reset unregisters each entry from the battle field's scene before it drops this list.
	 */
	ArrayList<BattleUnit> touchAreas = new ArrayList<BattleUnit>();

	/**
	 * Pool from which pickRandomUnit chooses the unit that takes a non-player hit.
	 */
	ArrayList<BattleUnit> units = new ArrayList<BattleUnit>();

	int pageIndex = 0;

	int rowIndex = 0;

	/**
	 * Keyed first by PVP world, then by the inner Integer key of the server data; setMissions
	 * files under the user's current world, LoadMissionsTask under the world it was asked for.
	 */
	Hashtable<Integer, Hashtable<Integer, EWMission>> missions = new Hashtable<Integer, Hashtable<Integer, EWMission>>();

	/**
	 * Nesting counters for begin/end pairs; see endSync and endTurn.
	 */
	int syncDepth = 0;

	int turnDepth = 0;

	EWBattleField battleField = null;

	public BattleScene(EWBattleField battleField) {
		this.battleField = battleField;
	}

	public void changeScene(int stage, boolean current, Scene newScene) {
		this.stage = stage;
		battleField.addSideSprites(current, newScene, this.stage);
	}

	public void reset() {
		selectedUnit = null;
		targetUnit = null;
		stage = 1;
		// A failing unregister is only logged, so the fields below are still cleared.
		try {
			if (touchAreas != null && touchAreas.size() > 0) {
				for (int i = 0; i < touchAreas.size(); i++) {
					battleField.getScene().unregisterTouchArea(touchAreas.get(i));
				}
			}
		} catch (Exception ex) {
			DebugLog.logException(ex);
		}
		touchAreas = new ArrayList<BattleUnit>();
		units = new ArrayList<BattleUnit>();
		syncDepth = 0;
		turnDepth = 0;
	}

	public void setMissions(Hashtable<Integer, EWMission> missions) {
		this.missions.put(battleField.getUserInfo().getPVP_World(), missions);
	}

	public void onUnitSelected(BattleUnit unit) {
		// The attack runs only with energy left or in survival mode, where applyDamage also spends
		// no energy.
		if (battleField.getUserInfo().getEnergy() > 0 || battleField.survivalMode) {
			selectedUnit.runAttackSequence();
		}
	}

	public void applyDamage(boolean isPlayer, int damage) {
		if (isPlayer) {
			// The player's hit size is the selected unit's shape rank: a rank-3 unit sends -3 to
			// the stats and to targetUnit. Both selectedUnit and targetUnit must be set first.
			battleField.getFightSync().updateStats(selectedUnit.getInfo().getUnitId(), 1, -selectedUnit.getShape().getRank(), false, targetUnit.getData().getId(), -1, isPlayer, targetUnit.getInfo().getUnitType());
			battleField.getBattleHud().showUnit(selectedUnit);

			if (!battleField.survivalMode) {
				// One energy point per player attack outside survival mode, matching the gate in
				// onUnitSelected.
				battleField.getBattleHud().addEnergy(-1);
			}
			targetUnit.launchAttack(-selectedUnit.getShape().getRank());

		} else {
			// The non-player hit lands on a random entry of units; damage 5 is recorded and
			// launched as -5.
			BattleUnit unit = pickRandomUnit();

			battleField.getFightSync().updateUnitStats(-damage, false, unit.getData().getId(), isPlayer, unit.getInfo().getUnitType());
			unit.launchAttack(-damage);
		}
	}

	public void syncFight(FightSyncBO fight, UserInfo user, SyncCallback callback) throws ErrorCodeException {
		// The level is stamped before the syncable check, so the fight object carries it even when
		// no request is sent.
		fight.setLevel(user.getLevel());
		if (battleField.getFightSync().isSyncAble()) {
			// onSyncStart runs on the caller's thread; onResponse, onError and onComplete then
			// come from the worker thread.
			callback.onSyncStart();
			SIGServerResponse response = null;
			new Thread(new FightSyncTask(this, callback, response, fight, user)).start();

		} else {
			// Nothing to send: completion is reported at once with a null response and onSyncStart
			// is not called.
			callback.onComplete(null);
		}

	}

	public void syncFightAtLevel(FightSyncBO fight, UserInfo user, int level, SyncCallback callback) throws ErrorCodeException {
		// The fight still records the user's level; the level argument goes only to the server
		// request through LevelFightSyncTask.
		fight.setLevel(user.getLevel());
		// Gated on survival mode instead of isSyncAble.
		if (battleField.survivalMode) {
			callback.onSyncStart();
			SIGServerResponse response = null;
			new Thread(new LevelFightSyncTask(this, callback, response, fight, user, level)).start();
		} else {
			callback.onComplete(null);
		}
	}



	public void retreat() {
		// Paused here and resumed by RetreatTask on its own thread, whether the request succeeds
		// or throws.
		battleField.pauseBattle();
		new Thread(new RetreatTask(this)).start();

	}

	public TiledTextureRegion getTiledRegion(int actorType) {
		TiledTextureRegion region = null;
		// Type 1 and any unknown type get lane fire tiles; types 2 and 3 share unit fire tiles.
		switch (actorType) {
			case 1: {
				region = battleField.getTextures().laneUnitFireTiles;
				break;
			}
			case 2: {
				region = battleField.getTextures().unitFireTiles;
				break;
			}
			case 3: {
				region = battleField.getTextures().unitFireTiles;
				break;
			}
			default: {
				region = battleField.getTextures().laneUnitFireTiles;
				break;
			}

		}
		return region;
	}

	public BattleUnit getSelectedUnit() {
		return selectedUnit;
	}

	public void setSelectedUnit(BattleUnit unit) {
		selectedUnit = unit;
	}

	public void setTargetUnit(BattleUnit target) {
		targetUnit = target;
	}

	public void beginSync() {
		syncDepth++;
	}

	public void beginTurn() {
		turnDepth++;
	}

	/**
	 * True only when this call brings the count back to zero: after two beginSync calls the first
	 * endSync returns false and the second true. An extra call drives the count below zero, and
	 * later calls return false until setSyncDepth resets it.
	 */
	public boolean endSync() {
		syncDepth--;
		return syncDepth == 0;
	}

	/**
	 * Same counting rule as endSync, applied to turns.
	 */
	public boolean endTurn() {
		turnDepth--;
		return turnDepth == 0;
	}

	/**
	 * A locked battle is busy: units take no touches until the turn comes back (setBusy(false)).
	 * Pending turn ends are left counted.
	 */
	public void setLocked(boolean locked, int turnDepth) {
		battleField.setBusy(locked);
	}

	/**
	 * The enemies (touch areas) are all down while the player still has a unit.
	 */
	public boolean isBattleOverForLeftSide() {
		// With both lists empty this and isBattleOverForRightSide both return false, because each
		// needs the other list to still hold a living unit.
		return !hasLiving(touchAreas) && hasLiving(units);
	}

	public boolean isBattleOverForRightSide() {
		return !hasLiving(units) && hasLiving(touchAreas);
	}

	/**
	 * A unit counts as living only with health above zero; an empty list has none.
	 */
	private boolean hasLiving(ArrayList<BattleUnit> list) {
		for (BattleUnit unit : list) {
			if (unit.getShape().health > 0)
				return true;
		}
		return false;
	}

	public void setTurnDepth(int turnDepth) {
		this.turnDepth = turnDepth;
	}

	public void setSyncDepth(int syncDepth) {
		this.syncDepth = syncDepth;
	}

	public ArrayList<BattleUnit> getTouchAreas() {
		return touchAreas;
	}

	public void addTouchArea(BattleUnit area) {
		touchAreas.add(area);
	}

	public void addUnit(BattleUnit unit) {
		units.add(unit);
	}

	public BattleUnit pickRandomUnit() {
		Random rand = new Random();
		// An empty units list makes nextInt throw IllegalArgumentException.
		int picknumber = rand.nextInt(units.size());
		int randpick = picknumber;
		// a friend unit is swapped for an earlier unit
		if (units.get(picknumber).getShape().isFriendUnit && picknumber > 0)
			randpick = rand.nextInt(picknumber);

		// Example: with four units, a friend drawn at index 2 is redrawn from 0..1; a friend at
		// index 0 is kept since nothing comes earlier, and the redraw may itself land on a friend.
		return units.get(randpick);
	}

	public void removeTouchArea(BattleUnit area) {
		touchAreas.remove(area);
	}

	public void removeUnit(BattleUnit unit) {
		units.remove(unit);
	}

	public TextureRegion getUnitIcon(int actorType) {
		TextureRegion icon = null;
		// Types 1 through 5 map to the five rank icons; any other type returns null.
		switch (actorType) {
			case 1:
				icon = battleField.getTextures().captainRank;
				break;
			case 2:
				icon = battleField.getTextures().majorRank;
				break;
			case 3:
				icon = battleField.getTextures().colonelRank;
				break;
			case 4:
				icon = battleField.getTextures().majorGeneralRank;
				break;
			case 5:
				icon = battleField.getTextures().generalRank;
				break;
		}
		return icon;
	}

	public void showFloatingText(AnimatedSprite Actor, String text) {
		// The text is attached as the actor's child, so its position is local to the actor: its
		// right edge, top row.
		ChangeableText floatText = new ChangeableText((float) Actor.getWidth(), 0, battleField.getEwFonts().smallFont, text);
		floatText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		Actor.attachChild(floatText);

		// Over one second the text rises 100 units while its alpha falls from 1 to 0, both at
		// once.
		MoveModifier move = new MoveModifier(1, floatText.getX(), floatText.getX(), floatText.getY(), floatText.getY() - 100);
		AlphaModifier alpha = new AlphaModifier(1, 1, 0);

		// FinishHideModifier hides the text when done and detaches it on the update thread, so
		// each call's text leaves the actor afterwards.
		ParallelEntityModifier parallel = new FinishHideModifier(this, move, alpha);
		parallel.setRemoveWhenFinished(true);
		floatText.registerEntityModifier(parallel);
	}

	void logLevelUp(long level) {
		HashMap<String, String> hmParams = new HashMap<String, String>();
		// The level is sent as a string parameter.
		hmParams.put("Level Stage", level + "");
		Analytics.logEvent("LevelUp", hmParams);
	}

	final void disengageUnits() {
		// For each unit in userUnitList, the first equal entry in getUserUnits is marked not
		// engaged; units missing there are skipped.
		for (int i = 0; i < battleField.userUnitList.size(); i++) {
			if (battleField.getUserUnits().contains(battleField.userUnitList.get(i))) {
				((UnitProgressInfo) battleField.getUserUnits().get(battleField.getUserUnits().indexOf(battleField.userUnitList.get(i)))).setIsEngaged(false);
			}
		}
	}

	public ArrayList<BattleUnit> getUnits() {
		return units;
	}

	public void loadMissions(int world, ResponseCallback callback) {
		new Thread(new LoadMissionsTask(this, world, callback)).start();
	}

	public void refreshMissions(int world) {
		// EmptyResponseCallback drops the results, but LoadMissionsTask still stores the missions
		// and pauses and resumes the battle.
		loadMissions(world, new EmptyResponseCallback(this));
	}

	public void setPageIndex(int page) {
		// Changing page puts the row back to 0; resetPageIndex leaves rowIndex as it is.
		pageIndex = page;
		rowIndex = 0;
	}

	public void resetPageIndex() {
		pageIndex = 0;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public Hashtable<Integer, Hashtable<Integer, EWMission>> getMissions() {
		return missions;
	}
}
