/*
 * Shows a battle overlay where the player picks a neighbour to help in the coming fight, then
 * starts that fight. The constructor loads textures, builds a scrolling neighbour list and a
 * Continue button, then asks the battle support to fetch neighbours. The list gets its data from
 * getItems and builds each cell with createItem. Tapping a neighbour whose wait has run out
 * records the selection, and onClick moves the highlight to that cell. Continue hands the
 * selection to the battle support and calls requestHelp. Closing clears the list and tells the
 * parent UnitSelectionLayer that units were updated.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.SIGNeighbourData;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.NumberFormatter;
import com.zenlenix.sig.ew.config.UserNames;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.ew.utils.ScrollableEntity;
import com.zenlenix.sig.friends.BattleOverlay;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import com.zenlenix.sig.ew.utils.ScrollContainer;

public class HelpFriendView extends BattleOverlay implements
		ClickHandler, AvatarItemSource {
	/**
	 * Replaced by the constructor argument and passed unchanged to startFight in requestHelp.
	 */
	ArrayList<UnitProgressInfo> unitProgressList = new ArrayList<UnitProgressInfo>();
	/**
	 * Index of the last ready cell that was tapped, or -1 before any; onClick reads it.
	 */
	int selectedIndex = -1;
	/**
	 * Cell whose highlight box is showing, or -1 when none is.
	 */
	private int highlightedIndex = -1;
	int selectedUserId = 0;
	/**
	 * Stays null if no ready neighbour was tapped; Continue then sets the friend count to 0.
	 */
	SIGNeighbourData selectedHelper;
	/**
	 * Every tap on a cell other than the target's sets this to that cell's readiness. A tap on a
	 * waiting neighbour therefore stops onClick from moving the highlight, but the earlier
	 * selection is kept.
	 */
	boolean helpEnabled = true;
	private ScrollableEntity helpList;
	private Entity listLayer;
	int slotIndex;

	public ArrayList<Object> neighbourItems; 

	/**
	 * loadTextures must run before initViews2, because the button and panel sprites there read
	 * buttonTexture and panelTexture.
	 */
	public HelpFriendView(EWBattleField battleField,BattleOverlay parent,
			ArrayList<UnitProgressInfo> unitProgress, int slotIndex) {
		super(battleField,parent);
		this.unitProgressList = unitProgress;
		this.slotIndex = slotIndex;
		neighbourItems = new ArrayList<Object>();
		loadTextures();
		setTitle("SELECT A FRIEND FOR HELP");
		initViews2();
		this.battleField.getBattleSupport().fetchNeighbours(true);
	}

	private void initViews2() {
		listLayer = new Entity();

		// Passes this view twice; the class implements both ClickHandler and AvatarItemSource.
		helpList = new ScrollableEntity(battleField, this, this, false);

		listLayer.attachChild(createListArea());
		attachChild(listLayer);

		Sprite panelMiddle = new Sprite(0, 0,
				battleField.getTextures().panel2Bg);
		GameUtils.centerSprite(getBackgroundSprite(), panelMiddle,
				0, 45);

		Sprite bg = new Sprite(0, 0, panelTexture);
		GameUtils.centerSprite(panelMiddle, bg, 0, 0);

		// Centres the button on the panel, shifts it 50 to the right and puts its bottom 15 below
		// the bottom of bg.
		AnimatedSprite resumeWarButton = new AnimatedSprite(panelTexture.getWidth() / 2
				- buttonTexture.getWidth() / 2 + 50, bg.getHeight()
				- buttonTexture.getHeight() + 15, buttonTexture.clone()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (this.isVisible()) {
					// Frame 1 shows while the button is pressed, and frame 0 shows after release.
					if (pSceneTouchEvent.isActionDown()) {
						this.stopAnimation(1);
					}

					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						this.stopAnimation(0);					
						// Stores the helper and a friend count of 1, or 0 when none is selected,
						// before requestHelp starts the fight.
						battleField.getBattleSupport().setNeighbour(selectedHelper);
						battleField.getBattleSupport().setFriendCount(selectedHelper == null ? 0 : 1);
						requestHelp();
					}

				} else {
					// A hidden button does not consume the touch.
					return false;
				}

				return true;
			};
		};

		Text resumeText = new Text(0, 0, this.battleField.getEwFonts().font,
				"Continue");
		resumeText.setColor(1f, 1f, 1f);
		resumeText.setScale(0.8f);
		resumeText.setPosition(resumeWarButton.getWidth() / 2
				- resumeText.getWidth() / 2, resumeWarButton.getHeight() / 2
				- resumeText.getHeight() / 2);
		resumeWarButton.attachChild(resumeText);

		bg.attachChild(resumeWarButton);

		panelMiddle.attachChild(bg);

		getBackgroundSprite().attachChild(panelMiddle);

		// The button starts on frame 0, the unpressed frame.
		resumeWarButton.stopAnimation(0);

		scene.registerTouchArea(resumeWarButton);
		touchAreas.add(resumeWarButton);
	}
	
	@Override
	public ArrayList<Object> getItems() {
		// Appends the neighbours just loaded to neighbourItems and returns that same list.
		List<SIGNeighbourData> modelData = battleField.getBattleSupport().loadNeighbours();
		neighbourItems.addAll(modelData);
		return neighbourItems;
	}

	@Override
	public Entity createItem(final Object item, final int index,
			final int yPos) {
		// If any step in the try block throws, entity stays null and null is returned.
		Sprite entity = null;

		try{
		SIGNeighbourData neighbourData = (SIGNeighbourData) item;
		
		String userName = neighbourData.getName();
		
		// Measures the minutes from the last help provided to now, then passes them through
		// minutesLeftInDay.
		// An unreadable last-help time counts as ready, like a neighbour never helped.
		long minutesPending = 0;
		try {
			minutesPending = GameUtils.minutesLeftInDay(GameUtils.minutesBetween(Timestamp.parse(neighbourData.getLastHelpProvided())
				, Timestamp.parse(GameUtils.getTimestamp())));
		} catch (IllegalArgumentException ex) {
			DebugLog.logException(ex);
		}

		// Example: 90 pending minutes give 5400 seconds, and formatSeconds turns that into the
		// label. Zero or fewer seconds give the "0:00:00" label and mark the neighbour ready.
		long secondsPending = minutesPending * 60;

		boolean ready = false;

		String timeLabelTxt = "0:00:00";

		if (secondsPending > 0) {
			timeLabelTxt = NumberFormatter.formatSeconds(secondsPending);
		} else {
			timeLabelTxt = "0:00:00";
			ready = true;
		}

		final boolean readyToHelp = ready;
		
		// Items fill two rows, column by column.
		entity = new Sprite(index / 2 * cellWidth + originX,index % 2 * cellHeight + originY, boxTexture) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				
				// Tapping the neighbour being attacked only shows a toast and leaves the selection
				// as it was.
				if(battleField.getTargetUser()==((SIGNeighbourData)item).getUserId()){
					
					Dialogs.showToast(battleField, "You cannot take the help of a neighbor you are going to fight with.");	
				}
				else{
					helpEnabled = readyToHelp;
					if (readyToHelp) {
						selectedIndex = index;
						selectedUserId = ((SIGNeighbourData)item).getUserId();
						selectedHelper = ((SIGNeighbourData)item);
					}
				}
				// Returning false reports the touch as not consumed.
				return false;
			}
		};

		scene.registerTouchArea(entity);
		touchAreas.add(entity);

		// The highlight must stay child 0 of the cell, because onClick toggles getChild(0) to show
		// the selection.
		Sprite itemBox = new Sprite(0, 5, itemBoxTexture);
		entity.attachChild(itemBox);
		itemBox.setVisible(false);

		Sprite avatarBox = new Sprite(0, 0,avatarTexture);
		GameUtils.centerSprite(entity, avatarBox, -5, 5);
		entity.attachChild(avatarBox);

		// The time pane is attached after the name label, so it is drawn above the rest of the
		// cell.
		Sprite textPane = new Sprite(0, 0, gradientTexture);
		GameUtils.centerSprite(entity, textPane, -4, 62);

		Text timeLabel = new Text(0, 0, this.battleField.getEwFonts().font,timeLabelTxt);
		timeLabel.setColor(1f, 1f, 1f);
		timeLabel.setScale(0.8f);
		timeLabel.setPosition(textPane.getWidth() / 2
				- timeLabel.getWidth() / 2, textPane.getHeight() / 2
				- timeLabel.getHeight() / 2);
		textPane.attachChild(timeLabel);

		String trimmedString = GameUtils.truncate(userName, 10);

		Text userLabel = new Text(0, 0, this.battleField.getEwFonts().font,
				trimmedString);
		userLabel.setColor(1f, 1f, 1f);
		userLabel.setScale(0.8f);
		userLabel.setPosition(
				entity.getWidth() / 2 - userLabel.getWidth() / 2 - 5,
				entity.getHeight() - userLabel.getHeight() - 5);
		entity.attachChild(userLabel);

		entity.attachChild(textPane);
		}
		catch(Exception ex)
		{
			
		}

		return entity;
}

	
	 
	/**
	 * Refreshes the HUD from the user info, adds side sprites for slotIndex, then starts the fight
	 * with this view.
	 */
	final void requestHelp() {
		battleField.getBattleHud().onUserInfoChanged(battleField.getUserInfo());
		battleField.addSideSprites(true,scene, slotIndex);	
		battleField.startFight(unitProgressList, this);	
	}
	
	private TextureRegion boxTexture = null;

	private TextureRegion itemBoxTexture;

	private TiledTextureRegion buttonTexture;

	private TextureRegion avatarTexture = null;

	private TextureRegion panelTexture;

	private TextureRegion gradientTexture;

	private void loadTextures() {
		buttonTexture = battleField.getTextureLoader().getTiledRegionFromDir("btn_animated", 1, 2, true);
		boxTexture = battleField.getTextureLoader().loadRegion("box19_bg", true);
		itemBoxTexture = battleField.getTextureLoader().loadRegion("box20_bg", true);
		// The avatar region is loaded once from the current player's profile id, and every cell
		// shares it.
		avatarTexture = battleField.getTextureLoader().loadRegion(
				UserNames.userNameFor(battleField.getUserInfo().getProfileId()), true);
		panelTexture = battleField.getTextureLoader().loadRegion("bg_panel5", true);
		gradientTexture = battleField.getTextureLoader().loadRegion("bg_gradient4", true);
	}

	/**
	 * Grid spacing and origin for cell positions in createItem.
	 */
	private int cellWidth = 130;
	private int cellHeight = 120;
	private int originX = 180;
	private int originY = 150;
	
	/**
	 * Example: with an 800x480 camera the container sits at (144, 96) and measures 504x360.
	 */
	private ScrollContainer createListArea() {

		int containerPosX = (int) (battleField.getCamera().getWidth() * 0.18f);
		int containerPosY = (int) (battleField.getCamera().getHeight() * 0.2f);

		int containerWidth = (int) (battleField.getCamera().getWidth() * 0.63f);
		int containerHeight = (int) (battleField.getCamera().getHeight() * 0.75f);

		ScrollContainer container = new ScrollContainer(battleField.getBattleScene(),
				containerPosX, containerPosY, containerWidth, containerHeight);
		container.attachChild(helpList);

		return container;
	}

	@Override
	public void onClick(ClickDetector pClickDetector,
			TouchEvent pSceneTouchEvent) {

		// Moves the highlight only when a ready cell was chosen that is not already highlighted.
		if (selectedIndex >= 0 && helpEnabled && selectedIndex != highlightedIndex) {

			// Shows the new highlight, hides the old one, then records the new index.
			helpList.getChild(selectedIndex).getChild(0).setVisible(true);

			if (highlightedIndex >= 0)
				helpList.getChild(highlightedIndex).getChild(0).setVisible(false);

			highlightedIndex = selectedIndex;
		}

	}

	@Override
	public void onCloseClicked() {
		// parentOverlay must be a UnitSelectionLayer, or the cast below throws ClassCastException.
		super.onCloseClicked();
		helpList.releaseTouch();
		helpList.clearItems();
		((UnitSelectionLayer) parentOverlay).onUnitsUpdated();
	}

	@Override
	public void closeWithSound() {
		// Records the close in tracking, then runs the normal close path.
		GameUtils.trackScreenClose(HelpFriendView.class.getName());
		onCloseClicked();
	}

	@Override
	public void createCloseButton() {
		// The button closes the view on ACTION_UP and consumes every touch it receives.
		closeButton = new Sprite(0, 0,
				battleField.getTextures().closeButtonRegion){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					closeWithSound();
				}

				return true;
			};
		};
		// Places the button at the top-right corner of the background sprite.
		closeButton.setPosition(backgroundSprite.getWidthScaled()
				- closeButton.getWidthScaled(), backgroundSprite.getY());
		scene.registerTouchArea(closeButton);
		touchAreas.add(closeButton);
		attachChild(closeButton);

	}
}
