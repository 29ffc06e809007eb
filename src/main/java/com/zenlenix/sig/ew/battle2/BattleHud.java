/*
 * Draws and drives the heads-up display for a battle screen: top counters for cash, XP, energy and
 * coins, a bottom bar with pause, call-allies, power-up and retreat buttons, a unit stats panel,
 * an ally message panel and a wait spinner over a touch-blocking overlay. The constructor builds
 * all sprites first, then the texts that are positioned against them, then refreshes every counter
 * with zero deltas and starts a one-second energy timer. Each add/set method writes the new value
 * into the battle field's UserInfo before redrawing the matching text and bar, so UserInfo stays
 * the source of truth. Visibility and touch registration are toggled together by showHud and
 * hideHud.
 */
package com.zenlenix.sig.ew.battle2;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.game.boss.empire.wars.views.InAppOffersPanel;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.database.UnitRepository;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.NumberFormatter;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.ew.battle.BattleUnit;
import com.zenlenix.sig.ew.config.GameConfig;
import com.zenlenix.sig.ew.config.UserNames;
import com.zenlenix.sig.ew.effects.PowerUpPanel;
import com.zenlenix.sig.ew.utils.GameStrings;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.friends.LevelUpPanel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BattleHud extends HUD {
	/**
	 * Owner of every texture, font, audio and user-info lookup used here; it must be non-null
	 * before initialize runs.
	 */
	protected EWBattleField battleField;
	protected ChangeableText timerText;
	protected ChangeableText allyPanelText;
	/**
	 * Scale applied to the small-panel texture when sizing the ally panel.
	 */
	protected float bigScale = 1.2f;
	protected ChangeableText levelText;
	/**
	 * Ally panel text offsets as fractions of the panel's height and width.
	 */
	protected float textYRatio = .12f;
	protected float textXRatio = .34f;
	protected ChangeableText xpText;// xp text
	protected ChangeableText extraText;
	protected ChangeableText nameText;
	protected ChangeableText energyText;
	/**
	 * Fraction of the energy background's scaled width that a full energy bar fills.
	 */
	private float energyBarWidthRatio = .63f;
	protected AnimatedSprite okButton;
	protected float okButtonYRatio = .8f;
	private boolean coinsEnabled = true;
	private boolean cashEnabled = true;
	private boolean xpEnabled = true;
	/**
	 * A full XP bar is this multiple of the XP track sprite's scaled width.
	 */
	private float xpBarWidthScale = 1.95f;
	private long tickCount = 0l;
	private long playerLevel = 1l;
	/**
	 * Running total of every XP delta passed through accumulateXp, including zero deltas.
	 */
	private long xpGained = 0l;
	private long regenIntervalSeconds = 70l;
	/**
	 * Wall-clock time of the previous energy tick; -1 means the timer has not ticked yet.
	 */
	private long lastTickMillis = -1;
	private long elapsedSeconds = 0l;
	/**
	 * Pixel width of the cash bar when cash reaches the 20000 cap used in addCash.
	 */
	private float cashBarMaxWidth = 85f;
	/**
	 * How far each flag animation overlaps down into its avatar frame, in pixels.
	 */
	private float timerOffsetY = 7;
	//Sprites
	protected Sprite bottomBar;
	protected Sprite profileIcon;
	protected Sprite callAlliesButton;
	protected Sprite energyAddIcon;
	protected Sprite statsBackground;
	protected Sprite xpBarTrack;
	protected Sprite xpBarFill;
	protected Sprite cashIcon;
	protected Sprite xpBackground;
	protected Sprite levelBadge;
	protected Sprite cashBarFill;
	protected AnimatedSprite avatarAnimation;
	protected AnimatedSprite rightAvatarAnimation;
	protected Sprite avatarFrame;
	protected Sprite rightAvatarFrame;
	protected Sprite retreatButton;
	protected Sprite energyBarFill;
	protected Sprite energyIcon;
	protected Sprite coinsBackground;
	protected Sprite coinsBarFill;
	protected Sprite pauseButton;
	protected Sprite powerUpsButton;
	protected Sprite cashBackground;
	protected Sprite allyPanel;
	protected Sprite energyBackground;
	protected Sprite unitIcon;
	protected Sprite unitIconBackground;
	protected Sprite healthIcon;
	protected Sprite defenseIcon;
	protected Sprite attackIcon;
	//GL text
	protected ChangeableText cashText;
	protected ChangeableText coinsText;
	protected ChangeableText healthLabel;
	protected ChangeableText attackLabel;
	protected ChangeableText defenseLabel;
	//helper objects
	Hashtable<Integer, UnitInfo> unitInfoMap;
	protected Handler uiHandler = new Handler();
	private AnimatedSprite waitSpinner;
	private Rectangle touchBlocker;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the HUD, so timer ticks
	 * run on that thread.
	 */
	private final Handler mainHandler = new Handler();

	/**
	 * Builds nothing; every sprite field stays null, and only the null-guarded methods are usable
	 * on such an instance.
	 */
	public BattleHud() {
	}

	/**
	 * Counters are refreshed with zero deltas so their texts and bars match UserInfo at once;
	 * accumulateXp(0) is used instead of addXp(0) so a level-up panel cannot pop up while the HUD
	 * is being built.
	 */
	public BattleHud(EWBattleField battleField, UserInfo userInfo) {
		this.battleField = battleField;
		initialize();
		addCash(0);
		accumulateXp(0);
		addEnergy(0);
		addCoins(0);
		startTimer();
		setLevelText(String.valueOf(this.battleField.getUserInfo().getLevel()));
		playerLevel = userInfo.getLevel();
	}

	/**
	 * The null check covers an instance built with the no-argument constructor.
	 */
	public void hideAllyPanel() {
		if (allyPanel != null) {
			allyPanel.setVisible(false);
		}
	}

	/**
	 * Creates Elements on The Hud
	 */
	protected void buildHudSprites() {
		// Loads the unit table first, since createIconSprites and later unit lookups depend on the
		// HUD being tied to this battle field.
		unitInfoMap = new UnitRepository().getAllUnits(battleField);

		bottomBar = new Sprite(ScreenLayout.scaledX(2.5f), ScreenLayout.screenHeight - battleField.getTextures().hudBottomBg.getHeight(), battleField.getTextures().hudBottomBg);
		// The constructor's y from screen height is replaced so the bar's bottom edge sits on the
		// camera's maximum y.
		bottomBar.setPosition(bottomBar.getX(), battleField.getCamera().getMaxY() - bottomBar.getHeight());
		avatarFrame = new Sprite(bottomBar.getX() + 10, ScreenLayout.screenHeight - battleField.getTextures().flagBaseBg.getHeight() - 5, battleField.getTextures().flagBaseBg);
		avatarFrame.setPosition(avatarFrame.getX(), battleField.getCamera().getMaxY() - avatarFrame.getHeight());
		profileIcon = new Sprite(ScreenLayout.scaledX(12f), ScreenLayout.screenHeight - battleField.getTextures().userImage.getHeight() - 15,
				battleField.getTextureLoader().loadRegion(UserNames.userNameFor(battleField.getUserInfo().getProfileId()), true));
		profileIcon.setPosition(profileIcon.getX(), battleField.getCamera().getCenterY() + ScreenLayout.screenHeight / 3f - 20);
		avatarAnimation = new AnimatedSprite(avatarFrame.getX() + avatarFrame.getWidth() / 2 - 20, avatarFrame.getY()
				- battleField.getTextures().flagBgTiles.getHeight(), battleField.getTextures().flagBgTiles);
		// avatarAnimation is attached to avatarFrame, so this position is relative to the frame:
		// centered plus 12 pixels, and raised by its own height minus timerOffsetY, leaving a
		// 7-pixel overlap.
		avatarAnimation.setPosition(avatarFrame.getWidth() / 2 - avatarAnimation.getWidth() / 2 + 12, -avatarAnimation.getHeight()
				+ timerOffsetY);
		avatarAnimation.animate(200);
		statsBackground = new Sprite(ScreenLayout.scaledX(0f), ScreenLayout.scaledY(0), battleField.getTextures().hudTopBar);
		cashBackground = new Sprite(ScreenLayout.scaledX(2f), battleField.getTextures().hudTopBar.getHeight() + 5, battleField.getTextures().boxBg);
		cashIcon = new Sprite(5, battleField.getTextures().hudTopBar.getHeight() + 5 - 3, battleField.getTextures().cashBg);
		xpBackground = new Sprite(ScreenLayout.scaledX(25f), battleField.getTextures().hudTopBar.getHeight() + 5,
				battleField.getTextures().boxBg);
		xpBarTrack = new Sprite(ScreenLayout.scaledX(25f)-10, battleField.getTextures().hudTopBar.getHeight() + 5 - 3, battleField.getTextures().levelIcon);
		xpBarFill = new Sprite(23, 8, battleField.getTextures().progressBarBg);
		// As a child of xpBackground the fill moves and hides with it; (23, 8) is relative to the
		// background's corner.
		xpBackground.attachChild(xpBarFill);
		cashBarFill = new Sprite(cashIcon.getX() + 50, cashIcon.getY() + 9, battleField.getTextures().progressBarBg);
		//Buttons
		pauseButton = new Sprite(ScreenLayout.scaledX(82), bottomBar.getY() + 22, battleField.getTextures().pauseButton) {
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Every touch action is consumed by returning true, but only a finger lift acts.
				switch (pTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:
						// The pause touch area stays registered in survival mode, where
						// setHudVisible hides the button, so the visibility check keeps the
						// invisible button from pausing.
						if (isVisible()) {
							battleField.getBattleAudio().playSound(6, false);
							battleField.pauseBattle();
						}
						break;
				}
				return true;
			}
		};
		attachLabel(pauseButton, "Pause", 0, -2);
		callAlliesButton = new Sprite(ScreenLayout.scaledX(32) - 10, bottomBar.getY() + 14, battleField.getTextures().helpButton) {
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:
						battleField.getBattleAudio().playSound(6, false);
						battleField.getBattleSupport().createUnitSprite();
						// This must run before help is disabled, because hideCallAlliesIfReady
						// only hides and unregisters the button while help is still enabled.
						hideCallAlliesIfReady();
						battleField.getBattleSupport().setHelpEnabled(false);
						break;
				}
				return true;
			}
		};
		attachLabel(callAlliesButton, "Call Allies", 0, -4);
		powerUpsButton = new Sprite(ScreenLayout.scaledX(47) - 8, bottomBar.getY() + 14, battleField.getTextures().powerupButton) {
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:
						battleField.getBattleAudio().playSound(6, false);
						PowerUpPanel helpPanel = new PowerUpPanel(battleField, null);
						helpPanel.show3();
						break;
				}
				return true;
			}
		};
		attachLabel(powerUpsButton, "Power Ups", 0, -4);
		retreatButton = new Sprite(ScreenLayout.scaledX(66) - 5, bottomBar.getY() + 14, battleField.getTextures().restartButton) {
			@Override
			public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				switch (pTouchEvent.getAction()) {
					case TouchEvent.ACTION_UP:
						battleField.getBattleAudio().playSound(6, false);
						// Survival mode asks for a surrender confirmation; other battles go
						// through the coin check in confirmRetreat.
						if (battleField.survivalMode) {
							confirmSurrender();
						} else {
							confirmRetreat();
						}
						break;
				}
				return true;
			}
		};
		attachLabel(retreatButton, "Retreat", 0, -4);
		//coins counter initialization
		coinsBackground = new Sprite(ScreenLayout.scaledX(55), battleField.getTextures().hudTopBar.getHeight() - 5, battleField.getTextures().coinsBg);
		energyBackground = new Sprite(ScreenLayout.scaledX(75), battleField.getTextures().hudTopBar.getHeight() + 5, battleField.getTextures().boxBg);
		energyIcon = new Sprite(ScreenLayout.scaledX(75) - 5, battleField.getTextures().hudTopBar.getHeight() + 5 - 3, battleField.getTextures().energyBg);
		// Placed at 20% of the energy background's width and height, relative to that background
		// since it is attached as its child.
		energyBarFill = new Sprite(energyBackground.getWidthScaled() * .2f, energyBackground.getHeightScaled() * .2f,
				battleField.getTextures().energyBar);
		energyBackground.attachChild(energyBarFill);
		energyAddIcon = new Sprite(energyIcon.getX() + 32, energyIcon.getY() + energyIcon.getHeight() - 10, battleField.getTextures().timerBg);
		attachChild(energyAddIcon);
		coinsBarFill = new Sprite(coinsBackground.getX() + 50, coinsBackground.getY() + 4, battleField.getTextures().progressBarBg);
		rightAvatarFrame = new Sprite(bottomBar.getX() + bottomBar.getWidth() - battleField.getTextures().flagBaseBg.getWidth(),
				ScreenLayout.screenHeight - battleField.getTextures().flagBaseBg.getHeight(), battleField.getTextures().flagBaseBg);
		// Aligns the right frame to the bottom bar's right edge, plus 10 pixels, and to the same
		// height as the left frame.
		rightAvatarFrame.setPosition(bottomBar.getWidth() - rightAvatarFrame.getWidth() + 10,
				battleField.getCamera().getMaxY() - avatarFrame.getHeight());
		rightAvatarAnimation = new AnimatedSprite(rightAvatarFrame.getX() + rightAvatarFrame.getWidth() / 2 - 20,
				rightAvatarFrame.getY() - battleField.getTextures().flagBgTiles.getHeight(), battleField.getTextures().flagBgTiles);
		rightAvatarAnimation.setPosition(avatarFrame.getWidth() / 2 - rightAvatarAnimation.getWidth() / 2 + 12, -rightAvatarAnimation.getHeight()
				+ timerOffsetY);
		rightAvatarAnimation.animate(200);

		//Ally panel
		float allyPanelY = battleField.getWindowManager().getDefaultDisplay().getHeight() / 4f + 50;
		float allyPanelWidth = (battleField.getTextures().smallPanel.getWidth() * bigScale);
		float allyPanelHeight = (battleField.getTextures().smallPanel.getHeight() * bigScale);
		allyPanel = new Sprite(10, allyPanelY, allyPanelWidth, allyPanelHeight, battleField.getTextures().smallPanel);
		// Text sits at 34% across and 12% down the panel and may hold up to 500 characters.
		allyPanelText = new ChangeableText(allyPanel.getWidth() * textXRatio, allyPanel.getHeight() * textYRatio,
				battleField.getEwFonts().normalFont, "", 500);
		allyPanelText.setScale(.8f);
		allyPanel.attachChild(allyPanelText);
		Sprite plusIcon = new Sprite(0, 0, battleField.getTextures().crossIcon);
		plusIcon.setScale(.6f);
		allyPanel.attachChild(plusIcon);
		// Pushes the scaled icon partly past the panel's top-left corner, so it overhangs the
		// panel edge.
		plusIcon.setPosition(0 - (plusIcon.getWidthScaled()/2-10), 0 - plusIcon.getWidth() * .2f);
		// The level badge sits 70% of the way across the XP box and 10 pixels above it;
		// setLevelText centers the level number inside it.
		levelBadge = new Sprite(xpBackground.getX() + xpBackground.getWidth()*0.70f, xpBackground.getY() - 10, battleField.getTextures().levelBg);
		final TiledTextureRegion textureRegion = battleField.getTextures().buttonAnimatedTiles;
		okButton = new AnimatedSprite(0, 0, textureRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// A lift while the ally panel is shown closes it; the touch area stays registered
				// while the panel is hidden, so this check is what makes the hidden button inert.
				if (pSceneTouchEvent.isActionUp() && allyPanel.isVisible()) {
					stopAnimation(1);
					allyPanel.setVisible(false);
				}
				// Tile 1 is shown when the touch is near the sprite's edge and tile 0 on a press
				// inside it.
				if (GameUtils.isNearEdge(this, pTouchAreaLocalX, pTouchAreaLocalY)) {
					stopAnimation(1);
				} else if (pSceneTouchEvent.isActionDown()) {
					stopAnimation(0);
				}
				return true;
			}
		};
		// The OK button sits near the panel's lower right, 50 pixels in from the right edge and at
		// 80% of the panel height.
		okButton.setPosition(allyPanel.getWidth() - okButton.getWidthScaled() - 50, allyPanel.getHeight() * okButtonYRatio);
		okButton.stopAnimation(1);
		attachChild(allyPanel);
		allyPanel.setVisible(false);
		Text plusTextInButton = new Text(0, 0, battleField.getEwFonts().buttonFont, "OK");
		okButton.attachChild(plusTextInButton);
		plusTextInButton.setPosition((okButton.getWidthScaled() - plusTextInButton.getWidthScaled()) / 2,
				(okButton.getHeightScaled() - plusTextInButton.getHeightScaled()) / 2 - 2);
		allyPanel.attachChild(okButton);
		registerTouchArea(okButton);
		// Attach order sets draw order, so sprites attached later are drawn on top of those
		// attached earlier.
		attachChild(bottomBar);
		attachChild(avatarFrame);
		attachChild(profileIcon);
		avatarFrame.attachChild(avatarAnimation);
		attachChild(statsBackground);
		attachChild(cashBackground);
		attachChild(cashIcon);
		attachChild(xpBackground);
		attachChild(xpBarTrack);
		attachChild(levelBadge);
		attachChild(retreatButton);
		attachChild(powerUpsButton);
		attachChild(pauseButton);
		attachChild(callAlliesButton);
		attachChild(energyBackground);
		attachChild(energyIcon);
		attachChild(coinsBackground);
		attachChild(rightAvatarFrame);
		rightAvatarFrame.attachChild(rightAvatarAnimation);
		// Only these three buttons get touch areas here; call-allies is registered only once help
		// is enabled, in showCallAlliesIfReady or enableCallAllies.
		registerTouchArea(retreatButton);
		registerTouchArea(powerUpsButton);
		registerTouchArea(pauseButton);
		//Unit Section
		createIconSprites();
		callAlliesButton.setVisible(false);
		initWaitSpinner();
	}

	public void showAllyPanel(String text) {
		if (allyPanel != null) {
			allyPanel.setVisible(true);
			// Wraps the message at 22 characters per line to fit the panel width.
			allyPanelText.setText(GameUtils.wrapText(text, 22));
		}
	}

	/**
	 * Re-centers after each change because the text width changes with the number of digits;
	 * levelText must already exist, so createTexts has to run before this.
	 */
	private void setLevelText(String level) {
		levelText.setText(level);
		levelText.setPosition((levelBadge.getWidth() - levelText.getWidth())/2,(levelBadge.getHeight() - levelText.getHeight())/2);
	}

	/**
	 * Sprites must be built before texts, since createTexts positions texts against
	 * cashBackground, healthIcon, levelBadge, energyAddIcon and others.
	 */
	public void initialize() {
		buildHudSprites();
		createTexts();
	}

	/**
	 * Accepts negative deltas; the energy text shows the raw value, while updateEnergyBar caps
	 * only the bar width at full.
	 */
	public void addEnergy(int energy) {
		battleField.getUserInfo().setEnergy(battleField.getUserInfo().getEnergy() + energy);
		this.energyText.setText("" + battleField.getUserInfo().getEnergy());
		this.updateEnergyBar();
	}

	public void addCash(int cash) {
		battleField.getUserInfo().setCash(battleField.getUserInfo().getCash() + cash);
		// The bar scales linearly up to 20000 cash; for example 10000 cash gives 0.5 × 85 = 42.5
		// pixels, and 30000 gives 127.5, capped to 85.
		float percent = (battleField.getUserInfo().getCash()/20000f);
		float newWidth = cashBarMaxWidth * percent;
		final float maxWidth = cashBarMaxWidth;
		newWidth =  (newWidth > maxWidth) ? maxWidth : newWidth;
		cashBarFill.setWidth(newWidth);
		this.cashText.setText("" + battleField.getUserInfo().getCash());
	}

	public void addCoins(int coins) {
		battleField.getUserInfo().setCoins(battleField.getUserInfo().getCoins() + coins);
		coinsText.setText("" + battleField.getUserInfo().getCoins());
	}

	/**
	 * Overwrites the coin count rather than adding; the long is cast to int before storing.
	 */
	public void setCoins(long coins) {
		battleField.getUserInfo().setCoins((int)coins);
		coinsText.setText("" + battleField.getUserInfo().getCoins());
	}

	/**
	 * The level-up panel offers level + 1 whenever XP reaches the level's maximum, checked after
	 * the delta is applied.
	 */
	public void addXp(int xp) {
		accumulateXp(xp);
		this.xpText.setText("" + battleField.getUserInfo().getXp());
		if (battleField.getUserInfo().getXp() >= battleField.getUserInfo().getMaxXP()) {
			new LevelUpPanel(battleField,null,battleField.getUserInfo().getLevel()+1).show3();
		}
		updateXpBar();
	}

	/**
	 * Changes XP without touching texts, bars or the level-up check, which addXp adds on top.
	 */
	private void accumulateXp(int xp) {
		this.xpGained += xp;
		battleField.getUserInfo().setXp(battleField.getUserInfo().getXp() + xp);
	}

	/**
	 * Percent is capped at 100 so XP past the level maximum never draws past the full bar width.
	 */
	protected void updateXpBar() {
		float percent = computeXpProgress();
		percent = (percent > 100) ? 100 : percent;
		float progressInPixels = (percent / 100.0f) * getXpBarMaxWidth();
		xpBarFill.setWidth(progressInPixels);
	}

	/**
	 * Progress is measured within the current level's XP range; for example min 100, max 300 and
	 * XP 200 give 100 × 100 / 200 = 50 percent.
	 */
	private float computeXpProgress() {
		return (battleField.getUserInfo().getXp() - battleField.getUserInfo().getMinXP()) * 100
				/ (battleField.getUserInfo().getMaxXP() - battleField.getUserInfo().getMinXP());
	}

	/**
	 * Full width is 1.95 times the track sprite's scaled width.
	 */
	protected float getXpBarMaxWidth() {
		return xpBarWidthScale * xpBarTrack.getWidthScaled();
	}

	/**
	 * Swaps in the new UserInfo and redraws every counter through zero deltas; unlike the
	 * constructor this goes through addXp, so a level-up panel can appear if XP already meets the
	 * maximum.
	 */
	public void onUserInfoChanged(UserInfo userInfo) {
		battleField.setUserInfo(userInfo);
		addCash(0);
		addCoins(0);
		addEnergy(0);
		addXp(0);
		setLevelText("" + userInfo.getLevel());
	}

	protected void createTexts() {
		// Each counter text holds up to 10 characters, is centered in its background, then nudged
		// 5 pixels up and left so it clears the background's icon.
		cashText = new ChangeableText(0, 0, battleField.getEwFonts().hudFont, "0", 10);
		cashText.setText("" + battleField.getUserInfo().getCash());
		cashText.setPosition((cashBackground.getWidth() / 2 - cashText.getWidth() / 2) - 5,
				(cashBackground.getHeight() / 2 - cashText.getHeight() / 2) - 5);
		cashBackground.attachChild(cashText);

		xpText = new ChangeableText(0, 0, battleField.getEwFonts().hudFont, "0", 10);
		xpText.setText("" + battleField.getUserInfo().getXp());
		xpText.setPosition(((xpBackground.getWidth() / 2 - xpText.getWidth() / 2) - 5),
				(xpBackground.getHeight() / 2 - xpText.getHeight() / 2) - 5);
		xpBackground.attachChild(xpText);

		nameText = new ChangeableText(0, 0, battleField.getEwFonts().hudFont, "0", 20);
		nameText.setPosition(ScreenLayout.scaledX(8), profileIcon.getY() + profileIcon.getHeight());
		this.attachChild(nameText);
		nameText.setText("" + battleField.getUserInfo().getName());

		energyText = new ChangeableText(0, 0, battleField.getEwFonts().hudFont, "0", 10);
		energyText.setText("" + battleField.getUserInfo().getEnergy());
		energyText.setPosition(
				((energyBackground.getWidth() / 2 - energyText.getWidth() / 2) - 5),
				(energyBackground.getHeight() / 2 - energyText.getHeight() / 2) - 5);
		energyBackground.attachChild(energyText);

		coinsText = new ChangeableText(0, 0, battleField.getEwFonts().hudFont, "0", 10);
		coinsText.setText("" + battleField.getUserInfo().getCoins());
		// Coins text is shifted 15 pixels right of center instead, and not raised.
		coinsText.setPosition((coinsBackground.getWidth() / 2 - coinsText.getWidth() / 2) + 15,
				(coinsBackground.getHeight() / 2 - coinsText.getHeight() / 2));
		coinsBackground.attachChild(coinsText);

		// The stat labels start with placeholder words and stay hidden until showUnitStats fills
		// in numbers.
		healthLabel = new ChangeableText(0, 0, battleField.getEwFonts().hudFont, "Health", 10);
		healthLabel.setScale(.6f);
		healthLabel.setPosition(healthIcon.getX() + healthIcon.getWidthScaled() - 10,
				bottomBar.getY() + bottomBar.getHeightScaled() * 0.2f);
		this.attachChild(healthLabel);
		healthLabel.setVisible(false);

		attackLabel = new ChangeableText(0, 0, battleField.getEwFonts().hudFont, "Attack", 10);
		attackLabel.setScale(.6f);
		attackLabel.setPosition(attackIcon.getX() + attackIcon.getWidthScaled() - 10,
				bottomBar.getY() + bottomBar.getHeightScaled() * 0.5f);
		this.attachChild(attackLabel);
		attackLabel.setVisible(false);

		defenseLabel = new ChangeableText(0, 0, battleField.getEwFonts().hudFont, "Defense", 10);
		defenseLabel.setScale(.6f);
		defenseLabel.setPosition(defenseIcon.getX() + defenseIcon.getWidthScaled() - 10,
				bottomBar.getY() + bottomBar.getHeightScaled() * 0.7f);
		this.attachChild(defenseLabel);
		defenseLabel.setVisible(false);

		// Countdown text of up to 6 characters, centered on the energy add icon minus a 28-pixel
		// left shift; scaling from its top-left corner keeps that position fixed.
		timerText = new ChangeableText(0, 0, battleField.getEwFonts().hudFont, "", 6);
		timerText.setPosition(energyAddIcon.getX() + (energyAddIcon.getWidthScaled() - timerText.getWidthScaled()) / 2 - 28,
				energyAddIcon.getY() + (energyAddIcon.getHeightScaled())/2  - timerText.getHeightScaled()/2 - 4);
		timerText.setScale(0.8f);
		timerText.setScaleCenter(0, 0);
		this.attachChild(timerText);

		// The level text starts empty; setLevelText fills and re-centers it once the constructor
		// runs.
		levelText = new ChangeableText(0, 0, battleField.getEwFonts().hudFont, "", 6);
		levelBadge.attachChild(levelText);
		levelText.setPosition((levelBadge.getWidth() - levelText.getWidth())/2,(levelBadge.getHeight() - levelText.getHeight())/2);
	}

	/**
	 * Time functions
	 */
	public void startTimer() {
		// Clearing any pending tick first ensures repeated calls never leave two ticks queued at
		// once.
		stopTimer();
		DebugLog.logError("Register Main Collection Timer");
		mainHandler.postDelayed(timerTask, 1000);
	}

	/**
	 * Removing callbacks that were never posted is harmless, so this can run before any start.
	 */
	public void stopTimer() {
		try {
			DebugLog.logError("Unregister Main Time Handler");
			mainHandler.removeCallbacks(timerTask);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * Add Energy
	 */
	Runnable timerTask = new Runnable() {
		// Reposts itself from tickEnergyTimer, so one post keeps the loop alive until stopTimer
		// removes it.
		public void run() {
			tickEnergyTimer();
		}
	};

	/**
	 * The first tick only records the time; later ticks measure whole seconds since the previous
	 * tick.
	 */
	public void tickEnergyTimer() {
		if (lastTickMillis == -1) {
			lastTickMillis = System.currentTimeMillis();
			mainHandler.postDelayed(timerTask, 1000);
		}
		else {
			// Seconds are truncated, so a tick 1.9 seconds after the last one counts as 1.
			int diff = (int) ((System.currentTimeMillis() - lastTickMillis) / 1000);
			lastTickMillis = System.currentTimeMillis();
			// The shared countdown in EngineSettings only runs while energy is below maximum; for
			// example, with the countdown at 1, a tick 1 second later takes it to 0 and grants one
			// energy.
			if (battleField.getUserInfo().getEnergy() < battleField.getUserInfo().getMaxEnergy()) {
				EngineSettings.retryCount -= diff;
				if (EngineSettings.retryCount <= 0) {
					addEnergy(1);
					// At most one energy point is granted per tick, however far below zero the
					// counter went. The counter then restarts from timeoutSeconds.
					EngineSettings.retryCount = EngineSettings.timeoutSeconds;
				}
				timerText.setText(NumberFormatter.format(EngineSettings.retryCount));
			}
			else {
				// At full energy the countdown is left as it is and its text is cleared.
				timerText.setText("");
			}
			mainHandler.postDelayed(timerTask, 1000);
		}
	}

	/**
	 * An existing icon is replaced on the engine's update thread so the scene graph is not changed
	 * while it is being drawn; the first icon is set straight away.
	 */
	public void showUnit(final BattleUnit unit) {
		if (unitIcon != null) {
			battleField.getEngine().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					unitIconBackground.detachChild(unitIcon);
					setUnitIcon(getUnitRegion(unit.getInfo().getId()));
				}
			});
		}
		else {
			setUnitIcon(getUnitRegion(unit.getInfo().getId()));
		}
		showUnitStats(unit);
		battleField.getBattleAudio().playSound(2, false);
	}

	/**
	 * Scales the new icon to fit inside unitIconBackground before attaching it there.
	 */
	void setUnitIcon(final TextureRegion region) {
		unitIcon = new Sprite(0, 0, region);
		GameUtils.fitSpriteTo(unitIconBackground, unitIcon, 0, 0);
		unitIconBackground.attachChild(unitIcon);
	}

	/**
	 * The attack label shows the unit's rank, and the defense label is blanked.
	 */
	private void showUnitStats(BattleUnit unit) {
		setUnitPanelVisible(true);
		healthLabel.setText("" + unit.getShape().health);
		attackLabel.setText("" + unit.getShape().getRank());
		defenseLabel.setText("");
	}

	/**
	 * Render type 0 looks up a region by the bare image name; any other type loads the image name
	 * plus ".png". A failed load is logged and null is returned.
	 */
	final TextureRegion getUnitRegion(final int id) {
		TextureRegion texture = null;
		try {
			if(unitInfoMap.get(id).getRenderType() == 0){
				texture = battleField.getTextureLoader().getRegion(unitInfoMap.get(id).getImageName());
			}else {
				texture = battleField.getTextureLoader().getRegionSafe(unitInfoMap.get(id).getImageName() + ".png");
			}
		} catch (IOException e) {
			DebugLog.logException(e);
		}
		return texture;
	}

	/**
	 * The defense icon stays hidden whatever the argument; the labels are null-checked since they
	 * are created after the icons.
	 */
	public void setUnitPanelVisible(boolean value) {
		unitIconBackground.setVisible(value);
		healthIcon.setVisible(value);
		defenseIcon.setVisible(false);
		attackIcon.setVisible(value);
		if (unitIcon != null) {
			unitIcon.setVisible(value);
		}
		if (healthLabel != null) {
			healthLabel.setVisible(value);
		}
		if (attackLabel != null) {
			attackLabel.setVisible(value);
		}
		if (defenseLabel != null) {
			defenseLabel.setVisible(value);
		}
	}

	/**
	 * Profile changes are ignored while an overlay is showing.
	 */
	public void setProfileVisible(boolean value) {
		if (battleField.getCurrentOverlay() == null) {
			profileIcon.setVisible(value);
			nameText.setVisible(value);
		}
	}

	/**
	 * Icon Sprites
	 */
	private void createIconSprites() {
		// The unit icon box is centered vertically in the bottom bar plus 5 pixels; the stat icons
		// line up just right of the profile picture at 20%, 40% and 50% of the bar height.
		unitIconBackground = new Sprite(ScreenLayout.scaledX(12), bottomBar.getY()
				+ (bottomBar.getHeight() - battleField.getTextures().box2Bg.getHeight())/2 + 5, battleField.getTextures().box2Bg);
		attachChild(unitIconBackground);
		unitIconBackground.setVisible(false);
		healthIcon = new Sprite(profileIcon.getX() + profileIcon.getWidthScaled() + 10, bottomBar.getY()
				+ bottomBar.getHeightScaled() * 0.2f, battleField.getTextures().healthBg);
		attachChild(healthIcon);
		healthIcon.setVisible(false);
		defenseIcon = new Sprite(profileIcon.getX() + profileIcon.getWidthScaled() + 10, bottomBar.getY()
				+ bottomBar.getHeightScaled() * 0.4f, battleField.getTextures().defenceBg);
		attachChild(defenseIcon);
		defenseIcon.setVisible(false);
		attackIcon = new Sprite(profileIcon.getX() + profileIcon.getWidthScaled() + 10, bottomBar.getY()
				+ bottomBar.getHeightScaled() * 0.5f, battleField.getTextures().attackBg);
		attachChild(attackIcon);
		attackIcon.setVisible(false);
	}

	/**
	 * Touch areas are removed along with visibility so hidden buttons cannot be pressed.
	 */
	public void hideHud() {
		setHudVisible(false);
		unregisterButtons();
		hideCallAlliesIfReady();
	}

	/**
	 * The tutorial lock must run after registerButtons, because it works by unregistering what
	 * that call just registered.
	 */
	public void showHud() {
		setHudVisible(true);
		registerButtons();
		showCallAlliesIfReady();
		lockButtonsForTutorial();
	}

	public void unregisterButtons() {
		this.unregisterTouchArea(pauseButton);
		this.unregisterTouchArea(retreatButton);
		this.unregisterTouchArea(powerUpsButton);
	}

	public void registerButtons() {
		this.registerTouchArea(pauseButton);
		this.registerTouchArea(retreatButton);
		this.registerTouchArea(powerUpsButton);
	}

	/**
	 * Unit panel pieces are always hidden here whatever the argument; showUnit brings them back.
	 * The pause button stays hidden in survival mode.
	 */
	public void setHudVisible(boolean value) {
		statsBackground.setVisible(value);
		xpBarFill.setVisible(value);
		cashIcon.setVisible(value);
		cashBackground.setVisible(value);
		cashBarFill.setVisible(value);
		xpBarTrack.setVisible(value);
		levelBadge.setVisible(value);
		levelText.setVisible(value);
		xpBackground.setVisible(value);
		bottomBar.setVisible(value);
		avatarFrame.setVisible(value);
		rightAvatarFrame.setVisible(value);
		profileIcon.setVisible(value);
		retreatButton.setVisible(value);
		powerUpsButton.setVisible(value);
		if (battleField.survivalMode) {
			pauseButton.setVisible(false);
		} else {
			pauseButton.setVisible(value);
		}
		coinsBackground.setVisible(value);
		energyBackground.setVisible(value);
		coinsBarFill.setVisible(value);
		energyIcon.setVisible(value);
		timerText.setVisible(value);
		energyAddIcon.setVisible(value);
		if (unitIcon != null) {
			unitIcon.setVisible(false);
		}
		if (unitIconBackground != null) {
			unitIconBackground.setVisible(false);
		}
		if (healthIcon != null) {
			healthIcon.setVisible(false);
		}
		if (defenseIcon != null) {
			defenseIcon.setVisible(false);
		}
		if (attackIcon != null) {
			attackIcon.setVisible(false);
		}
		cashText.setVisible(value);
		xpText.setVisible(value);
		nameText.setVisible(value);
		coinsText.setVisible(value);
		energyText.setVisible(value);

		if (healthLabel != null) {
			healthLabel.setVisible(false);
		}
		if (attackLabel != null) {
			attackLabel.setVisible(false);
		}
		if (defenseLabel != null) {
			defenseLabel.setVisible(false);
		}
		if (extraText != null) {
			extraText.setVisible(value);
		}
	}

	/**
	 * Hides every unit panel piece; each is null-checked so this is safe before createIconSprites
	 * or createTexts has run.
	 */
	public void hideUnitPanel() {
		if (healthLabel != null) {
			healthLabel.setVisible(false);
		}
		if (attackLabel != null) {
			attackLabel.setVisible(false);
		}
		if (defenseLabel != null) {
			defenseLabel.setVisible(false);
		}
		if (extraText != null) {
			extraText.setVisible(false);
		}
		if (unitIcon != null) {
			unitIcon.setVisible(false);
		}
		if (unitIconBackground != null) {
			unitIconBackground.setVisible(false);
		}
		if (healthIcon != null) {
			healthIcon.setVisible(false);
		}
		if (defenseIcon != null) {
			defenseIcon.setVisible(false);
		}
		if (attackIcon != null) {
			attackIcon.setVisible(false);
		}
	}

	/**
	 * If the tiled region fails to load it is logged and the spinner is built with a null region.
	 */
	private void initWaitSpinner() {
		TiledTextureRegion region = null;
		try {
			region = battleField.getTextureLoader().getTiledRegion("wait", 3, 3, 0);
		} catch (IOException e) {
			DebugLog.logException(e);
		}
		// A 48 by 48 spinner from a 3 by 3 tile sheet, centered on screen and drawn three times
		// larger.
		waitSpinner = new AnimatedSprite(ScreenLayout.centerX, ScreenLayout.centerY, 48,
				48, region);
		waitSpinner.setPosition(ScreenLayout.centerX - waitSpinner.getWidth() / 2, ScreenLayout.centerY
				- waitSpinner.getHeight() / 2);
		waitSpinner.setScale(3);
		// The overlay is 800 wide and full screen height; it consumes touches only while visible,
		// and is only a touch area between showTouchBlocker and hideTouchBlocker.
		touchBlocker = new Rectangle(0, 0, 800f, ScreenLayout.screenHeight) {
			@Override
			public boolean onAreaTouched(final TouchEvent event, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				return isVisible();
			}
		};
		// Semi-transparent dark grey, blended by source alpha so the battle shows through.
		touchBlocker.setColor(0.2f, 0.2f, 0.2f, 0.5f);
		touchBlocker.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		touchBlocker.setAlpha(0.5f);
		waitSpinner.animate(100);
		// Attached after the HUD sprites built earlier so the overlay and spinner draw over them.
		attachChild(touchBlocker);
		attachChild(waitSpinner);
		touchBlocker.setVisible(false);
		waitSpinner.setVisible(false);
	}

	/**
	 * Visibility and touch registration change together so the overlay both shows and swallows
	 * touches.
	 */
	public void showTouchBlocker() {
		touchBlocker.setVisible(true);
		registerTouchArea(touchBlocker);
	}

	public void hideTouchBlocker() {
		touchBlocker.setVisible(false);
		unregisterTouchArea(touchBlocker);
	}

	/**
	 * Shows or hides the spinner only; the touch blocker is handled separately.
	 */
	public void setWaitSpinnerVisible(boolean visible) {
		waitSpinner.setVisible(visible);
	}

	/**
	 * With at least GameConfig.maxLives coins the player is warned about losing units and Yes
	 * retreats; with fewer, Yes opens the in-app offers panel instead, and both answers are
	 * tracked.
	 */
	final void confirmRetreat() {
		if (GameConfig.maxLives <= battleField.getUserInfo().getCoins()) {
			battleField.showConfirmDialog(GameStrings.retreatLoseUnitsWarning, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The retreat is logged with the current page index before the scene retreats.
					logRetreat("" + battleField.getBattleScene().getPageIndex());
					battleField.getBattleScene().retreat();
				}
			}, "Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}, "No", battleField.getCurrentOverlay());
		}
		else {
			battleField.showConfirmDialog(GameStrings.retreatNoPointsWarning, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					GameUtils.trackAction("Confirmaiton Dialog, Buy Empire Points", true);
					new InAppOffersPanel(battleField, battleField.getCurrentOverlay()).show3();
				}
			}, "Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					GameUtils.trackAction("Confirmaiton Dialog, Buy Empire Points", false);
				}
			}, "No", battleField.getCurrentOverlay(), true);
		}
	}

	/**
	 * Survival-mode variant: Yes retreats straight away without the coin check or analytics.
	 */
	final void confirmSurrender() {
		battleField.showConfirmDialog(GameStrings.retreatCostWarning, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				battleField.getBattleScene().retreat();
			}
		}, "Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		}, "No", battleField.getCurrentOverlay());
	}

	/**
	 * Story missions send the campaign id with the event; other battles send a plain event.
	 */
	private void logRetreat(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (battleField.isStoryMission()) {
			map.put("Campaign ID", "" + id);
			Analytics.trackEvent("Campaign Arena, retreat", map);
		}
		else {
			Analytics.trackEvent("Fight, retreat");
		}
	}

	/**
	 * In training step 6 the pause, retreat and power-up buttons stay visible but cannot be
	 * touched.
	 */
	private void lockButtonsForTutorial() {
		if(battleField.trainingStep == 6){
			this.unregisterTouchArea(retreatButton);
			this.unregisterTouchArea(pauseButton);
			this.unregisterTouchArea(powerUpsButton);
		}
	}

	/**
	 * Energy over the maximum still draws a full bar because percent is capped at 100.
	 */
	protected void updateEnergyBar() {
		float percent = computeEnergyProgress();
		percent = (percent > 100) ? 100 : percent;
		float progressInPixels = (percent / 100.0f) * getEnergyBarMaxWidth();
		energyBarFill.setWidth(progressInPixels);
	}

	protected float getEnergyBarMaxWidth() {
		return energyBarWidthRatio * energyBackground.getWidthScaled();
	}

	/**
	 * For example 15 energy of 20 gives 75 percent.
	 */
	private float computeEnergyProgress() {
		return battleField.getUserInfo().getEnergy() * 100 / battleField.getUserInfo().getMaxEnergy();
	}

	/**
	 * Null-checked because the labels exist only after createTexts.
	 */
	public void setHealthText(int i) {
		if (healthLabel != null) {
			healthLabel.setText("" + i);
		}
	}

	public void setAttackText(int i) {
		if (attackLabel != null) {
			attackLabel.setText("" + i);
		}
	}

	/**
	 * Shows and registers the call-allies button only while help is enabled; hideCallAlliesIfReady
	 * mirrors this.
	 */
	public void showCallAlliesIfReady() {
		if (battleField.getBattleSupport().isHelpEnabled()) {
			callAlliesButton.setVisible(true);
			this.registerTouchArea(callAlliesButton);
		}
	}

	public void hideCallAlliesIfReady() {
		if (battleField.getBattleSupport().isHelpEnabled()) {
			this.unregisterTouchArea(callAlliesButton);
			callAlliesButton.setVisible(false);
		}
	}

	/**
	 * Enables help only when the support has a unit to send, then shows and registers the button.
	 */
	public void enableCallAllies() {
		if (battleField.getBattleSupport().getCurrentUnit() != null) {
			callAlliesButton.setVisible(true);
			this.registerTouchArea(callAlliesButton);
			battleField.getBattleSupport().setHelpEnabled(true);
		}
	}

	/**
	 * Places the caption centered under the button, shifted by the given offsets, as a child so it
	 * moves and hides with the button.
	 */
	public void attachLabel(Sprite button, String text, int offsetX, int offsetY) {
		Text text2 = new Text(0, 0, battleField.getEwFonts().hudFont, text);
		text2.setScaleCenter(0, 0);
		text2.setScale(0.9f);
		text2.setPosition((button.getWidth() / 2 - text2.getWidth() / 2) + offsetX, button.getHeight() + offsetY);
		button.attachChild(text2);
	}
}
