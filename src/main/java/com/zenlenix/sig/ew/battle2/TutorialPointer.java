/*
 * Drives a scripted tutorial by walking a step counter through a fixed table of mission ids and
 * pointing an arrow sprite at the HUD button or building each mission needs. loadTargets picks
 * target buildings by category from the entity registry. runTutorialStep advances to the next
 * mission and attaches the arrow according to the mission type. attachArrow, on the update thread,
 * reparents the arrow, pans the camera to buildings and narrows touch handling to the target. The
 * type-10 mission marks the tutorial finished, hides the arrow, re-registers every building for
 * touch and starts a sync.
 */
package com.zenlenix.sig.ew.battle2;

import android.view.View;

import com.zenlenix.game.boss.empire.wars.R;
import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.boot.TutorialManager;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.SyncCallback;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.scene.Scene.ITouchArea.ITouchAreaMatcher;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;

public class TutorialPointer extends TutorialManager {
	private boolean						finished	= false;
	/**
	 * moveToStep finishes the tutorial once a step above this is requested.
	 */
	private final int					stepLimit	= 10;
	private final int					skipType	= 38;
	private final int					keySlotFive	= 5;
	private final int					keySlotFiveAlt	= 5;
	private final int					keySlotOne	= 1;
	private final int					spareSlot	= 1;
	/**
	 * Starts at 1; nextMission fetches the mission for this value and then increments it, so
	 * currentTutorialMission reads currentStep - 1 to get the mission just started.
	 */
	private int							currentStep	= 1;
	/**
	 * Maps a step to a mission id by index; getMission turns rows of 0 or below into 1 and returns
	 * null from 19 up, so only steps 1 to 18 reach a mission.
	 */
	private final int[]					stepIds		= { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 	18 };
	private Sprite						arrowSprite;
	/**
	 * Filled by loadTargets with key 5 for a category-1 building and key 1 for a category-2
	 * building whose item id is not 38; runTutorialStep looks targets up by the mission's parent
	 * mission id.
	 */
	private Hashtable<Integer, Building2>	targetsByType;
	/**
	 * Last building the arrow was attached to; clearArrowModifiers stops its camera pan.
	 */
	IEntity								targetEntity;

	public TutorialPointer(SIGMainGameActivity activity) {
		super(activity);
		arrowSprite = new Sprite(0, 0, activity.getGameTextures().arrowBg.getWidth(), activity.getGameTextures().arrowBg.getHeight(), activity.getGameTextures().arrowBg);
		targetsByType = new Hashtable<Integer, Building2>();
	}

	public int getCurrentStep() {
		return currentStep;
	}

	public void setCurrentStep(int cstep) {
		currentStep = cstep;
	}

