/*
 * Overlay panel that lists the child missions of one parent mission in a scrolling list. getItems
 * picks missions whose parent id matches parentMissionId and titles the panel from the parent
 * mission. createItem adds an accept button to missions up to the user's current story mission and
 * a lock overlay to later ones. It also records each unlocked item's index, and updateScroll
 * scrolls to that item. At training step 6 the panel shows the tutorial ally panel and points an
 * arrow at accept buttons.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.ew.config.GameConfig;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.ew.utils.ScrollableEntity;
import com.zenlenix.sig.friends.BattleOverlay;

import java.util.ArrayList;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import com.zenlenix.sig.ew.utils.ScrollContainer;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class MissionListPanel extends BattleOverlay implements AvatarItemSource {

	private Entity container;
	private Sprite titleSprite;
	private ScrollableEntity scroller;
	private AnimatedSprite acceptButton;

	/**
	 * parentMissionId selects what getItems lists. itemIndex is the index of the last unlocked
	 * item created and serves as the scroll target; itemHeight is the item background's height.
	 */
	int parentMissionId = 0;
	int itemIndex = 0;
	int itemHeight = 0;
	/**
	 * Keyed by mission id; getItems reads the parentMissionId entry for the title.
	 */
	Map<Integer, EWMission> missions;

	public MissionListPanel(EWBattleField battleField, BattleOverlay parent, int parentId,
			Map<Integer, EWMission> missions) {
		super(battleField, parent);

		// getItems reads both fields.
		this.missions = missions;
		parentMissionId = parentId;
		buildView();

		// Training step 6 shows the tutorial text in the ally panel.
		if (this.battleField.trainingStep == 6)
			this.battleField.getBattleHud().showAllyPanel(GameConfig.battleTutorialText);

	}

	private void buildView() {
		// Load the background
		loadBackground();

		// Container
		container = new Entity();

		// Create the Title
		titleSprite = new Sprite(getBackgroundSprite().getX()
				+ (getBackgroundSprite().getWidth() - battleField.getTextures().winScreenTextPanel.getWidth()) / 2,
				getBackgroundSprite().getY() + getBackgroundSprite().getHeight()
						- battleField.getTextures().winScreenTextPanel.getHeight() - 20, battleField.getTextures().winScreenTextPanel);
		// The title panel is centred on the background, with its bottom edge 20 px above the
		// background's bottom edge.
		container.attachChild(titleSprite);

		// Create a scroller
		scroller = new ScrollableEntity(battleField, this, true);

		// Create the mission list scroll container
		container.attachChild(createList());

		// The height of an item
		itemHeight = itemBackground.getHeight();

		// itemHeight must be set first, since the scroll offset is itemIndex times itemHeight.
		updateScroll();

		attachChild(container);
	}

	public void updateScroll() {

		// Reset the scroll
		scroller.moveTo(scroller.getPositionX(), -(itemHeight * itemIndex));
		// Example: itemHeight 120 and itemIndex 3 give moveTo(x, -360) and offsetY 360.
		scroller.offsetY = (itemHeight * itemIndex);

	}

	/**
	 * Creates the scroll container which shows the list of missions
	 */
	private ScrollContainer createList() {
		// List area: 5% in, 25% down, full camera width and 62% of its height. An 800x480 camera
		// gives x 40, y 120, width 800, height 297.
		int x = (int) (battleField.getCamera().getWidth() * .05f), y = (int) (battleField.getCamera().getHeight() * 0.25f), width = (int) battleField.getCamera()
				.getWidth(), height = (int) (battleField.getCamera().getHeight() * .62f);
		ScrollContainer scrollContainer = new ScrollContainer(battleField.getScene(), x, y, width, height);

		scrollContainer.attachChild(scroller);

		return scrollContainer;
	}

	@Override
	public ArrayList<Object> getItems() {

		// Set the title
		setTitle(missions.get(parentMissionId).getMissionTitle());

		ArrayList<Object> list = new ArrayList<Object>();

		try {
			// Children keep the map's key iteration order. An exception in the loop is swallowed,
			// and the missions gathered so far are returned.
			for (Integer id : missions.keySet()) {
				if (missions.get(id).getParentMissionId() == parentMissionId)
					list.add(missions.get(id));
			}
		} catch (Exception e) {
		}

		return list;
	}

	/**
	 * Creates an item which lists the information of a mission
	 * 
	 * @param item
	 *            mission data
	 * @param index
	 *            index of the item
	 * @param y
	 *            position of the item
	 * @return A container with all the displayable content
	 */
	@Override
	public Entity createItem(Object item, final int index, int y) {

		// Returned null, or partly built, if a step in the try block throws, since the exception
		// is swallowed.
		Sprite itemEntity = null;

		try {

			// Create a container
			itemEntity = new Sprite(120, y, itemBackground);

			// The mission data
			EWMission mission = (EWMission) item;

			String title = mission.getMissionTitle();
			String details = mission.getMissionDetail();

			// Title and details text
			ChangeableText name = new ChangeableText(0, 0, battleField.getEwFonts().bodyFont, title, title.length());
			// Title at 10% of the width and 20% of the height; the details sit below at 55%
			// height, drawn at 70% scale.
			name.setPosition(itemEntity.getWidth() * 0.1f, itemEntity.getHeight() * 0.2f);
			ChangeableText detailText = new ChangeableText(0, 0, battleField.getEwFonts().bodyFont, details, details
					.length());
			detailText.setPosition(itemEntity.getWidth() * 0.1f, itemEntity.getHeight() * 0.55f);
			detailText.setScale(0.7f);
			itemEntity.attachChild(name);
			itemEntity.attachChild(detailText);

			// A mission is unlocked when its id is at or below the user's current story mission.
			// With current mission 4, ids up to 4 get an accept button and 5 onwards get the lock.
			if (mission.getMissionId() == battleField.getUserInfo().getCurrStoryBasedMission()
					|| mission.getMissionId() < battleField.getUserInfo().getCurrStoryBasedMission()) {
				itemIndex = index;// Scroll position of the current mission
				TiledTextureRegion btnStartRegion = battleField.getTextureLoader().getTiledRegionFromDir("btn_animated", 1,
						2, true);

				// Accept button
				acceptButton = new MissionAcceptButton(this,
						(itemEntity.getWidth() * 0.96f - btnStartRegion.getWidth() / 2), (itemEntity.getHeight() -
								btnStartRegion.getHeight()) / 2, btnStartRegion, mission);
				// Shows tile 0 until touched.
				acceptButton.stopAnimation(0);
				// Registered on the scene and tracked in touchAreas; acceptButton ends up holding
				// the last one created.
				battleField.getScene().registerTouchArea(acceptButton);
				touchAreas.add(acceptButton);

				ChangeableText label = new ChangeableText(0, 0, battleField.getEwFonts().buttonFont, "ACCEPT", "ACCEPT"
						.length());
				label.setColor(1f, 1f, 1f);
				// Centred on the button using the label's unscaled size.
				label.setPosition(acceptButton.getWidth() / 2 - label.getWidth() / 2, acceptButton.getHeight() / 2
						- label.getHeight() / 2);
				label.setScale(0.8f);
				acceptButton.attachChild(label);
				itemEntity.attachChild(acceptButton);
				// At training step 6 every unlocked item's accept button gets an arrow.
				if (battleField.trainingStep == 6)
					battleField.attachArrow(acceptButton, true);
			} else if (mission.getMissionId() > battleField.getUserInfo().getCurrStoryBasedMission()) {
				// Locked mission: lock icon and a translucent overlay
				TextureRegion lockRegion = battleField.getTextureLoader().loadRegion("lock_pvp", true);
				// The lock icon's right edge sits at 90% of the item width, centred vertically.
				Sprite lockIcon = new Sprite(itemEntity.getWidth() * 0.9f - lockRegion.getWidth(),
						(itemEntity.getHeight() - lockRegion.getHeight()) / 2, lockRegion);
				Rectangle rec = new Rectangle(0, 0, itemEntity.getWidth(), itemEntity.getHeight());
				// A beige tint at 40% alpha with standard alpha blending, so the item shows
				// through.
				rec.setColor(217f / 255f, 205f / 255f, 193f / 255f, 0.4f);
				rec.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				rec.setAlpha(0.4f);
				itemEntity.attachChild(rec);
				itemEntity.attachChild(lockIcon);
			}

		} catch (Exception e) {

		}

		return itemEntity;
	}

	@Override
	public void onCloseClicked() {

		// The overlay closes first, then the scroller is released and emptied.
		super.onCloseClicked();
		scroller.releaseTouch();
		scroller.clearItems();

		// A PvpMapView parent also gets its scroller reset.
		if (parentOverlay instanceof PvpMapView)
			((PvpMapView) parentOverlay).resetScroller();
	}

	/**
	 * Reloads the scroll container
	 */
	public void reloadScroll() {

		// After refreshing, updateScroll moves to itemIndex, which createItem sets for unlocked
		// items.
		scroller.refresh();
		updateScroll();
	}

	/**
	 * The item background
	 */
	private TextureRegion itemBackground = null;

	private void loadBackground() {

		// Must run before buildView reads the height into itemHeight.
		itemBackground = battleField.getTextureLoader().loadRegion("item_bg", true);
	}

	@Override
	public void createCloseButton() {
		// Placed at the background's top-right: x is its scaled width minus the button's, y is its
		// y.
		closeButton = new MissionCloseButton(this, 0, 0, battleField.getTextures().closeButtonRegion);
		closeButton.setPosition(backgroundSprite.getWidthScaled() - closeButton.getWidthScaled(), backgroundSprite
				.getY());
		scene.registerTouchArea(closeButton);
		touchAreas.add(closeButton);

		attachChild(closeButton);
	}

	@Override
	public void closeWithSound() {

		// Logs the screen close under this class's name, then closes.
		GameUtils.trackScreenClose(MissionListPanel.class.getName());
		onCloseClicked();
	}
}
