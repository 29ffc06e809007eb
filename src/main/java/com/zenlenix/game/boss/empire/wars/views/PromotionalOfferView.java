/*
 * Builds a promotional offer dialog that lists each EP offer group as a row with a buy button,
 * unit icons and a price label, and starts a purchase when a button is released. The constructor
 * logs a view event, loads four texture regions, then lays out the panels and rows. Each row draws
 * its price from the in-app list, which is sorted by coins and matched to the offer key by id. A
 * purchase narrows the offer's groups to the chosen one, hands it to an offers screen and
 * dismisses the panel. Removal frees the rows' touch areas on the engine update thread and drops
 * the dialog from the queue.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.view.MotionEvent;

import com.zenlenix.sig.engine.dto.AvailOffersBO;
import com.zenlenix.sig.engine.dto.InAppData;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.EmpirePointsPurchaser;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.utils.AvailOffersScreen;
import com.zenlenix.sig.friends.MissionPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class PromotionalOfferView extends MissionPanel {
	private Sprite outerPanel;
	private Sprite innerPanel;
	private ChangeableText descriptionText;
	private Entity contentLayer;
	List<Sprite> offerRows;
	private Hashtable<String, List<Integer>> selectedEpOffers;

	private TextureRegion gradientRegion;
	private TextureRegion innerPanelRegion;
	private TextureRegion rowBackgroundRegion;
	private TextureRegion outerPanelRegion;
	private List<InAppData> inAppItems = new ArrayList<InAppData>();

	private float scrollOffset = 0f;

	AvailOffersBO offer;

	/**
	 * @param engineActivity
	 * @param parentPanel
	 * @param availOffer
	 */
	public PromotionalOfferView(EWMain engineActivity,
			MissionPanel parentPanel, AvailOffersBO availOffer) {
		super(engineActivity, parentPanel);
		offer = availOffer;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ItemID", "" + offer.getOfferType());
		Analytics.logEvent("Promtional Offer , Viewed", params);
		// Regions must be loaded first, since loadMission and the row builders read them.
		loadTextures();
		loadMission();
	}

	/**
	 * builds the offer panel UI
	 */
	private void loadMission() {
		contentLayer = new Entity();
		// Centres the outer panel horizontally on the background and lifts its bottom 30 above the
		// background's bottom; a background 800 wide and a region 600 wide give x = background x +
		// 100.
		outerPanel = new Sprite(getBackground().getX()
				+ (getBackground().getWidth() - outerPanelRegion.getWidth())
				/ 2f, getBackground().getY()
				+ getBackground().getHeight() - outerPanelRegion.getHeight()
				- 30f, outerPanelRegion);
		innerPanel = new Sprite(0, 0, innerPanelRegion);
		// Centres the inner panel in the outer panel's local space, then shifts it 5 left and 5
		// up.
		innerPanel.setPosition(outerPanel.getWidth() / 2
				- innerPanel.getWidth() / 2 - 5f,
				outerPanel.getHeight() / 2 - innerPanel.getHeight() / 2
						- 5f);
		outerPanel.attachChild(innerPanel);
		innerPanel.attachChild(createGradientOverlay());
		contentLayer.attachChild(outerPanel);
		// Rows are placed from the outer and inner panel positions, so they must be built after
		// both panels exist.
		buildOfferRows(offer.getEPOffers());
		createDescription();
		attachChild(contentLayer);
		// Routes scene-level touches to the activity while the panel is shown.
		activity.getEngine().getScene()
				.setOnSceneTouchListener(activity);
	}

	/**
	 * releases resources and removes the panel
	 */
	@Override
	public void removeFromScene() {
		super.removeFromScene();
		releaseResources();
		// Dequeue failures are ignored so removal still completes.
		try {
			((EWMain) activity).dequeueDialog(this);
		} catch (Exception e) {
		}
	}

	private void releaseResources() {
		try {
			// Touch areas are unregistered inside a task queued on the engine's update thread, and
			// the row list is nulled there too, after the loop has used it.
			activity.getEngine().runOnUpdateThread(new Runnable() {

				@Override
				public void run() {
					for (int i = 0; i < offerRows.size(); i++) {
						activity.getScene()
								.unregisterTouchArea(offerRows.get(i));
					}
					offerRows = null;
				}
			});
			// These fields are cleared at once, while offerRows waits for the queued task.
			inAppItems = null;
			selectedEpOffers = null;
			offer = null;
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * creates the offer description text
	 */
	private void createDescription() {
		showLabel(offer.getDescription());
		// The text's character capacity is the description's own length.
		descriptionText = new ChangeableText(0, 0,
				((EWFonts) activity.getFonts()).descriptionFont,
				offer.getDescription(),
				offer.getDescription().length());
		descriptionText.setScale(0.8f);
		// Centred horizontally over the outer panel and placed 14 above its top edge, measured
		// after the 0.8 scale is set.
		descriptionText.setPosition(outerPanel.getX()
				+ (outerPanel.getWidth() - descriptionText.getWidth()) / 2,
				outerPanel.getY() - 14f);

	}

	/**
	 * builds the offer rows with offer details
	 * 
	 * @param selectTreasureSetList
	 */
	private void buildOfferRows(Hashtable<String, List<Integer>> selectTreasureSetList) {
		// A fresh row list and selection table are made on each build, and the in-app list is
		// sorted by coins before ids are matched.
		offerRows = new ArrayList<Sprite>();
		selectedEpOffers = new Hashtable<String, List<Integer>>();
		inAppItems = sortByCoins(((EWMain) activity)
				.getInAppOffers());

		float xPosition = innerPanel.getX() + 70f;
		float yPosition = outerPanel.getY();
		float panelHeight = outerPanel.getHeight();
		// Starts at 0, so a first key with no matching id uses the lowest-coin item.
		int itemCount = 0;
		try {
			// The first row starts 4% of the panel height below the panel's top; a height of 400
			// puts it 16 lower.
			yPosition +=  panelHeight * 0.04f;
			int count = 0;
			// Rows follow the Hashtable's key iteration order, not insertion order; each later row
			// sits 2 below the previous row's bottom, so a previous y of 100 and height of 60 give
			// 162.
			for (final String offerName : selectTreasureSetList.keySet()) {
				if (count > 0) {
					float prev = offerRows.get(count - 1).getY();
					yPosition = offerRows.get(count - 1).getHeight() + prev + 2f;
				}

				// keeps the previous item index when no in-app item matches
				for (int index = 0; index < inAppItems.size(); index++) {
					if (inAppItems.get(index).getId().equals(offerName)) {
						itemCount = index;
						break;
					}
				}
				addOfferRow(selectTreasureSetList.get(offerName), offerName,
						count, itemCount, xPosition, yPosition);
				count++;
			}

		} catch (Exception e) {
			// An exception stops the remaining rows but leaves the rows already built in place.
			DebugLog.logException(e);
		}

	}

	/***
	 * sort the offers as per the coins
	 * 
	 * @param inAppOffer
	 * @return List<InAppData>
	 */
	private List<InAppData> sortByCoins(List<InAppData> inAppOffer) {
		// Sorts in place, moving whole entries; coins 30, 10, 20 become 10, 20, 30.
		List<InAppData> tempArray = inAppOffer;
		int nCount = tempArray.size();
		for (int nIndex = 0; nIndex < nCount; nIndex++) {
			int nMinIndex = nIndex;
			for (int nCountIndex = nIndex; nCountIndex < nCount; nCountIndex++) {
				// The strict comparison picks the first minimum found among equal coin counts.
				if (tempArray.get(nMinIndex).getCoins() > tempArray
						.get(nCountIndex).getCoins()) {
					nMinIndex = nCountIndex;
				}
			}
			InAppData nTemp = tempArray.get(nIndex);
			tempArray.set(nIndex, tempArray.get(nMinIndex));
			tempArray.set(nMinIndex, nTemp);
		}
		return tempArray;
	}

	/**
	 * add a row with offer details
	 * 
	 * @param availOffers
	 * @param offerName
	 * @param count
	 * @param itemCount
	 * @param xPosition
	 * @param yPosition
	 */

	private void addOfferRow(List<Integer> availOffers, String offerName,
			int count, int itemCount, float xPosition, float yPosition) {

		// count equals the new row's index in offerRows, since rows are appended in loop order.
		offerRows
				.add(new Sprite(xPosition, yPosition, rowBackgroundRegion));

		offerRows.get(count).attachChild(
				createAvailButton(offerRows.get(count), offerName, count));
		contentLayer.attachChild(offerRows.get(count));

		// Icons run right to left: icon 0 starts 100 left of the row's right edge, and each
		// further icon moves left by its capped width divided by 0.9, so a capped width of 45
		// gives a step of 50.
		for (int i = 0; i < availOffers.size(); i++) {
			try {
				// Each unit id in the group is looked up in the unit table to get its icon region;
				// a failed lookup skips only that icon.
				TextureRegion tr =
						activity.getTextureLoader().getRegion(
								((UnitInfo) ((EWMain) activity).getUnitProgressSource().getUnitTable().get(
										offer.EPOffers.get(offerName).get(i))).getIconRegion());

				contentLayer.attachChild(
					createIconSprite(offerRows.get(count),
						tr,
						(int) (offerRows.get(count).getX()
							+ offerRows.get(count).getWidth()
							- computeIconWidth(offerRows.get(count), tr)
							/ 0.9f * i - 100f),
						(int) (offerRows.get(count).getY()
							+ (offerRows.get(count).getHeight()
								- computeIconHeight(offerRows.get(count), tr)) / 2)
				));
			} catch (Exception e) {
				DebugLog.logException(e);
			}
		}
		// Coins and price come from the in-app item matched for this row.
		contentLayer.attachChild(createCoinLabel(inAppItems.get(itemCount)
				.getCoins(), inAppItems.get(itemCount).getAmount(), offerRows
				.get(count)));
	}

	/**
	 * creates Avail button to purchase the offers
	 * 
	 * @param sprite
	 * @param offerName
	 * @param index
	 * @return
	 */
	private AnimatedSprite createAvailButton(Sprite sprite,
			final String offerName, final int index) {
		// Clones the shared button region so each button animates its own frame.
		final AnimatedSprite availButton = new AnimatedSprite(0, 0,
				((Assets) activity.getGameTextures()).buttonAnimated.clone()) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Resets the frame when the touch falls off the button, before any action is
				// handled.
				handleOutsideTouch(pSceneTouchEvent, this);
				// On release the button shows frame 1, logs the availed event and buys this row's
				// group.
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP) {
					this.stopAnimation(1);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("ItemID", "" + offer.getOfferType());
					Analytics.logEvent("Promtional Offer , Availed", params);
					purchaseOffer(offerName, index);
				}
				if (pSceneTouchEvent.isActionDown()) {
					this.stopAnimation(0);
					// A hidden button does not claim the press.
					return this.isVisible();
				}
				return true;
			}
		};
		// Frame 1 is the resting frame; frame 0 shows only while pressed.
		availButton.stopAnimation(1);

		availButton.setPosition(sprite.getWidth() * 0.01f,
				(sprite.getHeight() / 2) - (availButton.getHeight() / 2));
		addTouchArea(availButton);

		return availButton;

	}

	private void purchaseOffer(String offerName, int index) {
		try {
			// Adds only the chosen group to the selection table and sets it as the offer's groups;
			// availOffer is the same object, so offer itself now holds just the selection.
			selectedEpOffers.put(offerName, offer.EPOffers.get(offerName));
			AvailOffersBO availOffer = offer;
			availOffer.setEPOffers(selectedEpOffers);
			AvailOffersScreen screen = new AvailOffersScreen(activity, new EmpirePointsPurchaser(activity));
			screen.setAvailOffers(availOffer);
			screen.purchase(offerName, activity);
			// Dismissed after the purchase call returns; an exception skips both the dismissal and
			// the sound.
			this.dismiss();
			((EWMain) activity).getAudioManager().playSound(5, false);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * creates sprite of the units contained in the offer
	 * 
	 * @param sprite
	 * @param region
	 * @param xPosition
	 * @param yPosition
	 * @return
	 */
	private Sprite createIconSprite(Sprite sprite, TextureRegion region,
			int xPosition, int yPosition) {
		float max;
		Sprite temp = new Sprite(xPosition, yPosition, region);
		// Fits the icon inside the row less 10 on each axis, using the smaller ratio to keep its
		// shape; a 100x100 icon in a 300x60 row gets min(2.9, 0.5) = 0.5.
		float scaleX = (sprite.getWidthScaled() - 10f)
				/ temp.getWidthScaled();
		float scaleY = (sprite.getHeightScaled() - 10f)
				/ temp.getHeightScaled();
		if (scaleX <= scaleY) {
			max = scaleX;
		} else {
			max = scaleY;
		}
		// Scaling from the top-left keeps the given position as the icon's top-left corner.
		temp.setScaleCenter(0, 0);
		temp.setScale(max);
		temp.setPosition(xPosition, yPosition);
		return temp;
	}

	private int computeIconHeight(Sprite sprite, TextureRegion region) {
		// Caps the height at the row height minus 10 when the region plus 10 would exceed the row;
		// the check uses the unscaled row height, but the result uses the scaled height.
		if ((region.getHeight() + 10) > sprite
				.getHeight()) {
			return (int) sprite.getHeightScaled() - 10;
		} else {
			return (region.getHeight());
		}
	}

	private int computeIconWidth(Sprite sprite, TextureRegion region) {
		// The width is checked against the row's height, so any icon wider than the row height
		// minus 10 is reported as the row height less 10.
		if ((region.getWidth() + 10) > sprite
				.getHeight()) {
			return (int) sprite.getHeightScaled() - 10;
		} else {
			return (region.getWidth());
		}
	}

	/**
	 * creates the price label of a row
	 * 
	 * @param diamondCount
	 * @param price
	 * @param sprite
	 * @return
	 */
	private ChangeableText createCoinLabel(int diamondCount, float price,
			Sprite sprite) {
		// Text capacity is fixed at 50 characters.
		ChangeableText label = new ChangeableText(0, 0,
				((EWFonts) activity.getFonts()).labelFont, "Buy "
						+ diamondCount
						+ "        for $" + price + " and get", 50);
		// Positioned in the row's parent space, 15 right of the row and centred on it vertically;
		// the caller attaches it to the content layer beside the row.
		label.setPosition(sprite.getX() + 15f, sprite.getY()
				+ (sprite.getHeight() - label.getHeight()) / 2);
		label.setScale(0.9f);
		Sprite epSprite = new Sprite(0, 0,((Assets)activity.getGameTextures()).epIcon);
		epSprite.setScale(0.5f);
		// The icon is a child of the row, so these are row-local coordinates: 12% across less 4,
		// centred vertically using its unscaled height.
		epSprite.setPosition(
				sprite.getWidth() * 0.12f - 4f,
				(sprite.getHeight() / 2) - (epSprite.getHeight() / 2));
		sprite.attachChild(epSprite);
		return label;
	}


	/**
	 * returns the gradient sprite
	 * 
	 * @return sprite
	 */
	private Sprite createGradientOverlay() {
		float xPosition = 0;
		float yPosition = 0;
		Sprite sprite = new Sprite(xPosition, yPosition, gradientRegion);
		// The sprite is attached to the inner panel, so these are inner-panel-local coordinates,
		// and its bottom meets the inner panel's bottom.
		sprite.setPosition(innerPanel.getX(), innerPanel.getHeight()
				- sprite.getHeight());
		return sprite;
	}

	/**
	 * resets the button animation when the touch is outside of it
	 * 
	 * @param pSceneTouchEvent
	 * @param sprite
	 */
	private void handleOutsideTouch(TouchEvent pSceneTouchEvent,
			AnimatedSprite sprite) {
		// The left x adds only the direct parent's x, while the top y comes from a full scene
		// conversion.
		float[] coods = sprite.convertLocalToSceneCoordinates(
				0, 0);
		float leftX = sprite.getX() + sprite.getParent().getX();
		float leftY = coods[1];
		// Touches on the border count as outside; with a left edge of 20 and a width of 80, x 20
		// and x 100 are both outside.
		if ((pSceneTouchEvent.getX() >= sprite.getWidth() + leftX)
				|| (pSceneTouchEvent.getX() <= leftX)
				|| (pSceneTouchEvent.getY() >= sprite.getHeight() + leftY)
				|| (pSceneTouchEvent.getY() <= leftY)) {
			DebugLog.logInfo("bg menu testing action outside");
			sprite.stopAnimation(1);
		}
	}

	/**
	 * loads the texture regions used by the panel
	 */
	private void loadTextures() {
		outerPanelRegion = activity.getTextureLoader().loadRegion(
				"bg_panel8", true);
		gradientRegion = activity.getTextureLoader().loadRegion(
				"bg_gradient2", true);
		innerPanelRegion = activity.getTextureLoader().loadRegion(
				"bg_panel10", true);
		rowBackgroundRegion = activity.getTextureLoader().loadRegion(
				"item_bg4", true);
	}

}
