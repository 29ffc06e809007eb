/*
 * Overlay panel that shows in-app offers as a two-column scrolling grid: a free-offer entry first,
 * then each product from battleField.getInAppOffers(). buildView hands this panel to the scroller
 * as its AvatarItemSource, and getItems and createItem supply the entries and their sprites. Each
 * entry gets a button whose touch handler writes touchDownX, touchUpX and tapPending on this
 * panel, so all buttons share one tap state. Closing releases and clears the scroller. It then
 * sets the battle HUD's visibility according to whether a parent overlay exists.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.InAppData;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.ew.utils.ScrollableEntity;
import com.zenlenix.sig.friends.BattleOverlay;

import java.util.ArrayList;
import java.util.List;

import com.zenlenix.sig.ew.utils.ScrollContainer;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A panel listing the in-app offers: a free offer followed by the coin packages
 * with their prices.
 */
public class InAppOffersPanel extends BattleOverlay implements AvatarItemSource {

	/** Holds the panel content */
	private Entity container;
	private Sprite topSprite;
	private Sprite innerSprite;
	private ScrollableEntity scroller;

	/**
	 * Index of the item updateScroll moves to; 0 keeps the list at its top.
	 */
	int scrollIndex = 0;
	int itemHeight = 0;

	TextureRegion panelBackground = null;
	TextureRegion itemBackground = null;
	TextureRegion coinIcon = null;

	/**
	 * Shared by FreeOfferButton and InAppBuyButton: set on a touch-up close to the touch-down x,
	 * cleared once the tap is handled.
	 */
	boolean tapPending = false;
	float touchDownX = 0;
	float touchUpX = 0;
	/**
	 * rowIndex counts the rows laid out so far in createItem. rowY keeps the y of the current
	 * row's left item so the right item is placed beside it.
	 */
	private int rowIndex = 1;
	private int rowY = 0;
	/**
	 * Filled by createOffers and returned to the scroller.
	 */
	private ArrayList<Object> offers = new ArrayList<Object>();
	private TextureRegion itemBg = null;

	private List<InAppData> inAppProducts;

	public InAppOffersPanel(EWBattleField battleField, BattleOverlay parent) {
		super(battleField, parent);
	
	    // createOffers builds the entries from this list.
	    inAppProducts = this.battleField.getInAppOffers();

		buildView();
	}

	/**
	 * Order matters: loadTextures must fill itemBackground, coinIcon and itemBg first, and the
	 * scroller must exist before createList attaches it.
	 */
	private void buildView() {
		// Load the textures
		loadTextures();

		// Container
		container = new Entity();

		// Create the Title
		topSprite = new Sprite(getBackgroundSprite().getX()
				+ (getBackgroundSprite().getWidth() - battleField.getTextures().winScreenTextPanel.getWidth()) / 2,
				getBackgroundSprite().getY() + getBackgroundSprite().getHeight()
						- battleField.getTextures().winScreenTextPanel.getHeight() - 20, battleField.getTextures().winScreenTextPanel);

		// Inner sprite centred on the title, used to place the items
		innerSprite = new Sprite(topSprite.getX()
				+ ((topSprite.getWidth() - battleField.getTextures().epIcon.getWidth()) / 2), topSprite.getY()
				+ ((topSprite.getHeight() - battleField.getTextures().epIcon.getHeight()) / 2),
				battleField.getTextures().epIcon);

		// The title panel is centred horizontally on the background, with its bottom edge 20 px
		// above the background's bottom edge. The inner sprite is never attached; it only supplies
		// the position and width that createItem uses for the columns.
		container.attachChild(topSprite);

		// Create a scroller
		scroller = new ScrollableEntity(battleField, this, true);

		// Create the offers scroll container
		container.attachChild(createList());
		// Attached to the title panel at local (0, 0), so it sits at the title panel's corner.
		Sprite innerPanel = new Sprite(0, 0, battleField.getTextures().panel3Bg);

		topSprite.attachChild(innerPanel);

		// The height of an item
		itemHeight = itemBg.getHeight();

		// itemHeight comes from the item_bg region, so each scroll step is that texture's height.
		updateScroll();

		// Set the title
		setTitle("INAPP OFFERS");

		attachChild(container);
	}

	/**
	 * Reset the scrolled position
	 */
	public void updateScroll() {

		// Reset the scroll
		scroller.moveTo(scroller.getPositionX(), -(itemHeight * scrollIndex));
		// Example: itemHeight 100 and scrollIndex 2 move the scroller to y = -200 and set offsetY
		// to 200, the same distance as a positive number.
		scroller.offsetY = (itemHeight * scrollIndex);

	}