	public void moveToStep(int num) {
		currentStep = num;
		if (currentStep > stepLimit) {
			// A step above 10, such as 11, sets the counter to 20 (table length 19 plus 1) and
			// marks the tutorial finished, so getMission returns null from then on.
			currentStep = stepIds.length + 1;
			finished = true;
		}
		// The shout arrow view is hidden on the UI thread, since Android views may only be changed
		// there.
		if (!finished)
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.hudBarsLayout.findViewById(R.id.shout_arrow).setVisibility(View.GONE);
				}
			});

	}

	public boolean isFinished() {
		return finished;
	}

	public void clearArrowModifiers() {
		if (targetEntity != null)
			targetEntity.clearEntityModifiers();
	}

	public void loadTargets() {
		try {
			// Returns early when finished or when the current step has no mission; any exception
			// below is logged.
			if (finished || getMission(currentStep) == null)
				return;
			targetsByType.clear();
			ConcurrentHashMap<Integer, Building2> initialviewGrid = activity.getEntityRegistry().getEntities();
			// Copying into a TreeMap sorts by entity key, so the first building kept for each slot
			// is the one with the lowest key.
			Map<Integer, Building2> sortedMap = new TreeMap<Integer, Building2>(initialviewGrid);
			for (Building2 bldg : sortedMap.values()) {
				if (bldg.getInfo().getCategory() == 1) {
					if (!targetsByType.containsKey(keySlotFive)) {
						targetsByType.put(keySlotFive, bldg);
						continue;
					}
					if (!targetsByType.containsKey(keySlotFive))
						targetsByType.put(keySlotFive, bldg);
				}
				if (bldg.getInfo().getCategory() == 2 && bldg.getInfo().getItemId() != skipType) {
					if (!targetsByType.containsKey(keySlotOne)) {
						targetsByType.put(keySlotOne, bldg);
						continue;
					}
					if (!targetsByType.containsKey(keySlotOne))
						targetsByType.put(keySlotOne, bldg);
				}

			}
		}
		catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	public Sprite recycleArrow() {
		// Only an attached arrow is reset: modifiers cleared, detached and moved to 0,0, ready for
		// a new parent.
		if (arrowSprite.getParent() != null) {
			arrowSprite.clearEntityModifiers();
			arrowSprite.detachSelf();
			arrowSprite.setPosition(0, 0);
		}
		return arrowSprite;
	}
	
	public Sprite getArrowSprite(){
		return arrowSprite;
	}

	public Hashtable<Integer, Building2> getTargets() {
		return targetsByType;
	}

	public EWMission nextMission() {
		EWMission mn = null;
		try {
			// Post-increment: step 3 fetches index 3 and leaves the counter at 4; an exception
			// still advances the counter but returns null.
			int checkMission = currentStep++;
			mn = getMission(checkMission);
		}
		catch (Exception e) {

		}
		return mn;
	}

	public void animateArrow(boolean horizontal) {
		// Check for level
		if (activity.getGameHud().getUserInfo().getCurrDefaultMission() < 10 && !finished) {
			float x1, x2, y1, y2;
			if (horizontal) {
				// Swing
				x1 = arrowSprite.getX() - arrowSprite.getHeight() * 0.75f;
				x2 = arrowSprite.getX() - 50;
				y1 = arrowSprite.getY();
				y2 = arrowSprite.getY();

			}
			else {
				// Bob
				y1 = arrowSprite.getY();
				y2 = arrowSprite.getY() - 50;
				x1 = arrowSprite.getX();
				x2 = arrowSprite.getX();
			}

			LoopEntityModifier arrowModifier = new LoopEntityModifier(
					new SequenceEntityModifier(new MoveModifier(0.5f, x1, x2, y1, y2), new MoveModifier(0.5f, x2, x1, y2, y1)));
			arrowSprite.registerEntityModifier(arrowModifier);
		}
	}

	public EWMission currentTutorialMission() {
		try {
			EWMission mn = getMission(currentStep - 1);
			// Returns null when the step just started has no mission or it is not a tutorial
			// mission, and also on any exception.
			if (mn == null || mn.getIsTutorial() == 0)
				return null;
			return mn;
		}
		catch (Exception e) {
			return null;
		}
	}

	public void attachArrow(final BaseSprite sprite, final boolean toRight) {
		if (activity.getGameHud().getUserInfo().getCurrDefaultMission() < 10 && !finished)
			activity.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					if (sprite != null) {
						Sprite arrowSprite = recycleArrow();
						sprite.attachChild(arrowSprite);

						// Rotate the arrow to point sideways or down
						if (toRight)
							arrowSprite.setRotation(-90f);
						else
							arrowSprite.setRotation(0);
						// Sprite offset
						float wDiff = sprite.getWidth() / 2 - arrowSprite.getWidth() / 2;
						// Pointing right puts the arrow at x 10, y 0. Pointing down centres it
						// horizontally and lifts it by its own height above its current y; if the
						// target is narrower than the arrow, x is 10 instead. For example, target
						// width 100 and arrow width 40 give x 30.
						arrowSprite.setPosition(toRight || wDiff < 0 ? 10 : wDiff, !toRight ? arrowSprite.getY() - arrowSprite.getHeight() : 0);
						// Pan the camera to buildings
						if (sprite instanceof Building2) {
							Building2 bldg = (Building2) sprite;
							// Sprite movement
							MoveModifier panToCenter = new MoveModifier(2, activity.getCamera().getCenterX(), bldg.getX(), activity.getCamera().getCenterY(), bldg.getY()) {
								@Override
								protected void onSetInitialValue(final Object pItem, final float pValueX) {
									ignoreInitialValue((IEntity) pItem, pValueX);
								}

								@Override
								protected void onSetValues(final IEntity pItem, final float pPercentageDone, final float pX, final float pY) {
									// Follow the pan with the camera
									activity.getCamera().setCenter(pX, pY);
								}

								protected void ignoreInitialValue(final IEntity pItem, final float pValueX) {
									return;
								}
							};
							// Removed from the building once the pan completes.
							panToCenter.setRemoveWhenFinished(true);
							sprite.registerEntityModifier(panToCenter);
							targetEntity = sprite;
						}
						animateArrow(toRight);
						// Buildings become the only building touch area in the scene; other
						// sprites are highlighted through the HUD instead.
						highlightEntity(sprite);
					}

				}
			});
	}

	/**
	 * Rows of 0 or below read index 1, and rows of 19 or more return null; the result comes from
	 * the activity's mission tracker, cast to EWMain.
	 */
	private EWMission getMission(int row) throws Exception {
		if (row < stepIds.length) {
			if (row <= 0)
				row = 1;
			int missionId = stepIds[row];
			return (EWMission) ((EWMain) activity).getMissionTracker().getMissions().get(missionId);
		}
		return null;
	}

	@Override
	public void advanceStage(int count) {
	}

	@Override
	public int getStage() {
		// Reports 9 while a tutorial mission is current and 10 otherwise.
		return currentTutorialMission() != null ? 9 : 10;
	}

	public void runTutorialStep() {
		if (finished)
			return;
		EWMission mn = nextMission();
		if (mn != null && mn.getIsTutorial() != 0) {
			// The mission's text goes to the popup, and its id becomes the user's current default
			// mission, which attachArrow and animateArrow require to be below 10.
			activity.getGameHud().setPopupText(mn.getMissionDetail());
			((GameHud)activity.getGameHud()).getBottomPanel().setVisible(true);
			activity.getGameHud().getUserInfo().setCurrDefaultMission(mn.getMissionId());
			switch (mn.getMissionType()) {
				case 1:
				case 8:
					attachArrow(((GameHud) activity.getGameHud()).getBuildButton(), false);
					break;
				// Attach to already bought entities
				case 2:
				case 7:
					try {
						// The parent mission id keys into targetsByType, which holds only keys 1
						// and 5. A missing key gives null, which attachArrow ignores; no current
						// mission throws, and the error is logged.
						BaseSprite sprite = (BaseSprite) targetsByType.get(currentTutorialMission().getParentMissionId());
						attachArrow(sprite, false);
					}
					catch (Exception e) {
						DebugLog.logException(e);
					}
					break;
				case 3:
					attachArrow(((GameHud) activity.getGameHud()).getCampaignButton(), false);
					break;
				case 9:
					attachArrow(((GameHud) activity.getGameHud()).getInventoryButton(), false);
					break;
				case 10:
					activity.getUserGamePerformance().missionCompleted(10);
					// Finishing sets the counter past the table, hides the arrow, shows the
					// assistant button's first child and re-registers every building for touch. It
					// then starts a sync whose callbacks ignore every outcome.
					currentStep = stepIds.length + 1;
					finished = true;					
					recycleArrow().setVisible(false);
					((GameHud) activity.getGameHud()).getAssistantButton().getChild(0).setVisible(true);
					registerTouchTargets();
					activity.getUserGamePerformance().sequentialSync(new SyncCallback() {
						@Override
						public void onErrorResponse(final SIGServerResponse response) {
						}

						@Override
						public void onError(final Exception e) {
						}

						@Override
						public void onSyncStart() {
						}

						@Override
						public void onResponse(final SIGServerResponse response) {
						}
					});
					break;
				case 14:
					attachArrow(activity.getGameHud().getIdleSprite(), false);
					break;
				default:
					;
			}
		}
	}

	public void registerTouchTarget(IEntity sprite) {
		// All building touch areas are removed first; the given sprite is then added unless the
		// HUD already holds it, so null only clears the buildings.
		activity.getScene().unregisterTouchAreas(new ITouchAreaMatcher() {
			@Override
			public boolean matches(ITouchArea object) {
				return object instanceof Building2;
			}
		});
		if (sprite != null && !activity.getGameHud().getTouchAreas().contains(sprite)) {
			if (sprite instanceof Sprite)
				activity.getScene().registerTouchArea((Sprite) sprite);
			else if (sprite instanceof AnimatedSprite)
				activity.getScene().registerTouchArea((AnimatedSprite) sprite);
		}
	}

	public void highlightOnScreen(IEntity sprite) {
		((GameHud) activity.getGameHud()).registerTouchOn(sprite);
	}

	public void registerTouchTargets() {
		// The HUD is resumed before every building in the registry is registered for touch again.
		activity.getGameHud().onResume();
		for (Building2 bldg : activity.getEntityRegistry().getEntities().values()) {
			activity.getScene().registerTouchArea(bldg);
		}
	}

	private void highlightEntity(IEntity ent) {
		if (ent instanceof Building2) {
			registerTouchTarget(ent);
			highlightOnScreen(null);
		}
		else {
			registerTouchTarget(null);
			highlightOnScreen(ent);
		}
	}
}
