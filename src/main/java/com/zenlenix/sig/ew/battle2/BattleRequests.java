/*
 * Builds the battle-related server calls. Each method fills a fresh CallParamsBO with the user id,
 * a page name and its own fields, then sends it through ServerClient.sendCallParams. A non-empty
 * JSON reply is parsed with Gson into a SIGServerResponse, and an empty one gives null. Several
 * calls read the neighbour, mission flags or battle id from the stored battle field at send time,
 * so that field must be set before they run. No method checks the response status; callers do.
 */
package com.zenlenix.sig.ew.battle2;

import com.google.gson.GsonBuilder;
import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.CallParamsBO;
import com.zenlenix.sig.engine.dto.FightSyncBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.ew.config.GameConfig;

import java.util.HashMap;
import java.util.List;

public class BattleRequests {

	/**
	 * Held by reference and read at send time, so the flags and ids sent match the battle field's
	 * state when each request goes out.
	 */
	EWBattleField	battleField	= null;

	public BattleRequests(EWBattleField battleField) {
		this.battleField = battleField;
	}

	public SIGServerResponse fetchTargetInfo(int TargetId, UserInfo info) throws ErrorCodeException {
		/*
		 * Requests data about the given target before attacking it.
		 */

		CallParamsBO objCallParamsBO = new CallParamsBO();
		// A new map per call keeps keys from one request out of the next.
		objCallParamsBO._params = new HashMap<String, String>();
		SIGServerResponse response;

		objCallParamsBO._params.put("userId", String.valueOf(info.getId()));
		objCallParamsBO._params.put("pageName", GameConfig.topUnitsUrl);
		objCallParamsBO._params.put("targetId", String.valueOf(TargetId));

		String serverJsonResponse = ServerClient.sendCallParams(objCallParamsBO);

		// An empty reply skips parsing and returns null, so callers must null-check before reading
		// the status.
		if (serverJsonResponse != "") {
			GsonBuilder jsonParser = new GsonBuilder();
			response = jsonParser.create().fromJson(serverJsonResponse, SIGServerResponse.class);
		}
		else {
			response = null;
		}
		return response;
	}

	/**
	 * Sends both unit lists and a helpFriendId taken from the battle support's neighbour.
	 */
	public SIGServerResponse fetchHelpAttack(int targetId, UserInfo info, List<UnitProgressInfo> listUnits, List<UnitProgressInfo> targetlistUnits)
			throws ErrorCodeException {
		CallParamsBO objCallParamsBO = new CallParamsBO();
		objCallParamsBO._params = new HashMap<String, String>();
		SIGServerResponse response;

		objCallParamsBO._params.put("userId", String.valueOf(info.getId()));
		objCallParamsBO._params.put("pageName", GameConfig.engagedUnitsUrl);
		objCallParamsBO._params.put("targetId", String.valueOf(targetId));
		// With no neighbour, helpFriendId is sent as "0"; a neighbour with user id 42 sends "42".
		objCallParamsBO._params.put("helpFriendId", String.valueOf(battleField.getBattleSupport().getNeighbour() == null ? 0 : battleField.getBattleSupport().getNeighbour().getUserId()));
		// Unit lists are attached as fields of the call object, not as string params.
		objCallParamsBO.listUnits = listUnits;
		objCallParamsBO.targetlistUnits = targetlistUnits;
		String serverJsonResponse = ServerClient.sendCallParams(objCallParamsBO);

		if (serverJsonResponse != "") {
			GsonBuilder jsonParser = new GsonBuilder();
			response = jsonParser.create().fromJson(serverJsonResponse, SIGServerResponse.class);
		}
		else {
			response = null;
		}
		return response;
	}

	public SIGServerResponse fetchFightSync(FightSyncBO objFightSyncBO, UserInfo info) throws ErrorCodeException {

		/*
		 * Sends the fight data to the server for synchronisation.
		 */

		CallParamsBO objCallParamsBO = new CallParamsBO();
		objCallParamsBO._params = new HashMap<String, String>();
		SIGServerResponse response;

		objCallParamsBO._params.put("userId", String.valueOf(info.getId()));
		objCallParamsBO._params.put("pageName", GameConfig.fightSyncUrl);
		// Mission, bot and story flags are sent as "true" or "false" through String.valueOf.
		objCallParamsBO._params.put("isMissionComplete", String.valueOf(battleField.isMissionFlag()));
		objCallParamsBO._params.put("botUser", String.valueOf(battleField.isBotUser()));
		objCallParamsBO._params.put("isStoryBasedMission", String.valueOf(battleField.isStoryMission()));
		objCallParamsBO.objFightSyncBO = objFightSyncBO;

		String serverJsonResponse = ServerClient.sendCallParams(objCallParamsBO);

		if (serverJsonResponse != "") {
			GsonBuilder jsonParser = new GsonBuilder();
			response = jsonParser.create().fromJson(serverJsonResponse, SIGServerResponse.class);
		}
		else {
			response = null;
		}
		return response;
	}

	public SIGServerResponse fetchFightSyncWithLevel(FightSyncBO objFightSyncBO, UserInfo info, int survivalLevel) throws ErrorCodeException {

		/*
		 * Sends the fight data together with the survival level to the server.
		 */

		CallParamsBO objCallParamsBO = new CallParamsBO();
		objCallParamsBO._params = new HashMap<String, String>();
		SIGServerResponse response;

		objCallParamsBO._params.put("userId", String.valueOf(info.getId()));
		// The page name comes from EngineSettings rather than GameConfig, and the survival level
		// is added; the other params match fetchFightSync.
		objCallParamsBO._params.put("pageName", EngineSettings.survivalModeEndedUrl);
		objCallParamsBO._params.put("isMissionComplete", String.valueOf(battleField.isMissionFlag()));
		objCallParamsBO._params.put("botUser", String.valueOf(battleField.isBotUser()));
		objCallParamsBO._params.put("isStoryBasedMission", String.valueOf(battleField.isStoryMission()));
		objCallParamsBO._params.put("userSurvivalLevel", String.valueOf(survivalLevel));
		objCallParamsBO.objFightSyncBO = objFightSyncBO;

		String serverJsonResponse = ServerClient.sendCallParams(objCallParamsBO);

		if (serverJsonResponse != "") {
			GsonBuilder jsonParser = new GsonBuilder();
			response = jsonParser.create().fromJson(serverJsonResponse, SIGServerResponse.class);
		}
		else {
			response = null;
		}
		return response;
	}
	
	public SIGServerResponse fetchBattleStatus(UserInfo info,int battleId) throws ErrorCodeException{
		CallParamsBO objCallParamsBO = new CallParamsBO();
		objCallParamsBO._params = new HashMap<String, String>();
		SIGServerResponse response;

		objCallParamsBO._params.put("pageName", GameConfig.retreatUrl);
		objCallParamsBO._params.put("userId", String.valueOf(info.getId()));
		// The battle id sent is the one held by the battle field.
		objCallParamsBO._params.put("battleId", String.valueOf(battleField.getBattleId()));

		String serverJsonResponse = ServerClient.sendCallParams(objCallParamsBO);

		if (serverJsonResponse != "") {
			GsonBuilder jsonParser = new GsonBuilder();
			response = jsonParser.create().fromJson(serverJsonResponse, SIGServerResponse.class);
		}
		else {
			response = null;
		}

		return response;
	}

}
