/*
 * Supports a battle screen's friend-help feature. It gathers the player's neighbours from local
 * storage or the server, and lets a neighbour's unit join the player's units. It also records when
 * help was last sent, and places and animates that unit's sprite on the field. loadNeighbours or
 * fetchNeighbours must run before sendHelp or addFriendUnit, because those two create the
 * NeighbourService that sendHelp uses. addFriendUnit uses the neighbour and friend count set
 * beforehand, and stores the current unit that createUnitSprite then reads.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.database.NeighbourService;
import com.zenlenix.sig.engine.dto.SIGNeighbourData;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.ResponseParser;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.ew.battle.BattleUnit;
import com.zenlenix.sig.ew.utils.GameUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;

public class BattleSupport {

	EWBattleField battleField;
	UnitProgressInfo currentUnit;
	BattleUnit unitSprite = null;
	int unitWidth = 60;
	int unitHeight = 80;
	boolean spriteCreated = false;
	private boolean helpEnabled = false;
	private NeighbourService neighbourService;
	private int friendCount;
	/**
	 * Shared parameter map that fetchNeighbours fills and sendRequest sends. It persists between
	 * calls, so each key is overwritten rather than cleared.
	 */
	private HashMap<String, String> requestParams = new HashMap<String, String>();
	private SIGNeighbourData neighbour;

	public BattleSupport(EWBattleField battleField) {
		this.battleField = battleField;
	}

	public UnitProgressInfo getCurrentUnit() {
		return currentUnit;
	}

	public void setCurrentUnit(UnitProgressInfo currentUnit) {
		this.currentUnit = currentUnit;
	}

	public int getUnitWidth() {
		return unitWidth;
	}

	public int getUnitHeight() {
		return unitHeight;
	}

	public boolean isSpriteCreated() {
		return spriteCreated;
	}

	public void setSpriteCreated(boolean spriteCreated) {
		this.spriteCreated = spriteCreated;
	}

	/**
	 * set neighbour
	 * 
	 * @param neighbour
	 */
	public void setNeighbour(SIGNeighbourData neighbour) {
		this.neighbour = neighbour;
	}

	public SIGNeighbourData getNeighbour() {
		return neighbour;
	}

	/**
	 * set whether help is enabled
	 * 
	 * @param b
	 */
	public void setHelpEnabled(boolean b) {
		helpEnabled = b;
	}

	/**
	 * get whether help is enabled
	 * 
	 * @return
	 */
	public boolean isHelpEnabled() {
		return helpEnabled;
	}

	/**
	 * set friend count
	 * 
	 * @param count
	 */
	public void setFriendCount(int count) {
		friendCount = count;
	}

	/**
	 * get friend count
	 * 
	 * @return
	 */
	public int getFriendCount() {
		return friendCount;
	}

	/**
	 * Load stored neighbours page by page, fetching them from the server
	 * when none are found
	 * 
	 * @return
	 */
	public List<SIGNeighbourData> loadNeighbours() {
		// A new service is made on every load and kept in the field, where sendHelp later uses it.
		// listType is set before counting and paging.
		neighbourService = new NeighbourService(battleField);
		neighbourService.listType = 1;
		int count = neighbourService.getNeighbourCount(battleField);
		// Pages hold 10 neighbours, rounded up. A count of 23 gives 2 pages plus 1 for the
		// remainder of 3, so loadNeighbourPage is called 3 times.
		int pages = (count / 10);
		if (count % 10 != 0) {
			pages += 1;
		}
		List<SIGNeighbourData> neighbours = new ArrayList<SIGNeighbourData>();
		for (int i = 0; i < pages; i++) {
			neighbours.addAll(neighbourService.loadNeighbourPage(battleField));
		}
		// With nothing stored locally, the list is replaced by a server fetch, which also saves
		// its result locally.
		if (neighbours.size() == 0) {
			neighbours = (ArrayList<SIGNeighbourData>) fetchNeighbours(true);
		}
		return neighbours;
	}

	/**
	 * record help sent to a neighbour
	 * 
	 * @param neighbour
	 * @param time
	 */
	public void sendHelp(SIGNeighbourData neighbour, String time) {
		// Needs neighbourService from an earlier load or fetch and a non-null neighbour. Any
		// exception from either, or from the update, is caught and ignored, so the caller is not
		// told whether the record was saved.
		try {
			neighbour.setLastHelpProvided(time);
			neighbourService.updateNeighbour(battleField, neighbour);
		} catch (Exception ex) {

		}
	}

	public void clearSelection() {
		setCurrentUnit(null);
		setFriendCount(0);
	}

	/**
	 * Unlike clearSelection, this also turns help off and clears the sprite-created flag.
	 */
	public void reset() {
		setCurrentUnit(null);
		setFriendCount(0);
		setHelpEnabled(false);
		setSpriteCreated(false);
	}

	public ArrayList<UnitProgressInfo> addFriendUnit(
			ArrayList<UnitProgressInfo> units, UnitProgressInfo unit) {
		// With at least one friend, the unit is marked as a friend's, appended to the given list,
		// made current, and the help time is stamped on the stored neighbour. The list is changed
		// in place and returned. With zero friends the list comes back unchanged.
		if (friendCount > 0) {
			unit.setFriendUnit(true);
			units.add(unit);
			currentUnit = unit;
			sendHelp(neighbour, GameUtils.getTimestamp());
		}
		return units;
	}

	public void createUnitSprite() {
		try {
			// Requires a current unit, whose metaInfoId keys the battle field's unit-info table.
			// The sprite is added hidden and revealed by the animation. spriteCreated becomes true
			// only if every step succeeds; otherwise the exception is logged and the flag keeps
			// its value.
			unitSprite = battleField.createUserUnit(getUnitWidth(),
					getUnitHeight(), getCurrentUnit(),
					(UnitInfo) battleField.getUnitInfos().get(
							Integer.valueOf(getCurrentUnit().metaInfoId)), false);
			battleField.addUnitToScene(unitSprite, battleField.getScene());
			unitSprite.setVisible(false);
			animateSprite(unitSprite);
			setSpriteCreated(true);
		} catch (IOException e) {
			DebugLog.logException(e);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * Waits a second while the camera effect runs, then slides the unit in
	 * from the left.
	 * 
	 * @param unitSprite
	 */
	private void animateSprite(BattleUnit unitSprite) {
		// Two steps run in sequence. First, a 1-second delay starts the camera shake as it begins.
		// Then a 1-second move runs from 60 px left of the sprite's current x to that x, with y
		// held at unitHeight (80) at both ends.
		ParallelEntityModifier emSet = new ParallelEntityModifier(
				new SequenceEntityModifier(new DelayModifier(1f) {
					protected void onModifierStarted(IEntity spriteObject) {
						super.onModifierStarted(spriteObject);
						battleField.getShakeCamera().startShake(1f, 2.5f);
					}
				}, new MoveModifier(1f, unitSprite.getX() - 60f,
						unitSprite.getX(), unitHeight, unitHeight) {
					protected void onModifierStarted(IEntity spriteObject) {
						super.onModifierStarted(spriteObject);
						// Uses the field rather than the parameter. createUnitSprite passes the
						// same sprite, so both refer to one object.
						BattleSupport.this.unitSprite.setVisible(true);
					}
				}));
		unitSprite.registerEntityModifier(emSet);
		// The modifier is removed from the sprite once both steps finish.
		emSet.setRemoveWhenFinished(true);
	}

	public List<SIGNeighbourData> fetchNeighbours(boolean b) {
		SIGServerResponse resp;
		List<SIGNeighbourData> neighbours = null;

		try {

			neighbourService = new NeighbourService(battleField);
			// Keys are overwritten on the shared map. last_friend_id is read from the local
			// neighbour store.
			requestParams.put("pageName", EngineSettings.getFriendsUrl);
			requestParams.put("type", "0");
			requestParams.put("last_friend_id", neighbourService.getLastFriendId()
					+ "");

			requestParams.put("userId", battleField.getUserInfo()
					.getId()
					+ "");
			requestParams.put("imei_Number", battleField.getUserInfo().getImei()
					+ "");

			// The battle is paused for the blocking request and resumed in the finally block, so
			// it resumes even when the request or saving throws.
			battleField.pauseBattle();
			try {
				resp = sendRequest();
				if (resp != null && resp.getStatus()) {
					neighbours = resp.getData().getNeighbours();
					// The full list, pending requests included, is saved before it is filtered.
					neighbourService.saveNeighbours(battleField, neighbours);
					// Help comes from friends (status 1), as loadNeighbours lists them; the list also
					// holds requests still pending.
					neighbours.removeIf(n -> n.getStatus() != 1);
				}
			} finally {
				battleField.resumeBattle();
			}
		} catch (Exception ex) {
			// Any failure returns null. So does a null or unsuccessful response, since neighbours
			// starts as null and is only set on success.
			neighbours = null;
		}
		return neighbours;
	}

	public SIGServerResponse sendRequest() {
		SIGServerResponse resp = null;
		try {
			// Sends whatever requestParams holds, so callers must fill it first. The returned
			// string goes to ResponseParser; any failure is logged and gives null.
			String requestUrl = ServerClient.sendParams(requestParams);
			resp = new ResponseParser().parseResponse(requestUrl);

		} catch (Exception ex) {
			DebugLog.logException(ex);
		}
		return resp;
	}

}
