package com.zenlenix.sig.engine.dto;

import java.io.Serializable;

/**
 * How many actions the player has done towards one mission.
 */
public class MissionProgressInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer missionId;
	private int actionCount;

	public MissionProgressInfo(int missionId, int actionCount) {
		this.missionId = missionId;
		this.actionCount = actionCount;
	}

	public void setMissionId(Integer missionId) {
		this.missionId = missionId;
	}

	public int getActionCount() {
		return actionCount;
	}

	public void setActionCount(int actionCount) {
		this.actionCount = actionCount;
	}

	/**
	 * Takes the other record's mission id and adds its count to this one.
	 */
	public void merge(MissionProgressInfo other) {
		missionId = other.missionId;
		actionCount += other.actionCount;
	}
}
