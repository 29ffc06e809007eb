/*
 * Builds and drives the mission panel that shows the current mission's title, details, reward and
 * progress requirement, with Skip and Go there buttons. initViews runs loadMission, which reads
 * the current mission from the mission tracker and loads textures, before buildPanel, which lays
 * sprites out relative to the background and needs the regions loadMission set. The button classes
 * call back into confirmSkip, scheduleMissionAction, logEvent and hide, and the listener and task
 * classes read this panel's activity, mission2 and indexedMission fields. Skipping runs on a new
 * thread, while mission actions are posted to the UI handler.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.database.UnitRepository;
import com.zenlenix.sig.engine.database.GameDataRepository;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.MissionTracker;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.utils.GameUtils;

import java.util.HashMap;
import java.util.Hashtable;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class MissionPanel extends com.zenlenix.sig.friends.MissionPanel {
	private Sprite rewardPanel;
	private Sprite unitSprite;
	private Sprite cashIcon;

	MissionTracker tracker;

	/**
	 * Mission at the tracker's current id; SkipMissionRefreshTask shows it in a dialog after a
	 * successful skip.
	 */
	EWMission indexedMission;
	private	TextureRegion buildingRegion;

	private	TextureRegion button5Region;
	private	TextureRegion rewardRegion;

	private Sprite panel;
	private	TextureRegion button3Region;
	private	TextureRegion panelRegion;
	private	TextureRegion cashRegion;

	/**
	 * Same object as indexedMission once loadMission runs; buildPanel and addRequirementLabel fall
	 * back to defaults when it is null.
	 */
	EWMission mission2;

	public MissionPanel(SIGMainGameActivity activity,
			com.zenlenix.sig.friends.MissionPanel parent) {
		super(activity, parent);
	}

	@Override
	public void initViews() {
		super.initViews();
		loadMission();
		buildPanel();

	}

	public void loadMission() {
		mission2 = loadMission2();
		// buildPanel reads rewardRegion, panelRegion and cashRegion, so these loads must come
		// before it.
		loadTextures();

		if (mission2 != null
				&& (mission2.getMissionType() == 1 || mission2
						.getMissionType() == 2)) {

			// Only mission types 1 and 2 get a building region. IDs are 1-based, so building ID 3
			// takes list index 2, from unitRegions when the building type is 4 and from
			// buildingRegions otherwise.
			if (mission2.getBuildingType() == 4) {
				buildingRegion = ((EWMain) activity).getLeftScrollHelper().unitRegions
						.get(mission2.getBuildingID() - 1);
			} else {
				buildingRegion = ((EWMain) activity).getLeftScrollHelper().buildingRegions
						.get(mission2.getBuildingID() - 1);
			}
		}
	}

	/**
	 * The skip cost comes from the mission at the user's currDefaultMission, which need not be
	 * mission2. A cost above the coin balance opens the purchase dialog; an equal or lower cost
	 * opens the skip confirmation, so cost 5 with 5 coins is affordable.
	 */
	public void confirmSkip() {
		if (((EWMission) ((EWMain) activity).getMissionTracker().getMissions()
				.get(activity.getGameHud()
						.getUserInfo().currDefaultMission))
				.getSkipCost() > activity.getGameHud().getUserInfo()
				.getCoins()) {

			Dialogs.showUserDialog(
					activity,
					"You have not enough EMPIRE points to perform this action press Yes to buy or No to go back to game ",
					new BuyPointsYesListener(this), "Yes",
					new BuyPointsNoListener(this), "No");

		} else {
			Dialogs.showUserDialog(
					activity,
					"Skipping mission will cost 5 Empire Points, do you want to proceed",
					new SkipConfirmYesListener(this), "Yes",
					new SkipConfirmNoListener(this), "No");
		}
	}

	/**
	 * SkipMissionTask runs on a new background thread so the server request stays off the caller's
	 * thread; that task posts its screen refresh back through uiHandler.
	 */
	final void skipMissionAsync() {
		Thread t = new Thread(new SkipMissionTask(this));
		t.start();
	}

	/**
	 * Stores the tracker and the mission at its current id in fields, then returns that mission
	 * for loadMission to keep in mission2.
	 */
	public EWMission loadMission2() {
		tracker = ((EWMain) activity).getMissionTracker();
		indexedMission = (EWMission) tracker.getMissions().get(
				tracker.getCurrentMissionId());

		return indexedMission;
	}

	public void buildPanel() {
		showLabel("MISSION");

		// These defaults let the layout proceed with no mission: reward 0 and an empty title and
		// detail.
		int reward = 0;
		String title = "";
		String detail = "";
		if (mission2 != null) {
			reward = mission2.getRewardCash();
			title = mission2.getMissionTitle();
			detail = mission2.getMissionDetail();

		}

		// Centers panel1Background horizontally in the background and puts its bottom edge 20
		// pixels above the background's bottom; a background 800 wide with a panel 600 wide gives
		// x equal to the background's x plus 100.
		float x = getBackground().getX()
				+ (getBackground().getWidth() - (((Assets) activity
						.getGameTextures()).panel1Background.getWidth())) / 2;

		float y = getBackground().getY()
				+ getBackground().getHeight()
				- (((Assets) activity.getGameTextures()).panel1Background
						.getHeight()) - 20;

		panel = new Sprite(
				x,
				y,
				((Assets) activity.getGameTextures()).panel1Background);
		// Both buttons start at fractions of the panel's size and are moved again below, once the
		// reward panel exists.
		x = panel.getWidth() * 0.7f;
		y = panel.getHeight() * 0.8f;
		AnimatedSprite goThereButton = new GoThereButton(this, x, y,
				((Assets) activity.getGameTextures()).buttonAnimated.clone());
		// Frame 1 is the idle frame that the touch handlers restore; each button gets its own
		// clone of the tiled region.
		goThereButton.stopAnimation(1);
		String goThereString = "Go there";
		ChangeableText txt = new ChangeableText(0, 0, ((EWFonts) activity.getFonts()).mainFont,
				goThereString, goThereString.length());

		goThereButton.attachChild(txt);
		// Centers the label in the button, one pixel above the middle.
		txt.setPosition(
				goThereButton.getWidth() / 2 - txt.getWidth() / 2,
				goThereButton.getHeight() / 2 - txt.getHeight() / 2
						- 1);

		x = panel.getWidth() * 0.15f;
		y = panel.getHeight() * 0.8f;

		AnimatedSprite skipButton = new SkipButton(this, x, y,
				((Assets) activity.getGameTextures()).buttonAnimated.clone());
		skipButton.stopAnimation(1);
		goThereString = "Skip";
		txt = new ChangeableText(0, 0, ((EWFonts) activity.getFonts()).mainFont, goThereString,
				goThereString.length());
		skipButton.attachChild(txt);
		txt.setPosition(
				skipButton.getWidth() / 2 - txt.getWidth() / 2,
				skipButton.getHeight() / 2 - txt.getHeight() / 2
						- 1);

		// The horizontal offset uses charPanel2Background's width; the vertical offset is 15% of
		// the panel's height.
		x = panel.getWidth()
				/ 2
				- (((Assets) activity.getGameTextures()).charPanel2Background
						.getWidth() / 2);
		y = panel.getHeight() * 0.15f;

		rewardPanel = new Sprite(x, y,
				panelRegion);

		x = rewardPanel.getWidth() / 2 - rewardRegion.getWidth() / 2;
		// The reward strip's top sits one sixth of its own height above the reward panel's bottom,
		// so most of it hangs below; with a panel 300 high and a strip 60 high, y is about 290.
		y = rewardPanel.getHeight()
				- ((rewardRegion.getHeight())) * 0.166f;
		Sprite sprite = new Sprite(x, y, rewardRegion);

		// Each button is attached to panel for drawing and registered with addTouchArea so that
		// its onAreaTouched receives touches.
		panel.attachChild(skipButton);
		addTouchArea(skipButton);
		panel.attachChild(goThereButton);
		addTouchArea(goThereButton);
		// Skip is aligned with the reward panel's left edge and Go there with its right edge,
		// using Skip's width because both buttons share one region size. Both sit below the reward
		// panel by 35% of the strip's height.
		skipButton.setPosition(rewardPanel.getX(), rewardPanel.getY()
				+ rewardPanel.getHeight() + sprite.getHeight() * 0.35f);
		goThereButton.setPosition(rewardPanel.getX()
				+ rewardPanel.getWidth() - skipButton.getWidth(),
				rewardPanel.getY() + rewardPanel.getHeight()
						+ sprite.getHeight() * 0.35f);

		cashIcon = new Sprite(0, 0, cashRegion);
		// The cash icon is right-aligned in the reward strip with a margin of 6.33% of the strip's
		// width and centered vertically.
		cashIcon.setPosition(
				(sprite.getWidth() - cashIcon.getWidth() - 0.0633f
						* sprite.getWidth()),
				sprite.getHeight() / 2 - cashIcon.getHeight() / 2);

		sprite.attachChild(cashIcon);

		rewardPanel.attachChild(sprite);

		// This must run after rewardPanel exists, because every requirement case sizes and
		// attaches its content there.
		addRequirementLabel(mission2);

		panel.attachChild(rewardPanel);

		String rewardText = "Reward " + reward;

		ChangeableText rewardTxt = new ChangeableText(0, 0, ((EWFonts) activity.getFonts()).mainFont, rewardText,
				rewardText.length());

		// The reward text is centered in the strip's width minus the icon's width and raised 2
		// pixels, so it stays clear of the icon on the right.
		rewardTxt.setPosition(
				(sprite.getWidth() - cashIcon.getWidth()) / 2
						- rewardTxt.getWidth() / 2,
				(sprite.getHeight() / 2 - rewardTxt.getHeight() / 2) - 2);
		sprite.attachChild(rewardTxt);

		// The detail is wrapped at 60 before the text object is made, because the length given to
		// ChangeableText sets how many characters it can hold.
		detail = GameUtils.wrapText(detail, 60);

		ChangeableText titleText = new ChangeableText(0, 0, ((EWFonts) activity.getFonts()).mainFont, title,
				title.length());

		ChangeableText detailText = new ChangeableText(0, 0, ((EWFonts) activity.getFonts()).mainFont,
				detail, detail.length());

		rewardPanel.attachChild(titleText);
		rewardPanel.attachChild(detailText);

		// The title sits 6.65% in from the reward panel's left and is centered on 10% of its
		// height. The detail goes 30 pixels under the title and scales to 80% around its top-left
		// corner, so that corner stays where it was placed.
		titleText.setPosition(
				rewardPanel.getWidth() * 0.0665f,
				rewardPanel.getHeight() * 0.10f
						- titleText.getHeight() / 2);

		x = titleText.getX();
		y = titleText.getY();

		detailText.setPosition(x, y + titleText.getHeight() + 30);

		detailText.setScaleCenter(0, 0);
		detailText.setScale(0.8f);

		getBackground().attachChild(panel);

	}

	/**
	 * Adds the progress line for the mission's type to rewardPanel. A null mission gives type 0,
	 * which matches no case and adds nothing. Types 2, 7 and 4 show current against required
	 * values; population 120 of 200 renders as " Achieve Population (  120 / 200 )".
	 */
	public void addRequirementLabel(EWMission mission) {
		int type = 0;
		int count = 0;

		int cash = 0;
		int unitID = 1;
		int population = 0;
		if (mission != null) {
			type = mission.getMissionType();
			unitID = mission.getUnitID();
			count = mission.getUnitCount();
			population = mission.getRequiredPopulation();
			cash = mission.getRequiredCoins();
		}

		switch (type) {
		case 1:
			new GameDataRepository();
			try {

				String title = " Build (  " + 0 + " / " + 1 + " )";

				// The build label is created but not attached to the panel.
				ChangeableText buildTitle = new ChangeableText(rewardPanel.getWidth()
						* 0.05F, rewardPanel.getHeight() * 0.2f,
						((EWFonts) activity.getFonts()).mainFont, title, title.length());
				buildTitle.setScale(0.8f);

			} catch (Exception e) {
				DebugLog.logException(e);
			}
			break;
		case 2: {

			// A unitID missing from the table makes get return null, and the resulting exception
			// is logged by the catch, so no sprite or label is added.
			Hashtable<Integer, UnitInfo> unitMap = new UnitRepository()
					.getAllUnits(activity);

			try {
				unitSprite = new Sprite(rewardPanel.getWidth() * 0.05f,
						rewardPanel.getHeight()
								/ 2
								- activity.getTextureLoader()
										.getRegion(unitMap
												.get(unitID)
												.getImageName())
										.getHeight() / 2,
						activity.getTextureLoader()
								.getRegion(unitMap
										.get(unitID)
										.getImageName()));

				// Scales the unit image so that it is one sixth of the reward panel's width and
				// its full height; a panel 600 wide and an image 50 wide give an x scale of 2, or
				// 100 pixels.
				unitSprite.setScale(
						rewardPanel.getWidth()
								/ unitSprite.getWidth() / 6,
						rewardPanel.getHeight()
								/ unitSprite.getHeight());

				rewardPanel.attachChild(unitSprite);
				// Progress is the tracker's completed count against the mission's unit count.
				String title = " Place The Unit (  "
						+ ((EWMain) activity).getMissionTracker().getCompletedCount()
						+ "  / " + count + " )";

				ChangeableText buildTitle = new ChangeableText(rewardPanel.getWidth() * 0.05f,
						rewardPanel.getHeight() * 0.2f,
						((EWFonts) activity.getFonts()).mainFont, title, title.length());
				buildTitle.setScale(0.8f);

				rewardPanel.attachChild(buildTitle);

			} catch (Exception e) {
				DebugLog.logException(e);
			}

			break;
		}
		case 6: {
			int count1 = expansionCount();
			String title = "";
			// With no positive expansion count the title stays empty, yet an empty text is still
			// attached.
			if (count1 > 0) {
				title = "Perform " + count1 + " Expension";
			}

			ChangeableText buildTitle = new ChangeableText(rewardPanel.getWidth() * 0.05f,
					rewardPanel.getHeight() * 0.2f,
					((EWFonts) activity.getFonts()).mainFont, title, title.length());
			buildTitle.setScale(0.8f);

			rewardPanel.attachChild(buildTitle);

			break;
		}
		case 7: {

			unitSprite = new Sprite(rewardPanel.getWidth() * 0.05f,
					rewardPanel.getHeight() / 2
							- ((Assets) activity.getGameTextures()).coinsBackground.getHeight() / 2,
					((Assets) activity.getGameTextures()).coinsBackground);

			rewardPanel.attachChild(unitSprite);
			// Progress compares the HUD user's current cash with the mission's required coins.
			String title = " Collect Coins (  " + activity.getGameHud().getUserInfo().getCash()
					+ " / " + cash + " )";

			ChangeableText buildTitle = new ChangeableText(rewardPanel.getWidth() * 0.05f,
					rewardPanel.getHeight() * 0.2f,
					((EWFonts) activity.getFonts()).mainFont, title, title.length());
			buildTitle.setScale(0.8f);
			rewardPanel.attachChild(buildTitle);

			break;
		}
		case 4: {
			String title = " Achieve Population (  "
					+ activity.getGameHud().getUserInfo().getCurrentPopulation() + " / "
					+ population + " )";

			ChangeableText buildTitle = new ChangeableText(rewardPanel.getWidth() * 0.05f,
					rewardPanel.getHeight() * 0.2f,
					((EWFonts) activity.getFonts()).mainFont, title, title.length());
			buildTitle.setScale(0.8f);
			rewardPanel.attachChild(buildTitle);

			break;
		}
		}
	}

	/**
	 * An exception is logged and skips the loads after the one that failed, so those regions keep
	 * their earlier values.
	 */
	private void loadTextures() {
		try {
			button5Region = activity.getTextureLoader().loadRegion("bg_button5",
					true);

			rewardRegion = activity.getTextureLoader().loadRegion("bg_reward", true);

			button3Region = activity.getTextureLoader().loadRegion("bg_button3",
					true);
			panelRegion = activity.getTextureLoader().loadRegion("char_panel2_bg_brown",
					true);

			cashRegion = activity.getTextureLoader().loadRegion("cash", true);

		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	@Override
	public void detachChildren() {

		super.detachChildren();
	}

	final void logEvent(String event, String missionId) {

		HashMap<String, String> map = new HashMap<String, String>();

		// Sends the event with a single MissionId parameter.
		map.put("MissionId", "" + missionId);

		Analytics.logEventWithParams(
				event, map);
	}

	void scheduleMissionAction(final EWMission mission) {

		// The zoom starts at once, and MissionActionTask runs on the UI handler 500 ms later,
		// reading panel.mission2 instead of the argument.
		GameUtils.zoomToCenter(activity);
		activity.uiHandler.postDelayed(new MissionActionTask(this), 500);
	}

	public int expansionCount() {
		int count = 0;
		try {

			// The owned area is (mapRows − startRow) × (mapColumns − startColumn).
			int area = ((activity.getGameHud().getUserInfo().getMapRows() - activity
					.getGameHud().getUserInfo().getStartRow()))
					* (activity.getGameHud()
							.getUserInfo().getMapColumns()
							- activity.getGameHud()
									.getUserInfo().getStartColumn());

			// The count is the square root of the mission's target area minus the square root of
			// the owned area, divided by 4 in integer math. A target of 400 and an owned area of
			// 144 give (20 − 12) / 4 = 2, and a gap of 6 gives 1. A null mission2 or any other
			// exception returns 0.
			count = (int) (Math.sqrt(mission2.getArea()) - Math.sqrt(area)) / 4;
		} catch (Exception e) {

		}

		return count;
	}
}
