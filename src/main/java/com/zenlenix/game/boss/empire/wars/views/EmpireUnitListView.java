/*
 * Builds a scrollable overlay of unit cards for one force branch and starts unit purchases from
 * it. getItems collects the battle field's unit infos in ascending key order and keeps those of
 * this branch, and createItem turns each one into a card sprite; the ScrollableEntity is built
 * with this view. A card's buy button calls buyUnit, which asks to buy points, shows a
 * no-connection toast, or starts a UnitPurchaseRunnable thread. Closing hands control back to the
 * parent overlay in a way that depends on its type and on whether a purchase set rewarded.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.model.UnitDefinition;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.net.util.NetworkUtils;
import com.zenlenix.sig.ew.config.GameConfig;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.ew.utils.ScrollableEntity;
import com.zenlenix.sig.friends.BattleOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import com.zenlenix.sig.ew.utils.ScrollContainer;

/**
 * Overlay listing unit cards for one force branch. Each unlocked card has a buy button; a purchase
 * runs on a background thread, and its result is posted back through battleField.mainHandler.
 */
public class EmpireUnitListView extends BattleOverlay implements AvatarItemSource {

	/**
	 * Holds the scroll area and both side arrows; initLayout attaches it to the overlay.
	 */
	private Entity container;
	/**
	 * Built with this view; onCloseClicked releases and clears it, and registerTouchAreas sets up
	 * its detectors.
	 */
	private ScrollableEntity scroller;
	/**
	 * Vertical shift added to both arrows after they are centred on the background.
	 */
	private int yOffset = 10;
	/**
	 * Compared with UnitDefinition.getForceType in getItems and used to pick the title: 1, 2 and 3
	 * give Army, Navy and Air Force, and any other value also gives Army.
	 */
	int forceBranch = 1;
	/**
	 * Written by every UnitBuyButton on this view, so all cards share one pair of positions for
	 * telling taps from drags.
	 */
	public float touchDownX = 0 , touchUpX = 0;
	/**
	 * UnitBuyButton checks this before buying and clears it once buyUnit reports that a purchase
	 * thread started.
	 */
	boolean buyEnabled = true;
	/**
	 * Set on touch-up when horizontal travel is under Tuning.threshold, so a scroll drag is not
	 * taken as a tap; UnitBuyButton clears it after acting on it.
	 */
	public boolean clicked = false;
	/**
	 * With cardWidth, an upper bound on the unit image: a 200x170 image scales by 100/200 = 0.5
	 * and 85/170 = 0.5, while a smaller image keeps scale 1.
	 */
	private final float cardHeight = 85;
	private final float cardWidth = 100; 
	/**
	 * Set by UnitPurchaseResultRunnable after a successful purchase; onCloseClicked then opens a
	 * UnitSelectionLayer rather than reloading the mission list.
	 */
	boolean rewarded = false;
	
	/**
	 * Card texture shared by every card; createItem returns null when it cannot build the card
	 * sprite from it.
	 */
	private TextureRegion background = null;
	/**
	 * The layout is built at once; on training step 6 the HUD also shows the ally panel with the
	 * tutorial text.
	 */
	public EmpireUnitListView(EWBattleField field,
			BattleOverlay parentOverlay, int force) {
		super(field, parentOverlay);
		this.forceBranch = force;
		initLayout();
		if (battleField.trainingStep == 6)
			battleField.getBattleHud().showAllyPanel(GameConfig.battleTutorialText);

	}

	private void initLayout() {
		// Loaded first so that the card sprites have their texture.
		loadBackground();
		container = new Entity();

		scroller = new ScrollableEntity(battleField, this , false);

		container.attachChild(createScrollArea());

		attachChild(container);
		addSideArrows();
	}

	@Override
	public void show3() {
		// Each time the overlay is shown, the current coin balance is posted as a toast.
		super.show3();
		showToast("You have " + battleField.getUserInfo().getCoins() + " Empire Points");
		

	}

