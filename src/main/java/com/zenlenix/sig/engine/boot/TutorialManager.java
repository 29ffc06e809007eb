/*
 * Runs the tutorial's stages. advanceStage stores the stage, logs an analytics event for stages 0
 * to 9 and pushes the stage to the HUD. getPendingEntity uses the stored stage to pick which of
 * two cached buildings the player should act on, and for some stages points the HUD at one of
 * them.
 */
package com.zenlenix.sig.engine.boot;

import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

public class TutorialManager {

	private Building2 currentEntity;
	private Building2 nextEntity;
	public SIGMainGameActivity activity;

	public void setNextEntity(Building2 nextEntity) {
		this.nextEntity = nextEntity;
	}

	public void setCurrentEntity(Building2 currentEntity) {
		this.currentEntity = currentEntity;
	}

	/**
	 * Changed only through advanceStage and starts at 0.
	 */
	private int stage;

	public TutorialManager(SIGMainGameActivity activity) {
		this.activity = activity;
	}

	public void showEntity(Building2 entity) {
		activity.getGameHud().attachPointerToLayer(entity);
	}

	public Building2 getPendingEntity() {
		try {
			// The pair is chosen once and then reused. The registry map is looked up by key, not
			// by position: with three entities, keys 2 and 3 are read, and a key with no entry
			// gives null.
			if (currentEntity == null) {
				if (activity.getEntityRegistry().getEntities().size() > 1) {
					currentEntity = activity.getEntityRegistry().getEntities().get(
							activity.getEntityRegistry().getEntities().size() - 1);
					nextEntity = activity.getEntityRegistry().getEntities()
							.get(activity.getEntityRegistry().getEntities().size());
				} else if (activity.getEntityRegistry().getEntities().size() == 1) {
					currentEntity = activity.getEntityRegistry().getEntities().get(
							activity.getEntityRegistry().getEntities().size() - 1);
				} else
					return null;
			}
			int stage = getStage();
			switch (stage) {
			case 3:
				return nextEntity;
			case 5:
				showEntity(currentEntity);
				return nextEntity;
			case 4:
				// Stage 4 points at the next entity only when Settings2.maxAttempts equals 2, but
				// it returns the current one in every case.
				if (com.zenlenix.sig.engine.notify.Settings2.maxAttempts == 2)
					showEntity(nextEntity);
				return currentEntity;
			case 6:
				showEntity(nextEntity);
				return null;
			default:
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	public void advanceStage(int newStage) {
		stage = newStage;
		switch (newStage) {
		case 0:
			Analytics.logEvent("TRAINING_START");
			break;
		case 1:
			Analytics.logEvent("PLACE_BUSINESS");
			break;
		case 2:
			Analytics.logEvent("PLACE_FACTORY");
			break;
		case 3:
			Analytics.logEvent("PLACE_ORDER");
			break;
		case 4:
			Analytics.logEvent("COLLECT_BUSINESS");
			break;
		case 5:
			Analytics.logEvent("COLLECT_ORDER");
			break;
		case 6:
			Analytics.logEvent("FIGHT");
			break;
		case 7:
			Analytics.logEvent("VISIT_FRIEND");
			break;
		case 8:
			Analytics.logEvent("VISIT_LEADERBOARD");
			break;
		case 9:
			Analytics.logEvent("TRAINING_COMPLETED");
			break;

		default:
			break;
		}
		// Runs for every stage number, including ones outside 0 to 9, so the HUD always shows the
		// stored stage.
		syncStage();
	}

	public int getStage() {
		return stage;
	}

	public void syncStage() {
		activity.getGameHud().setGameState(getStage());
	}

}
