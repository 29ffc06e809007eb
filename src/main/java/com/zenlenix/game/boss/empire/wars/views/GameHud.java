/*
 * Builds and runs the in-game heads-up display: a top bar of currency, energy, XP and level
 * readouts, a bottom row of menu buttons, a collapsible tool wheel (move, sell, select, sound), a
 * tutorial popup with an OK button, a touch-blocking overlay and a busy spinner. createSprites
 * lays out every sprite. createTexts then positions the readouts against those sprites, so it
 * needs them to exist first. Most buttons act on ACTION_UP and ignore a tap that ended a camera
 * drag; they then open dialogs or scroll panels, or set the activity's current job (1 select, 2
 * move, 3 sell). closeOverlays and onResume unregister and re-register the same set of touch
 * areas. openMenu slides the hudRoot group away and, when the slide ends, opens whichever panel
 * its pending flag names.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.view.View;

import com.zenlenix.game.boss.empire.wars.R;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.entities.PlacedEntity;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.battle2.FightListController;
import com.zenlenix.sig.ew.battle2.TutorialPointer;
import com.zenlenix.sig.ew.config.GameConfig;
import com.zenlenix.sig.ew.config.Panels;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.ew.utils.SocialManager;
import com.zenlenix.sig.friends.LevelUpPopup;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseCircularOut;

/**
 * Extends the engine HUD and fills its inherited sprites and texts (buyCoinsButton, cashButton,
 * energyIcon, xpBarFill, popupPanel, indicators, corners, pointerSprite, coinsText and the rest)
 * with this game's layout and touch handlers.
 */
public class GameHud extends com.zenlenix.sig.engine.boot.GameHud {

	Sprite buildButton;

	Sprite inventoryButton;

	Sprite missionButton;

	Sprite extraButton;

	Sprite campaignButton;

	Sprite toolToggle;

	Sprite moveToolButton;

	Sprite sellToolButton;

	Sprite selectToolButton;

	/**
	 * Despite its name, this is the sound toggle on the tool wheel: tile 0 while music is enabled,
	 * tile 1 while it is off.
	 */
	AnimatedSprite bottomBar;

	Sprite toolPanel;

	/**
	 * Fill sprite whose width updateEnergyBar sets in proportion to current energy.
	 */
	Sprite energyFill;
	/**
	 * Kept hidden; only its scaled width is used, as the yardstick for the full widths of the
	 * energy and XP fills.
	 */
	Sprite energyBar;

	Sprite topBar;
	Sprite topPanel;
	AnimatedSprite topAnimation;
	AnimatedSprite topBottomAnim;
	Sprite energyIcon2;
	Sprite energyBarBase;
	Sprite populationGlowSprite;
	Sprite populationIcon;
	Sprite sideButtonTop;

	Sprite assistantButton;
	Sprite missionShortcut;
	Sprite serviceShortcut;
	Sprite assistantShortcut;
	AnimatedSprite armyGlow;
	AnimatedSprite shortcutArrow;
	AnimatedSprite tutorialButton;
	Sprite zoomInButton, zoomOutButton, offersButton, xpIcon, levelIcon;
	AnimatedSprite confirmButton, cancelButton, okButton;

	/**
	 * Slide animations for the tool wheel buttons, rebuilt on every showToolMenu and hideToolMenu
	 * call.
	 */
	private MoveModifier toolMoveModifier;
	private MoveModifier toolSellModifier;
	private MoveModifier toolSelectModifier;
	private MoveModifier panelModifier;
	private MoveModifier soundModifier;
	private RotationModifier wheelRotation;
	/**
	 * Busy spinner; setBusy shows and hides it.
	 */
	private AnimatedSprite waitAnimation;
	/**
	 * Full-screen grey overlay that swallows touches while visible; created in initWaitAnimation.
	 */
	private Rectangle blackoutRect;

	protected ChangeableText populationLabel;

	protected ChangeableText populationText;

	/**
	 * Starting Y of the three shortcut sprites, in the order mission, service, assistant.
	 */
	private float[] yPositions;
	/**
	 * Expanded Y of the move, sell, select and sound buttons, in that order. resetToolPositions
	 * captures these before collapsing the buttons onto toolPanel, and the show and hide slides
	 * run between toolPanel's Y and these values.
	 */
	private float[] targetYs;

	/**
	 * Nesting count for setBusy: the spinner shows while it is above zero, and it never drops
	 * below zero.
	 */
	private int busyCount = 0;

	/**
	 * Fractions of popupPanel's width and height that place popupText. For example, a 400×200
	 * panel puts the text at (128, 16).
	 */
	protected float textScaleX = 0.32f;
	protected float textScaleY = 0.08f;

	/**
	 * Group holding the bottom-row buttons, tool wheel, flags and population readout, so that
	 * openMenu and closeMenuSlide can move them as one unit.
	 */
	Entity hudRoot = new Entity();

	/**
	 * Resting Y of hudRoot, recorded in createTexts; closeMenuSlide slides back to it.
	 */
	private int hudRootY = 0;

	/**
	 * Guards openMenu and closeMenuSlide so repeated calls do not stack slides.
	 */
	boolean menuOpen = false;
	private int population = 0;

	/**
	 * Last tool picked on the wheel: 1 select, 2 move, 3 sell, matching the job numbers sent to
	 * the activity.
	 */
	int activeTool = 0;
	/**
	 * The XP fill's full width is this fraction of energyBar's scaled width.
	 */
	private float xpBarScale = 0.63f;
	/**
	 * Bottom-row buttons grow to this scale on ACTION_DOWN and return to 1 on ACTION_UP or when
	 * the finger leaves them.
	 */
	float pressedScale = 1.7f;
	/**
	 * The energy fill's full width is this fraction of energyBar's scaled width.
	 */
	private float energyScale = 0.63f;
	/**
	 * Filter value passed to openFiltered when the shop or fort panel opens after the menu slide.
	 */
	public int pendingAction = 0;

	/**
	 * Read through isTutorialActive; together with the activity's isTutorialShown, it decides
	 * whether tutorialButton is unregistered in closeOverlays and registered in onResume.
	 */
	private boolean tutorialActive = false;

	/**
	 * When true, handlers call the onAutoHide hook after a tap.
	 */
	public boolean autoHide = false;
	public boolean toolsExpanded = false;

	/**
	 * Pending-panel flags. A caller sets one, then calls openMenu; the slide's finish callback
	 * opens the panel for the first flag set, in the order build, inventory, barracks, shop, fort,
	 * and clears that flag.
	 */
	public boolean buildMenuPending = false;
	public boolean inventoryPending = false;
	public boolean barracksPending = false;
	public boolean shopPending = false;
	public boolean fortPending = false;

	/**
	 * Passes the HUD's position and size straight to the engine base class.
	 */
	public GameHud(SIGMainGameActivity context, int x, int y, int sizeX,
			int sizeY) {
		super(context, x, y, sizeX, sizeY);
	}

	/** The game's side buttons are its zoom buttons. */
	@Override
	public void setSideButtonsVisible(boolean isVisible) {
		// Touch areas stay registered; the zoom handlers check isVisible, so hidden buttons return
		// false and let the touch pass through.
		zoomInButton.setVisible(isVisible);
		zoomOutButton.setVisible(isVisible);
	}

	/**
	 * Null until initWaitAnimation has run at the end of createSprites.
	 */
	public Rectangle getBlackoutRect() {
		return blackoutRect;
	}

	@Override
	protected void createSprites() {
		DebugLog.logError("ewhud set bg");
		// The arrays must exist before resetToolPositions writes targetYs further down.
		yPositions = new float[3];
		targetYs = new float[4];

		// Anchored to the bottom-right corner: x = 800 − width, y = screenHeight − height.
		topPanel = new Sprite(800
				- ((Assets) gameActivity.getGameTextures()).belowMenuBar.getWidth(),
				ScreenLayout.screenHeight
						- ((Assets) gameActivity.getGameTextures()).belowMenuBar.getHeight(),
				((Assets) gameActivity.getGameTextures()).belowMenuBar);

		// The flag sits above topPanel with its bottom 10 px inside the bar. For example, with
		// screenHeight 480, a 60 px bar and a 40 px flag: 480 − 60 + 5 − 40 + 5 = 390, so the flag
		// ends at 430 while the bar starts at 420.
		topAnimation = new AnimatedSprite(
				topPanel.getX(),
				ScreenLayout.screenHeight
						- ((Assets) gameActivity.getGameTextures()).belowMenuBar.getHeight()
						+ 5
						- ((Assets) gameActivity.getGameTextures()).flagBackground.getHeight()
						+ 5, ((Assets) gameActivity.getGameTextures()).flagBackground);
		topAnimation.animate(200);

		// 20 px from the right edge; zoomOutButton is stacked 20 px below it.
		zoomInButton = new Sprite(800
				- gameActivity.getGameTextures().zoomInBg.getWidth() - 20,
				ScreenLayout.scaleY(20), gameActivity.getGameTextures().zoomInBg) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// The touch is consumed only while the button is visible; the zoom itself fires on
				// ACTION_UP.
				if (zoomInButton.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:
						gameActivity.zoomIn();
						break;

					}

					return true;

				}