	/**
	 * Both arrows are centred vertically on the background plus yOffset; the end arrow sits at 95%
	 * of the background width and is flipped to point the other way.
	 */
	private void addSideArrows() {
		Sprite endArrow = new Sprite(getBackgroundSprite().getWidth()*0.95f, getBackgroundSprite()
				.getHeight() / 2
				- battleField.getTextures().arrowRegion.clone().getHeight() / 2 + yOffset,
				battleField.getTextures().arrowRegion.clone());
		endArrow.setFlippedHorizontal(true);
		Sprite startArrow = new Sprite(getBackgroundSprite().getX(),
				getBackgroundSprite().getHeight() / 2
						- battleField.getTextures().arrowRegion.getHeight() / 2 + yOffset,
				battleField.getTextures().arrowRegion.clone());
		endArrow.setZIndex(1000);
		startArrow.setZIndex(1000);
		container.attachChild(endArrow);
		container.attachChild(startArrow);
	}

	private ScrollContainer createScrollArea() {
		// Sizes the viewport from the camera: on an 800x480 camera this gives x 24, y 96, width
		// 752 and height 360.
		int x = (int)(battleField.getCamera().getWidth() * 0.03f);
		int y = (int)(battleField.getCamera().getHeight() * 0.2f);
		int width = (int)(battleField.getCamera().getWidth() * 0.94f);
		int height = (int)(battleField.getCamera().getHeight() *0.75f);

		ScrollContainer scrollContainer = new ScrollContainer(battleField.getEngine().getScene(), x,
				y, width, height);
		scrollContainer.attachChild(scroller);

		return scrollContainer;
	}

	@Override
	public ArrayList<Object> getItems() {

		// Copying into a TreeMap puts units in ascending key order whatever the order of the
		// source map, and wraps each UnitInfo in a new UnitDefinition.
		Map<Integer, UnitDefinition> treeMap = new TreeMap<Integer, UnitDefinition>();
		for (Map.Entry<Integer, UnitInfo> entry : battleField.getUnitInfos().entrySet())
			treeMap.put(entry.getKey(), new UnitDefinition(entry.getValue()));

		// Picking the list also sets the overlay title for the branch.
		setTitleForBranch();
		ArrayList<Object> units = new ArrayList<Object>();
		try {
			for (int i : treeMap.keySet()) {
				if (treeMap.get(i).getForceType() == forceBranch) {
					units.add(treeMap.get(i));
				}
			}
		} catch (Exception e) {

		}

		return units;
	}

	private void setTitleForBranch() {
		switch (this.forceBranch) {
		case 1:
			this.setTitle("Army");
			break;
		case 2:
			this.setTitle("Navy");
			break;
		case 3:
			this.setTitle("Air Force");
			break;

		default:
			this.setTitle("Army");
			break;
		}
	}

