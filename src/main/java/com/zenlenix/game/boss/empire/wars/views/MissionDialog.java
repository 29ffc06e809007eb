package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.TutorialPointer;

/**
 * The mission popup for a given mission instead of the tracker's current one.
 */
public class MissionDialog extends MissionPanel {
	/** The panel loads its mission while the super constructor runs, so it is handed over here. */
	private static EWMission given;

	public MissionDialog(SIGMainGameActivity activity, com.zenlenix.sig.friends.MissionPanel parent, EWMission mission) {
		super(activity, hand(mission, parent));
	}

	private static com.zenlenix.sig.friends.MissionPanel hand(EWMission mission, com.zenlenix.sig.friends.MissionPanel parent) {
		given = mission;
		return parent;
	}

	/** The tutorial step shown here is done: closing runs the next step where the panel's close replays the current one. */
	@Override
	public void closeScreen() {
		TutorialPointer tutorial = (TutorialPointer) activity.getTutorialManager();
		tutorial.setCurrentStep(tutorial.getCurrentStep() + 1);
		super.closeScreen();
	}

	@Override
	public EWMission loadMission2() {
		super.loadMission2();
		return indexedMission = given;
	}
}
