/*
 * Tracks progress on the player's current mission and decides, for each reported game event,
 * whether that event counts toward it. recordEvent looks up the current mission by the user's
 * default mission id and checks the event against a rule chosen by mission type. When the event
 * matches and no tutorial mission is active, advanceProgress counts one action. On reaching the
 * mission's unit count, completion is reported and synced. Progress is kept for one mission at a
 * time, and setMissions must be called before recordEvent.
 */
package com.zenlenix.sig.ew.battle2;

import com.google.gson.GsonBuilder;
import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.MissionDialog;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.MissionProgressInfo;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.ew.config.GameConfig;

import java.util.HashMap;
import java.util.Hashtable;

public class MissionTracker {

	Hashtable<Integer, EWMission> missions;
	EWMain mainView;

	/**
	 * After setCurrentMission or advanceProgress starts a new mission, this holds only that
	 * mission's entry.
	 */
	private Hashtable<Integer, MissionProgressInfo> progressByMission;
	int spareCounter = 0;
	int extraCounter = 0;
	int spareTotal = 0;
	int completedMissions = 0;

	public MissionTracker(EWMain mainView) {
		this.mainView = mainView;
		init();
	}

	public void setProgressInfo(Hashtable<Integer, MissionProgressInfo> progressInfo) {
		progressByMission = progressInfo;
	}

	/**
	 * Makes sure progress is tracked for the given mission only.
	 */
	public void setCurrentMission(int missionId) {
		// Switching from mission 5 to mission 6 drops mission 5's count and starts mission 6 at 0.
		// Repeating the call for mission 6 keeps its count.
		if (progressByMission == null) {
			progressByMission = new Hashtable<Integer, MissionProgressInfo>();
		}
		if (!progressByMission.containsKey(missionId)) {
			progressByMission.clear();
			progressByMission.put(missionId, new MissionProgressInfo(missionId, 0));
		}
	}

	/**
	 * Asks the server about a mission through the skip-mission page. The JSON reply is mapped by
	 * Gson directly onto SIGServerResponse.
	 */
	public SIGServerResponse requestMissionStatus(int missionId, boolean isStoryBasedMission) throws ErrorCodeException {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", "" + mainView.getGameHud().getUserInfo().getId());
		params.put("pageName", GameConfig.skipMissionUrl);
		params.put("missionId", missionId + "");
		params.put("isStoryBasedMission", isStoryBasedMission + "");
		String response = ServerClient.sendParams(params);
		SIGServerResponse resp = null;
		if (response != "") {
			resp = new GsonBuilder().create().fromJson(response, SIGServerResponse.class);
		}
		return resp;
	}

	public void recordEvent(int type, int theaterId) {
		boolean enableNextMission = false;
		// If the user's default mission is not in the table, no rule runs and enableNextMission
		// stays false.
		EWMission currentMission = missions.get(mainView.getGameHud().getUserInfo().getCurrDefaultMission());
		if (currentMission != null) {
			// Types 1 and 2 match the building type, or the mission's theater for event type 4.
			// Types 11 to 13 need the event type to equal the mission type. Types 4, 6 and 7 check
			// the player's population, area or coins regardless of the event. Type 8 and any
			// unlisted type never match.
			switch (currentMission.getMissionType()) {
			case 1:
			case 2: {
				if (type == 4) {
					enableNextMission = currentMission.getUserTheater() == theaterId;
				} else {
					enableNextMission = currentMission.getBuildingType() == type;
				}
				break;
			}
			case 11: {
				enableNextMission = type == currentMission.getMissionType();
				break;
			}
			case 12: {
				enableNextMission = type == currentMission.getMissionType();
				break;
			}
			case 13: {
				enableNextMission = type == currentMission.getMissionType();
				break;
			}
			case 3: {
				// Enabled only while the mission's building ID is below the current PvP mission's
				// parent mission id.
				enableNextMission = currentMission.getBuildingID() >= mainView.getMissionStore().selectedMission
						.getParentMissionId() ? false : true;
				break;
			}
			case 4: {
				enableNextMission = meetsPopulationRequirement(currentMission);
				break;
			}
			case 7: {
				enableNextMission = meetsCoinRequirement(currentMission);
				break;
			}
			case 6: {
				enableNextMission = meetsAreaRequirement(currentMission);
				break;
			}
			case 8: {
				enableNextMission = false;
				break;
			}
			}
		}

		// An active tutorial mission takes precedence: its dialog is shown and no progress is
		// counted, even when the event matched.
		EWMission mission = ((TutorialPointer) mainView.getTutorialManager())
				.currentTutorialMission();
		if (mission != null && mission.getIsTutorial() != 0) {
			new MissionDialog(mainView, null, mission).show2();
		} else if (enableNextMission) {
			// Only a completing action reports the mission done and starts a sync. Other matching
			// actions just update the stored count.
			if (advanceProgress(currentMission)) {
				mainView.getUserGamePerformance().missionCompleted(mainView.getGameHud().getUserInfo().getCurrDefaultMission());
				mainView.getUserGamePerformance().sequentialSync(mainView);
				completedMissions = 0;
			}
		}

	}

