/*
 * Carries out the current mission's action after MissionPanel.scheduleMissionAction posts it to
 * the UI handler. It resets the screen, then branches on panel.mission2's type: types 1 and 6
 * close overlays, set zoom to 1.0, lock input and open the left scroll menu, types 3 and 10 start
 * a server task, and types 11 and 12 show the tool menu; other types do nothing more.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.ew.utils.GameUtils;

class MissionActionTask implements Runnable {
	final MissionPanel panel;

	MissionActionTask(MissionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		try {
			GameUtils.resetScreen(panel.activity);
			// mission2 is read when the task runs, not when Go there was tapped; a
			// NullPointerException anywhere in the block ends the task without further steps.
			switch (panel.mission2.getMissionType()) {
			case 1:

				((EWMain) panel.activity)
						.getGameHud().closeOverlays();

				// The zoom is saved before the reset so the scroll helper receives the earlier
				// factor.
				final float currZoomFactor = panel.activity
						.getCamera().getZoomFactor();

				panel.activity
						.getCamera().setZoomFactor(1.0F);
				((EWMain) panel.activity)
						.setInputLocked(true);

				if (panel.mission2
						.getBuildingType() == 1) {
					((EWMain) panel.activity)
							.getLeftScrollHelper().open(
									currZoomFactor, 2);
				} else if (panel.mission2.getBuildingType() == 2) {
					((EWMain) panel.activity)
							.getLeftScrollHelper().open(
									currZoomFactor, 3);
				} else if (panel.mission2
						.getBuildingType() == 3) {
					((EWMain) panel.activity)
							.getLeftScrollHelper().open(
									currZoomFactor, 6);
				}
				break;

			case 3:
				((EWMain) panel.activity)
						.runServerTask(true, 0,
								false);
				break;

			case 6:

				((EWMain) panel.activity)
						.getGameHud().closeOverlays();
				final float currZoomFactor2 = panel.activity
						.getCamera().getZoomFactor();

				panel.activity
						.getCamera().setZoomFactor(1.0F);

				((EWMain) panel.activity)
						.setInputLocked(true);

				((EWMain) panel.activity)
						.getLeftScrollHelper().open(
								currZoomFactor2, 7);
				break;

			case 10:

				((EWMain) panel.activity)
						.runServerTask(true,
								0, false);
				break;
			case 11:

				((GameHud) (((EWMain) panel.activity)
						.getGameHud()))
						.showToolMenu();

				break;
			case 12:

				((GameHud) (((EWMain) panel.activity)
						.getGameHud()))
						.showToolMenu();
				break;

			}
		} catch (NullPointerException e) {

		}
	}
}