	/**
	 * Creates the scroll container which shows the list of offers
	 */
	private ScrollContainer createList() {

		// The list area starts 5% in and 28% down the camera, spanning the full width and 57% of
		// the height. An 800x480 camera gives x 40, y 134, width 800, height 273, as the int casts
		// truncate.
		int x = (int) (battleField.getCamera().getWidth() * .05f), y = (int) (battleField.getCamera().getHeight() * 0.28f), width = (int) battleField.getCamera()
				.getWidth(), height = (int) (battleField.getCamera().getHeight() * .57f);
		ScrollContainer scrollContainer = new ScrollContainer(battleField.getScene(), x, y, width, height);

		scrollContainer.attachChild(scroller);

		return scrollContainer;
	}

	/**
	 * Returns the list of in-app offers
	 */
	@Override
	public ArrayList<Object> getItems() {
		return createOffers();
	}

	private ArrayList<Object> createOffers() {
		// The free entry is built here, not taken from the products. Its flag makes createItem
		// render it with createFreeItem and a FreeOfferButton.
		InAppData freeOffer = new InAppData("0", 0, 1.0f);
		freeOffer.isSponsorPay = true;
		offers.add(freeOffer);
		// Products follow in the order getInAppOffers returned them, so the free entry sits at
		// index 0, the left column of the first row.
		for (int i = 0; i < inAppProducts.size(); i++) {
			InAppData singleProduct = inAppProducts.get(i);
			offers.add(singleProduct);
		}

		return offers;

	}

	@Override
	public Entity createItem(Object data, final int index, int y) {
		Sprite coinItefm = null;

		InAppData p = (InAppData) data;

		// Two items per row: even indices start a new row
		if (index % 2 == 0) {
			// Each later row reduces y by the item height times rowIndex. With height 150, index 2
			// gets y - 150 and index 4 gets y - 300, while rowIndex goes from 1 to 3.
			if (index > 1) {
				y = y - (itemBackground.getHeight() * rowIndex);
				rowIndex++;
			}

			// Left column x is the inner sprite's x plus 10% of its width.
			coinItefm = p.isSponsorPay ? createFreeItem(innerSprite.getX() + (innerSprite.getWidth() * 0.1f), y, p)
					: createCoinItem(innerSprite.getX() + (innerSprite.getWidth() * 0.1f), y, p);
			// Saved for the odd index that follows, which ignores its own y and shares this row.
			rowY = y;
		} else {

			// Right column x is the inner sprite's width minus 70% of an item's width, with no
			// inner sprite x added.
			coinItefm = p.isSponsorPay ? createFreeItem(innerSprite.getWidth() * 1 - itemBackground.getWidth() * 0.7f,
					rowY, p) : createCoinItem(innerSprite.getWidth() * 1 - itemBackground.getWidth() * 0.7f, rowY, p);

		}

		return coinItefm;
	}

	private Sprite createCoinItem(float x, float y, InAppData p) {
		Sprite itemEntity = null;

		itemEntity = new Sprite(x, y, itemBackground);

		// The tiled region is cloned so each button keeps its own current tile when stopAnimation
		// switches it.
		TiledTextureRegion buyButton = battleField.getTextures().buttonAnimatedTiles.clone();
		AnimatedSprite buyNowButton = new InAppBuyButton(this, (itemEntity.getWidth() - buyButton.getWidth()) * 0.25f,
				buyButton.getHeight(), buyButton, p);
		// Starts on tile 1, the tile the button's handler also shows on release.
		buyNowButton.stopAnimation(1);
		// Registers the button on the scene and in touchAreas so it receives touches.
		addTouchArea(buyNowButton);

		buyNowButton.attachChild(createLabel(buyNowButton.getWidth() * 0.15f, buyNowButton.getHeight() * 0.15f, p
				.getCoins()
				+ "", 1f));

		buyNowButton.attachChild(new Sprite(buyNowButton.getWidth() * 0.45f, (buyNowButton.getHeight() - coinIcon
				.getHeight()) / 2, coinIcon));

		// This replaces the constructor position, centring the button on the item. Its top sits
		// two thirds of its height above the item's bottom, so a third hangs below: a 90 px button
		// starts 60 px above the bottom.
		buyNowButton.setPosition((itemEntity.getWidth() / 2) - (buyNowButton.getWidth() / 2), itemEntity.getHeight()
				- (buyNowButton.getHeight() / 1.5f));
		itemEntity.attachChild(buyNowButton);

		String amount = "For $" + p.getAmount();
		// The text capacity equals the string's length.
		ChangeableText amountLabel = new ChangeableText(0, 0, battleField.getEwFonts().buttonFont, amount, amount
				.length());
		// Centred horizontally, 20% down the item.
		amountLabel.setPosition((itemEntity.getWidth() - amountLabel.getWidth()) / 2, itemEntity.getHeight() * 0.2f);
		itemEntity.attachChild(amountLabel);
		return itemEntity;

	}

