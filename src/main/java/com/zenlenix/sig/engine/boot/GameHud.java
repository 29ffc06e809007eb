/*
 * Builds and runs the in-game heads-up overlay: labels for cash, coins, energy, XP and level, the
 * navigation buttons, the contextual action buttons, and a tutorial popup with a looping pointer
 * arrow. After construction with the activity, setupHud must run once, so that createSprites
 * builds and attaches every sprite before createTexts places labels relative to them; bindUserInfo
 * must then supply the UserInfo that the add methods write back into. Tutorial progress arrives
 * through setGameState and the tutorial manager's stage number, which decide which buttons
 * respond, where the pointer is parented and whether it may be hidden. Pointer re-parenting is
 * deferred to the engine update thread, and the level-up dialog is posted to the activity's UI
 * handler.
 */
package com.zenlenix.sig.engine.boot;

import com.zenlenix.sig.engine.StringIds;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.engine.notify.NumberFormatter;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.timers.RateAppPrompt;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Externalizable needs the public no-argument constructor below; an instance made that way has no
 * activity, so only readExternal and writeExternal can be used on it.
 */
public class GameHud extends HUD implements Externalizable{

	protected AnimatedSprite cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight;
	protected AnimatedSprite soundButton;
	public Sprite cashButton, buyCoinsButton, mapButton, sideButtonTop, sideButtonBottom;
	protected Sprite buyCoinsPlusButton;
	protected Sprite menuButton, fightButton;
	protected Sprite messagesButton, weaponsButton;
	protected Sprite indicatorOne,indicatorTwo;
	public Sprite energyIcon;
	public Sprite xpBarBackground;
	protected Sprite xpBarFill;
	public Sprite popupPanel;
	protected Sprite popupOkButton;
	protected Sprite menuToggleButton;
	/**
	 * Set back to true by resetHud; nothing in this class reads it apart from isHudActive.
	 */
	private boolean hudActive = true;
	protected AnimatedSprite idleSprite;
	public AnimatedSprite actionSprite;
	public AnimatedSprite secondaryActionSprite;
	/**
	 * The loop currently driving pointerSprite. Each attach or bob method replaces it, and
	 * hidePointer, showPointer and detachPointer unregister or re-register this same instance, so
	 * it has to be the modifier that was registered last.
	 */
	public IEntityModifier pointerModifier;
	public Sprite pointerSprite;
	public boolean drawEnabled = true;
	public boolean syncFinished;
    protected ChangeableText cashText,coinsText,xpText,energyText,levelText;

	protected ChangeableText popupText, debugText,hintText;
	public SIGMainGameActivity gameActivity;
	/**
	 * Held as long, but the add methods copy them into UserInfo with an int cast, so a value above
	 * Integer.MAX_VALUE keeps only its low 32 bits there.
	 */
	private long cash = 0, coins = 0;
	protected long energy = 100, xp = 0, level = 1;
	protected Text versionText;
	private boolean initialized = true;
	private String playerTag = "A";
	/**
	 * Share of the XP background's scaled width that the fill reaches at 100 percent.
	 */
	private float xpBarFraction = 0.48f;
	private float defaultPercent = 85f;
	/**
	 * Used for Externalizable deserialization; gameActivity stays null and no sprite exists.
	 */
	public GameHud() {
	}

	/**
	 * Stores starting stats only; sprites and labels are created later by setupHud.
	 */
	public GameHud(final SIGMainGameActivity activity,int cashValue, int coinValue, int levelValue, int energyValue) {
		gameActivity = activity;
		this.cash  = cashValue;
		this.coins = coinValue;
		this.level = levelValue;
		this.energy = energyValue;
	}
	public AnimatedSprite getIdleSprite() {
		return idleSprite;
	}

	public AnimatedSprite getActionSprite() {
		return actionSprite;
	}

	public boolean isHudActive() {
		return hudActive;
	}

	public void setHudActive(boolean hudActive) {
		this.hudActive = hudActive;
	}

	/**
	 * While true, setMainButtonsVisible keeps both side buttons hidden whatever visibility it is
	 * asked for.
	 */
	protected boolean sideButtonsHidden = true;

	public void setSideButtonsHidden(boolean sideButtonsHidden) {
		this.sideButtonsHidden = sideButtonsHidden;
	}

	public Sprite getCashButton() {
		return cashButton;
	}
	public Sprite getXpBarBackground(){
		return xpBarBackground;
	}
	public Sprite getWeaponsButton() {
		return weaponsButton;
	}

	/**
	 * Order matters: createTexts reads the positions of cashButton, buyCoinsButton, energyIcon,
	 * xpBarBackground and popupPanel, which are null until createSprites has run.
	 */
	public void setupHud() {
		createSprites();
		createTexts();
	}

	/**
	 * Takes touch input away from the main controls while the tutorial panel is up; the energy,
	 * sound, fight, side, action and OK buttons keep their touch areas, and the menu button is
	 * handled per step in setGameState.
	 */
	public void showPopup() {
		unregisterTouchArea(menuToggleButton);
		unregisterTouchArea(xpBarBackground);
		unregisterTouchArea(buyCoinsPlusButton);
		unregisterTouchArea(weaponsButton);
		unregisterTouchArea(messagesButton);
		unregisterTouchArea(cashButton);
		unregisterTouchArea(buyCoinsButton);
		popupPanel.setVisible(true);
	}

