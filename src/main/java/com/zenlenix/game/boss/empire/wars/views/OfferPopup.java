/*
 * Shows a promotional offer popup. The constructor builds it entirely: it loads textures, lays out
 * a panel with an animated badge, discount texts and one purchase button per discounted offer,
 * then adds confetti. loadMission must run before buildLayout because the layout reads the regions
 * it loads. A button touch calls purchaseOffer. Removing the popup queues touch-area removal and
 * clears the offer data.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.AvailOffersBO;
import com.zenlenix.sig.engine.dto.InAppData;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.EmpirePointsPurchaser;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.utils.AvailOffersScreen;
import com.zenlenix.sig.ew.utils.ConfettiEffect;
import com.zenlenix.sig.friends.MissionPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class OfferPopup extends MissionPanel {
	TextureRegion bgPanel8Region;
	TextureRegion bgPanel11Region;
	TextureRegion panelBackground;
	TextureRegion boxBgRegion;
	TextureRegion epIconRegion;
	TextureRegion badgeRegion;

	private Entity container;
	private Sprite panelSprite;
	private Sprite offerSprite;
	private Sprite giftSprite;
	private ChangeableText discountText;

	/**
	 * One OfferButton per discounted offer, in the offer list's order, so a button's index is also
	 * its position here; TouchAreaRemovalTask sets this to null.
	 */
	List<Sprite> offerButtons;

	private List<InAppData> inAppItems;
	private Hashtable<String, List<Integer>> epOffers;

	AvailOffersBO offer;
	ConfettiEffect layoutHelper;
	EWMain game;

	public OfferPopup(EWMain context, MissionPanel historyPoint, AvailOffersBO offer) {
		super(context, historyPoint);
		game = context;
		this.offer = offer;
		layoutHelper = new ConfettiEffect(game);
		HashMap<String, String> event_params = new HashMap<String, String>();
		event_params.put("ItemID", String.valueOf(offer.getOfferType()));
		Analytics.logEvent("Promtional Offer , Viewed", event_params);
		loadMission();
		buildLayout();
		layoutHelper.attachConfetti(container, getBackground());
	}

	private void loadMission() {
		bgPanel8Region = game.getTextureLoader().loadRegion(
				"bg_panel8", true);
		bgPanel11Region = game.getTextureLoader().loadRegion(
				"bg_panel11", true);
		boxBgRegion= game.getTextureLoader().loadRegion(
				"box18_bg", true);
		epIconRegion = game.getTextureLoader().loadRegion(
				"ep_icon_large", true);
		badgeRegion = game.getTextureLoader().loadRegion(
				"badge", true);
	}

	/**
	 * Positions chain off each other. The central panel is centred on the background with its
	 * bottom 30 px above the background's bottom. The offer panel is centred inside it and shifted
	 * 5 px left, and the gift sprite sits 85 px left of and 34 px above the panel. With a 600 px
	 * background at x 0 and a 400 px panel, the panel starts at x 100.
	 */
	private void buildLayout() {
		panelBackground = game.getTextureLoader().loadRegion(
				"bg_panel5", true);

		// Adds a container to attach sub-windows of the Popup
		this.container = new Entity();

		// Adds central panel to the popup
		panelSprite = new Sprite(getBackground().getX() + (getBackground().getWidth() - bgPanel8Region.getWidth())/2, 
				getBackground().getY() + getBackground().getHeight() - bgPanel8Region.getHeight() - 30, 
				bgPanel8Region);
		container.attachChild(panelSprite);

		// Adds the offer panel inside the central panel
		offerSprite = new Sprite(panelSprite.getX() + (panelSprite.getWidth() - bgPanel11Region.getWidth())/2 - 5,
				panelSprite.getY() + (panelSprite.getHeight() - bgPanel11Region.getHeight())/2,
				bgPanel11Region);
		container.attachChild(offerSprite);

		// Add the badge to the Offer panel
		addBadge();

		// Adds the girl sprite to the popup
		giftSprite = new Sprite(panelSprite.getX() - 85, 
				panelSprite.getY() - 34, 
				((Assets)game.getGameTextures()).girlCheersBackground);
		container.attachChild(giftSprite);
		giftSprite.setScale(0.0f, 0.0f);
		giftSprite.setScale(0.9f);

		// Add the relevant discount texts
		addDiscountTexts();

		// Build and add the offer buttons
		buildOfferButtons(offer); 

		// Attach the popup to the scene
		this.attachChild(container);
		game.getEngine().getScene().setOnSceneTouchListener(game);
	}

	/**
	 * The box sits at 31% of the offer panel's width on its top edge. The badge is offset by half
	 * its own size so it is centred on the box's top-left corner.
	 */
	private void addBadge() {
		Sprite boxSprite = new Sprite(0,0,
				boxBgRegion);
		boxSprite.setPosition(offerSprite.getWidth() * 0.31f, 0);
		offerSprite.attachChild(boxSprite);

		Sprite badgeSprite = new Sprite(0,0,
				badgeRegion);
		badgeSprite.setPosition(-badgeSprite.getWidth()/2, -badgeSprite.getHeight()/2);
		boxSprite.attachChild(badgeSprite);

		animateBadge(badgeSprite);

		addOfferTexts(boxSprite);
	}

	/**
	 * After a 1 s delay the badge pulses 1, 1.4, 1.3, 1.5 and back to 1 over 1 s. BadgeAnimation
	 * then starts its spin loop.
	 */
	private void animateBadge(Sprite sprite) {
		SequenceEntityModifier seqModifier = new BadgeAnimation(this,
				new IEntityModifier[]{
				new DelayModifier(1f),
				new ScaleModifier(0.2f, 1, 1.4f),
				new ScaleModifier(0.2f, 1.4f, 1.3f),
				new ScaleModifier(0.2f, 1.3f, 1.5f),
				new ScaleModifier(0.4f, 1.5f, 1f)}, sprite);
		sprite.registerEntityModifier(seqModifier);
		seqModifier.setRemoveWhenFinished(true);
	}

	/**
	 * The header sits at 21% across and 6% down the box. The player's name from the HUD is centred
	 * horizontally with its bottom edge 9 px below the box's middle.
	 */
	private void addOfferTexts(Sprite boxSprite) {
		Text headerText = new Text(0,0,
				((EWFonts) game.getFonts()).normalFont,
				"     Congratulations \n  \nyou have won a new offer!!");

		headerText.setPosition(boxSprite.getWidth() * 0.21f, boxSprite.getHeight() * 0.06f);
		boxSprite.attachChild(headerText);

		Text offerName = new Text(0, 0,
				((EWFonts) game.getFonts()).normalFont,game.getGameHud().getUserInfo().getName());
		offerName.setPosition(boxSprite.getWidth() / 2 - offerName.getWidth()/2 , boxSprite.getHeight() / 2 - offerName.getHeight() + 9);
		boxSprite.attachChild(offerName);
	}

	@Override
	public void removeFromScene() {
		super.removeFromScene();
		clearTouchAreas();
	}

	@Override
	public void hide() {
		super.hide();

		// The popup also leaves the game's dialog queue; if that fails, the error is ignored so
		// hiding still completes.
		try {
			((EWMain)this.game).dequeueDialog(this);
		} catch (Exception e) {
			;
		}
	}

	// remove the touch areas from the touch controller
	private void clearTouchAreas() {
		try{
			// Unregistering runs later on the update thread while these fields are nulled at once;
			// the task reads only offerButtons and game.
			game.getEngine().runOnUpdateThread(new TouchAreaRemovalTask(this));
			inAppItems= null;
			epOffers = null;
			offer = null;
		}catch(Exception e){
			DebugLog.logException(e);
		}
	}

	private void addDiscountTexts() {
		showLabel(offer.getDescription());
		// The sentence leaves a run of spaces where the large percentage is drawn on top, at 65%
		// of the panel width and 5 px above the sentence.
		discountText = new ChangeableText(0,0,
				((EWFonts) game.getFonts()).normalFont,"Buy Empire Points And Get             Discount");
		discountText.setPosition(offerSprite.getWidth() * 0.25f, 
				offerSprite.getHeight()/2 - discountText.getHeight()/2 -14);
		offerSprite.attachChild(discountText);

		Text numText = new Text(0,0,
				((EWFonts) game.getFonts()).largeFont,
				String.valueOf(offer.discount) + "%");
		numText.setPosition(offerSprite.getWidth() * 0.65f, 
				discountText.getY() - 5);
		Text numTextShadow = new Text(0,0,
				((EWFonts) game.getFonts()).largeFont,
				String.valueOf(offer.discount) + "%");
		numTextShadow.setPosition(offerSprite.getWidth() * 0.65f - 2, 
				discountText.getY() - 5);
		// The black copy is 2 px to the left and attached first, so it draws beneath the number as
		// a shadow.
		numTextShadow.setColor(0,0,0);
		offerSprite.attachChild(numTextShadow);
		offerSprite.attachChild(numText);
	}

	/**
	 * Buttons run left to right. The first is centred on the offer panel, and each later one
	 * starts 10 px after the previous button's right edge. For a panel at x 100, 400 px wide, with
	 * 120 px buttons, the buttons sit at x 240, 370 and 500. An exception stops adding further
	 * buttons and is only logged.
	 */
	private void buildOfferButtons(AvailOffersBO obj) {

		epOffers = new Hashtable<String, List<Integer>>();	
		inAppItems = sortByCoins(((EWMain) game).getInAppOffers());	
		offerButtons = new ArrayList<Sprite>();
		panelBackground = game.getTextureLoader().loadRegion(
				"box17_bg", true);
		float startX = offerSprite.getX(); 
		float curX = startX + (offerSprite.getWidth() - panelBackground.getWidth())/2;
		float startY = offerSprite.getY();
		float curY = startY + (offerSprite.getHeight() - panelBackground.getHeight()) - 10;

		try {
			for (int x = 0; x < obj.DiscountedOffersList.size(); x++) {
				if (x > 0) {
					float curX1 = offerButtons.get(x - 1).getX();
					curX = curX1 + offerButtons.get(x - 1).getWidth() + 10;
				}

				addOfferButton(x,obj.DiscountedOffersList.get(x).getId(), curX, curY);
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * Reading the button back by index works because buttons are added in index order from 0.
	 */
	private void addOfferButton(int index, String itemId, float xPos, float yPos) {
		offerButtons.add(new OfferButton(this, xPos, yPos, panelBackground,
				itemId, index));
		container.attachChild(offerButtons.get(index));
		addTouchArea(offerButtons.get(index));
		addPriceLabel(offer.DiscountedOffersList.get(index).getAmount(),(BaseSprite) offerButtons.get(index));
		addDiscountLabel(offer.DiscountedOffersList.get(index).getCoins(),offerButtons.get(index));
	}

	/**
	 * Selection sort, ascending by coins, done in place on the given list. Only a strictly greater
	 * value moves the minimum, so ties keep the earlier item. For coins 30, 10, 20, the first pass
	 * gives 10, 30, 20 and the second gives 10, 20, 30. An empty list comes back unchanged.
	 */
	private List<InAppData> sortByCoins(List<InAppData> array) {
		int arrayCount = array.size();

		for (int i = 0; i < arrayCount; i++) {
			int minVal = i;

			for (int j = i; j < arrayCount; j++) {
				minVal = (array.get(minVal).getCoins() > array.get(j).getCoins()) ? j
						: minVal;
			}

			InAppData temp = array.get(i);
			array.set(i, array.get(minVal));
			array.set(minVal, temp);
		}

		return array;
	}

	/**
	 * The price button is centred horizontally, with its bottom 2 px above the offer button's
	 * bottom. Its label holds up to 20 characters; a price of 4.99 reads "Buy for 4.99 $".
	 */
	private ChangeableText addPriceLabel(float price, BaseSprite button) {
		AnimatedSprite priceButton = new AnimatedSprite(0,0,
				((Assets)game.getGameTextures()).buttonAnimated.clone());
		button.attachChild(priceButton);
		priceButton.setPosition(button.getWidth() / 2 - priceButton.getWidth()/2 - 1, 
				button.getHeight() - priceButton.getHeight() - 2);

		ChangeableText amountText = new ChangeableText(0,0,
				((EWFonts) game.getFonts()).buttonFont,
				"Buy for " + price + " $",20);
		amountText.setScale(0.8f);
		priceButton.attachChild(amountText);
		amountText.setPosition(priceButton.getWidth() / 2 - amountText.getWidth()/2, 
				priceButton.getHeight() / 2 - amountText.getHeight()/2 - 2);
		return amountText;
	}

	private ChangeableText addDiscountLabel(int discount, Sprite button) {
		Sprite discountIcon = new Sprite(0,0,
				((Assets)game.getGameTextures()).epIcon);
		discountIcon.setScale(0.8f);
		button.attachChild(discountIcon);
		discountIcon.setPosition(button.getWidth() / 2 - discountIcon.getWidth()/2, 
				button.getHeight() / 2 - discountIcon.getHeight()/2);

		ChangeableText disc = new ChangeableText(0,0,
				((EWFonts) game.getFonts()).countFont,
				String.valueOf(discount),10);
		
		// Scaling from the top-left corner lets the scaled sizes centre the count horizontally; it
		// then sits 35 px above the button's middle.
		disc.setScaleCenter(0, 0);
		disc.setScale(0.6f);
		disc.setPosition(button.getWidthScaled() / 2 - disc.getWidthScaled() / 2, button.getHeightScaled() / 2 - disc.getHeightScaled()/2 - 35);
		button.attachChild(disc);

		return disc;
	}

	/**
	 * The item id is recorded with an empty list and attached to the offer before the purchase
	 * screen buys it. Dismissal and the sound happen only if the purchase returns normally; any
	 * exception is logged and the popup stays open.
	 */
	void purchaseOffer(String itemId, int index) {

		try {
			epOffers.put(itemId,
					new ArrayList<Integer>());
			offer.setEPOffers(epOffers);

			AvailOffersScreen screen = new AvailOffersScreen(game, new EmpirePointsPurchaser(game));
			screen.setAvailOffers(offer);
			screen.purchase(itemId, game);
			this.dismiss();
			((EWMain) game).getAudioManager().playSound(5, false);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}
}
