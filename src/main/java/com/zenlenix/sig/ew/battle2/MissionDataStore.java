/*
 * Caches the user's story missions and PvP worlds fetched from the game server.
 * fetchMissionResponse posts the user id and mission page name through ServerClient and parses the
 * JSON reply with Gson. loadStoryMissionsAsync runs this on a new thread, while refreshMissionData
 * and the lazy getMissions run it on the caller's thread. Both tables are replaced together, and
 * only when the response status code is 143, so any other status or a failure leaves the previous
 * values in place.
 */
package com.zenlenix.sig.ew.battle2;

import com.google.gson.GsonBuilder;
import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.sig.engine.EWdto.PVPWorldBO;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.config.GameConfig;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * This class act's as a data store for missions available to the user.
 *
 */
public class MissionDataStore {

	Hashtable<Integer, EWMission> storyMissions;
	Hashtable<Integer, PVPWorldBO> pvpWorlds;
	
	public Hashtable<Integer, PVPWorldBO> getPvpWorlds() {
		return pvpWorlds;
	}

	EWMission selectedMission;
	
	int loadCount=0; 
	
	EWMain activity;
	
	public MissionDataStore(EWMain activity){
		this.activity = activity;
	}

	public void loadStoryMissionsAsync(final int offSet) {
		
		// The thread writes the fields when the request finishes, so getters called before then
		// still see the old or null tables.
		new Thread(new Runnable() {
			public void run() {
				try {
					SIGServerResponse response = fetchMissionResponse(offSet);
					if (response != null) {
						if (response.getStatusCode() == 143) {
							storyMissions = response.getData().getEWuserdata()
									.getListMissions();
							pvpWorlds = response.getData().getEWuserdata()
							.getPvpWorldBO();
						}
					}
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}).start();
	}

	/**
	 * Errors from ServerClient.sendParams propagate as ErrorCodeException; both loaders catch and
	 * log them, leaving the tables unchanged.
	 */
	public SIGServerResponse fetchMissionResponse(int offSet) throws ErrorCodeException {
		HashMap<String, String> hMap = new HashMap<String, String>();
		hMap.put("userId", activity.getGameHud().getUserInfo().getId()+"");
		hMap.put("isStoryBasedMission", "true");
		hMap.put(
				"pageName",
				GameConfig.missionsUrl);

		String strParentResponse = ServerClient
				.sendParams(hMap);

		if (strParentResponse != "") {
			return new GsonBuilder()
					.create().fromJson(strParentResponse,
							SIGServerResponse.class);
		} else {
			return null;
		}

	}

	/**
	 * This method is used to get the missions in the list.
	 */
	public Hashtable<Integer, EWMission> getStoryMissions() {
		return storyMissions;
	}
	
	/**
	 * This method is used to get the missions in the list.
	 */
	public Hashtable<Integer, EWMission> getMissions() {
		// Triggers a blocking refresh only when the table is missing or empty; if that fetch
		// fails, the result can still be null.
		if (storyMissions == null || storyMissions.size() == 0) {
			refreshMissionData();
			DebugLog.logError("story base mission call");
		}
		return storyMissions;
	}
	
	/**
	 * This method is used to initiate Missions in the list.
	 */
	public void setStoryMissions(Hashtable<Integer, EWMission> missions) {
		this.storyMissions = missions;
	}

	public void setSelectedMission(EWMission selectedMission) {
		this.selectedMission = selectedMission;
	}

	public void refreshMissionData() {
		try {
				// Synchronous counterpart of loadStoryMissionsAsync with offset 0; exceptions are
				// logged and swallowed.
				SIGServerResponse response = fetchMissionResponse(0); 
				if (response != null) {
					if (response.getStatusCode() == 143) {
						storyMissions = response.getData().getEWuserdata()
								.getListMissions();
						pvpWorlds = response.getData().getEWuserdata()
						.getPvpWorldBO();
					}
				}

		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

}