	@Override
	public Entity createItem(Object itemData, int x, int y) {
		Sprite container = null;
		try{
		 container = new Sprite(x / 2 * 230 + 100,
								x % 2 * 180 + 100, background);
		}catch(Exception e){return container;}
		try {
			TextureRegion unitImage = null;
			try {
				// Image source 0 looks the name up as given; any other source appends ".png" and
				// uses getRegionSafe.
				if (((UnitDefinition) itemData).getImageSource() == 0)
					unitImage = battleField.getTextureLoader().getRegion(
						        ((UnitDefinition) itemData).getImageName());
				else
					unitImage = battleField.getTextureLoader().getRegionSafe(((UnitDefinition) itemData).getImageName()+".png");
			} catch (IOException e) {
				DebugLog.logException(e);
			}
			Sprite unitSprite = new Sprite(
					container.getWidth() / 3f - unitImage.getWidth() / 2 - 10,
					container.getHeight() / 2.3f - unitImage.getHeight() / 2,
					unitImage);
			

			// The button starts at 75% of the card height, showing tile 1 at rest, and is centred
			// horizontally once it is attached.
			AnimatedSprite levelUpSprite = new UnitBuyButton(this, 0f, 0.75f * container.getHeight(),
					battleField.getTextures().buttonAnimatedTiles.clone(), itemData);
			levelUpSprite.stopAnimation(1);
			// shrink the unit image to fit the card, never enlarge it
			float scaleW = (cardWidth/ unitSprite.getWidth());
			float scaleH = (cardHeight/ unitSprite.getHeight()); 
			scaleW = scaleW < 1 ? scaleW : 1;
			scaleH = scaleH < 1 ? scaleH : 1;
			unitSprite.setScale(scaleW   , scaleH);
			
			String unit_text = String.valueOf(((UnitDefinition) itemData).getPrice());
			ChangeableText unit_label = new ChangeableText(0, 0, battleField.getEwFonts().labelFont,
					unit_text);
			levelUpSprite.attachChild(unit_label);
			// The price sits in the middle of the button, raised 2 pixels, with the coin icon at
			// 10% and 8% of the button size.
			unit_label.setPosition(levelUpSprite.getWidth()/2 - unit_label.getWidth()/2 , 
					(levelUpSprite.getHeight()/2 - unit_label.getHeight()/2) - 2);
			Sprite coin = new Sprite(levelUpSprite.getWidth()*0.1f, levelUpSprite.getHeight()*0.08f, battleField.getTextures().epIcon);
			levelUpSprite.attachChild(coin);
			
			
			container.attachChild(unitSprite);
			// Centres the image in the left half of the card using its unscaled size, then adds 5:
			// with a 200-wide card and an 80-wide image, x = 5 + 0.5*(100-80) = 15.
			unitSprite.setPosition(5+0.5f*(container.getWidth() / 2 - unitSprite.getWidth()),
					0.5f*(container.getHeight() - unitSprite.getHeight()));
			
			container.attachChild(levelUpSprite);
			levelUpSprite.setPosition(container.getWidth()/2 - levelUpSprite.getWidth()/2 , levelUpSprite.getY());

			String level = "Level " + String.valueOf(((UnitDefinition) itemData).getLevel());
			ChangeableText levelLabel = new ChangeableText(0, 0, battleField.getEwFonts().levelFont,
					level);
			Sprite rect_level = new Sprite(0, 0, battleField.getTextures().levelBg);
			rect_level.attachChild(levelLabel);
			// Centred horizontally, and vertically within a band that starts 5.42% down the badge
			// and is 21.68% of its height.
			levelLabel.setPosition(rect_level.getWidth()/2-levelLabel.getWidth()/2, (rect_level.getHeight()*0.0542f)+(rect_level.getHeight()*0.2168f/2-levelLabel.getHeight()/2));

			Sprite attack = new Sprite(container.getWidth()*0.55f, container.getHeight() *.32f, battleField
					.getTextures().attackBg);
			Sprite defence = new Sprite(container.getWidth()*0.55f, container.getHeight()*0.50f, battleField
					.getTextures().defenceBg);

			
			String strength = String.valueOf(((UnitDefinition) itemData).getStrength());
			ChangeableText strengthLabel = new ChangeableText(container.getWidth()*0.75f, container.getHeight()*0.33f, battleField.getEwFonts()
					.valueFont, strength);
			// Scales to 0.7 from the top-left corner, then right-aligns the text at 88% of the
			// card width using its scaled width; the endurance label below does the same.
			strengthLabel.setScaleCenter(0,0);
			strengthLabel.setScale(0.7f);
			strengthLabel.setPosition(container.getWidth()*0.88f-strengthLabel.getWidthScaled(), strengthLabel.getY());
			String endurance = String.valueOf(((UnitDefinition) itemData).getEndurance());
			ChangeableText enduranceLabel = new ChangeableText(container.getWidth()*0.75f,  container.getHeight()*0.54f, battleField.getEwFonts()
					.valueFont, endurance);
			enduranceLabel.setScaleCenter(0,0);
			enduranceLabel.setScale(0.7f);
			enduranceLabel.setPosition(container.getWidth()*0.88f-enduranceLabel.getWidthScaled(), enduranceLabel.getY());

			container.attachChild(enduranceLabel);
			container.attachChild(strengthLabel);
			
			container.attachChild(attack);
			container.attachChild(defence);
			

			String price = String.valueOf(((UnitDefinition) itemData).getName());
			// Shows the unit's name, with the text capacity set to its length, centred in a band
			// 3.432% down the card and 21.63% of its height.
			ChangeableText label = new ChangeableText(0, 0, battleField.getEwFonts().labelFont, price,
					price.length());
			container.attachChild(label);
			label.setPosition(0.5f*(container.getWidth()-label.getWidth()),
					container.getHeight()*0.03432f+(container.getHeight()*0.2163f/2 -label.getHeight()/2));
			
			container.attachChild(rect_level);			
			// units above the player's level are shown locked and cannot be bought
			if(((UnitDefinition) itemData).getRequiredLevel() > battleField.getUserInfo().getLevel()){
				// A locked card hides its stats and shows the level badge, and its buy button is
				// never registered, so it cannot be touched.
				enduranceLabel.setVisible(false);
				strengthLabel.setVisible(false);
				attack.setVisible(false);
				defence.setVisible(false);
				rect_level.setVisible(true);
			}else {
				// Unlocked cards register the button both in the scene and in touchAreas.
				scene.registerTouchArea(levelUpSprite);
				touchAreas.add(levelUpSprite);
				rect_level.setVisible(false);
			}
			
			levelUpSprite.setVisible(true);

		} catch (Exception t) {
			DebugLog.logException(t);
		}

		return container;

	}

	