	/**
	 * Maps a tutorial step to its popup. Steps 1, 2 and 7 bob the pointer at its HUD position; 3
	 * to 5 move it onto the pending building on the update thread; 6 aims it at the fight button;
	 * 3 to 6 also take the menu button's touch area away. State 8 and any value outside 0 to 9 do
	 * nothing.
	 */
	public void setGameState(final int state) {
		switch (state) {
		case 0:
			showPopup();
			setPopupText(Messages.welcomeText);
			break;
		case 1:
			showPopup();
			startPointerBob();
			setPopupText(Messages.businessHelp);
			break;
		case 2:
			showPopup();
			startPointerBob();
			setPopupText(Messages.factoryHelp);
			break;
		case 3:
			showPopup();
			unregisterTouchArea(menuButton);
			schedulePointerRefresh();
			setPopupText(Messages.weaponOrderHelp);
			break;
		case 4:
			showPopup();
			unregisterTouchArea(menuButton);
			schedulePointerRefresh();
			setPopupText(Messages.protectionDueHelp);
			break;
		case 5:
			showPopup();
			unregisterTouchArea(menuButton);
			schedulePointerRefresh();

			setPopupText(Messages.orderReadyHelp);
			break;
		case 6:
			showPopup();
			unregisterTouchArea(menuButton);
			unregisterTouchArea(menuButton);

			schedulePointerAtFight();
			setPopupText(Messages.attackHelp);
			break;

		case 7:
			showPopup();
			startPointerBob();
			setPopupText(Messages.factoryHelp);
			break;

		// showPopup followed by hidePopup restores the controls' touch areas but leaves the panel
		// visible, so the completion text set next is still shown until the OK button closes it.
		case 9:
			showPopup();
			hidePopup();
			setPopupText(Messages.trainingDone);
			this.gameActivity.onTutorialComplete();
			break;

		default:
			break;

		}
	}
	/**
	 * Job 2 cancels the pending placement; any other job confirms it. Always returns true, so the
	 * touch counts as handled.
	 */
	public boolean handleSecondaryAction(){
		if (gameActivity.getCurrentJob() == 2) {
			gameActivity.getBasePlacement().cancel();
		} else {
			gameActivity.getBasePlacement().confirmPlacement();
		}
		
		return true;
	}

	/**
	 * Gives back the touch areas showPopup removed, plus the menu button's, then hides the
	 * pointer. Panel visibility is not changed here, and the cash and buy-coins buttons end up
	 * without touch areas.
	 */
	public void hidePopup() {
		
		registerTouchArea(menuToggleButton);
		registerTouchArea(xpBarBackground);
		registerTouchArea(buyCoinsPlusButton);
		registerTouchArea(menuButton);
		registerTouchArea(weaponsButton);
		registerTouchArea(messagesButton);
		unregisterTouchArea(cashButton);
		unregisterTouchArea(buyCoinsButton);

		this.hidePointer();
		
	}

	/**
	 * Clears any running modifier and re-attaches the pointer to the HUD when it is not a direct
	 * child (getChildIndex gives -1 while it hangs under a building or the action sprite). The
	 * loop then takes 0.5 s to rise 50 px above its initial position and 0.5 s to come back: an
	 * initial y of 300 cycles 300 → 250 → 300.
	 */
	public void startPointerBob() {
		pointerSprite.clearEntityModifiers();
		if (getChildIndex(pointerSprite) == -1) {
			pointerSprite.detachSelf();
			attachChild(pointerSprite);
		}
		pointerSprite.setVisible(true);

		pointerModifier = new LoopEntityModifier(
				new SequenceEntityModifier(new MoveModifier(0.5f,
						pointerSprite.getInitialX(), pointerSprite.getInitialX(),
						pointerSprite.getInitialY(), pointerSprite.getInitialY()
								- 50), new MoveModifier(0.5f,
						pointerSprite.getInitialX(), pointerSprite.getInitialX(),
						pointerSprite.getInitialY() - 50, pointerSprite
								.getInitialY())));

		pointerSprite.registerEntityModifier(pointerModifier);

	}

