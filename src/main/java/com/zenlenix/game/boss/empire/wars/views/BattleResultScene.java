/*
 * Builds and runs the overlay shown when a battle ends, with one layout for a victory and another
 * for a defeat. The constructor records the outcome on the fight sync and the mission flag. It
 * then lays out the background, panel, buttons and texts, and for story victories it also credits
 * and shows rewards and may advance story progress. show3 registers the touch areas once the
 * overlay is shown. Leaving, through the continue button or closeWithSound, reports analytics;
 * onCloseClicked then picks the next screen: a server sync through LevelSyncCallback for story
 * missions, the world map, or a new fight.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.game.boss.empire.wars.R;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.ew.utils.ConfettiEffect;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.friends.BattleOverlay;
import com.zenlenix.sig.friends.InputTextField;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class BattleResultScene extends BattleOverlay {

	/**
	 * Created only on a victory, so it stays null after a defeat; SendButton, SendMessageThread
	 * and TextInputTouchSprite all read it.
	 */
	InputTextField messageInput;

	private int zOrder = 1034;

	protected Sprite lostIcon;
	Sprite resultPanel;
	Sprite inputFrame;
	protected ChangeableText messageText;
	Entity contentLayer;
	public Font font3 = null;
	private final int margin = 25;
	private final int lineGap = 22;
	private String textColor3 = "#FFFFFF";
	private final int titleSize3 = 30;
	private AnimatedSprite continueButton, sendButton;
	/**
	 * Set once in the constructor from the mission list at the current page index, and read by
	 * reportResult for the campaign ID.
	 */
	private EWMission mission = null;
	/**
	 * Outcome passed to the constructor; it chooses the textures, layout, texts and analytics
	 * event names throughout.
	 */
	boolean won = false;
	ChangeableText captionText = null;
	private BattleOverlay parentScene;
	ConfettiEffect panelBuilder;

	/**
	 * Order matters here: won must be set before buildBackground, which reads it, and the
	 * background must exist before buildResultPanel, whose positions come from the background
	 * sprite's size.
	 */
	public BattleResultScene(EWBattleField battleField, BattleOverlay previous,
			boolean won) {
		super(battleField, previous);
		this.battleField = battleField;
		this.parentScene = previous;
		this.panelBuilder = new ConfettiEffect(this.battleField);
		mission = battleField.getPvpMissions().get(
				battleField.getBattleScene().getPageIndex());
		this.won = won;

		buildBackground();

		// The outcome is stored on the fight sync before the panel is built, so a later sync
		// through goToNextLevel sends it.
		battleField.getFightSync().setWon(won);
		battleField.setMissionFlag(won);

		buildResultPanel(won);

	}

	/**
	 * Uses the victory background or the plain dialog background, stretched to 800 wide while
	 * keeping its current height, then adds the title through createTitle.
	 */
	public void buildBackground() {
		TextureRegion textureRegion = won ? battleField.getTextures().wonScreenBg
				: battleField.getTextures().dialogBg;
		backgroundSprite = new ResultBackgroundSprite(this, 0, 0, textureRegion);

		backgroundSprite.setSize(800,
				backgroundSprite.getHeight());

		attachChild(backgroundSprite);
		createTitle();
	}

	/**
	 * Fills a new contentLayer with the outcome's panel, then adds the texts and, for story
	 * victories, the rewards. setResultText needs resultPanel and contentLayer, and reward layout
	 * also needs messageText, which setResultText creates.
	 */
	void buildResultPanel(boolean won) {
		contentLayer = new Entity();

		if (won) {
			panelBuilder.attachConfetti(contentLayer, getBackgroundSprite());

			// The victory panel is centred horizontally on the background at y 100; for example,
			// an 800 wide background and a 500 wide panel give x = 400 - 250 = 150.
			resultPanel = new Sprite((getBackgroundSprite().getWidth() / 2)
					- (battleField.getTextures().winScreenTextPanel.getWidth() / 2), 100, battleField
					.getTextures().winScreenTextPanel);

			contentLayer.attachChild(resultPanel);

			TextureRegion frameRegion = battleField.getTextures().winScreenTextPanel;
			// The input frame sits 10 px under the panel (110 + panel height). It is built on
			// every victory and createActionButton reads it, but it is attached only outside story
			// missions.
			inputFrame = new TextInputTouchSprite(this, ((getBackgroundSprite()
					.getWidth() / 2) - (battleField.getTextures().smallPanel.getWidth() / 2)),
					110 + resultPanel.getHeight(), battleField.getTextures().smallPanel);

			if (!battleField.storyMission)
				contentLayer.attachChild(inputFrame);

			// The editable field sits at (10, 10) inside the frame, is capped at 50 characters and
			// starts empty, showing the pending hint.
			messageInput = new InputTextField(10, 10, battleField.getEwFonts().font, "", 100,
					battleField, R.id.edt_temp_username_text);
			messageInput.setScaleCenter(0, 0);
			messageInput.setPendingText("Type your text here");
			messageInput.resetText();
			messageInput.setFitToParent(false);
			messageInput.setMasked(true);
			messageInput.setMaxLength(50);
			inputFrame.attachChild(messageInput);
			// This must run after inputFrame is built, because on a victory createActionButton
			// reads the frame's size and attaches the send button to it.
			resultPanel.attachChild(createActionButton());

		} else {
			// The defeat panel is centred on the background and pushed 40 px down; for example, an
			// 800x480 background at (0, 0) and a 400x300 panel give (200, 130).
			resultPanel = new Sprite(getBackgroundSprite().getX()
					+ (getBackgroundSprite().getWidth() - battleField.getTextures().panel3Bg
							.getWidth()) / 2, getBackgroundSprite().getY()
					+ (getBackgroundSprite().getHeight() - battleField.getTextures().panel3Bg
							.getHeight()) / 2 + 40, battleField.getTextures().panel3Bg);

			contentLayer.attachChild(resultPanel);
			resultPanel.attachChild(createActionButton());
			lostIcon = new Sprite(getBackgroundSprite().getX() - 10,
					getBackgroundSprite().getY() - 18,
					battleField.getTextures().crossIcon);
			
			lostIcon.setScale(.6f);
			// This replaces the constructor position. The icon is a child of the panel, so
			// negative offsets of a third of its height and about a quarter of its width place it
			// over the panel's top-left corner.
			lostIcon.setPosition(-(lostIcon.getWidth() / 3.9f), -(lostIcon.getHeight() / 3));
			resultPanel.attachChild(lostIcon);

		}
		attachChild(contentLayer);

		setResultText(won);

		if (battleField.storyMission && won) {
			grantMissionRewards(battleField.getPvpMissions().get(
					battleField.getBattleScene().getPageIndex()));

			// Progress moves at most one step, and only when the page played is past it: a current
			// value of 3 and page 5 give 4, while page 3 leaves it at 3.
			if (battleField.getBattleScene().getPageIndex() > battleField.getUserInfo()
					.getCurrStoryBasedMission())
				battleField.getUserInfo().setCurrStoryBasedMission(
						battleField.getUserInfo().getCurrStoryBasedMission() + 1);
		}
	}

	@Override
	public void initViews() {

	}

	/**
	 * Picks the button texture by outcome and creates the button at a position that each branch
	 * below replaces with one local to resultPanel, which the caller makes its parent.
	 */
	private AnimatedSprite createActionButton() {

		TiledTextureRegion btnTextureRegion;

		if (won) {
			btnTextureRegion = battleField.getTextures().fightContinueTilesA;
		} else {
			btnTextureRegion = battleField.getTextures().fightContinueTilesB;
		}
		continueButton = new ContinueButton(this, resultPanel.getX()
				+ resultPanel.getWidth() - btnTextureRegion.getWidth() / 1.65f,
				resultPanel.getY() + resultPanel.getHeight()
						- btnTextureRegion.getHeight() - 81, btnTextureRegion);

		if (!won) {
			// Only the defeat button gets a text label, centred on it; a capacity of 10 fits
			// "Continue".
			ChangeableText continueLabel = new ChangeableText(0, 0,
					battleField.getEwFonts().normalFont, "Continue", 10);
			continueLabel.setPosition(
					(continueButton.getWidth() - continueLabel.getWidth()) / 2,
					(continueButton.getHeight() - continueLabel.getHeight())
							/ 2);
			continueButton.attachChild(continueLabel);

			// Defeat placement: centred, with its top 2.2 button heights above the panel bottom; a
			// panel 300 high and a button 50 high give y = 300 - 110 = 190.
			continueButton.setPosition(resultPanel.getWidth() / 2
					- continueButton.getWidth() / 2, resultPanel.getHeight()
					- continueButton.getHeight() * 2.2f);

		} else {

			continueButton.setPosition(resultPanel.getWidth() / 2
					- continueButton.getWidth() / 2, resultPanel.getHeight()
					- (continueButton.getHeight() - 20));

			sendButton = new SendButton(this, inputFrame.getX()
					+ inputFrame.getWidth() - battleField.getTextures().button3Bg.getWidth()
					/ 1.65f, inputFrame.getY() + inputFrame.getHeight()
					- battleField.getTextures().button3Bg.getHeight(),
					battleField.getTextures().postTiles);

			// This victory placement holds because it is set last: the button is centred with its
			// bottom edge on the panel's bottom edge.
			continueButton.setPosition(resultPanel.getWidth() / 2
					- continueButton.getWidth() / 2, resultPanel.getHeight()
					- continueButton.getHeight());

			// The send button is centred on the frame with its top a quarter of its height above
			// the frame bottom, so three quarters hang below; a frame 100 high and a button 40
			// high give y = 90.
			sendButton.setPosition(inputFrame.getWidth() / 2
					- sendButton.getWidth() / 2, inputFrame.getHeight()
					- (sendButton.getHeight() - sendButton.getHeight() * .75f));

			sendButton.stopAnimation(0);
			inputFrame.attachChild(sendButton);
		}

		// Frame 0 is the idle look; the touch handlers switch to frame 1 while pressed and back to
		// 0 on release.
		continueButton.stopAnimation(0);
		return continueButton;
	}

	/**
	 * Sets the title for three cases (story win, other win, loss) and builds messageText, which
	 * every path assigns and layoutRewards later reads for its vertical offset.
	 */
	void setResultText(boolean won) {

		String message = "";
		if (won) {
			if (battleField.storyMission) {
				setTitle("Impeccable Triumph !");
				message = "You have successfully invaded \n new level.";
			} else {
				setTitle("Congratulation");
				message = "You have won the Battle.";
			}
		} else {
			setTitle("SORRY YOU LOST !");
			message = " ";

		}

		if (!won) {

			ChangeableText captionText = new ChangeableText(0, 0,
					battleField.getEwFonts().normalFont, "Sorry", 18);

			// The defeat caption is placed in contentLayer coordinates from the panel's position
			// and size; a panel at x 200 that is 400 wide gives x = 200 + 600 / 2 = 500.
			captionText.setPosition(
					resultPanel.getX()
							+ ((resultPanel.getX() + resultPanel.getWidth()) / 2),
					resultPanel.getY()
							+ ((resultPanel.getY() + resultPanel.getHeight()) / 8));

			captionText.setColor(0.2f, 0.2f, 0.2f);

			if (battleField.storyMission && won) {
				captionText.setPosition(
						resultPanel.getX()
								+ ((resultPanel.getX() + resultPanel.getWidth()) / 2.7f),
						resultPanel.getY() - (captionText.getHeight() + 9));
				captionText.setColor(1, 1, 1);
			}
			captionText.setScale(1.2f);
			contentLayer.attachChild(captionText);
		}
		if (won) {
			// The victory text is a child of the panel, centred horizontally 15 px below its top;
			// its capacity is exactly the message length.
			messageText = new ChangeableText(0, 0, battleField.getEwFonts().messageFont,
					message, HorizontalAlign.CENTER, message.length());
			messageText.setPosition(resultPanel.getWidth() / 2 - messageText.getWidth() / 2, 15);
			resultPanel.attachChild(messageText);
		}

		else {
			// The defeat text is a fixed message with capacity 100, lives in contentLayer and is
			// placed from the panel's absolute position.
			messageText = new ChangeableText(
					0,
					0,
					battleField.getEwFonts().normalFont,
					"Sometimes by losing a battle you find a\n new way to win the battle..",
					100);
			messageText.setPosition(
					resultPanel.getX()
							+ ((resultPanel.getX() + resultPanel.getWidth()) / 3.9f),
					resultPanel.getY() + (resultPanel.getHeight() - messageText.getHeight()) / 2);

			messageText.setColor(0.2f, 0.2f, 0.2f);
			contentLayer.attachChild(messageText);

		}

		messageText.setScaleCenter(0, 0);
	}

	/**
	 * Runs only if cash, empire points, unit or XP is positive; passes alone do not trigger it.
	 * Balances are credited before layout, so if layout throws, the exception is caught here after
	 * the balances have already changed.
	 */
	void grantMissionRewards(final EWMission mission) {
		if (mission != null
				&& (mission.getRewardCash() > 0
						|| mission.getRewardEmpirePoints() > 0
						|| mission.getRewardUnit() > 0 || mission
						.getRewardXp() > 0)) {

			try {
				creditRewards(mission);
				layoutRewards(mission, resultPanel);
			} catch (Exception ioe) {
			}
		}
	}

	/**
	 * Empire points are added to the coin balance and cash to cash; XP, passes and units are shown
	 * but not credited here.
	 */
	public void creditRewards(EWMission mission) {
		battleField.getUserInfo().setCoins(
				battleField.getUserInfo().getCoins() + mission.getRewardEmpirePoints());

		battleField.getUserInfo().setCash(
				battleField.getUserInfo().getCash() + mission.getRewardCash());
	}

	/**
	 * Lays rewards out in pairs. The second of each pair goes right of the first at x = first
	 * label width + first icon width + 10. A later unpaired item is centred on the widest entry at
	 * y, which is the last pair's y plus its taller height, so rows accumulate.
	 */
	public void layoutRewards(EWMission mission, Sprite infoPanel) {
		ArrayList<Sprite> rewardSprites = buildRewardSprites(mission);
		Entity rewards = new Entity();

		float width = 0, nextPos, y = 0;
		Sprite previous = null;
		for (int i = 0; i < rewardSprites.size(); i++) {
			Sprite current = rewardSprites.get(i);
			// The first child is the amount label attached by attachRewardText.
			ChangeableText text = (ChangeableText) current.getFirstChild();
			// textWidth is the width of one entry, icon plus label; width below keeps the largest
			// value seen so far.
			float textWidth = current.getWidthScaled() + text.getWidthScaled();

			rewards.attachChild(current);
			// At an odd index, current is the second of a pair; a first icon 32 wide with a 60
			// wide label gives nextPos = 60 + 32 + 10 = 102.
			if (((i + 1) % 2) == 0) {
				previous.setPosition(0, previous.getY());

				ChangeableText label = (ChangeableText) previous
						.getFirstChild();
				float prevWidth = previous.getWidthScaled();

				nextPos = label.getWidthScaled() + prevWidth + 10;
				current.setPosition(nextPos, previous.getY());
				y = previous.getY() + (previous.getHeightScaled() > current.getHeightScaled() ? previous
						.getHeightScaled() : current.getHeightScaled());
			} else {
				// An unpaired entry after the first is centred on half the widest entry, so with
				// width 92 and a 40 wide icon it lands at x = 46 - 20 = 26. The very first entry
				// stays at (0, 0).
				if (width > 0) {

					current.setPosition(width / 2
							- ((current.getWidthScaled()) / 2f), y);
				}
			}

			width = width > textWidth ? width : textWidth;
			previous = current;
		}

		infoPanel.attachChild(rewards);
		// The group starts width + 15 left of the panel centre and 25 below messageText's y; a
		// panel 400 wide and width 92 give x = 200 - 92 - 15 = 93.
		rewards.setPosition(
				(infoPanel.getWidth() / 2) - width - 15,
				messageText.getY() + 25);

	}

	/**
	 * Entries are built in the order cash, XP, passes, empire points, unit, each an icon with its
	 * amount label as a child. Passes appear only when the current story mission equals the page
	 * index.
	 */
	public ArrayList<Sprite> buildRewardSprites(EWMission mission) {
		Sprite icon, amount;
		ArrayList<Sprite> sprites = new ArrayList<Sprite>();
		if (mission.getRewardCash() > 0) {
			icon = new Sprite(0, 0, battleField.getTextures().cashBg);
			ChangeableText label = createRewardLabel(mission.getRewardCash());
			icon.setScale(.5f);
			amount = attachRewardText(icon, label);
			sprites.add(amount);
		}

		if (mission.getRewardXp() > 0) {
			icon = new Sprite(0, 0, battleField.getTextures().levelIcon);
			ChangeableText label = createRewardLabel(mission.getRewardXp());
			icon.setScale(.5f);
			amount = attachRewardText(icon, label);
			sprites.add(amount);
		}
		if (mission.getRewardPasses() > 0) {

			if (battleField.getUserInfo().getCurrStoryBasedMission() == battleField.getBattleScene().getPageIndex()) {
				icon = new Sprite(0, 0, battleField.getTextures().passBgMedium);
				ChangeableText label = createRewardLabel(mission
						.getRewardPasses());
				icon.setScale(.5f);
				amount = attachRewardText(icon, label);
				sprites.add(amount);
			}
		}
		if (mission.getRewardEmpirePoints() > 0) {
			icon = new Sprite(0, 0, battleField.getTextures().epIcon);
			ChangeableText label = createRewardLabel(mission
					.getRewardEmpirePoints());
			icon.setScale(.5f);
			amount = attachRewardText(icon, label);
			sprites.add(amount);
		}
		if (mission.getRewardUnit() > 0) {

			try {
				// The unit icon comes from the unit's image name and is not scaled, and its label
				// shows the getRewardUnit value itself. If loading the region throws IOException,
				// the entry is left out.
				UnitInfo unitInfo = battleField.getUnitInfos().get(
						(mission.getRewardUnit()));
				TextureRegion region = battleField.getTextureLoader()
						.getRegion(unitInfo.getImageName());
				icon = new Sprite(0, 0, region);
				ChangeableText label = createRewardLabel(mission
						.getRewardUnit());
				amount = attachRewardText(icon, label);
				sprites.add(amount);
			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}

		return sprites;
	}

	public Sprite attachRewardText(Sprite sp, ChangeableText text) {
		sp.attachChild(text);
		// The label sits 5 px right of the icon's unscaled width and is centred on the icon's
		// scaled height, plus 5; an icon 64 high at half scale and a label 20 high give y = 16 -
		// 10 + 5 = 11.
		text.setPosition(sp.getWidth() + 5,
				(sp.getHeightScaled() / 2) - (text.getHeightScaled() / 2) + 5);
		return sp;
	}

	public ChangeableText createRewardLabel(int amount) {
		// The amount is padded with one space before and two after, so 250 becomes " 250  ";
		// capacity is 30 characters.
		ChangeableText label = new ChangeableText(0, 0, battleField.getEwFonts().normalFont, " "
				+ amount + "  ", titleSize3);
		label.setScaleCenter(0, 0);
		label.setColor(0.2f, 0.2f, 0.2f);
		return label;
	}

	/**
	 * Registers the sprite with the battle scene and also records it in the inherited touchAreas
	 * list.
	 */
	private void registerTouchSprite(BaseSprite temp) {
		battleField.getScene().registerTouchArea(temp);
		touchAreas.add(temp);
	}

	@Override
	public void show3() {

		super.show3();
		// Battlefield input is switched off while this overlay is up.
		battleField.setInteractive(false);

		registerTouchSprite(continueButton);
		// the send button and the input frame only exist on the victory panel
		if (!battleField.storyMission && won) {
			registerTouchSprite(sendButton);
			registerTouchSprite(inputFrame);
		}
		// Refreshes the HUD, because creditRewards may already have changed the balances during
		// construction.
		battleField.getBattleHud().onUserInfoChanged(battleField.getUserInfo());
		// The outcome event is logged only when trainingStep is -1.
		if (battleField.trainingStep == -1)
			Analytics.logEvent(won ? "battle_won" : "battle_lost");
	}

	@Override
	public void onCloseClicked() {
		// Dismisses the overlays behind this one and the current overlay before hiding, then
		// resets the page index the constructor already used.
		if (previousOverlay != null)
			previousOverlay.dismissAll();
		if(battleField.getCurrentOverlay() !=null){
			battleField.getCurrentOverlay().dismiss();
			previousOverlay = null;
		}
		
		setVisible(false);
		
		battleField.getBattleScene().resetPageIndex();
		super.onCloseClicked();

		// Next screen: story missions other than training step 6 sync the level, after which
		// LevelSyncCallback opens the world map. Otherwise the world map opens when that screen is
		// active, or else a new normal fight starts.
		if (battleField.storyMission && battleField.trainingStep != 6)
			goToNextLevel();
		else if (battleField.isWorldMapScreen()) {
			battleField.worldMap = new PvpMapView(battleField, null, true);
			battleField.worldMap.show3();
		} else
			battleField.startNormalFight();
		// messageInput exists only after a victory.
		if(messageInput !=null)
		messageInput.hideEditText();
	}

	/**
	 * Story missions log a campaign event with the mission ID, while other fights log a plain
	 * event; both event names follow the outcome.
	 */
	void reportResult(boolean won) {
		HashMap<String, String> params = new HashMap<String, String>();

		if (battleField.isStoryMission()) {
			params.put("Campaign ID", mission.getMissionId() + "");
			if (won)
				Analytics.logEventWithParams("Campaign Victory, Continue", params);
			else
				Analytics.logEventWithParams("Campaign Lost, Continue", params);
		}

		else {
			if (won)
				Analytics.logEvent("Fight Victory, Continue");
			else
				Analytics.logEvent("Fight Lost, Continue");
		}
	}

	@Override
	public void createCloseButton() {
	}

	/**
	 * Stamps the user's level on the fight sync and sends it, with results arriving at
	 * LevelSyncCallback, whose retry dialogs call this method again. If syncFight throws
	 * ErrorCodeException, no callback or dialog follows.
	 */
	public void goToNextLevel() {
		try {
			battleField.getFightSync().setLevel(
					battleField.getUserInfo().getLevel());
			battleField.getBattleScene().syncFight(battleField.getFightSync(),
					battleField.getUserInfo(),
					new LevelSyncCallback(this));
		} catch (ErrorCodeException e) {
			
		}
	}

	@Override
	public void closeWithSound() {
		GameUtils.trackScreenClose(BattleResultScene.class.getName());
		if (battleField.trainingStep == 6 || !battleField.storyMission)
			battleField.endBattle(false);
		reportResult(won);
		battleField.getBattleAudio().playSound(6, false);
		onCloseClicked();
	}

}