	@Override
	public void onCloseClicked() {
		if (parentOverlay instanceof MissionListPanel && !rewarded)
			battleField.setInteractive(true);
		super.onCloseClicked();
		scroller.releaseTouch();
		scroller.clearItems();
		if (parentOverlay instanceof UnitSelectionLayer) {
			((UnitSelectionLayer) parentOverlay).onUnitsChanged();
		}
		if (parentOverlay instanceof MissionListPanel) {
			// After a purchase, a new UnitSelectionLayer opens for the PvP mission at the battle
			// scene's current page index; otherwise the mission list scroll is reloaded.
			if(rewarded)
				new UnitSelectionLayer(battleField, parentOverlay, forceBranch, 5, (EWMission)battleField.getPvpMissions().get(
					battleField.getBattleScene().getPageIndex())).show3();
			else 
				((MissionListPanel) parentOverlay).reloadScroll();
		}
	}
	
	@Override
	public void registerTouchAreas() {
		super.registerTouchAreas();
		// The scroller's detectors are set up after the base overlay registers its areas.
		scroller.setupDetectors();
	}
	
	private void loadBackground() {
		background = 
				battleField.getTextureLoader().loadRegion("box6_bg", true);
	}
	
	@Override
	public void createCloseButton() {
		closeButton = new UnitListCloseButton(this, 0, 0, battleField
				.getTextures().closeButtonRegion);

		// Puts the button in the top-right corner of the background.
		closeButton.setPosition(backgroundSprite.getWidthScaled()
				- closeButton.getWidthScaled(),
				backgroundSprite.getY());
		scene.registerTouchArea(closeButton);
		touchAreas.add(closeButton);
		this.attachChild(closeButton);
	}
	/**
	 * Returns true only when a purchase thread was started. Without payWithPoints the cost stays 0
	 * and passes the balance check; with price 500 and 300 coins, the dialog is shown and false is
	 * returned. Asking to buy points and having no connection also return false.
	 */
	public boolean buyUnit(UnitDefinition unit, boolean payWithPoints, boolean isUnlock){
		boolean result = false;
		int cost = 0;
		if(payWithPoints)
			cost = unit.getPrice();
		if(cost > battleField.getUserInfo().getCoins()){
			battleField.showConfirmDialog("You have not enough EMPIRE points to perform this action. Do you Like to buy Empire Points?",
					new LowPointsYesListener(this), "Yes", new LowPointsNoListener(this), "No", battleField.getCurrentOverlay(), true
					);	

		} else if (NetworkUtils.isNetworkAvailable(battleField)) {
			Thread buyNow = new Thread(new UnitPurchaseRunnable(this, unit, payWithPoints, isUnlock));
			buyNow.start();
			return true;
		} else {
			showToast(Messages.NO_CONNECTION);
		}
		return result;
	}	
	
	public void showToast(final String message) {
		// Posts to battleField.mainHandler, so it can be called from a non-UI thread.
		battleField.mainHandler.post(new UnitListToastRunnable(this, message));

	}

	@Override
	public void closeWithSound() {
		// Records the screen close, then takes the same path as the close button.
		GameUtils.trackScreenClose(EmpireUnitListView.class.getName());
		onCloseClicked();
	}
}