				return false;
			}

		};

		zoomOutButton = new Sprite(800
				- gameActivity.getGameTextures().zoomOutBg.getWidth() - 20,
				zoomInButton.getY() + zoomInButton.getHeight() + 20,
				gameActivity.getGameTextures().zoomOutBg) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (zoomOutButton.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:
						gameActivity.zoomOut();
						break;

					}

					return true;

				}

				return false;
			}

		};

		topBar = new Sprite(ScreenLayout.scaleX(0), ScreenLayout.scaleY(0),
				((Assets) gameActivity.getGameTextures()).hudTopBarBackground);

		// Opens the MissionPanel with a click sound and an analytics event.
		assistantButton = new Sprite(ScreenLayout.scaleX(1.6f),
				ScreenLayout.scaleY(70),
				((Assets) gameActivity.getGameTextures()).tutorialOne) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (assistantButton.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:

						// A finger lifted after dragging the camera resets the activity's touch
						// count and is consumed without opening anything.
						if (gameActivity.hasCameraMoved()) {

							gameActivity.setTouchCount(0);
							return true;

						}

						new MissionPanel(gameActivity, null).show2();
						((EWMain) gameActivity).getAudioManager()
								.playSound(5, false);
						Analytics.logEvent("Main Menu, Assistant");
						break;

					}

					return true;

				}

				return false;
			}

		};

		// The shortcuts stack upward from assistantButton with 10 px gaps: each y = previous y −
		// previous scaled height − 10. For example, an assistant at y 300 with height 60 puts this
		// one at 230.
		missionShortcut = new Sprite(ScreenLayout.scaleX(1.6f),
				assistantButton.getY() - assistantButton.getHeightScaled()
						- 10, ((Assets) gameActivity.getGameTextures()).tutorialTwo) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (missionShortcut.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:
						((EWMain) gameActivity).getAudioManager()
								.playSound(5, false);
						onAutoHide();
						if (toolsExpanded) {
							hideToolMenu(true);
						}
						// Needs the mission tracker to hold an entry at index 5, which is cast to
						// EWMission.
						new MissionDialog(gameActivity, null,
								(EWMission) ((EWMain) gameActivity)
										.getMissionTracker().getMissions()
										.get(5)).show2();
						break;
					}

					return true;

				}

				return false;
			}

		};

		serviceShortcut = new Sprite(ScreenLayout.scaleX(1.6f),
				missionShortcut.getY() - missionShortcut.getHeightScaled() - 10,
				((Assets) gameActivity.getGameTextures()).tutorialThree) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (serviceShortcut.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:
						((EWMain) gameActivity).getAudioManager()
								.playSound(5, false);
						onAutoHide();
						if (toolsExpanded) {
							hideToolMenu(true);
						}
						new LevelUpPopup(gameActivity, null, 2L).show2();
						break;

					}

					return true;

				}

				return false;
			}

		};

		assistantShortcut = new Sprite(
				ScreenLayout.scaleX(1.6f),
				serviceShortcut.getY() - serviceShortcut.getHeightScaled() - 10,
				((Assets) gameActivity.getGameTextures()).tutorialFour) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (assistantShortcut.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:
						onAutoHide();
						if (toolsExpanded) {
							hideToolMenu(true);
						}
						new MissionPanel(gameActivity, null).show2();
						((EWMain) gameActivity).getAudioManager()
								.playSound(5, false);
						break;

					}

					return true;

				}

				return false;
			}

		};

		// Records where each shortcut was laid out before any of them is hidden.
		yPositions[0] = missionShortcut.getY();
		yPositions[1] = serviceShortcut.getY();
		yPositions[2] = assistantShortcut.getY();

		// Animated arrows drawn as children just right of their parent buttons, so they move with
		// them.
		armyGlow = new AnimatedSprite(5 + assistantButton.getWidth(), 0,
				((Assets) gameActivity.getGameTextures()).arrowAnimated);
		shortcutArrow = new AnimatedSprite(5 + assistantShortcut.getWidth(), 0,
				((Assets) gameActivity.getGameTextures()).arrowAnimated);

		attachChild(topBar);
		attachChild(assistantButton);
		attachChild(missionShortcut);
		attachChild(serviceShortcut);
		attachChild(assistantShortcut);
		assistantButton.attachChild(armyGlow);
		assistantShortcut.attachChild(shortcutArrow);

		armyGlow.animate(150);
		shortcutArrow.animate(150);

		// The assistant's arrow is hidden until the tutorial has finished.
		if (!((TutorialPointer) gameActivity.getTutorialManager()).isFinished()) {

			armyGlow.setVisible(false);

		}

		shortcutArrow.setVisible(false);

		// The three shortcuts start hidden, so their handlers return false until something makes
		// them visible.
		missionShortcut.setVisible(false);
		serviceShortcut.setVisible(false);
		assistantShortcut.setVisible(false);

		offersButton = new Sprite(60,
				ScreenLayout.screenHeight
						- gameActivity.getGameTextures().cameraBg.getHeight() - 10,
				gameActivity.getGameTextures().cameraBg) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (offersButton.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:
						// Clears any previous capture, then captures the current scene at the
						// render surface's width and height.
						gameActivity.getFacebookShare().clearCapture();

						gameActivity.getFacebookShare().captureScreen(
								gameActivity.getScene(),
								gameActivity.getRenderSurfaceView().getWidth(),
								gameActivity.getRenderSurfaceView()
										.getHeight());

						break;

					}
					return true;
				}
				return false;
			}

		};

		attachChild(offersButton);
		registerTouchArea(offersButton);

		// Bottom-right with 20 px margins. The engine uses it as the confirm action while a
		// building is placed or moved.
		confirmButton = new AnimatedSprite(800
				- gameActivity.getGameTextures().buttonAnimated.getTileWidth() - 20,
				ScreenLayout.screenHeight
						- gameActivity.getGameTextures().buttonAnimated.getTileHeight() - 20,
				gameActivity.getGameTextures().buttonAnimated) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (confirmButton.isVisible()
						&& pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					// Acts only while tile 0 is showing; a tap on another tile is consumed and
					// does nothing. The HUD touch areas are restored through onResume before the
					// placement is finished.
					if (this.getCurrentTileIndex() == 0) {
						hideActionButtons();
						onResume();
						// job 2 is the move tool
						if (gameActivity.getCurrentJob() == 2) {
							// Logs before confirmMove, because the logger reads the pending
							// building, which the move may change.
							logMove(gameActivity.getBasePlacement()
									.getPendingBuilding());

							gameActivity.getBasePlacement()
									.confirmMove();
							((EWMain) gameActivity).getMissionTracker()
									.recordEvent(12, -1);
						} else {
							logPlace(gameActivity.getBasePlacement()
									.getPendingBuilding());
							gameActivity.getBasePlacement()
									.confirmPlacement();
							gameActivity.getAssetLoader().showMessage(
									gameActivity
											.getString(R.string.BUILDING_PLACED));
						}

					}
					return true;
				}

				return false;

			}

		};

		this.attachChild(confirmButton);
		this.registerTouchArea(confirmButton);

		// Placed 20 px above confirmButton.
		cancelButton = new AnimatedSprite(confirmButton.getX(), confirmButton.getY()
				- 20 - gameActivity.getGameTextures().cross.getTileHeight(),
				((Assets) gameActivity.getGameTextures()).cross) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (cancelButton.isVisible()
						&& pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					hideActionButtons();
					// Requires a selected item, since getPendingBuilding() is used without a null
					// check. Category 4 is logged as a unit.
					if (((EWMain) gameActivity).getBasePlacement().getPendingBuilding().getInfo().getCategory() == 4 && gameActivity.getCurrentJob() != 2) {
						logMoveToInventory(gameActivity.getBasePlacement().getPendingBuilding());
						((EWMain) gameActivity).getBasePlacement().moveToInventory();
					}
					// The cancel runs whether or not the unit was moved to inventory, then the
					// HUD's touch areas and layout are restored.
					gameActivity.getBasePlacement()
							.cancel();

					onResume();
					resetHud();
					return true;
				}

				return false;

			}

		};

		this.attachChild(cancelButton);
		this.registerTouchArea(cancelButton);
		// The engine's action buttons: shown while a building is placed or moved.
		actionSprite = confirmButton;
		secondaryActionSprite = cancelButton;
		// Both buttons start hidden.
		confirmButton.setVisible(false);
		cancelButton.setVisible(false);

		// Collapses the tool wheel if it is open and runs onAutoHide before opening the in-app
		// offers view.
		buyCoinsButton = new Sprite(ScreenLayout.scaleX(32), 1,
				((Assets) gameActivity.getGameTextures()).epIcon) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (buyCoinsButton.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:

						if (gameActivity.hasCameraMoved()) {

							gameActivity.setTouchCount(0);
							return true;

						}

						((EWMain) gameActivity).getAudioManager().playSound(5,
								false);

						if (toolsExpanded) {
							hideToolMenu(true);
						}

						if (autoHide) {
							onAutoHide();
						}

						Analytics.logEvent("HUD , In App Purchase");
						new InAppOffersView((EWMain) gameActivity, null).show2();

						break;

					}

					return true;

				}

				return false;
			}

		};

		this.attachChild(buyCoinsButton);

		registerTouchArea(buyCoinsButton);

		// Placed at a seventh of the top bar's width, less 12; an 800 px bar gives x ≈ 102.3. A
		// tap only plays a sound.
		cashButton = new Sprite(topBar.getWidth() / 7.0f - 12, 7,
				gameActivity.getGameTextures().cashBg) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (cashButton.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:

						((EWMain) gameActivity).getAudioManager()
								.playSound(5, false);

						break;

					}

					return true;

				}

				return false;
			}

		};

		this.attachChild(cashButton);

		registerTouchArea(cashButton);

		// Starts at full texture width; updateEnergyBar later sets its width.
		energyFill = new Sprite(ScreenLayout.scaleX(52),
				13 + topBar.getY(),
				((Assets) gameActivity.getGameTextures()).energyBarBackground);

		this.attachChild(energyFill);

		// A tap only plays a sound.
		energyIcon = new Sprite(ScreenLayout.scaleX(50), 1,
				gameActivity.getGameTextures().energyBg) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (energyIcon.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:

						((EWMain) gameActivity).getAudioManager()
								.playSound(5, false);

						break;

					}

					return true;

				}

				return false;
			}

		};

		this.attachChild(energyIcon);

		registerTouchArea(energyIcon);

		// Hidden right away; see the energyBar field.
		energyBar = new Sprite(ScreenLayout.scaleX(42.1f) - 6, 4,
				((Assets) gameActivity.getGameTextures()).energyBar);

		attachChild(energyBar);
		energyBar.setVisible(false);

		// The hint text in createTexts is centered on this icon.
		populationIcon = new Sprite(ScreenLayout.scaleX(53.6f),
				energyIcon.getY() + energyIcon.getHeight() - 10,
				((Assets) gameActivity.getGameTextures()).timerBackground);

		this.attachChild(populationIcon);

		xpIcon = new Sprite(ScreenLayout.scaleX(72),
				topBar.getY() + 12,
				gameActivity.getGameTextures().expBg);

		this.attachChild(xpIcon);

		// The engine's XP bar fill, placed beside its icon as the energy fill is.
		xpBarFill = new Sprite(ScreenLayout.scaleX(74), 13 + topBar.getY(),
				((Assets) gameActivity.getGameTextures()).expFillBackground);
		this.attachChild(xpBarFill);

		// Registered as a touch area, but its handler always returns false, so it never consumes a
		// touch.
		sideButtonTop = new Sprite(ScreenLayout.scaleX(68), 1, gameActivity
				.getGameTextures().zoomInBg) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return false;
			}

		};
		this.attachChild(sideButtonTop);

		this.registerTouchArea(sideButtonTop);

		// Opens the user profile screen on ACTION_UP.
		levelIcon = new Sprite(ScreenLayout.scaleX(83), 1,
				((Assets) gameActivity.getGameTextures()).levelIcon) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (levelIcon.isVisible()) {
					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:
						new UserProfileScreen((EWMain) gameActivity, null).show2();
						break;

					}
					return true;
				}

				return false;
			}

		};
		this.attachChild(levelIcon);

		this.registerTouchArea(levelIcon);

		// TOOLS PANEL -----------------------------

		toolPanel = new Sprite(800
				- ((Assets) gameActivity.getGameTextures()).pointerBackground.getWidth() - 40,
				ScreenLayout.screenHeight
						- ((Assets) gameActivity.getGameTextures()).pointerBackground
								.getHeight() - 20,
				((Assets) gameActivity.getGameTextures()).pointerBackground);

		// Active tool option
		toolToggle = new Sprite(
				toolPanel.getWidth()
						/ 2
						- ((Assets) gameActivity.getGameTextures()).defaultBackground
								.getWidth()
						/ 2 - 2,
				toolPanel.getHeight()
						/ 2
						- ((Assets) gameActivity.getGameTextures()).defaultBackground
								.getHeight() / 2 - 2,
				((Assets) gameActivity.getGameTextures()).defaultBackground) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// The visibility check sits inside ACTION_UP, so down and move events always
				// return false. A visible toggle plays sound 6 and opens or closes the wheel.
				switch (pSceneTouchEvent.getAction()) {

				case TouchEvent.ACTION_UP:

					if (toolToggle.isVisible()) {
						((EWMain) gameActivity).getAudioManager()
								.playSound(6, false);
						if (!toolsExpanded) {
							showToolMenu();
						} else {
							hideToolMenu(true);
						}
						return true;
					}

				}

				return false;
			}

		};

		toolPanel.attachChild(toolToggle);

		// moving tool option

		moveToolButton = new Sprite(800
				- ((Assets) gameActivity.getGameTextures()).moveIconBackground.getWidth()
				- 40, toolPanel.getY() - toolPanel.getHeightScaled()
				- 15, ((Assets) gameActivity.getGameTextures()).moveIconBackground) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (moveToolButton.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:

						// With the wheel open, picking the tool collapses it, hides toolPanel and
						// leaves this button visible as the active-tool indicator. Tapping that
						// indicator reopens the wheel.
						if (toolsExpanded) {

							activeTool = 2;

							hideToolMenu(true);
							toolPanel.setVisible(false);
							moveToolButton.setVisible(true);
							gameActivity.setCurrentJob(2);

							HashMap<String, String> params = new HashMap<String, String>();
							params.put("Tool Name", "Move");

							Analytics.logEvent("Main Menu, Tool Kit", params);
						} else {
							showToolMenu();
						}

						if (autoHide) {
							onAutoHide();
						}

						((EWMain) gameActivity).getAudioManager()
								.playSound(5, false);

						break;

					}

					return true;

				}

				return false;
			}

		};

		sellToolButton = new Sprite(800
				- ((Assets) gameActivity.getGameTextures()).sellIconBackground.getWidth()
				- 40, moveToolButton.getY()
				- moveToolButton.getHeightScaled() - 15,
				((Assets) gameActivity.getGameTextures()).sellIconBackground) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (sellToolButton.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:

						// Same flow as the move tool, for job 3.
						if (toolsExpanded) {

							activeTool = 3;

							hideToolMenu(true);
							toolPanel.setVisible(false);
							sellToolButton.setVisible(true);
							gameActivity.setCurrentJob(3);
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("Tool Name", "Sell");

							Analytics.logEvent("Main Menu, Tool Kit", params);
						} else {
							showToolMenu();
						}

						if (autoHide) {
							onAutoHide();
						}

						((EWMain) gameActivity).getAudioManager()
								.playSound(5, false);

						break;

					}

					return true;

				}

				return false;
			}

		};

		selectToolButton = new Sprite(800
				- ((Assets) gameActivity.getGameTextures()).defaultBackground.getWidth() - 40,
				sellToolButton.getY() - sellToolButton.getHeightScaled() - 15,
				((Assets) gameActivity.getGameTextures()).defaultBackground) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (selectToolButton.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:

						// Unlike move and sell, selection does not check toolsExpanded: any tap
						// selects and collapses the wheel.
						activeTool = 1;

						hideToolMenu(true);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("Tool Name", "Selection");

						Analytics.logEvent("Main Menu, Tool Kit", params);
						if (autoHide) {
							onAutoHide();
						}

						((EWMain) gameActivity).getAudioManager()
								.playSound(5, false);
						gameActivity.setCurrentJob(1);

						break;

					}

					return true;

				}

				return false;
			}

		};

		// sound option

		bottomBar = new AnimatedSprite(800
				- ((Assets) gameActivity.getGameTextures()).soundBackground.getWidth() - 40,
				selectToolButton.getY() - selectToolButton.getHeightScaled()
						- 15, ((Assets) gameActivity.getGameTextures()).soundBackground) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (bottomBar.isVisible()) {

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_UP:
						((EWMain) gameActivity).getAudioManager()
								.playSound(5, false);
						toggleSound();
						break;

					}

					return true;

				}

				return false;
			}

		};

		// Tile 0 when music is enabled, tile 1 otherwise, matching what toggleSound sets.
		bottomBar.stopAnimation(gameActivity.getScreenController().isMusicEnabled() ? 0
				: 1);

		// Must run after all four wheel buttons and toolPanel exist, and before any showToolMenu
		// call.
		resetToolPositions();

		// Bottom-row buttons are laid out leftward from the right edge: x = 800 − width × slot −
		// gaps − 40. If all five textures are 80 px wide, the leaderboard, mission, campaign,
		// inventory and build buttons land at 580, 480, 380, 280 and 180.
		campaignButton = new Sprite(800
				- ((Assets) gameActivity.getGameTextures()).scenarioBackground.getWidth() * 4
				- 60 - 40, ScreenLayout.screenHeight
				- ((Assets) gameActivity.getGameTextures()).scenarioBackground.getHeight()
				- 20, ((Assets) gameActivity.getGameTextures()).scenarioBackground) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// Resets the pressed scale if the finger has drifted off the button.
				handleTouchOutside(pSceneTouchEvent, this);
				switch (pSceneTouchEvent.getAction()) {

				case TouchEvent.ACTION_DOWN:

					setScale(pressedScale);

					break;

				case TouchEvent.ACTION_UP:

					setScale(1);

					if (gameActivity.hasCameraMoved()) {

						gameActivity.setTouchCount(0);
						return true;

					}

					Analytics.logEvent("Main Menu, Campaign Menu");
					// Hides the tutorial popup, then starts a server task through the activity.
					getInfoPanel().setVisible(false);
					((EWMain) gameActivity).getAudioManager()
							.playSound(5, false);

					((EWMain) gameActivity).runServerTask(true, 0, false);

					return true;

				}

				return false;
			}

		};

		missionButton = new Sprite(800
				- ((Assets) gameActivity.getGameTextures()).worldMapBackground.getWidth() * 3
				- 40 - 40, ScreenLayout.screenHeight
				- ((Assets) gameActivity.getGameTextures()).worldMapBackground.getHeight()
				- 20, ((Assets) gameActivity.getGameTextures()).worldMapBackground) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				handleTouchOutside(pSceneTouchEvent, this);
				switch (pSceneTouchEvent.getAction()) {

				case TouchEvent.ACTION_DOWN:

					setScale(pressedScale);

					break;

				case TouchEvent.ACTION_UP:
					setScale(1);

					if (gameActivity.hasCameraMoved()) {

						gameActivity.setTouchCount(0);
						return true;

					}

					// Disables the HUD touch areas before the fight list opens.
					closeOverlays();
					((FightListController) gameActivity.getFightListFetcher()).showFightList();

					return true;

				}

				return false;
			}

		};

		extraButton = new Sprite(800
				- ((Assets) gameActivity.getGameTextures()).leaderBoardBackground.getWidth()
				* 2 - 20 - 40, ScreenLayout.screenHeight
				- ((Assets) gameActivity.getGameTextures()).leaderBoardBackground.getHeight()
				- 20, ((Assets) gameActivity.getGameTextures()).leaderBoardBackground) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				handleTouchOutside(pSceneTouchEvent, this);
				switch (pSceneTouchEvent.getAction()) {

				case TouchEvent.ACTION_DOWN:

					setScale(pressedScale);

					break;

				case TouchEvent.ACTION_UP:
					setScale(1);

					if (gameActivity.hasCameraMoved()) {

						gameActivity.setTouchCount(0);
						return true;

					}

					((EWMain) gameActivity).getAudioManager().playSound(5, false);
					closeOverlays();
					new SocialManager((EWMain) gameActivity, 0).showLeaderboard();
					return true;

				}

				return false;
			}

		};

		// Unlike the other bottom buttons, it has no visibility check and returns true for every
		// action.
		inventoryButton = new Sprite(800
				- ((Assets) gameActivity.getGameTextures()).inventoryBackground.getWidth() * 5
				- 80 - 40, ScreenLayout.screenHeight
				- ((Assets) gameActivity.getGameTextures()).inventoryBackground.getHeight()
				- 20, ((Assets) gameActivity.getGameTextures()).inventoryBackground) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				handleTouchOutside(pSceneTouchEvent, this);

				switch (pSceneTouchEvent.getAction()) {

				case TouchEvent.ACTION_DOWN:

					setScale(pressedScale);

					break;

				case TouchEvent.ACTION_UP:
					setScale(1);

					if (gameActivity.hasCameraMoved()) {

						gameActivity.setTouchCount(0);
						return true;

					}
					Analytics.logEvent("Main Menu, Inventory");
					((EWMain) gameActivity).getAudioManager()
							.playSound(5, false);

					closeOverlays();
					DebugLog.logInfo("tap");
					// The inventory flag is set right after openMenu starts the slide and is read
					// when the slide finishes.
					openMenu();
					inventoryPending = true;

					break;

				}

				return true;
			}

		};

		buildButton = new Sprite(800
				- gameActivity.getGameTextures().menuBg.getWidth() * 6 - 100 - 40,
				ScreenLayout.screenHeight
						- gameActivity.getGameTextures().menuBg.getHeight() - 20,
				gameActivity.getGameTextures().menuBg) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				handleTouchOutside(pSceneTouchEvent, this);

				if (buildButton.isVisible()) {

					// the build menu stays locked during tutorial stages 3 to 8
					if ((gameActivity.getTutorialManager().getStage() > 2 && gameActivity
							.getTutorialManager().getStage() < 9)) {
						// While locked, the touch is still consumed whenever the button is
						// visible.
						return buildButton.isVisible();
					}

					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_DOWN:

						setScale(pressedScale);

						break;

					case TouchEvent.ACTION_UP:
						setScale(1);

						if (gameActivity.hasCameraMoved()) {

							gameActivity.setTouchCount(0);
							return true;

						}

						((EWMain) gameActivity).getAudioManager()
								.playSound(2, false);

						Analytics.logEvent("Main menu, Build Menu");
						closeOverlays();
						DebugLog.logInfo("tap");
						openMenu();
						buildMenuPending = true;

						break;

					}

					return buildButton.isVisible();

				}

				return buildButton.isVisible();
			}

		};

		// Tutorial popup panel, sized by the inherited popupScale.
		popupPanel = new Sprite(10, gameActivity.getCamera().getHeight() / 4.0f
				+ 50, gameActivity.getGameTextures().tutorialBg.getWidth()
				* popupScale, gameActivity.getGameTextures().tutorialBg.getHeight()
				* popupScale, gameActivity.getGameTextures().tutorialBg);

		attachChild(popupPanel);

		Sprite girl = new Sprite(0, 0,
				((Assets) gameActivity.getGameTextures()).girlBackground);
		// The portrait is scaled to 0.6 and shifted so it hangs off the panel's left and top
		// edges.
		girl.setScale(0.6f);
		popupPanel.attachChild(girl);

		girl
				.setPosition(
						0 - (girl.getWidthScaled() / 2.0f - 10),
						0 - girl.getWidth()
								* 0.20f);

		popupPanel.setVisible(false);

		energyIcon2 = new Sprite(ScreenLayout.scaleX(0), ScreenLayout
				.screenHeight
				- ((Assets) gameActivity.getGameTextures()).belowPopulationBar.getHeight(),
				((Assets) gameActivity.getGameTextures()).belowPopulationBar);

		energyBarBase = new Sprite(ScreenLayout.scaleX(.6f),
				ScreenLayout.screenHeight
						- ((Assets) gameActivity.getGameTextures()).belowPopulationBar
								.getHeight()
						- ((Assets) gameActivity.getGameTextures()).populationIcon.getHeight()
						+ 20, ((Assets) gameActivity.getGameTextures()).populationIcon);

		populationGlowSprite = new Sprite(ScreenLayout.scaleX(0),
				ScreenLayout.screenHeight
						- ((Assets) gameActivity.getGameTextures()).belowPopulationBar
								.getHeight()
						- ((Assets) gameActivity.getGameTextures()).populationBackground
								.getHeight() + 12,
				((Assets) gameActivity.getGameTextures()).populationBackground) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				return false;

			}
		};

		// Moves the panel so its bottom overlaps the population sprite by 30 px.
		popupPanel.setPosition(10, populationGlowSprite.getY()
				- popupPanel.getHeight() + 30);

		// Second flag animation, near the bottom-left beside energyIcon2.
		topBottomAnim = new AnimatedSprite(energyIcon2.getWidthScaled() - 30,
				ScreenLayout.screenHeight
						- ((Assets) gameActivity.getGameTextures()).belowMenuBar.getHeight()
						- ((Assets) gameActivity.getGameTextures()).flagBackground.getHeight()
						+ 10, ((Assets) gameActivity.getGameTextures()).flagBackground);

		topBottomAnim.animate(200);

		registerTouchArea(populationGlowSprite);

		// Two hidden indicators placed 10 px above the activity's banner; setIndicatorOneVisible
		// and setIndicatorTwoVisible are empty here, so those calls do not show them.
		this.indicatorOne = new Sprite(buyCoinsButton.getX(),
				ScreenLayout.screenHeight
						- gameActivity.getAssetLoader().getBanner().getHeight()
						- gameActivity.getGameTextures().moveBg.getHeight() - 10,
				gameActivity.getGameTextures().moveBg);
		attachChild(indicatorOne);
		indicatorOne.setVisible(false);

		this.indicatorTwo = new Sprite(buyCoinsButton.getX(),
				ScreenLayout.screenHeight
						- gameActivity.getAssetLoader().getBanner().getHeight()
						- gameActivity.getGameTextures().sellBg.getHeight() - 10,
				gameActivity.getGameTextures().sellBg);

		attachChild(indicatorTwo);
		indicatorTwo.setVisible(false);

		// Uses a cloned region, so this button's tile changes do not alter confirmButton, which
		// shares the same texture.
		okButton = new AnimatedSprite(0, 0,
				gameActivity.getGameTextures().buttonAnimated.clone()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				// A finger near the edge reverts to tile 1. Down shows tile 0. Up closes the popup
				// only if it is visible. Every touch is consumed while the popup shows.
				if (GameUtils.isNearEdge(this, pTouchAreaLocalX, pTouchAreaLocalY)) {

					this.stopAnimation(1);

				} else {
					if (pSceneTouchEvent.isActionDown()) {

						this.stopAnimation(0);

					}
					// Only a release while the popup is showing closes it; every touch is consumed
					// while the popup is visible, as the return value below shows.
					if (pSceneTouchEvent.isActionUp() && popupPanel.isVisible()) {
						popupPanel.setVisible(false);
						this.stopAnimation(1);
						final EWMission mission = ((TutorialPointer) gameActivity
								.getTutorialManager()).currentTutorialMission();
						// Mission type 14 hides the HUD and shows the shout-out dialog on the UI
						// thread, because that dialog is an Android view.
						if (mission != null
								&& mission.getMissionType() == 14) {
							gameActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									hideHud();
									new ShoutOutDialog(gameActivity, null).show();
								}
							});

						}
						// Once the tutorial is finished, the shout arrow in the Android HUD layout
						// is shown, again on the UI thread.
						if (((TutorialPointer) gameActivity.getTutorialManager())
								.isFinished()) {
							Analytics.logEvent("Tutorial, Complete");
							gameActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									gameActivity.hudBarsLayout.findViewById(R.id.shout_arrow).setVisibility(View.VISIBLE);
								}
							});
						}
					}
				}

				return popupPanel.isVisible();

			}

		};

		// 50 px in from the panel's right edge, at the inherited okButtonYRatio of its height.
		okButton.setPosition(
				popupPanel.getWidth() - okButton.getWidthScaled()
						- 50,
				popupPanel.getHeight() * okButtonYRatio);

		okButton.stopAnimation(1);

		Text okButtonText = new Text(0, 0,
				((EWFonts) gameActivity.getFonts()).buttonFont, "OK");

		okButton.attachChild(okButtonText);

		// Centers the label on the button, 2 px higher.
		okButtonText.setPosition(
				(okButton.getWidthScaled() - okButtonText.getWidthScaled()) / 2,
				(okButton.getHeightScaled() - okButtonText
						.getHeightScaled())
						/ 2 - 2.0f);

		popupPanel.attachChild(okButton);

		registerTouchArea(okButton);

		// The four corner sprites sit flush in the screen corners, using tile sizes for the
		// offsets.
		cornerTopLeft = new AnimatedSprite(0, 0, gameActivity
				.getGameTextures().upperLeftAngle);

		cornerTopRight = new AnimatedSprite(
				800 - gameActivity.getGameTextures().upperRightAngle.getTileWidth(),
				0, gameActivity.getGameTextures().upperRightAngle);
		cornerBottomLeft = new AnimatedSprite(0, ScreenLayout.screenHeight
				- gameActivity.getGameTextures().lowerLeftAngle.getTileHeight(),
				gameActivity.getGameTextures().lowerLeftAngle);
		cornerBottomRight = new AnimatedSprite(
				800
						- gameActivity.getGameTextures().lowerRightAngle
								.getTileWidth(),
				ScreenLayout.screenHeight
						- gameActivity.getGameTextures().lowerRightAngle
								.getTileHeight(),
				gameActivity.getGameTextures().lowerRightAngle);

		// Tutorial pointer starting just above buildButton and sized to its texture;
		// schedulePointerAtFight later moves it.
		pointerSprite = new Sprite(
				buildButton.getX(),
				buildButton.getY()
						- gameActivity.getGameTextures().arrowBg
								.getHeight(),
				gameActivity.getGameTextures().arrowBg
						.getWidth(),
				gameActivity.getGameTextures().arrowBg
						.getHeight(),
				gameActivity.getGameTextures().arrowBg);

		attachChild(pointerSprite);
		pointerSprite.setVisible(false);

		// These sprites move together when openMenu or closeMenuSlide slides hudRoot.
		hudRoot.attachChild(moveToolButton);
		hudRoot.attachChild(sellToolButton);
		hudRoot.attachChild(selectToolButton);
		hudRoot.attachChild(bottomBar);
		hudRoot.attachChild(topPanel);
		hudRoot.attachChild(toolPanel);
		hudRoot.attachChild(campaignButton);
		hudRoot.attachChild(missionButton);
		hudRoot.attachChild(extraButton);
		hudRoot.attachChild(inventoryButton);
		hudRoot.attachChild(buildButton);
		hudRoot.attachChild(topAnimation);
		hudRoot.attachChild(populationGlowSprite);
		hudRoot.attachChild(energyIcon2);
		hudRoot.attachChild(topBottomAnim);
		hudRoot.attachChild(energyBarBase);

		registerTouchArea(populationGlowSprite);

		attachChild(zoomInButton);
		registerTouchArea(zoomInButton);

		attachChild(zoomOutButton);
		registerTouchArea(zoomOutButton);
		// hudRoot is attached after the zoom buttons, so its children draw over everything
		// attached before it.
		attachChild(hudRoot);

		// Attached last, so the blackout and spinner draw above the rest of the HUD.
		initWaitAnimation();
		// Placeholder so that hideToolMenu has an object to check; showToolMenu replaces it with
		// the real slide.
		soundModifier = new MoveModifier(0f, 0, 0, 0, 0);
	}

	/**
	 * The item id comes from the parameter, but the unit-or-building choice reads the current
	 * pending building. At the confirm handler's call site they are the same object.
	 */
	protected void logMove(PlacedEntity pickedEntity) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("itemId",
				Integer.toString(pickedEntity.getInfo().getId()));
		if (gameActivity.getBasePlacement().getPendingBuilding().getInfo().getCategory() == 4) {
			Analytics.logEvent("Move , Unit", params);
		} else {
			Analytics.logEvent("Move , Building", params);
		}

	}

	protected void logPlace(PlacedEntity pickedEntity) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("itemId",
				Integer.toString(pickedEntity.getInfo().getId()));
		if (gameActivity.getBasePlacement().getPendingBuilding().getInfo().getCategory() == 4) {
			Analytics.logEvent("Place , Unit", params);
		} else {
			Analytics.logEvent("Place , Building", params);
		}
	}

	/**
	 * Logs only for category 4 (units); other categories produce no event.
	 */
	protected void logMoveToInventory(PlacedEntity pickedEntity) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("itemId",
				Integer.toString(pickedEntity.getInfo().getId()));
		if (gameActivity.getBasePlacement().getPendingBuilding().getInfo().getCategory() == 4) {
			Analytics.logEvent("Move to Inventory , Unit ", params);
		}
	}

	/**
	 * Empty hook; handlers call it when autoHide is set.
	 */
	public void onAutoHide() {
	}

	// -----------------------------

	public void showToolMenu() {

		// Spins the toggle from 0 to 180 degrees over 0.3 s while each of the four buttons slides
		// from toolPanel's position to its targetYs slot over 0.4 s.
		wheelRotation = new RotationModifier(.3f, 0f, 180f,
				EaseCircularOut.getInstance());

		toolToggle.registerEntityModifier(wheelRotation);

		moveToolButton.setVisible(true);
		toolMoveModifier = new MoveModifier(.4f, toolPanel.getX(),
				toolPanel.getX(), toolPanel.getY(), targetYs[0]);
		moveToolButton.registerEntityModifier(toolMoveModifier);
		toolMoveModifier.setRemoveWhenFinished(true);

		sellToolButton.setVisible(true);
		toolSellModifier = new MoveModifier(.4f, toolPanel.getX(),
				toolPanel.getX(), toolPanel.getY(), targetYs[1]);
		sellToolButton.registerEntityModifier(toolSellModifier);
		toolSellModifier.setRemoveWhenFinished(true);

		selectToolButton.setVisible(true);
		toolSelectModifier = new MoveModifier(.4f, toolPanel.getX(),
				toolPanel.getX(), toolPanel.getY(), targetYs[2]);
		selectToolButton.registerEntityModifier(toolSelectModifier);
		toolSelectModifier.setRemoveWhenFinished(true);

		bottomBar.setVisible(true);
		soundModifier = new MoveModifier(.4f, toolPanel.getX(),
				toolPanel.getX(), toolPanel.getY(), targetYs[3]);
		bottomBar.registerEntityModifier(soundModifier);
		soundModifier.setRemoveWhenFinished(true);

		// Marks the wheel open and registers the buttons and panel as touch areas.
		toolsExpanded = true;

		registerTouchArea(moveToolButton);
		registerTouchArea(sellToolButton);
		registerTouchArea(selectToolButton);
		registerTouchArea(bottomBar);

		toolPanel.setVisible(true);
		registerTouchArea(toolPanel);
	}

	public void hideToolMenu(final boolean restoreTouch) {
		// Runs only after the sound button's opening slide has finished, so a tap during the 0.4 s
		// opening is ignored.
		if (soundModifier.isFinished()) {

			wheelRotation = new RotationModifier(.3f, 180f, 0f,
					EaseCircularOut.getInstance());

			toolToggle.registerEntityModifier(wheelRotation);

			wheelRotation.setRemoveWhenFinished(true);

			// Reverse slides from each target back onto toolPanel; each button hides itself when
			// its slide ends.
			toolMoveModifier = new MoveModifier(.4f, toolPanel.getX(),
					toolPanel.getX(), targetYs[0], toolPanel.getY()) {

				@Override
				protected void onModifierFinished(IEntity pItem) {

					moveToolButton.setVisible(false);

				}
			};
			moveToolButton.registerEntityModifier(toolMoveModifier);
			toolMoveModifier.setRemoveWhenFinished(true);

			toolSellModifier = new MoveModifier(.4f, toolPanel.getX(),
					toolPanel.getX(), targetYs[1], toolPanel.getY()) {

				@Override
				protected void onModifierFinished(IEntity pItem) {

					sellToolButton.setVisible(false);

					// The sell slide's end also restores the active-tool touch area when asked.
					if (restoreTouch) {
						restoreToolTouch();
					}

				}
			};
			sellToolButton.registerEntityModifier(toolSellModifier);
			toolSellModifier.setRemoveWhenFinished(true);

			toolSelectModifier = new MoveModifier(.4f, toolPanel.getX(),
					toolPanel.getX(), targetYs[2], toolPanel.getY()) {

				@Override
				protected void onModifierFinished(IEntity pItem) {

					selectToolButton.setVisible(false);

				}
			};
			selectToolButton.registerEntityModifier(toolSelectModifier);
			toolSelectModifier.setRemoveWhenFinished(true);

			soundModifier = new MoveModifier(.4f, toolPanel.getX(),
					toolPanel.getX(), targetYs[3], toolPanel.getY()) {

				@Override
				protected void onModifierFinished(IEntity pItem) {

					bottomBar.setVisible(false);

				}
			};
			bottomBar.registerEntityModifier(soundModifier);
			soundModifier.setRemoveWhenFinished(true);

			// All wheel touch areas are dropped, then only the button for the current job is
			// re-registered, so the active-tool indicator stays tappable.
			unregisterTouchArea(moveToolButton);
			unregisterTouchArea(sellToolButton);
			unregisterTouchArea(selectToolButton);
			unregisterTouchArea(bottomBar);
			unregisterTouchArea(toolPanel);
			// jobs: 2 = move, 3 = sell, 1 = select
			if (gameActivity.getCurrentJob() == 2) {
				registerTouchArea(moveToolButton);
			} else if (gameActivity.getCurrentJob() == 3) {
				registerTouchArea(sellToolButton);
			} else if (gameActivity.getCurrentJob() == 1) {
				registerTouchArea(selectToolButton);
			}

			toolsExpanded = false;
		}
	}

	public void openMenu() {
		// Blocks the activity's input and slides hudRoot 100 px down over 0.5 s. Starting the
		// slide collapses the tool wheel; finishing it opens a panel.
		if (!menuOpen) {
			gameActivity.inputBlocked = true;
			menuOpen = true;
			panelModifier = new MoveModifier(0.5f, hudRoot.getX(), hudRoot
					.getX(), hudRoot.getY(), 100 + hudRoot.getY()) {

				@Override
				protected void onModifierFinished(IEntity pItem) {
					if (buildMenuPending) {
						buildMenuPending = false;
						// The current zoom is saved and passed to the panel before the camera is
						// reset to 1.0. For example, zoom 1.5 leads to open(1.5, 2) with the
						// camera at 1.0.
						float currZoomFactor = gameActivity.getCamera()
								.getZoomFactor();

						gameActivity.getCamera().setZoomFactor(1.0f);
						((EWMain) gameActivity).setInputLocked(true);
						((EWMain) gameActivity)
								.getLeftScrollHelper()
								.open(currZoomFactor, 2);
					} else if (inventoryPending) {
						inventoryPending = false;
						float currZoomFactor = gameActivity.getCamera()
								.getZoomFactor();

						gameActivity.getCamera().setZoomFactor(1.0f);
						((EWMain) gameActivity).setInputLocked(true);
						((EWMain) gameActivity)
								.getRightScrollHelper()
								.open(currZoomFactor, 1);
					} else if (barracksPending) {
						barracksPending = false;
						float currZoomFactor = gameActivity.getCamera()
								.getZoomFactor();

						gameActivity.getCamera().setZoomFactor(1.0f);
						((EWMain) gameActivity).setInputLocked(true);
						((EWMain) gameActivity)
								.getRightScrollHelper()
								.open(currZoomFactor, 4);
					} else if (shopPending) {
						shopPending = false;
						float currZoomFactor = gameActivity.getCamera()
								.getZoomFactor();

						gameActivity.getCamera().setZoomFactor(1.0f);
						((EWMain) gameActivity).setInputLocked(true);
						((EWMain) gameActivity).getLeftScrollHelper().openFiltered(
								currZoomFactor, 4, pendingAction);

					} else if (fortPending) {
						fortPending = false;
						float currZoomFactor = gameActivity.getCamera()
								.getZoomFactor();

						gameActivity.getCamera().setZoomFactor(1.0f);
						((EWMain) gameActivity).setInputLocked(true);
						((EWMain) gameActivity).getLeftScrollHelper().openFiltered(
								currZoomFactor, 5, pendingAction);

					}

				}

				@Override
				protected void onModifierStarted(IEntity pItem) {

					if (toolsExpanded) {
						hideToolMenu(true);
					}

					if (autoHide) {
						onAutoHide();
					}

				}

			};

			hudRoot.registerEntityModifier(panelModifier);
			panelModifier.setRemoveWhenFinished(true);
			getInfoPanel().setVisible(false);
		}
	}

	public void closeMenuSlide() {

		// Slides hudRoot back to hudRootY over 0.3 s and clears the left scroll helper's menuOpen
		// flag when done.
		if (menuOpen) {
			menuOpen = false;

			panelModifier = new MoveModifier(0.3f, hudRoot.getX(), hudRoot
					.getX(), hudRoot.getY(), hudRootY) {

				@Override
				protected void onModifierFinished(IEntity pItem) {

					((EWMain) gameActivity).getLeftScrollHelper().menuOpen = false;

				}
			};

			hudRoot.registerEntityModifier(panelModifier);

		}

	}

	/**
	 * Skipped while confirmButton is showing. Otherwise it re-registers the indicator for the
	 * current job: sell or move show their button in place of toolPanel; select brings back
	 * toolPanel and its toggle.
	 */
	public void restoreToolTouch() {

		if (!confirmButton.isVisible()) {

			if (gameActivity.getCurrentJob() == 3) {
				sellToolButton.setVisible(true);
				toolPanel.setVisible(false);
				registerTouchArea(sellToolButton);
			} else if (gameActivity.getCurrentJob() == 2) {
				moveToolButton.setVisible(true);
				toolPanel.setVisible(false);
				registerTouchArea(moveToolButton);
			} else if (gameActivity.getCurrentJob() == 1) {
				toolPanel.setVisible(true);
				registerTouchArea(toolToggle);

			}

		}
	}

	/**
	 * Any exception, such as one from a null modifier, counts as finished and returns true.
	 */
	public boolean isModifierFinished(MoveModifier pSellModifier) {
		boolean result = true;
		try {
			result = pSellModifier.isFinished();
		} catch (Exception e) {

		}
		return result;
	}

	@Override
	protected void createTexts() {
		coinsText = new ChangeableText(0, 0,
				gameActivity.getFonts().regularFont, "10000", 5);
		// Vertically centered on buyCoinsButton, then raised 7 px.
		coinsText.setPosition(ScreenLayout.scaleX(40.5f), buyCoinsButton
				.getY()
				+ buyCoinsButton.getHeightScaled()
				/ 2
				- coinsText.getHeightScaled() / 2 - 7);
		attachChild(coinsText);

		cashText = new ChangeableText(0, 0, gameActivity.getFonts().regularFont,
				"0", 10);
		cashText.setPosition(ScreenLayout.scaleX(19.75f),
				topBar.getY() + 10);
		attachChild(cashText);

		energyText = new ChangeableText(0, 0,
				gameActivity.getFonts().regularFont, "30", 5);
		energyText.setPosition(ScreenLayout.scaleX(57),
				topBar.getY() + 10);
		attachChild(energyText);

		hintText = new ChangeableText(0, 0, gameActivity.getFonts().regularFont, "",
				6);
		// Centered on populationIcon, then shifted 28 px left and 4 px up; the text is scaled to
		// 0.8 from its top-left.
		hintText.setPosition(populationIcon.getX()
				+ ((populationIcon.getWidthScaled() - hintText.getWidthScaled()) / 2)
				- 28, populationIcon.getY()
				+ populationIcon.getHeightScaled() / 2
				- hintText.getHeightScaled() / 2 - 4);
		hintText.setScale(0.8f);
		hintText.setScaleCenter(0, 0);
		attachChild(hintText);

		levelText = new ChangeableText(0, 0, gameActivity.getFonts().regularFont,
				"5", 3);
		// Centered on levelIcon and shifted 5 px up and left.
		levelText.setPosition(levelIcon.getX() + levelIcon.getWidthScaled()
				/ 2 - levelText.getWidthScaled() / 2 - 5, levelIcon.getY()
				+ levelIcon.getHeightScaled() / 2 - levelText.getHeightScaled()
				/ 2 - 5);
		attachChild(levelText);

		populationLabel = new ChangeableText(0, 0,
				gameActivity.getFonts().regularFont, "POPULATION", 10);
		populationLabel.setScale(0.5f);
		populationLabel.setPosition(populationGlowSprite.getX() - 20,
				populationGlowSprite.getY() + 6
						- populationLabel.getHeightScaled() / 2);

		populationText = new ChangeableText(0, 0,
				gameActivity.getFonts().regularFont, "0", 9);
		populationText.setPosition(populationGlowSprite.getX()
				+ populationGlowSprite.getWidth() * 0.4f,
				populationGlowSprite.getY()
						+ populationGlowSprite.getHeightScaled() / 2
						- populationText.getHeightScaled() / 2 + 8);
		populationText.setScale(0.8f);
		// The population texts go in hudRoot so they slide with the bottom row.
		hudRoot.attachChild(populationLabel);
		hudRoot.attachChild(populationText);
		// Read after the hudRoot children are attached; closeMenuSlide returns to this Y.
		hudRootY = (int) hudRoot.getY();

		xpText = new ChangeableText(0, 0, gameActivity.getFonts().regularFont, "0",
				10);
		xpText.setPosition(ScreenLayout.scaleX(76.5f), topBar.getY()
				+ 10);
		attachChild(xpText);

		// Placed at the textScale fractions of the popup panel; 500 characters leaves room for
		// long tutorial text.
		popupText = new ChangeableText(popupPanel.getWidth() * textScaleX,
				popupPanel.getHeight() * textScaleY,
				((EWFonts) gameActivity.getFonts()).popupFont, "", 500);
		popupText.setScale(0.8f);
		popupPanel.attachChild(popupText);

	}

	public Sprite getInfoPanel() {
		return this.popupPanel;
	}

	/**
	 * Despite its name, it writes the population count to populationText.
	 */
	public void updateTimerText() {

		populationText.setText("" + population);

	}

	@Override
	public void setMainButtonsVisible(boolean b) {

		if (b) {
			((EWMain) gameActivity).showHudBars();
		} else {
			((EWMain) gameActivity).hideHudBars();
		}

		if (!sideButtonsHidden) {
			setSideButtonsVisible(b);
		} else {
			setSideButtonsVisible(false);
		}

		buildButton.setVisible(b);

		if (buildButton.isVisible() == false) {

			unregisterTouchArea(buildButton);

		} else {

			// The build button takes touches again only when no tutorial mission is running.
			if (((TutorialPointer) gameActivity.getTutorialManager())
					.currentTutorialMission() == null) {
				registerTouchArea(buildButton);
			}

		}

		buyCoinsButton.setVisible(b);
		energyIcon.setVisible(b);
		topAnimation.setVisible(b);
		topBottomAnim.setVisible(b);
		levelIcon.setVisible(b);
		sideButtonTop.setVisible(b);
		xpIcon.setVisible(b);
		assistantButton.setVisible(b);
		topAnimation.setVisible(b);
		topBottomAnim.setVisible(b);
		energyFill.setVisible(b);
		topPanel.setVisible(b);
		energyIcon2.setVisible(b);
		energyBarBase.setVisible(b);
		topBar.setVisible(b);
		populationIcon.setVisible(b);
		cashText.setVisible(b);
		coinsText.setVisible(b);
		xpText.setVisible(b);
		levelText.setVisible(b);
		energyText.setVisible(b);
		hintText.setVisible(b);
		buildButton.setVisible(b);
		cashButton.setVisible(b);
		inventoryButton.setVisible(b);
		campaignButton.setVisible(b);
		missionButton.setVisible(b);
		extraButton.setVisible(b);
		toolPanel.setVisible(b);
		populationGlowSprite.setVisible(b);
		populationText.setVisible(b);
		populationLabel.setVisible(b);
		moveToolButton.setVisible(b);
		// A hidden wheel button also loses its touch area.
		if (!moveToolButton.isVisible()) {
			unregisterTouchArea(moveToolButton);
		}
		sellToolButton.setVisible(b);
		if (!sellToolButton.isVisible()) {
			unregisterTouchArea(sellToolButton);
		}
		selectToolButton.setVisible(b);
		if (!selectToolButton.isVisible()) {
			unregisterTouchArea(selectToolButton);
		}
		bottomBar.setVisible(b);
		offersButton.setVisible(b);

		// Runs last so the active move or sell indicator overrides the blanket visibility set
		// above.
		updateToolVisibility(b);

	}

	/**
	 * For job 2 or 3, only that tool's button follows b; the panel, sound toggle and other tools
	 * stay hidden. Other jobs leave the visibility set by the caller.
	 */
	private void updateToolVisibility(boolean b) {
		if (gameActivity.getCurrentJob() == 2) {// check if move is selected
			toolPanel.setVisible(false);
			bottomBar.setVisible(false);

			sellToolButton.setVisible(false);
			selectToolButton.setVisible(false);
			moveToolButton.setVisible(b);
			if (!moveToolButton.isVisible()) {
				unregisterTouchArea(moveToolButton);
			}
		} else if (gameActivity.getCurrentJob() == 3) {// or sell is selected
			toolPanel.setVisible(false);
			bottomBar.setVisible(false);

			moveToolButton.setVisible(false);
			selectToolButton.setVisible(false);
			sellToolButton.setVisible(b);
			if (!sellToolButton.isVisible()) {
				unregisterTouchArea(sellToolButton);
			}
		}
	}

	@Override
	public void bindUserInfo(UserInfo pInfo) {
		super.bindUserInfo(pInfo);

		// Takes the population from the bound user info and shows it.
		population = pInfo.getCurrentPopulation();

		updateTimerText();
	}

	@Override
	public void refreshUserInfo(UserInfo pInfo) {
		super.refreshUserInfo(pInfo);
		((EWMain) gameActivity).getMissionTracker().setCurrentMission(
				getUserInfo().getCurrDefaultMission());
		population = pInfo.getCurrentPopulation();

		// Adding 0 writes the new population back to userInfo and refreshes the text.
		addPopulation(0);
		getUserInfo().setEnergyFreezTime(pInfo.getEnergyFreezTime());

	}

	@Override
	public void onLevelUp() {
		// Both updates are posted to the UI thread.
		gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateXpBar();
				updateLevelText();
			}
		});
	}

	@Override
	public void addXp(int value) {

		// XP is summed as a long but stored in the user info as an int. At or above the max, a
		// sync is flagged and the level-up popup shows for level + 1. For example, 90 + 15 ≥ 100
		// shows the popup.
		xp += (long) value;

		getUserInfo().setXp((int) xp);
		updateXpBar();
		updateXpText();

		DebugLog.logError("HUD XP : " + xp);
		DebugLog.logError("USER XP : " + userInfo.getXp());
		if (xp >= userInfo.getMaxXP()) {
			gameActivity.getUserGamePerformance().setSyncInProgress(true);
			new LevelUpPopup(gameActivity, null, level + 1L).show2();
			DebugLog.logError("SYNC REQUEST SENT");
		}
	}

	/**
	 * Inside means strictly within the sprite's unscaled bounds; a touch on the border or beyond
	 * resets the scale to 1, undoing the press enlargement.
	 */
	final void handleTouchOutside(TouchEvent pSceneTouchEvent, Sprite sprite) {
		if (pSceneTouchEvent.getX() < sprite.getX() + sprite.getWidth()
				&& pSceneTouchEvent.getX() > sprite.getX()
				&& pSceneTouchEvent.getY() < sprite.getY() + sprite.getHeight()
				&& pSceneTouchEvent.getY() > sprite.getY()) {
			return;
		}

		DebugLog.logInfo("bg menu testing action outside");
		sprite.setScale(1.0f);
	}

	@Override
	public void addCash(long amount) {

		super.addCash(amount);

	}

	@Override
	public void addCoins(long amount) {

		super.addCoins(amount);

	}

	/**
	 * val may be negative; the result is written to userInfo and the text is refreshed.
	 */
	public void addPopulation(int val) {

		population += val;

		userInfo.setCurrentPopulation(population);

		updateTimerText();

	}

	@Override
	protected float getXpBarWidth() {
		// For example, an energyBar 200 px wide gives a full XP width of 126 px.
		return xpBarScale * energyBar.getWidthScaled();
	}

	@Override
	public void addEnergy(long amount) {

		super.addEnergy(amount);
		updateEnergyBar();
	}

	protected void updateEnergyBar() {

		float percent = getEnergyPercent();

		// Over 100 % is capped. For example, 150 of 100 energy draws a full bar.
		if (percent > 100) {

			percent = 100;

		}
		// keep a small but visible fill for low energy
		if (percent < 20 && percent > 3) {

			percent = 20;

		}
		energyFill.setWidth((percent / 100) * getEnergyBarMaxWidth());
	}

	protected float getEnergyBarMaxWidth() {
		return energyScale * energyBar.getWidthScaled();
	}

	private float getEnergyPercent() {
		// The percentage is truncated to a whole number. For example, 7 of 30 energy gives 23.
		return (long) ((energy * 100) / userInfo.getMaxEnergy());

	}

	@Override
	public void closeOverlays() {

		unregisterTouchArea(assistantButton);
		unregisterTouchArea(buildButton);
		unregisterTouchArea(inventoryButton);
		unregisterTouchArea(campaignButton);
		unregisterTouchArea(missionButton);
		unregisterTouchArea(extraButton);
		unregisterTouchArea(toolToggle);
		unregisterTouchArea(populationGlowSprite);
		unregisterTouchArea(buyCoinsButton);
		unregisterTouchArea(cashButton);
		unregisterTouchArea(energyIcon);
		unregisterTouchArea(xpIcon);
		unregisterTouchArea(sideButtonTop);
		unregisterTouchArea(moveToolButton);
		unregisterTouchArea(sellToolButton);
		unregisterTouchArea(selectToolButton);
		unregisterTouchArea(bottomBar);
		unregisterTouchArea(offersButton);

		if (isTutorialActive() && !((EWMain) gameActivity).isTutorialShown()) {
			unregisterTouchArea(tutorialButton);
		}

		DebugLog.logError("DISABLED MENUE BUTTONS");

	}

	@Override
	public void onResume() {
		// Re-registers the buttons only when no tutorial mission is running; during a tutorial,
		// only areas registered elsewhere respond.
		if (((TutorialPointer) gameActivity.getTutorialManager()).currentTutorialMission() == null) {
			registerTouchArea(assistantButton);
			registerTouchArea(buildButton);
			registerTouchArea(inventoryButton);
			registerTouchArea(campaignButton);
			registerTouchArea(missionButton);
			registerTouchArea(extraButton);
			registerTouchArea(toolToggle);
			registerTouchArea(populationGlowSprite);
			registerTouchArea(buyCoinsButton);
			registerTouchArea(cashButton);
			registerTouchArea(energyIcon);
			registerTouchArea(xpIcon);
			registerTouchArea(sideButtonTop);
			registerTouchArea(moveToolButton);
			registerTouchArea(sellToolButton);
			registerTouchArea(selectToolButton);
			registerTouchArea(bottomBar);
			registerTouchArea(offersButton);
			if (isTutorialActive()
					&& !((EWMain) gameActivity).isTutorialShown()) {
				registerTouchArea(tutorialButton);
			}

			DebugLog.logError("ENABLED MENUE BUTTONS");

		}

	}

	public Sprite getInventoryButton() {
		return inventoryButton;
	}

	public Sprite getBuildButton() {
		return buildButton;
	}

	public Sprite getCampaignButton() {
		return campaignButton;
	}

	@Override
	public void schedulePointerAtFight() {
		// Runs on the engine's update thread because it changes the entity tree and its modifiers;
		// any exception is logged and the pointer may not show.
		gameActivity.getEngine().runOnUpdateThread(new Runnable() {

			@Override
			public void run() {

				try {
					gameActivity.getTutorialManager().getPendingEntity();
					// The previous bounce loop is removed first so loops do not stack. The pointer
					// is reattached if something else has taken it.
					pointerSprite.unregisterEntityModifier(pointerModifier);
					if (pointerSprite.getParent() != GameHud.this) {
						attachChild(pointerSprite);
					}
					pointerSprite.setVisible(true);
					pointerSprite.setPosition(campaignButton.getX(), campaignButton.getY() - pointerSprite.getHeightScaled());
					// bounce the pointer up and down above the campaign button
					pointerModifier = new LoopEntityModifier(new SequenceEntityModifier(
							new MoveModifier(0.5f, pointerSprite.getX(), pointerSprite.getX(), pointerSprite.getY(), pointerSprite.getY() - 50),
							new MoveModifier(0.5f, pointerSprite.getX(), pointerSprite.getX(), pointerSprite.getY() - 50, pointerSprite.getY())));
					pointerSprite.registerEntityModifier(pointerModifier);
				} catch (Exception e) {
					DebugLog.logException(e);
				}

			}
		});
	}

	@Override
	public void showActionButtons() {
		// Tutorial missions of types 1, 2 and 9 also point the tutorial arrow at confirmButton.
		super.showActionButtons();

		EWMission mission = ((TutorialPointer) gameActivity.getTutorialManager())
				.currentTutorialMission();

		if (mission != null
				&& (mission.getMissionType() == 1
						|| mission.getMissionType() == 2
						|| mission.getMissionType() == 9)) {

			((TutorialPointer) gameActivity.getTutorialManager()).attachArrow(
					confirmButton, false);
		}

	}

	void initWaitAnimation() {
		// The spinner uses a 3×3 tiled "wait" region; if loading throws IOException, the exception
		// is logged and the region stays null.
		TiledTextureRegion spinnerRegion = null;
		try {
			spinnerRegion = gameActivity.getTextureLoader()
					.getTiledRegion("wait", 3, 3, 0);
		} catch (IOException e) {
			DebugLog.logException(e);
		}
		waitAnimation = new AnimatedSprite(ScreenLayout.scaleX(94),
				ScreenLayout.scaleX(1f),
				48,
				48,
				spinnerRegion);

		// swallows touches while visible
		blackoutRect = new Rectangle(0, 0, 800, ScreenLayout.screenHeight) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return isVisible();
			}
		};

		// 50 % grey with alpha blending; the overlay and spinner start hidden.
		blackoutRect.setColor(0.2f, 0.2f, 0.2f, 0.5f);
		blackoutRect.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		blackoutRect.setAlpha(0.5f);
		waitAnimation.animate(100);
		attachChild(blackoutRect);
		attachChild(waitAnimation);
		blackoutRect.setVisible(false);
		waitAnimation.setVisible(false);
	}

	/**
	 * The overlay swallows taps only after it is registered as a touch area, so show and hide also
	 * register and unregister it.
	 */
	public void showBlackout() {
		blackoutRect.setVisible(true);
		registerTouchArea(blackoutRect);
	}

	public void hideBlackout() {
		blackoutRect.setVisible(false);
		unregisterTouchArea(blackoutRect);
	}

	private void resetToolPositions() {

		// Captures the laid-out positions as slide targets, then stacks all four buttons on
		// toolPanel and hides them until showToolMenu.
		targetYs[0] = moveToolButton.getY();
		targetYs[1] = sellToolButton.getY();
		targetYs[2] = selectToolButton.getY();
		targetYs[3] = bottomBar.getY();

		moveToolButton.setPosition(toolPanel.getX(), toolPanel.getY());
		sellToolButton.setPosition(toolPanel.getX(), toolPanel.getY());
		selectToolButton.setPosition(toolPanel.getX(), toolPanel.getY());
		bottomBar.setPosition(toolPanel.getX(), toolPanel.getY());

		selectToolButton.setVisible(false);
		sellToolButton.setVisible(false);
		moveToolButton.setVisible(false);
		bottomBar.setVisible(false);
	}

	public AnimatedSprite getWaitAnimation() {
		return waitAnimation;
	}

	public void setBusy(boolean b) {
		// For example, true, true, false leaves the count at 1 and the spinner visible; an extra
		// false resets the count to 0 and hides it.
		if (b) {
			busyCount++;
		} else {
			busyCount--;
		}
		if (busyCount <= 0) {
			waitAnimation.setVisible(false);
			busyCount = 0;
		} else {
			waitAnimation.setVisible(true);
		}
	}

	public void registerTouchOn(IEntity entity) {
		// Disables every HUD button, then re-enables only the given entity, and only if it is a
		// direct child of hudRoot and a Sprite or AnimatedSprite; null or anything else leaves all
		// buttons disabled.
		closeOverlays();
		if (entity != null) {
			if (this.hudRoot == entity.getParent()) {
				if (entity instanceof Sprite) {
					registerTouchArea((Sprite) entity);
				} else if (entity instanceof AnimatedSprite) {
					registerTouchArea((AnimatedSprite) entity);
				}
			}
		}
	}

	@Override
	public void hideHud() {
		super.hideHud();
		try {
			// Any exception from closeOverlays is swallowed.
			closeOverlays();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		// Runs every frame on the GL thread. Textures are reloaded here when flagged, and view
		// changes are posted to the UI thread.
		super.onManagedDraw(pGL, pCamera);

		if (gameActivity.texturesDirty) {
			gameActivity.reloadTextures();

			gameActivity.texturesDirty = false;

			gameActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					gameActivity.getLoadingBar().getAnimationView().setVisibility(View.GONE);
					gameActivity.getLoadingBar().getContainer().setVisibility(View.VISIBLE);
					gameActivity.refreshViews();
				}
			});
		}

		// Once the Android HUD bars are no longer GONE, the views are refreshed once, and a daemon
		// timer runs the tutorial follow-up 50 ms later.
		if (gameActivity.pendingShow
				&& gameActivity.hudBarsLayout.getVisibility() != View.GONE) {
			((EWMain) gameActivity).logChartBoostStatus();
			gameActivity.refreshViews();
			DebugLog.logError("inside ewhud on manage draw");
			gameActivity.pendingShow = false;

			final Timer timer = new Timer(true);
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					timer.cancel();

					EWMission mission = ((TutorialPointer) gameActivity
							.getTutorialManager()).currentTutorialMission();

					if (mission != null) {

						// Mission types 3 and 8 show their dialog once; the flag is cleared first
						// so the dialog is not shown again.
						if (GameConfig.tutorialShown
								&& (mission.getMissionType() == 3 || mission
										.getMissionType() == 8)) {

							try {

								GameConfig.tutorialShown = false;
								new MissionDialog(gameActivity, null, mission)
										.show2();
							} catch (Exception e) {

							}

						}

						// Moves the tutorial back one step and reruns it, so the current step
						// plays again.
						if (GameConfig.skipIntro) {
							int stage = ((TutorialPointer) gameActivity
									.getTutorialManager()).getCurrentStep() - 1;
							((TutorialPointer) gameActivity.getTutorialManager())
									.setCurrentStep(stage);
							((TutorialPointer) gameActivity.getTutorialManager())
									.runTutorialStep();
							GameConfig.skipIntro = false;
						}

					}

				}

			}, 50);
		}

		// Every frame while isForeground is set posts another delayed check; the first one to run
		// clears the flag.
		if (((EWMain) gameActivity).isForeground) {
			scheduleTutorialCheck();
		}
	}

	@Override
	public void setIndicatorOneVisible(boolean b) {

	}

	@Override
	public void setIndicatorTwoVisible(boolean b) {

	}

	@Override
	public void toggleSound() {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			// The current playback state decides the direction: playing music turns off and shows
			// tile 1, otherwise music turns on and shows tile 0. The new state is then applied to
			// the audio manager.
			if (gameActivity.getAudioManager()
					.getBackgroundMusic().isPlaying()) {

				Analytics.logEvent("HUD - Sound Off Button");
				bottomBar.stopAnimation(1);
				gameActivity.getScreenController().setMusicEnabled(false);

			} else {

				Analytics.logEvent("HUD - Sound On Button");
				bottomBar.stopAnimation(0);
				gameActivity.getScreenController().setMusicEnabled(true);

			}
			gameActivity.getAudioManager().apply(gameActivity.getScreenController().getState());
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	private void scheduleTutorialCheck() {

		// After 800 ms, if the foreground flag is still set, it clears the flag, re-enables touch
		// and resets the screen.
		gameActivity.uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (((EWMain) gameActivity).isForeground) {
					((EWMain) gameActivity).isForeground = false;
					((EWMain) gameActivity).touchDisabled = false;
					GameUtils.resetScreen(((EWMain) gameActivity));
				}
			}
		}, 800);
	}

	public void handlePendingAction() {

		// Runs the activity's pending action once, then resets it to 0; unknown values only reset
		// it. Panel cases save the zoom, reset the camera to 1.0 and lock input first.
		switch (((EWMain) gameActivity).pendingAction) {
		case 1:
			closeOverlays();
			float currZoomFactor = gameActivity.getCamera().getZoomFactor();
			gameActivity.getCamera().setZoomFactor(1.0f);

			((EWMain) gameActivity).setInputLocked(true);
			((EWMain) gameActivity).getLeftScrollHelper().openWithLevel(
					Panels.defaultPanel, currZoomFactor, 4);

			break;

		case 2:

			new InAppOffersView((EWMain) gameActivity, null).show2();

			break;
		case 3:
			closeOverlays();
			float currZoomFactor4 = gameActivity.getCamera().getZoomFactor();
			gameActivity.getCamera().setZoomFactor(1.0f);

			((EWMain) gameActivity).setInputLocked(true);
			((EWMain) gameActivity).getLeftScrollHelper().open(
					currZoomFactor4, 5);

			break;
		case 4:
			closeOverlays();
			float currZoomFactor2 = gameActivity.getCamera().getZoomFactor();
			gameActivity.getCamera().setZoomFactor(1.0f);

			((EWMain) gameActivity).setInputLocked(true);

			// Zero or more energy in inventory opens the right panel 4; a negative count opens the
			// left panel 5.
			if (getUserInfo().getEnergyInInventory() >= 0) {
				((EWMain) gameActivity).getRightScrollHelper().open(
						currZoomFactor2, 4);
			} else {
				((EWMain) gameActivity).getLeftScrollHelper().open(
						currZoomFactor2, 5);
			}

			break;

		case 5:

			((EWMain) gameActivity).getLeftScrollHelper().getUnlockChecker().shareOrInvite(7, true);

			((EWMain) gameActivity).worldMapScreen = false;

			break;
		}
		((EWMain) gameActivity).pendingAction = 0;

	}

	public Sprite getAssistantButton() {
		return this.assistantButton;
	}

	public void handleSelectedItem() {
		// Job 2 cancels the move. Job 5 confirms the placement and then sends a unit (category 4)
		// to the inventory; other jobs only hide the action buttons.
		hideActionButtons();
		if (gameActivity.getCurrentJob() == 2) {
			gameActivity.getBasePlacement()
					.cancel();

		} else if (gameActivity.getCurrentJob() == 5) {

			PlacedEntity selected = ((EWMain) gameActivity).getBasePlacement().getPendingBuilding();

			gameActivity.getBasePlacement()
					.confirmPlacement();
			if (selected != null) {
				if (selected.getInfo().getCategory() == 4) {
					logMoveToInventory(gameActivity.getBasePlacement().getPendingBuilding());
					((EWMain) gameActivity).getBasePlacement().moveToInventory();
				}
			}

		}
	}

	/**
	 * True when the scene's object layer has any child at all.
	 */
	public boolean hasActiveConstruction() {
		return ((EWMain) gameActivity).getScene().getChild(Layers.OBJECT_LAYER)
				.getChildCount() != 0;
	}

	public boolean isToolsExpanded() {
		return toolsExpanded;
	}

	public Sprite getTopPanel() {
		return topPanel;
	}

	/**
	 * Returns the tutorial popup panel.
	 */
	public Sprite getBottomPanel() {
		return popupPanel;
	}

	public boolean isTutorialActive() {
		return tutorialActive;
	}

}
