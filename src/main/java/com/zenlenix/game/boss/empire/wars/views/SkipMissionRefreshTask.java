/*
 * Runs on the UI handler after a successful skip and shows a mission dialog for the panel's
 * indexedMission.
 */
package com.zenlenix.game.boss.empire.wars.views;

class SkipMissionRefreshTask implements Runnable {
	final SkipMissionTask task;

	SkipMissionRefreshTask(SkipMissionTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		new MissionDialog(task.panel.activity,
				null, task.panel.indexedMission).show2();
	}
}
