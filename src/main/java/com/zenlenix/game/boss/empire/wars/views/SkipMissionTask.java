/*
 * Sends the skip request in the background: it asks the mission tracker for the status of the
 * user's current default mission and treats status code 145 as success. On success it logs the
 * event. When the server reports a different default mission, it stores the new id, adds any
 * reward unit to the inventory, refreshes the HUD and posts SkipMissionRefreshTask to the UI
 * handler. It then shows the success message. Any other response, including null, is logged as a
 * failure.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.EWdto.EWInventoryInfo;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.database.UnitRepository;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;

import java.util.Hashtable;

class SkipMissionTask implements Runnable {
	final MissionPanel panel;

	SkipMissionTask(MissionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		try {
			SIGServerResponse response = ((EWMain) panel.activity)
					.getMissionTracker()
					.requestMissionStatus(
							panel.activity.getGameHud()
									.getUserInfo().getCurrDefaultMission(),
							false);

			if (response != null
					&& response.getStatusCode() == 145) {
				panel.logEvent(
						"Assistant, Skip, Success", panel.mission2
								.getMissionId()
								+ "");

				if (response.getData().getUserData().getCurrDefaultMission() != panel.activity
						.getGameHud().getUserInfo().currDefaultMission) {
					// The old id is kept because the reward unit is defined on the mission just
					// skipped, and that mission is looked up after currDefaultMission is
					// overwritten.
					final int oldMissionId = panel.activity
							.getGameHud().getUserInfo()
							.currDefaultMission;

					panel.activity
							.getGameHud()
							.getUserInfo()
							.currDefaultMission = response.getData()
									.getUserData()
									.getCurrDefaultMission();

					if (response.getData().getEWuserdata().rewardUnitID != 0) {

						// The server's rewardUnitID is the key passed to addOwnedItem, while the
						// unit's id, name, image and level come from the skipped mission's reward
						// unit in the local unit table.
						Hashtable<Integer, UnitInfo> unitMap = new UnitRepository()
								.getAllUnits(panel.activity);

						int unitID = ((EWMission) ((EWMain) panel.activity)
								.getMissionTracker().getMissions().get(oldMissionId))
								.getRewardUnit();
						((EWMain) panel.activity)
								.getInventoryManager()
								.addOwnedItem(
										response.getData()
												.getEWuserdata().rewardUnitID,
										new EWInventoryInfo(
												unitID,
												unitMap
														.get(unitID)
														.getName(),
												unitMap.get(unitID)
														.getImageName(),
												unitMap.get(unitID)
														.getLevel()));
					}
					panel.activity.getGameHud()
							.refreshUserInfo(response.getData().getUserData());
					panel.activity.uiHandler
							.post(new SkipMissionRefreshTask(
									this));
				}
				// The build menu's helper posts the message to the UI thread.
				((EWMain) panel.activity)
						.getLeftScrollHelper().getUnlockChecker().showMessage("Mission skiped successfully");

			} else {
				panel.logEvent(
						"Assistant, Skip, Failure", panel.mission2
								.getMissionId()
								+ "");
			}
		} catch (ErrorCodeException e) {
			DebugLog.logException(e);
		}
	}
}
