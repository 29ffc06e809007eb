/*
 * Shows a HUD popup above a building that is counting down, with a progress bar, a remaining-time
 * text, a unit icon for military buildings and a "Rush" button that spends coins to finish the
 * countdown at once. rush() works as a toggle. Calling it again for the same target while the
 * frame exists plays a pop animation and removes the popup through cancelRush. Otherwise it builds
 * the shared sprites once, replaces the button and icon, and places the frame over the new target.
 * The button's touch handler arms on press and, on release, charges rushCost and calls
 * rush(target) again, which closes the popup. Scene graph changes are posted to the engine's
 * update thread.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.InAppOffersView;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.NumberFormatter;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle.MilitaryBuilding;
import com.zenlenix.sig.ew.utils.GameUtils;

import android.content.DialogInterface;

import java.io.IOException;
import java.util.HashMap;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class RushWidget {
	Sprite frame;
	private Sprite track;
	private Sprite fill;
	AnimatedSprite rushButton;
	Sprite unitIcon;
	Building2 target;
	/**
	 * Set on touch down and cleared on release, so a release only rushes if the press also started
	 * on this button.
	 */
	boolean rushing = false;
	private final int minLevel = 1;
	private final int maxLevel = 2;
	private final int fontIndex = 1;
	SIGMainGameActivity activity;
	/**
	 * Recomputed by each createRushButton call. Military buildings take the cost from the unit
	 * table, and other buildings from their own info. canAfford and the coin deduction both read
	 * it.
	 */
	int rushCost = 0;
	/**
	 * Snapshot of the target's remaining time, refreshed only by updateTimer. The button refuses
	 * to rush while it is 0 or less.
	 */
	long remainingMillis = 0;
	private ChangeableText timerText = null;

	public RushWidget(SIGMainGameActivity activity) {

		this.activity = activity;
	}

	public Sprite getFrame() {
		return frame;
	}

	public void rush(Building2 target) {
		final TutorialPointer tutorial = (TutorialPointer) activity.getTutorialManager();
		// The popup is already open for this building, so this call closes it. cancelRush nulls
		// frame only after its animation ends, so a call made during the shrink still takes this
		// branch.
		if (this.target == target && frame != null) {
			cancelRush();
			tutorial.attachArrow(target, false);
		}
		else {
			// Does nothing once frame exists, so the frame, track, fill and timer text are reused
			// when the popup moves to another building.
			createSprites();
			this.target = target;

			// Grows the frame to double size over 0.125 s and shrinks it back, a 0.25 s pop when
			// run in sequence.
			ScaleAtModifier scaleFirst = new ScaleAtModifier(0.125f, 1f, 2, frame.getScaleCenterX(),
					frame.getScaleCenterY());
			ScaleAtModifier scaleBack = new ScaleAtModifier(0.125f, 2, 1, frame.getScaleCenterX(),
					frame.getScaleCenterY());
			// Must come after target is assigned, because it reads the new target's times.
			updateBarWidth();

			// The icon swap touches the scene graph, so it is deferred to the update thread. A
			// NullPointerException during the swap is logged and the popup is left without an
			// icon.
			activity.runOnUpdateThread(new Runnable() {

				@Override
				public void run() {
					try {
						frame.detachChild(unitIcon);

						loadIcon();
					}
					catch (java.lang.NullPointerException e) {
						DebugLog.logInfo(e.getLocalizedMessage());
					}

				}
			});

			updateTimer();
			// The old button's touch area is removed at once so it stops receiving touches, while
			// its detach waits for the update thread.
			if (rushButton != null) {
				final AnimatedSprite oldButton = rushButton;
				activity.getScene().unregisterTouchArea(oldButton);
				activity.runOnUpdateThread(new Runnable() {

					@Override
					public void run() {
						oldButton.detachSelf();
					}
				});
			}
			// Needs frame and target already set. It also recomputes rushCost for the new target.
			createRushButton();

			// Centers the frame over the building and rests its bottom on the building's top.
			// Example: building x 100, width 80, frame width 60 gives frame x = 100 + 40 - 30 =
			// 110.
			frame.setPosition(target.getX() + (target.getWidth() / 2) - (frame.getWidth() / 2),
					target.getY() - frame.getHeight());

			SequenceEntityModifier sequenceModifier = new SequenceEntityModifier(scaleFirst, scaleBack);
			sequenceModifier.setRemoveWhenFinished(true);
			frame.registerEntityModifier(sequenceModifier);

			if (rushButton != null) {
				// The tutorial arrow moves from the building to the button while the popup is
				// open.
				tutorial.attachArrow(rushButton, false);
			}

		}

	}

	/**
	 * Plays the same pop and, when it ends, hides and detaches the frame with its children and
	 * nulls frame, so the next rush() rebuilds everything through createSprites. The button's
	 * touch area is removed immediately, so it cannot be pressed during the animation. With no
	 * popup open, frame is null and the NullPointerException is swallowed.
	 */
	public void cancelRush() {

		try {
			ScaleAtModifier scaleFirst = new ScaleAtModifier(0.125f, 1f, 2, frame.getScaleCenterX(),
					frame.getScaleCenterY());
			ScaleAtModifier scaleBack = new ScaleAtModifier(0.125f, 2, 1, frame.getScaleCenterX(),
					frame.getScaleCenterY());

			SequenceEntityModifier sequenceModifier = new SequenceEntityModifier(scaleFirst, scaleBack) {
				@Override
				protected void onModifierFinished(IEntity arg0) {
					onFinished(arg0);
				}

				protected void onFinished(final IEntity entity) {
					super.onModifierFinished(entity);
					entity.setVisible(false);
					activity.runOnUpdateThread(new Runnable() {

						@Override
						public void run() {
							entity.detachSelf();

						}

					});
					// track, fill and timerText still point at the detached sprites until
					// createSprites replaces them.
					RushWidget.this.frame = null;
				}

			};
			activity.getScene().unregisterTouchArea(rushButton);
			sequenceModifier.setRemoveWhenFinished(true);
			frame.registerEntityModifier(sequenceModifier);
		}
		catch (NullPointerException e) {
		}

	}

	public Building2 getTarget() {
		return target;
	}

	/**
	 * Sets the fill to the elapsed share of the track width minus 1. Example: total 100, remaining
	 * 25, track 201 wide gives 0.75 × 200 = 150. Needs track and fill, which exist once rush() has
	 * run.
	 */
	public void updateBarWidth() {
		if (target != null) {
			float remTime = target.getData().getRemainingTime();
			float totalTime = target.getInfo().getTotalTime();
			float width = (totalTime - remTime) / totalTime
					* (track.getWidth() - 1);
			fill.setWidth(width);
		}
	}

	/**
	 * Caches remainingMillis and recenters the text, whose width changes with the formatted
	 * duration. A NullPointerException, such as one from a missing timer text, is only logged.
	 */
	public void updateTimer() {
		try {
			if (target != null) {
				remainingMillis = target.getData().getRemainingTime();
				timerText.setText(NumberFormatter.formatDuration(remainingMillis));
				timerText.setPosition(
						frame.getWidth() / 2
								- timerText.getWidth() / 2,
						frame.getHeight() * 0.15f);
			}
		}
		catch (NullPointerException e) {
			DebugLog.logInfo(e.getMessage());
		}
	}

	private void createSprites() {
		if (frame == null) {
			frame = new Sprite(0, 0, ((Assets) activity.getGameTextures()).box5Background);
			activity.getEngine().getScene().getChild(Layers.HUD_LAYER).attachChild(frame);
			track = new Sprite(0, 0, ((Assets) activity.getGameTextures()).energyBar);

			// The fill sits 1 px right and 2 px down inside the track, and updateBarWidth only
			// ever changes its width.
			fill = new Sprite(1, 2, ((Assets) activity.getGameTextures()).expFillBackground);
			track.attachChild(fill);
			frame.attachChild(track);

			// Centers the track horizontally and aligns its bottom with the frame's bottom.
			track.setPosition(frame.getWidthScaled() / 2 - (track.getWidthScaled() / 2),
					frame.getHeight() - track.getHeight());
			createTimerText();
		}

	}

	private void createRushButton() {
		rushButton = new AnimatedSprite(0, frame.getHeight() * 0.60f,
				((Assets) activity.getGameTextures()).buttonAnimated.clone()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Returned to the engine to say whether this event is consumed.
				boolean value = true;
				if (pSceneTouchEvent.isActionDown()) {
					// Frame 0 shows the pressed look, and frame 1 is the idle look set below.
					stopAnimation(0);
					rushing = true;
				}
				else {
					// While a sync runs, every non-down event shows a toast and is consumed
					// without clearing rushing. A release that arrives after the sync can
					// therefore still rush.
					if (activity.getUserGamePerformance().isSyncInProgress()) {
						Dialogs.showToast(activity, "Saving your game status");

						return value;
					}
					if (pSceneTouchEvent.isActionUp() && rushing) {
						rushing = false;
						if (remainingMillis > 0 && rushButton.isVisible() && frame != null
								&&
								frame.isVisible()) {

							DebugLog.logError("rush it");
							// When coins are short, canAfford opens a purchase dialog and returns
							// false, and nothing is changed or charged.
							if (canAfford()) {
								logRush(target);
								// Zeroes the countdown, marks the object rushed and not pending,
								// reports the buy, deducts rushCost from the HUD and records it as
								// a coin delta.
								target.getData().setRemainingTime(0);
								target.getData().setRushed(true);

								activity.getUserGamePerformance()
										.SIGGameObjectRushBuy(
												target.getData().getId(), true);
								target.getData().setPending(false);
								activity.getGameHud().addCoins(-rushCost);
								activity.getUserGamePerformance().updateCoinsDelta(rushCost);
								final Building2 target = RushWidget.this.target;
								// The target is unchanged and frame is still set, so this call
								// takes the closing branch of rush().
								rush(target);
							}

							stopAnimation(1);
							return value;
						}
						else {
							stopAnimation(1);

						}
					}
					// Moves, and releases without an armed press, are consumed only while the
					// button is visible.
					value = isVisible();
				}
				return value;
			}
		};
		rushButton.stopAnimation(1);
		rushButton.setPosition(frame.getWidth() / 2 - rushButton.getWidth() / 2,
				frame.getHeight() * 0.60f);
		// Starts at 30% of the button width and is centered vertically. It is moved right of the
		// label once the label's width is known.
		Sprite emark = new Sprite((0.30f) * rushButton.getWidth(), (rushButton.getHeight() / 2)
				- ((Assets) activity.getGameTextures()).smallEpBackground
						.getHeight() / 2,
				((Assets) activity.getGameTextures()).smallEpBackground);
		rushButton.attachChild(emark);

		// The same target is read in the else branch, so target must be set before this method
		// runs.
		if (frame != null && target != null && target instanceof MilitaryBuilding) {
			MilitaryBuilding building = (MilitaryBuilding) target;
			String folderName = building.getTrainingUnit().getImageName();
			int unitId = building.getTrainingUnit().getUnitId();

			rushCost = ((UnitInfo) ((EWMain) activity).getUnitProgressSource()
					.getUnitTable().get(unitId)).getCost();

		}
		else
			rushCost = target.getInfo().getCost();

		ChangeableText label = new ChangeableText(0, 0, ((EWFonts) activity.getFonts()).labelFont,
				"Rush " + rushCost);

		rushButton.attachChild(label);
		label.setPosition(rushButton.getWidth() * 0.07f, (rushButton.getHeight() / 2)
				- label.getHeight() / 2 - 1);
		float xPosition = label.getX();

		// Places the mark 7 px past the label's end. Example: a 100 px button puts the label at x
		// 7, and a 50 px label puts the mark at 64.
		emark.setPosition(xPosition + label.getWidth() + 7, emark.getY());
		frame.attachChild(rushButton);

		activity.getScene().registerTouchArea(rushButton);
	}

	private void createTimerText() {
		// The placeholder text sizes the field before it is centered. updateTimer later replaces
		// the text and recenters it.
		timerText = new ChangeableText(0, frame.getHeight() * 0.15f, ((EWFonts) activity.getFonts()).timerFont, "00:00:00:00");
		frame.attachChild(timerText);
		timerText.setPosition(
				frame.getWidth() / 2
						- timerText.getWidth() / 2,
				frame.getHeight() * 0.15f);
	}

	/**
	 * Texture type 0 loads the region by the unit's image name. Any other type loads the unit's
	 * texture name plus ".png" through getRegionSafe. An IOException is logged, and every other
	 * exception, including a failed Sprite from a null region, is swallowed, leaving no icon.
	 */
	public void loadIcon() {
		if (frame != null && target != null && target instanceof MilitaryBuilding) {
			MilitaryBuilding building = (MilitaryBuilding) target;
			String folderName = building.getTrainingUnit().getImageName();
			try {
				TextureRegion mIconTexture = null;
				try {

					if (((UnitInfo) ((EWMain) activity).getUnitProgressSource()
							.getUnitTable().get(
									building.getTrainingUnit().getUnitId()))
													.getTextureType() == 0)
						mIconTexture = activity.getTextureLoader().getRegion(folderName);
					else
						mIconTexture = activity.getTextureLoader().getRegionSafe(
								((UnitInfo) ((EWMain) activity).getUnitProgressSource()
										.getUnitTable().get(
												building.getTrainingUnit()
														.getUnitId())).getTextureName()
										+ ".png");

				}
				catch (final IOException e) {
					DebugLog.logException(e);
				}

				unitIcon = new Sprite(0, 0, mIconTexture);
				unitIcon.setScaleCenter(0, 0);
				// Scaling from the top-left corner makes the icon's height a third of the frame's.
				// Example: frame 90, icon 60 gives scale 0.5 and a 30 px icon, centered using its
				// scaled size.
				unitIcon.setScale(frame.getHeight() * (0.3333f) / unitIcon.getHeight());
				frame.attachChild(unitIcon);
				unitIcon.setPosition(
						frame.getWidth() / 2 - (unitIcon.getWidthScaled()) / 2,
						frame.getHeight() / 2 - (unitIcon.getHeightScaled()) / 2);
			}
			catch (Exception e) {

			}
		}
	}

	/**
	 * Compares rushCost with the HUD user's coins. When short, it shows a Yes/No dialog where Yes
	 * opens the in-app offers view, and both answers are tracked with true or false.
	 */
	final boolean canAfford() {
		boolean result = true;

		if (rushCost > activity.getGameHud().getUserInfo().getCoins()) {
			final String message = "You have not enough EMPIRE points to perform this action press Yes to buy or No to go back to game ";
			DialogInterface.OnClickListener buyListener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					GameUtils.trackAction(
							"Confirmaiton Dialog, Buy Empire Points", true);
					InAppOffersView offers = new InAppOffersView(
							(EWMain) activity, null);
					offers.show2();
				}

			};

			DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					GameUtils.trackAction(
							"Confirmaiton Dialog, Buy Empire Points", false);

				}
			};
			Dialogs.showUserDialog(activity, message, buyListener, "Yes",
					cancelListener, "No");
			result = false;
		}

		return result;
	}

	final void logRush(Building2 target) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Type 1 is logged as a house. Any other type is cast to MilitaryBuilding, so those
		// targets must be military buildings.
		if (target.getInfo().getType() == 1) {
			params.put("HouseId", target.getInfo().getId() + "");
			Analytics.logEvent("Rush House", params);
		}
		else {
			params.put("UnitId", ((MilitaryBuilding) target)
					.getTrainingUnit()
					.getUnitId()
					+ "");
			Analytics.logEvent("Rush Unit", params);
		}
	}
}