	/**
	 * Runs refreshPointer on the engine's update thread rather than on the caller's thread, so the
	 * pointer is re-parented from there.
	 */
	public void schedulePointerRefresh() {
		this.gameActivity.getEngine().runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				refreshPointer();

			}
		});
	}
	
	/**
	 * Detaches the pointer from the HUD if it is a direct child, then hangs it on the action
	 * sprite, all on the update thread.
	 */
	public void scheduleAttachPointerToAction(){
		this.gameActivity.getEngine().runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				if(getChildIndex(pointerSprite) != -1) {
					detachChild(pointerSprite);
				}
				attachPointerToSprite(actionSprite);
			}
		});
		
	}

	/**
	 * Synchronized, and any exception is logged, not rethrown. The pointer is first removed from
	 * the HUD; if the tutorial manager has no pending building, it stays detached from the HUD.
	 */
	protected synchronized void refreshPointer() {
		try {
			if (getChildIndex(pointerSprite) != -1) {
				detachChild(pointerSprite);
			}
			
			final Building2 layer= this.gameActivity.getTutorialManager().getPendingEntity();
			if (layer != null) {
				attachPointerToLayer(layer);
			}

		}catch(Exception e){
			DebugLog.logException(e);
		}
	}
	/**
	 * The layer passed in must be the pointer's current parent; the loop is stopped but visibility
	 * is left as it is.
	 */
	public void detachPointer(Building2 layer){
		layer.detachChild(pointerSprite);
		pointerSprite.unregisterEntityModifier(pointerModifier);
	}

	/**
	 * Stops the current loop, turns the arrow by 270 degrees, re-parents it to the HUD if needed,
	 * and parks it two pointer widths left of the fight button at the button's y, then swings it
	 * sideways.
	 */
	public void schedulePointerAtFight() {
		this.gameActivity.getEngine().runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				
				try {
					gameActivity.getTutorialManager().getPendingEntity();
					pointerSprite.unregisterEntityModifier(pointerModifier);

					pointerSprite.setRotation(270);
					
					if(pointerSprite.getParent() != GameHud.this) {
						pointerSprite.detachSelf();
						attachChild(pointerSprite);
					}
					
					pointerSprite.setVisible(true);
					// Example: fight button at x 500 and pointer width 40 put the pointer at x
					// 420.
					pointerSprite.setPosition(
							GameHud.this.fightButton.getX()
									- pointerSprite.getWidth() * 2,
							GameHud.this.fightButton.getY());

					// The swing is built from the position just set, so with x 420 it loops
					// between 370 and 470 over 0.5 s each way; running this again restarts around
					// the same point instead of drifting.
					pointerModifier = new LoopEntityModifier(
							new SequenceEntityModifier(new MoveModifier(0.5f,
									pointerSprite.getX() - 50, pointerSprite
											.getX() + 50, pointerSprite.getY(),
									pointerSprite.getY()), new MoveModifier(
									0.5f, pointerSprite.getX() + 50,
									pointerSprite.getX() - 50, pointerSprite
											.getY(), pointerSprite.getY())));

					pointerSprite.registerEntityModifier(pointerModifier);

				} catch (Exception e) {
					DebugLog.logException(e);
				}

			}
		});
		
	}

	/**
	 * The pointer becomes a child of the building, so the loop's coordinates are local to it. The
	 * x term centres the arrow on the layer, offset by the HUD's own x; y swings between 50 and
	 * 100 px above the HUD's y. Example: layer width 200, pointer width 40, HUD at 0 → x 80, y
	 * from -50 to -100. Callers detach it from its previous parent first.
	 */
	public void attachPointerToLayer(final Building2 layer) {
		
		this.pointerSprite.setVisible(true);
		this.pointerSprite.clearEntityModifiers();
		layer.attachChild(pointerSprite);
		this.pointerSprite.setVisible(true);
		pointerModifier = new LoopEntityModifier(
				new SequenceEntityModifier(new MoveModifier(0.5f,
						layer.getWidth() / 2 + getX()
								- pointerSprite.getWidth() / 2, layer.getWidth()
								/ 2 + getX() - pointerSprite.getWidth() / 2,
						getY() - 50, getY() - 100), new MoveModifier(0.5f,
						layer.getWidth() / 2 + getX()
								- pointerSprite.getWidth() / 2, layer.getWidth()
								/ 2 + getX() - pointerSprite.getWidth() / 2,
						getY() - 100, getY() - 50)));

		pointerSprite.registerEntityModifier(pointerModifier);
	}
	/**
	 * Same geometry as attachPointerToLayer, measured on the action sprite's width.
	 */
	public void attachPointerToSprite(final AnimatedSprite sprite) {
		
		this.pointerSprite.setVisible(true);
		this.pointerSprite.clearEntityModifiers();
		sprite.attachChild(pointerSprite);
		this.pointerSprite.setVisible(true);
		pointerModifier = new LoopEntityModifier(
				new SequenceEntityModifier(new MoveModifier(0.5f,
						sprite.getWidth() / 2 + getX()
								- pointerSprite.getWidth() / 2, sprite.getWidth()
								/ 2 + getX() - pointerSprite.getWidth() / 2,
						getY() - 50, getY() - 100), new MoveModifier(0.5f,
						sprite.getWidth() / 2 + getX()
								- pointerSprite.getWidth() / 2, sprite.getWidth()
								/ 2 + getX() - pointerSprite.getWidth() / 2,
						getY() - 100, getY() - 50)));

		pointerSprite.registerEntityModifier(pointerModifier);
	}

	/**
	 * Marks the HUD active, shows the main controls, and hides the corners and both action
	 * buttons. Any exception, such as one from sprites not yet created, is swallowed.
	 */
	public void resetHud() {

		try {
			this.hudActive = true;

			setMainButtonsVisible(true);
			setCornerVisible(false);

				this.actionSprite.setVisible(false);
				this.secondaryActionSprite.setVisible(false);

		} catch (Exception e) {
			
		}

	}

	/**
	 * Hides the main controls and the corners; exceptions are swallowed as in resetHud.
	 */
	public void hideHud() {
		try {
			setMainButtonsVisible(false);
			setCornerVisible(false);
		} catch (Exception e) {
		}

	}

	/**
	 * The map button's touch area follows its visibility, so a hidden map button cannot be tapped;
	 * the four corners are decoration and have no touch areas.
	 */
	public void setCornerVisible(boolean visible) {
		mapButton.setVisible(visible);
		if(!mapButton.isVisible()) {
			unregisterTouchArea(mapButton);
		}else {
			registerTouchArea(mapButton);
		}
		cornerTopLeft.setVisible(visible);
		cornerTopRight.setVisible(visible);
		cornerBottomLeft.setVisible(visible);
		cornerBottomRight.setVisible(visible);
	}

	/**
	 * The secondary button is registered and shown only from stage 10 on. A visible pointer is
	 * hidden first, and at stage 1 it is then re-attached to the action sprite on the update
	 * thread. Frame 0 is set because the action sprite's handler acts only on that frame. The main
	 * controls are hidden at the end.
	 */
	public void showActionButtons() {
		
		registerTouchArea(actionSprite);
		
		if (gameActivity.getTutorialManager().getStage() >= 10) {
			registerTouchArea(secondaryActionSprite);
		}
		
		if(this.pointerSprite.isVisible()) {
			hidePointer();
		}
		this.actionSprite.stopAnimation(0);
		this.actionSprite.setVisible(true);
		if(this.gameActivity.getTutorialManager().getStage() == 1) {
			scheduleAttachPointerToAction();
		}
		if (gameActivity.getTutorialManager().getStage() >= 10) {
			this.secondaryActionSprite.setVisible(true);
		}
		hideHud();

	}
	/**
	 * Frame 1 makes the action sprite ignore taps, since its handler acts only on frame 0.
	 */
	public void setActionIdleFrame(){
	
		this.actionSprite.stopAnimation(1);
	}
	public void setActionActiveFrame(){
		this.actionSprite.stopAnimation(0);
	}

	/**
	 * Counterpart of showActionButtons: removes both touch areas, hides both sprites, and brings
	 * back the main controls.
	 */
	public void hideActionButtons() {
		unregisterTouchArea(actionSprite);
		unregisterTouchArea(secondaryActionSprite);
		
		this.actionSprite.setVisible(false);
		this.secondaryActionSprite.setVisible(false);
		setMainButtonsVisible(true);
	}

	/**
	 * The menu toggle button is forced hidden whatever the argument. With sideButtonsHidden true,
	 * a call with true still hides the side buttons. The menu button's touch area follows its
	 * visibility.
	 */
	public void setMainButtonsVisible(boolean visible) {

		this.menuToggleButton.setVisible(false);
		
		this.messagesButton.setVisible(visible);
		this.weaponsButton.setVisible(visible);
		if(!sideButtonsHidden){
			setSideButtonsVisible(visible);
		}else{
			setSideButtonsVisible(false);
		}
		this.menuButton.setVisible(visible);
		if(!this.menuButton.isVisible()) {
			unregisterTouchArea(menuButton);
		}else {
			registerTouchArea(menuButton);
		}
		this.soundButton.setVisible(visible);
		this.cashButton.setVisible(visible);
		this.buyCoinsButton.setVisible(visible);
		this.energyIcon.setVisible(visible);
		xpBarBackground.setVisible(visible);
		xpBarFill.setVisible(visible);
		this.buyCoinsPlusButton.setVisible(visible);
		this.fightButton.setVisible(visible);
		cashText.setVisible(visible);
		coinsText.setVisible(visible);
        xpText.setVisible(visible);
        levelText.setVisible(visible);
		energyText.setVisible(visible);
		this.hintText.setVisible(visible);
		
	}
	/**
	 * Acts only while the tutorial runs (stage 9 or lower); afterwards the pointer is left as it
	 * is.
	 */
	protected void hidePointer() {
		if (this.gameActivity.getTutorialManager().getStage() <= 9) {
			this.pointerSprite.setVisible(false);
			this.pointerSprite.unregisterEntityModifier(pointerModifier);
		}
	}
	/**
	 * Re-registers the same pointerModifier that hidePointer removed, so the earlier loop resumes;
	 * only up to stage 9.
	 */
	public void showPointer(){
		if (this.gameActivity.getTutorialManager().getStage() <= 9) {
			this.pointerSprite.registerEntityModifier(pointerModifier);
			this.pointerSprite.setVisible(true);
		}
	}

	/**
	 * The last ChangeableText argument is the fixed character capacity (cash 10, coins 5, energy
	 * 5, hint 6, level 9, xp 10, popup 500), so the values shown have to fit it. Labels are
	 * centred vertically on their button with y + height/2 − textHeight/2: a 40 px button and 20
	 * px text give y + 10.
	 */
	protected void createTexts() {
		cashText= new ChangeableText(0, 0,
				gameActivity.getFonts().regularFont, "0", 10);
		cashText.setPosition(cashButton.getX() + 53, cashButton.getY()
				+ cashButton.getHeightScaled() / 2 - cashText.getHeightScaled()
				/ 2);
		attachChild(cashText);

		coinsText = new ChangeableText(0, 0,
				gameActivity.getFonts().regularFont, "0", 5);
		coinsText.setPosition(buyCoinsButton.getX() + 60,
				buyCoinsButton.getY() + buyCoinsButton.getHeightScaled() / 2
						- coinsText.getHeightScaled() / 2);
		attachChild(coinsText);

		energyText = new ChangeableText(0, 0,
				gameActivity.getFonts().regularFont, "150", 5);
		// Uses the buy-coins button's y and the coins text's height, so the energy label sits on
		// the same row as the coins label.
		energyText.setPosition(energyIcon.getX() + 50,
				buyCoinsButton.getY() + buyCoinsButton.getHeightScaled() / 2
						- coinsText.getHeightScaled() / 2);
		attachChild(energyText);
		
		hintText = new ChangeableText(0, 0,
				gameActivity.getFonts().regularFont, "", 6);
		hintText.setScale(0.8f);
		// Scaled to 0.8 and tucked 3 px above the bottom edge of the energy icon, under the energy
		// value.
		hintText.setPosition(energyIcon.getX() + 47, energyIcon.getY() + energyIcon.getHeightScaled() - (hintText.getHeightScaled() + 3));
		attachChild(hintText);
		
		levelText = new ChangeableText(0, 0,
				gameActivity.getFonts().regularFont, "0/65", 9);
		levelText.setPosition(xpBarBackground.getX() + 155,
				xpBarBackground.getY() + xpBarBackground.getHeightScaled()/2 - levelText.getHeightScaled()/2);
		attachChild(levelText);

		xpText = new ChangeableText(0, 0,
				gameActivity.getFonts().regularFont, "0", 10);
		// Centred with levelText's height, so XP and level labels share one baseline.
		xpText.setPosition(xpBarBackground.getX() + 52,
				xpBarBackground.getY() + xpBarBackground.getHeightScaled() / 2
						- levelText.getHeightScaled() / 2);
		attachChild(xpText);

		// The offset is a fraction of the panel size and local to the panel, since the text is its
		// child: a 400×300 panel gives (148, 36).
		float popupX = popupPanel.getWidth() * popupTextXRatio;
		float popupY = popupPanel.getHeight() * popupTextYRatio;
		popupText = new ChangeableText(popupX, popupY,
				gameActivity.getFonts().popupFont, "", 500);
		popupPanel.attachChild(popupText);

		// Right-aligns the version label against an 800-wide layout with a 5 px margin, one line
		// height above the bottom edge with another 5 px.
		float versionXDimen = 800
				- gameActivity.getFonts().regularFont.getStringWidth("v 1.1")
				- 5;
		float versionYDimen = ScreenLayout.screenHeight
				- gameActivity.getFonts().regularFont.getLineHeight() - 5;

		versionText = new Text(versionXDimen, versionYDimen,
				gameActivity.getFonts().regularFont, "v 1.1");
		attachChild(versionText);

		// created but not attached to the HUD
		debugText = new ChangeableText(0, 0,
				gameActivity.getFonts().regularFont, "123456");
		debugText.setPosition(0, ScreenLayout.screenHeight - debugText.getHeight());

	}

	/**
	 * 
	 * @param log
	 *            sets debugging log
	 */
	public void setDebugText(String log) {
		debugText.setText(log);

	}

	protected float popupScale = 1.2f, popupTextXRatio = 0.37f,
			popupTextYRatio = 0.120f;
	protected float okButtonXRatio = 0.71f;
	protected float okButtonYRatio = 0.80f;

	private void updateCashText() {
		cashText.setText(""+cash);
	}
	/**
	 * userInfo must be bound first. Adds the delta, mirrors the total into UserInfo as an int, and
	 * refreshes the label; a call with 0 just re-syncs and redraws.
	 */
	public void addCash(long cash) {
		this.cash += cash;
		userInfo.setCash((int) this.cash);

		updateCashText();
	}

	public long getCash() {
		return this.cash;
	}

	/**
	 * Same pattern as addCash, for coins.
	 */
	public void addCoins(long coins) {
		this.coins += coins;
		userInfo.setCoins((int) this.coins);
		updateCoinsText();
	}

	/**
	 * Only sets the field; neither the label nor UserInfo is updated until updateCoinsText or
	 * addCoins runs.
	 */
	public void setCoins(long coins) {
		this.coins = coins;
	}

	public void updateCoinsText() {
		coinsText.setText(""+coins);
	}

	/**
	 * stopAnimation(index) holds the given tile: 0 is the sound-on icon, 1 the sound-off icon.
	 */
	public void showSoundOnIcon() {
		this.soundButton.stopAnimation(0);
	}
	public void showSoundOffIcon() {
		this.soundButton.stopAnimation(1);
	}
	public void setPopupText(String text) {
		this.popupText.setText(text);

	}

	/**
	 * Example: background scaled width 300 gives a full fill of 0.48 × 300 = 144; at 75 percent
	 * the fill is 108. Anything above 100 percent is held at full width.
	 */
	public void updateXpBar() {

		float percent = getXpPercent();
		float widgetWidth = percent > 100 ? getXpBarWidth() : ((percent / 100) * getXpBarWidth());
		xpBarFill.setWidth(widgetWidth);
	}
	protected float getXpBarWidth() {
		float width = (this.xpBarFraction * this.xpBarBackground.getWidthScaled());
		return width;
	}

	/**
	 * Long integer division truncates: min 100, max 300, xp 250 → 150·100/200 = 75; xp 101 → 0.
	 * Needs max XP greater than min XP, since equal values make the long division throw
	 * ArithmeticException.
	 */
	private float getXpPercent() {
		// whole percent of progress between the level's min and max XP
		return (xp - userInfo.getMinXP()) * 100L
				/ (userInfo.getMaxXP() - userInfo.getMinXP());
	}

	protected void updateXpText() {
		xpText.setText(""+xp);
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	protected UserInfo userInfo = null;

	/**
	 * Copies each stat from the given UserInfo and redraws its label; addEnergy(0) also writes
	 * energy back. XP goes through setXp2, so no server sync starts, and the level is taken as
	 * given, with no level-up dialog, unlike refreshUserInfo.
	 */
	public void bindUserInfo(final UserInfo userInfo) {
		this.userInfo = userInfo;
		coins = userInfo.getCoins();
		updateCoinsText();
		cash = userInfo.getCash();
		updateCashText();
		energy = userInfo.getEnergy();
		updateEnergyText();
		addEnergy(0);

		this.userInfo.setMaxXP(userInfo.getMaxXP());
		this.userInfo.setMinXP(userInfo.getMinXP());
		this.setXp2(userInfo.getXp());
		
		level = userInfo.getLevel();
		updateLevelText();
		
	}
public void setUserInfo(UserInfo userInfo){
	this.userInfo = userInfo;
}
	public void updateLevelText(){
		levelText.setText(""+level);
	}

	/**
	 * The add calls with 0 push each value back into UserInfo and redraw its label. The energy
	 * countdown is reseeded from the remaining regeneration time. The level-up dialog fires only
	 * when the incoming level is higher: local 4 and incoming 5 trigger it, while an incoming 4 or
	 * lower leaves the level unchanged.
	 */
	public void refreshUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		coins = userInfo.getCoins();

		addCoins(0);

		cash = userInfo.getCash();

		addCash(0);

		energy = userInfo.getEnergy();
		addEnergy(0);

		userInfo.setMaxXP(userInfo.getMaxXP());
		userInfo.setMinXP(userInfo.getMinXP());
		this.setXp2(userInfo.getXp());
		EngineSettings.retryCount = (int) userInfo.getEnergyRemainingTime();
		if(level < userInfo.getLevel()){
			level = userInfo.getLevel();
			onLevelUp();
		}

	}

	public void updateEnergyText() {
		energyText.setText(""+energy);
	}

	/**
	 * Sets XP outright and redraws bar and label; unlike addXp it writes nothing to UserInfo and
	 * never starts a sync.
	 */
	public void setXp2(long xp) {
		this.xp = xp;
		updateXpBar();
		updateXpText();
	}

	/**
	 * Once the total reaches the current maximum, a threaded server sync starts; this method
	 * itself never changes the level.
	 */
	public void addXp(int xp) {
		this.xp += xp;
		getUserInfo().setXp((int) this.xp);
		updateXpBar();
		updateXpText();
		
		if(this.xp >= userInfo.getMaxXP()){
			gameActivity.getUserGamePerformance().syncDataToSeverThreaded();
		}

	}
	/**
	 * Runs through the activity's uiHandler so the dialog is created from that handler's thread.
	 * Redraws the bar and level label, shows message 85, then lets the rating prompt decide
	 * whether to appear.
	 */
	public void onLevelUp(){
		gameActivity.uiHandler.post(new Runnable() {
			
			@Override
			public void run() {
				updateXpBar();
				updateLevelText();
				Dialogs.showMessageDialog(gameActivity, gameActivity.getErrorMessage(85));

				RateAppPrompt rateAppPrompt = new RateAppPrompt(gameActivity);
				rateAppPrompt.showIfEligible();
			}
		});
		
	}
	public void setHintText(String line){
		hintText.setText(line);
	}
	/**
	 * Counts EngineSettings.retryCount down by tickTime while energy is below maximum. Example:
	 * count 3, tick 5 → -2, so one energy is added, the count resets to timeoutSeconds and the
	 * gain is reported. A tick that spans several intervals still adds only one point. The hint
	 * shows the countdown until energy is full, then clears.
	 */
	public void tickEnergyRegen(int tickTime) {
		if (this.energy < this.getUserInfo().getMaxEnergy()) {
			EngineSettings.retryCount -= tickTime;
			if(EngineSettings.retryCount <= 0) {
				addEnergy(1);
				EngineSettings.retryCount = EngineSettings.timeoutSeconds;
				this.gameActivity.getUserGamePerformance().energyGained(1);
			}
			if (this.energy < this.getUserInfo().getMaxEnergy()) {
				this.setHintText(NumberFormatter.format(EngineSettings.retryCount));
			} else {
				this.setHintText("");
			}

		} else {
			this.setHintText("");
		}
	}

	/**
	 * A negative argument subtracts; the total is not held within the maximum energy here.
	 */
	public void addEnergy(long energy) {
		this.energy += energy;
		userInfo.setEnergy((int) this.energy);
		updateEnergyText();

	}

	/**
	 * Must read in exactly the order writeExternal writes: cash, coins, level, tag, energy. XP and
	 * UserInfo are not restored.
	 */
	@Override
	public void readExternal(ObjectInput input) throws IOException,
			ClassNotFoundException {
		cash = input.readLong();
		coins = input.readLong();
		level = input.readLong();
		playerTag = input.readUTF();
		energy = input.readLong();

	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(cash);
		output.writeLong(coins);
		output.writeLong(level);
		output.writeUTF(playerTag);
		output.writeLong(energy);

	}

	/**
	 * Empty hook.
	 */
	public void onResume() {
	}

	/**
	 * Empty hook, called by several buttons just before they open another screen.
	 */
	public void closeOverlays() {
	}

	public void setIndicatorOneVisible(boolean isVisible) {
		indicatorOne.setVisible(isVisible);
	}

	public void setIndicatorTwoVisible(boolean isVisible) {
		indicatorTwo.setVisible(isVisible);
	}
	public void setSideButtonsVisible(boolean isVisible){
		sideButtonTop.setVisible(isVisible);
		sideButtonBottom.setVisible(isVisible);	
	}

	public void showMenu() {
		
		gameActivity.showSettingsDialog();

	}

	/**
	 * Decides by whether background music is playing at this moment, not by the stored setting.
	 * Flips the icon and the controller's music flag, then applies the controller's whole state to
	 * the audio manager. Exceptions are logged.
	 */
	public void toggleSound() {
		try{
			if (this.gameActivity.getAudioManager().getBackgroundMusic().isPlaying()) {

				Analytics.trackEvent("HUD - Sound Off Button");
				showSoundOffIcon();
				this.gameActivity.getScreenController().setMusicEnabled(false);	
			} else {
				Analytics.trackEvent("HUD - Sound On Button");
				showSoundOnIcon();
				this.gameActivity.getScreenController().setMusicEnabled(true);
			}
			this.gameActivity.getAudioManager().apply(this.gameActivity.getScreenController().getState());
		}catch(Exception e){
			DebugLog.logException(e);
		}
	
	}

	/**
	 * Builds every HUD sprite on an 800 px wide layout of ScreenLayout.screenHeight height. Each
	 * button's handler checks its own sprite's visibility and returns false when hidden, so the
	 * touch is reported as unhandled. Ends by attaching the sprites in draw order and registering
	 * most touch areas.
	 */
	protected void createSprites() {
		// Placed 20 px in from the right and bottom edges, measured with one tile's size.
		actionSprite = new AnimatedSprite(800
				- gameActivity.getGameTextures().buttonAnimated.getTileWidth() - 20,
				ScreenLayout.screenHeight
						- gameActivity.getGameTextures().buttonAnimated.getTileHeight()
						- 20, gameActivity.getGameTextures().buttonAnimated) {
			// Acts only on finger-up and only while frame 0 is shown. Job 2 cancels the placement;
			// otherwise it confirms and shows the tutorial hint. Any visible finger-up returns
			// true, even on frame 1.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float x,
					float y) {
				boolean handled = true;

				if (actionSprite.isVisible()
						&& pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (this.getCurrentTileIndex() == 0) {

						hideActionButtons();
						if (gameActivity.getCurrentJob() == 2) {
							gameActivity.getBasePlacement().cancel();

						} else {
							gameActivity.getBasePlacement().confirmPlacement();
							gameActivity
									.getAssetLoader()
									.showMessage(
											gameActivity
													.getString(StringIds.tutorialHint));

						}

					}

				} else {
					handled = false;
				}

				return handled;
			}

		};
		// Stacked 20 px above the action sprite, at the same x.
		secondaryActionSprite = new AnimatedSprite(actionSprite.getX(),
				(actionSprite.getY() - 20)
						- (gameActivity.getGameTextures().cross
								.getTileHeight()),
				gameActivity.getGameTextures().cross) {
			// Hides both action buttons, runs handleSecondaryAction, then showPointer resumes the
			// pointer loop while the tutorial runs.
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				boolean handled = true;

				if (secondaryActionSprite.isVisible()
						&& event.getAction() == TouchEvent.ACTION_UP) {
					hideActionButtons();
					handled = handleSecondaryAction();
					showPointer();

				} else {
					handled = false;
				}

				return handled;
			}
		};

		// 40 px in from the right edge and 20 px up from the bottom.
		menuButton = new Sprite(800
				- gameActivity.getGameTextures().menuBg.getWidth() - 40,
				ScreenLayout.screenHeight
						- gameActivity.getGameTextures().menuBg.getHeight()
						- 20, gameActivity.getGameTextures().menuBg) {

			// Responds only at stages 2 or lower and 9 or higher; in stages 3 to 8 it returns
			// false even when visible. The settings dialog opens on finger-down.
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				boolean isHandled = false;

				if(menuButton.isVisible()){
					if(gameActivity.getTutorialManager().getStage() <= 2 || gameActivity.getTutorialManager().getStage() >= 9){
					isHandled = true;
					switch(event.getAction()){
					case TouchEvent.ACTION_DOWN: Analytics.trackEvent("HUD - Menu Button");
						GameHud.this.closeOverlays();
						DebugLog.logInfo("tap");
						showMenu();
						break;
					}}
				}

				return isHandled;
			}

		};

		// Placed 40 px left of the menu button.
		fightButton = new Sprite(menuButton.getX()
				- gameActivity.getGameTextures().fightBg.getWidth() - 40,
				ScreenLayout.screenHeight
						- gameActivity.getGameTextures().fightBg
								.getHeight() - 20,
				gameActivity.getGameTextures().fightBg) {

			// Consumes every touch while visible, but opens the fight list only from stage 6 on.
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float x,
					float y) {

				boolean isHandled = false;

				if (fightButton.isVisible()) {
					isHandled = true;
					
					switch (pSceneTouchEvent.getAction()) {

					case TouchEvent.ACTION_DOWN:
							Analytics.trackEvent("HUD - Fight Button");
						GameHud.this.closeOverlays();
						if(gameActivity.getTutorialManager().getStage() >= 6){
						gameActivity.openFightList();
						}

						break;
					}
				} else {
					isHandled = false;
				}

				return isHandled;
			}
			
		};

		mapButton = new Sprite(60, ScreenLayout.screenHeight
				- gameActivity.getGameTextures().cameraBg.getHeight() - 10,
				gameActivity.getGameTextures().cameraBg) {
			// Zooms out first so that updateCameraBounds works from the new zoom.
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				boolean isHandled = false;
				if (mapButton.isVisible()) {
					isHandled = true;
					switch (event.getAction()) {
					case TouchEvent.ACTION_DOWN:
						
					gameActivity.zoomOut();
						
						gameActivity.updateCameraBounds();

						break;
					}

				}
				return isHandled;

			}
		};

		// Each corner sits flush against its screen corner, offset by its own tile width or
		// height.
		cornerTopLeft = new AnimatedSprite(0, 0,
				gameActivity.getGameTextures().upperLeftAngle);

		cornerTopRight = new AnimatedSprite(800
				- gameActivity.getGameTextures().upperRightAngle.getTileWidth(),
				0, gameActivity.getGameTextures().upperRightAngle);

		cornerBottomLeft = new AnimatedSprite(0, ScreenLayout.screenHeight
				- gameActivity.getGameTextures().lowerLeftAngle
						.getTileHeight(),

				gameActivity.getGameTextures().lowerLeftAngle);
		cornerBottomRight = new AnimatedSprite(800
				- gameActivity.getGameTextures().lowerRightAngle
						.getTileWidth(), ScreenLayout.screenHeight
				- gameActivity.getGameTextures().lowerRightAngle
						.getTileHeight(),

				gameActivity.getGameTextures().lowerRightAngle);

		cashButton = new Sprite(ScreenLayout.percentWidth(0.36f), 5,
				gameActivity.getGameTextures().cashBg) {

			// On finger-down, reports the current cash through the asset loader and opens the cash
			// shop.
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {

				boolean isInside = false;
				if (cashButton.isVisible()) {

					isInside = true;

					switch (event.getAction()) {

					case TouchEvent.ACTION_DOWN:
						 gameActivity.getAssetLoader().showMessage("You have "+ getCash()+ " " +Messages.cashInAssets);
						gameActivity.openCashShop();

						break;

					}

				}

				return isInside;
			}
		};

		// Right-edge column: the top button sits at the cash button's height plus 40, and the
		// bottom one 20 px below it.
		sideButtonTop = new Sprite(800
				- gameActivity.getGameTextures().zoomInBg.getWidth() - 20,
				cashButton.getHeight() + 40,
				gameActivity.getGameTextures().zoomInBg) {
			// Calls the activity's zoomIn on finger-down.
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				boolean isInside = false;
				if (sideButtonTop.isVisible()) {

					isInside = true;

					switch (event.getAction()) {

					case TouchEvent.ACTION_DOWN:
						gameActivity.zoomIn();

						break;

					}

				}

				return isInside;
			}};
		sideButtonBottom = new Sprite(800
				- gameActivity.getGameTextures().zoomOutBg.getWidth() - 20,
				sideButtonTop.getY() + sideButtonTop.getHeight() + 20,
				gameActivity.getGameTextures().zoomOutBg) {
			// Calls the activity's zoomOut on finger-down.
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				boolean isInside = false;
				if (sideButtonBottom.isVisible()) {

					isInside = true;

					switch (event.getAction()) {

					case TouchEvent.ACTION_DOWN:
						gameActivity.zoomOut();

						break;

					}

				}

				return isInside;
			}};

		buyCoinsButton = new Sprite(ScreenLayout.percentWidth(25.4f), 5,
				gameActivity.getGameTextures().buyCoins) {

			// Same action as buyCoinsPlusButton: track the tap, close overlays, open the buy-coins
			// screen.
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {

				boolean isInside = false;
				if (buyCoinsButton.isVisible()) {

					isInside = true;

					switch (event.getAction()) {

					case TouchEvent.ACTION_DOWN:
						Analytics.trackEvent("HUD - Buy Coins Button");
						closeOverlays();
						gameActivity.openBuyCoins();

						break;

					}

				}

				return isInside;
			}
		};

		xpBarBackground = new Sprite(ScreenLayout.percentWidth(55.3f), 5,
				gameActivity.getGameTextures().expBg) {
			// Gated by the fill's visibility rather than the background's. Below the maximum it
			// shows what is left: max 300 and xp 250 show 50; at or past the maximum it shows the
			// level-up failure message.
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				boolean isInside = false;
				if (xpBarFill.isVisible()) {

					isInside = true;

					switch (event.getAction()) {

					case TouchEvent.ACTION_DOWN:
						if (userInfo.getMaxXP() > xp) {
							DebugLog.logError("LEVEL WIDTH "+xpBarBackground.getWidth());
							gameActivity.getAssetLoader().showMessage(
									(userInfo.getMaxXP() - xp)
											+ " "
											+ gameActivity
													.getString(
															StringIds.xpToNextLevel));
						} else {
							gameActivity.getAssetLoader().showMessage(Messages.levelUpFailed);
						}

						break;

					}

				}

				return isInside;
			}
		};
		// Offset 50 px right and 9 px down inside the background; updateXpBar later sets its
		// width.
		xpBarFill = new Sprite(xpBarBackground.getX() + 50,
				xpBarBackground.getY() + 9,
				gameActivity.getGameTextures().expFillCloud);

		energyIcon = new Sprite(ScreenLayout.percentWidth(42.1f), 5,
				gameActivity.getGameTextures().energyBg) {

			// Consumes touches while visible but takes no action.
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {

				boolean isInside = false;
				if (energyIcon.isVisible()) {

					isInside = true;

					switch (event.getAction()) {

					case TouchEvent.ACTION_UP:
						break;

					}

				}

				return isInside;
			}
		};
		soundButton = new AnimatedSprite(ScreenLayout.percentWidth(81.8f), 5,
				gameActivity.getGameTextures().soundBg) {

			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {

				boolean isInside = false;
				if (soundButton.isVisible()) {

					isInside = true;

					switch (event.getAction()) {

					case TouchEvent.ACTION_DOWN:
						toggleSound();
						break;

					}

				}

				return isInside;
			}
		};
		// Starts on the off icon when music is disabled; otherwise the sprite stays on tile 0, the
		// on icon.
		if(!gameActivity.getScreenController().isMusicEnabled()){
			showSoundOffIcon();
		}
		// Placed directly right of the sound button on the top row.
		buyCoinsPlusButton = new Sprite(
				soundButton.getX() + soundButton.getWidthScaled(), 5,

				gameActivity.getGameTextures().buyCoins) {

			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {

				boolean isInside = false;
				if (buyCoinsPlusButton.isVisible()) {

					isInside = true;

					switch (event.getAction()) {

					case TouchEvent.ACTION_DOWN:
						Analytics.trackEvent("HUD - Buy Coins Button");
						closeOverlays();
						gameActivity.openBuyCoins();

						break;

					}

				}

				return isInside;
			}
		};

		// Left column, below the top row: messages first, weapons 40 px below it, the menu toggle
		// 20 px below that.
		messagesButton = new Sprite(10, cashButton.getHeight() + 40,
				gameActivity.getGameTextures().messageBg) {
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				boolean isInside = false;

				if (messagesButton.isVisible()) {

					isInside = true;

					switch (event.getAction()) {

					case TouchEvent.ACTION_DOWN:
						Analytics.trackEvent("HUD - Messages Button");
						closeOverlays();
						gameActivity.openMessages();

						break;

					}

				}

				return isInside;
			}
		};
		weaponsButton = new Sprite(10, messagesButton.getY()
				+ messagesButton.getHeight() + 40, gameActivity.getGameTextures().weaponsBg) {

					@Override
					public boolean onAreaTouched(TouchEvent event, float x, float y) {
						boolean isInside = false;

						if (weaponsButton.isVisible()) {

							isInside = true;

							switch (event.getAction()) {

							case TouchEvent.ACTION_DOWN:
								Analytics.trackEvent("HUD - User Weapons Button");
								closeOverlays();
								gameActivity.openWeapons();

								break;

							}

						}

						return isInside;
					}
				};

		// panels
		popupPanel = new Sprite(10, (gameActivity.getCamera().getHeight() / 4) + 50,
				gameActivity.getGameTextures().tutorialBg.getWidth() * popupScale,
				gameActivity.getGameTextures().tutorialBg.getHeight()
						* popupScale, gameActivity.getGameTextures().tutorialBg);

		// Starts just above the menu button; this construction position is the initial position
		// startPointerBob loops around.
		pointerSprite = new Sprite(menuButton.getX(), menuButton.getY()
				- gameActivity.getGameTextures().arrowBg.getHeight(),
				gameActivity.getGameTextures().arrowBg.getWidth(),
				gameActivity.getGameTextures().arrowBg.getHeight(),
				gameActivity.getGameTextures().arrowBg);