	/**
	 * Same layout as createCoinItem, but with a FreeOfferButton that has no product, the button
	 * text "Free" and the caption "Get Free".
	 */
	private Sprite createFreeItem(float x, float y, InAppData p) {

		Sprite itemEntity = null;

		itemEntity = new Sprite(x, y, itemBackground);

		TiledTextureRegion buyButton = battleField.getTextures().buttonAnimatedTiles.clone();
		AnimatedSprite buyNowButton = new FreeOfferButton(this, (itemEntity.getWidth() - buyButton.getWidth()) * 0.25f,
				buyButton.getHeight(), buyButton);
		buyNowButton.stopAnimation(1);
		addTouchArea(buyNowButton);

		buyNowButton.attachChild(createLabel(buyNowButton.getWidth() * 0.15f, buyNowButton.getHeight() * 0.15f, "Free",
				1f));
		buyNowButton.attachChild(new Sprite(buyNowButton.getWidth() * 0.45f, (buyNowButton.getHeight() - coinIcon
				.getHeight()) / 2, coinIcon));

		buyNowButton.setPosition((itemEntity.getWidth() / 2) - (buyNowButton.getWidth() / 2), itemEntity.getHeight()
				- (buyNowButton.getHeight() / 1.5f));
		itemEntity.attachChild(buyNowButton);
		String freeOffer = "Get Free";
		ChangeableText amountLabel = new ChangeableText(0, 0, battleField.getEwFonts().buttonFont, freeOffer, freeOffer
				.length());
		amountLabel.setPosition((itemEntity.getWidth() - amountLabel.getWidth()) / 2, itemEntity.getHeight() * 0.2f);
		itemEntity.attachChild(amountLabel);

		return itemEntity;

	}

	private ChangeableText createLabel(float x, float y, String text, float scale) {

		ChangeableText showedText = new ChangeableText(0, 0, battleField.getEwFonts().buttonFont, text, text.length());
		showedText.setPosition(x, y);
		showedText.setScale(scale);
		// Scaling about (0, 0) keeps the label's top-left corner at (x, y) whatever the scale.
		showedText.setScaleCenter(0, 0);

		return showedText;
	}

	@Override
	public void onCloseClicked() {

		// The scroller is released and emptied before the overlay closes.
		scroller.releaseTouch();
		scroller.clearItems();
		super.onCloseClicked();

		// Without a parent overlay, the HUD is given the current user info and hidden. With one,
		// the HUD is shown again.
		if (parentOverlay == null) {
			battleField.getBattleHud().onUserInfoChanged(battleField.getUserInfo());
			battleField.getBattleHud().setHudVisible(false);
		} else {
			battleField.getBattleHud().setHudVisible(true);
		}
	}

	private void loadTextures() {

		// itemBg only supplies itemHeight; the offer items are drawn with itemBackground.
		itemBg = battleField.getTextureLoader().loadRegion("item_bg", true);
		panelBackground = battleField.getTextureLoader().loadRegion("bg_panel1_inapp", true);
		itemBackground = battleField.getTextureLoader().loadRegion("item_bg_inapp", true);
		coinIcon = battleField.getTextureLoader().loadRegion("ep_inapp", true);

	}

	@Override
	public void createCloseButton() {
		// Placed at the background's top-right: x is the background's scaled width minus the
		// button's, y is the background's y.
		closeButton = new InAppCloseButton(this, 0, 0, battleField.getTextures().closeButtonRegion);
		closeButton.setPosition(backgroundSprite.getWidthScaled() - closeButton.getWidthScaled(), backgroundSprite
				.getY());
		scene.registerTouchArea(closeButton);
		touchAreas.add(closeButton);

		attachChild(closeButton);

	}

	@Override
	public void closeWithSound() {
		// Logs the screen close under this class's name before closing.
		GameUtils.trackScreenClose(InAppOffersPanel.class.getName());
		onCloseClicked();

	}

	public void addTouchArea(ITouchArea touchArea) {
		scene.registerTouchArea(touchArea);
		// The cast requires each area passed here to be an Entity; any other ITouchArea throws
		// ClassCastException.
		touchAreas.add((Entity) touchArea);
	}

}
