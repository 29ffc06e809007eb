/*
 * Handles taps, refreshes and damage for a military building during a battle. A tap, ignored while
 * isInTutorial is true, takes the first matching branch among these: open the player profile when
 * the current job is 5; collect a ready building; rush a building that has an item in its output;
 * open the shop menu at tutorial stage 3 or above 6; otherwise open the rush widget. refresh
 * re-attaches the tutorial arrow when the current tutorial mission points at this building.
 * onDamaged closes the HUD menu while the rush popup is aimed at this building.
 */
package com.zenlenix.sig.ew.battle;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.game.boss.empire.wars.views.UserProfileScreen;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.entity.BattleLayer;
import com.zenlenix.sig.engine.entity.Building;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.entities.BuildingConfig;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.TutorialPointer;

import java.util.HashMap;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MilitaryBuilding extends Building {

	public MilitaryBuilding(SIGMainGameActivity activity, int localX, int localY,
			float defaultCost, float defaultTime, TiledTextureRegion texture,
			UnitInfo unitInfo, BattleLayer layer, BuildingConfig config) {
		super(activity, localX, localY, defaultCost, defaultTime, texture, unitInfo,
				layer, config);

	}

	@Override
	public void onTap() {

		try {
			if (!this.activity.isInTutorial()) {

				((TutorialPointer) activity.getTutorialManager()).clearArrowModifiers();
				if (activity.getCurrentJob() == 5) {
					final UserProfileScreen playerProfile = new UserProfileScreen(
							(EWMain)activity, null);
					playerProfile.show2();
				} else if (this.getData().isReady()) {

					// An open rush popup is toggled closed for its current owner before collecting.
					if (((EWMain) activity).getRushWidget().getFrame() != null
							&& ((EWMain) activity).getRushWidget().getFrame()
									.isVisible()) {

						((EWMain) activity)
								.getRushWidget()
								.rush(
										((EWMain) activity).getRushWidget()
												.getTarget());
					}
					// The building type id is read once and used both for the collect animation
					// and for the analytics event.
					int typeId = getInfo().getId();
					// The collect animation flies from this building toward the HUD inventory
					// button. It is started before collectFactory carries out the collection
					// itself.
					this.activity.getCollectionManager().animateFactoryCollect(this,
							((GameHud) activity.getGameHud()).getInventoryButton(), typeId);
					activity.getCollectionManager().collectFactory(this);
					logCollection(Integer.toString(typeId));
				} else if (getOutput().getItem() != null) {
					((EWMain)activity).getRushWidget().rush(this);

				} else if ((this.activity.getTutorialManager()
						.getStage() == 3 || this.activity.getTutorialManager()
						.getStage() > 6)) {
					((GameHud) activity.getGameHud()).getBottomPanel().setVisible(false);
					((GameHud) activity.getGameHud()).pendingAction = getData().getId();
					((GameHud) activity.getGameHud()).shopPending = true;
					((GameHud) activity.getGameHud()).openMenu();
					((EWMain) activity).getAudioManager().playSound(11, false);
				} else {
					((EWMain) activity).getRushWidget().rush(this);
				}
			}
		} catch (ErrorCodeException e) {
			// Only ErrorCodeException is caught here; any other exception thrown by the branches
			// above goes back to the caller.
			DebugLog.logException(e);
		}
	}

	/**
	 * The unit being trained, from the unit table (needs a placed order).
	 */
	public UnitInfo getTrainingUnit() {
		return ((EWMain) activity).getUnitProgressSource().getUnitTable()
				.get(getOutput().getItem().getItemId());
	}

	private void logCollection(String string) {
		// Each collection sends one analytics event with a single itemId parameter holding the
		// building's type id.
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("itemId", string);
		Analytics.logEvent("Collection , Military Building", m);
	}

	@Override
	public void refresh() {
		// The superclass refresh runs first; the tutorial arrow check follows it.
		super.refresh();
		try {
			EWMission tutorialMission = ((TutorialPointer) activity
					.getTutorialManager()).currentTutorialMission();
			// Only missions whose isTutorial value is non-zero take part. The target building is
			// looked up in the tutorial targets by the mission's parent mission id.
			if (tutorialMission != null
					&& tutorialMission.getIsTutorial() != 0) {
				Building2 offender = (Building2) ((TutorialPointer) activity.getTutorialManager())
						.getTargets().get(
								tutorialMission.getParentMissionId());
				// The arrow is attached only when this building is the target and the arrow's
				// parent is not already this building, so repeated refreshes do not attach it
				// again.
				if (offender == this
						&& ((TutorialPointer) activity.getTutorialManager())
								.getArrowSprite().getParent() != this) {
					((TutorialPointer) activity.getTutorialManager()).attachArrow(offender,
							false);

				}

			}
		} catch (Exception ex) {
			// Any failure here, such as a target that is not a Building2, is logged and does not
			// break the refresh.
			DebugLog.logException(ex);
		}
	}

	@Override
	public void onDamaged(int damage) {
		super.onDamaged(damage);
		// Only the rush popup that is visible and targeting this building triggers the HUD calls
		// openMenu and then closeMenuSlide.
		if (((EWMain) activity).getRushWidget().getFrame() != null
				&& ((EWMain) activity).getRushWidget().getFrame()
						.isVisible()
				&& ((EWMain) activity).getRushWidget().getTarget() == this) {
			((EWMain) activity).getGameHud().openMenu();
			((EWMain) activity).getGameHud().closeMenuSlide();
		}

	}

}