// Both indicators stack at the weapons button's x, 10 px above the banner.
indicatorOne = new Sprite(weaponsButton.getX(), ScreenLayout.screenHeight - gameActivity.getAssetLoader()
		.getBanner().getHeight() - gameActivity.getGameTextures().moveBg.getHeight() - 10,
		gameActivity.getGameTextures().moveBg);

indicatorTwo = new Sprite(weaponsButton.getX(), ScreenLayout.screenHeight - gameActivity.getAssetLoader()
		.getBanner().getHeight() - gameActivity.getGameTextures().sellBg.getHeight() - 10,
		gameActivity.getGameTextures().sellBg);

// Child of the panel, so the ratios give panel-local coordinates: a 400×300 panel places it at
// (284, 250).
popupOkButton = new Sprite(popupPanel.getWidth() * okButtonXRatio,
		(popupPanel.getHeight() * okButtonYRatio) + 10,
		gameActivity.getGameTextures().okButtonBg.getWidth(),
		gameActivity.getGameTextures().okButtonBg.getHeight(),
		gameActivity.getGameTextures().okButtonBg) {
	// Reacts to every touch action, not only down or up. At stage 9 it hides the panel and pointer
	// on the update thread and advances to 10. The stage is then read again: at 0 it advances to 1
	// and leaves the panel shown, and any other stage, including the 10 just set, hides the panel
	// at once.
	@Override
	public boolean onAreaTouched(final TouchEvent event, float x, float y) {
		boolean isHandled = true;

		if (popupOkButton.isVisible()) {
			
			if(gameActivity.getTutorialManager().getStage() == 9){
				gameActivity.getEngine().runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						
						popupPanel.setVisible(false);
						pointerSprite.setVisible(false);
						unregisterTouchArea(popupPanel);
						unregisterTouchArea(pointerSprite);
					}
				});
			gameActivity.getTutorialManager().advanceStage(10);
			}
			if(gameActivity.getTutorialManager().getStage() == 0){
				gameActivity.getTutorialManager().advanceStage(1);
			}else{
			popupPanel.setVisible(false);
			}

		} else {
			isHandled = false;
		}

		return isHandled;
	}

};