	/**
	 * Counts one more action for the mission and reports whether the
	 * required unit count has been reached.
	 */
	private boolean advanceProgress(EWMission currentMission) {
		boolean missionComplete = false;
		// A mission not yet tracked replaces whatever was being tracked and starts from 0.
		if (!progressByMission.containsKey(currentMission.getMissionId())) {
			progressByMission.clear();
			progressByMission
					.put(currentMission.getMissionId(), new MissionProgressInfo(currentMission.getMissionId(), 0));
		}
		// With a unit count of 3 and 2 actions counted, the count becomes 3 and the method returns
		// true. Once at 3, further calls neither count nor return true, so completion is reported
		// once per tracked entry.
		if (progressByMission.get(currentMission.getMissionId()).getActionCount() < currentMission.getUnitCount()) {
			progressByMission.get(currentMission.getMissionId()).setActionCount(
					progressByMission.get(currentMission.getMissionId()).getActionCount() + 1);

			mainView.getUserGamePerformance().updateMissionProgressInfo(currentMission.getMissionId(),
					progressByMission.get(currentMission.getMissionId()).getActionCount());

			missionComplete = (progressByMission.get(currentMission.getMissionId()).getActionCount() >= currentMission
					.getUnitCount());
		}
		return missionComplete;
	}

	private boolean meetsAreaRequirement(EWMission mission) {
		// Usable area is the rows and columns beyond the start position. For example, 20 rows from
		// row 5 and 20 columns from column 10 give 15 x 10 = 150.
		return ((mainView.getGameHud().getUserInfo().getMapRows() - mainView.getGameHud().getUserInfo()
				.getStartRow()) * (mainView.getGameHud().getUserInfo().getMapColumns() - mainView.getGameHud().getUserInfo()
				.getStartColumn())) >= mission.getArea();
	}

	private boolean meetsCoinRequirement(EWMission mission) {
		return mainView.getGameHud().getUserInfo().getCoins() >= mission
				.getRequiredCoins();
	}

	private boolean meetsPopulationRequirement(EWMission mission) {
		return mainView.getGameHud().getUserInfo().getCurrentPopulation() >= mission
				.getRequiredPopulation();
	}

	public void init() {
	}

	public Hashtable<Integer, EWMission> getMissions() {
		return missions;
	}

	public void setMissions(Hashtable<Integer, EWMission> missions) {
		this.missions = missions;
	}

	public int getCurrentMissionId() {
		return mainView.getGameHud().getUserInfo().getCurrDefaultMission();
	}

	/** The current mission's counted actions, 0 before its first. */
	public int getCompletedCount() {
		MissionProgressInfo progress = progressByMission == null ? null
				: progressByMission.get(getCurrentMissionId());
		return progress == null ? 0 : progress.getActionCount();
	}

}