// Consumes touches while visible but does nothing; setMainButtonsVisible always hides it.
menuToggleButton = new Sprite(20, weaponsButton.getY() + weaponsButton.getHeight() + 20,
	gameActivity.getGameTextures().menuBg.getWidth(),
	gameActivity.getGameTextures().menuBg.getHeight(), gameActivity.getGameTextures()
	.menuBg) {
@Override
public boolean onAreaTouched(TouchEvent event, float x, float y) {

	boolean isInside = false;
	if (menuToggleButton.isVisible()) {

		isInside = true;

		switch (event.getAction()) {

		case TouchEvent.ACTION_UP:
			break;

		case TouchEvent.ACTION_DOWN:
			break;
		}

	}

	return isInside;
}
};

		// The banner is detached from its previous parent before being attached here, and being
		// attached first it draws beneath every other HUD child.
		gameActivity.getAssetLoader().getBanner().detachSelf();
		attachChild(gameActivity.getAssetLoader().getBanner());

		// Attach order is draw order, so the popup panel and pointer, added last, cover the
		// buttons. The map and menu buttons are attached without touch areas; setCornerVisible,
		// setMainButtonsVisible and hidePopup register them later.
		attachChild(mapButton);
		attachChild(cornerTopLeft);
		attachChild(cornerTopRight);
		attachChild(cornerBottomLeft);
		attachChild(cornerBottomRight);
		attachChild(menuToggleButton);
		registerTouchArea(menuToggleButton);
		attachChild(messagesButton);
		registerTouchArea(messagesButton);
		attachChild(weaponsButton);
		registerTouchArea(weaponsButton);
		attachChild(menuButton);
		attachChild(soundButton);
		registerTouchArea(soundButton);
		attachChild(cashButton);
		registerTouchArea(cashButton);
		attachChild(buyCoinsButton);
		registerTouchArea(buyCoinsButton);
		attachChild(energyIcon);
		registerTouchArea(energyIcon);
		attachChild(xpBarBackground);
		registerTouchArea(xpBarBackground);
		attachChild(xpBarFill);
		registerTouchArea(xpBarFill);
		attachChild(buyCoinsPlusButton);
		registerTouchArea(buyCoinsPlusButton);
		attachChild(fightButton);
		registerTouchArea(fightButton);
		attachChild(sideButtonTop);
		registerTouchArea(sideButtonTop);
		attachChild(sideButtonBottom);
		registerTouchArea(sideButtonBottom);
		attachChild(actionSprite);
		registerTouchArea(actionSprite);
		attachChild(secondaryActionSprite);
		registerTouchArea(secondaryActionSprite);
		// The panel starts hidden and is shown by showPopup; the OK button is its child, so it
		// draws only when the panel does.
		attachChild(popupPanel);
		popupPanel.setVisible(false);
		popupPanel.attachChild(popupOkButton);
		registerTouchArea(popupOkButton);
		// The pointer starts hidden here, as a direct HUD child, until a tutorial step shows it.
		attachChild(pointerSprite);
		pointerSprite.setVisible(false);
		attachChild(indicatorOne);
		indicatorOne.setVisible(false);
		attachChild(indicatorTwo);
		indicatorTwo.setVisible(false);

	}

	/**
	 * Only delegates to HUD's drawing; drawEnabled is not consulted here.
	 */
	@Override
	protected void onManagedDraw(final GL10 pGL, final Camera pCamera) {
		super.onManagedDraw(pGL, pCamera);

	}

}
