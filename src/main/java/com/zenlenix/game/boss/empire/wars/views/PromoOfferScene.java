/*
 * Shows a promotional offer panel where the player picks three units from a row of up to five
 * offered units, sees a discounted EP price and sends the purchase to the server. The constructor
 * loads texture regions, lays out the nested panels, three empty slots, an accept button, the
 * offered-unit row and the text labels. Tapping an offered chip goes through onUnitSelected and
 * addUnitToSlot into the first free slot, updating selectedUnits, unitCount and totalPrice;
 * tapping a filled slot undoes this through removeUnit. Which slots are free is shared state kept
 * only in the visibility of each slot's "Add" text. Accept runs purchaseOffer, which sends the
 * request on a background thread and routes the reply through the handler to handleAvailResponse,
 * which puts the units into the inventory.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.zenlenix.sig.engine.EWdto.EWInventoryInfo;
import com.zenlenix.sig.engine.dto.AvailOffersBO;
import com.zenlenix.sig.engine.dto.CallParamsBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.utils.GameStrings;
import com.zenlenix.sig.friends.MissionPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class PromoOfferScene extends MissionPanel {

	// ===========================================================
	// Fields
	// ===========================================================

	private TextureRegion	panelRegion;
	private TextureRegion	innerPanelRegion;
	private TextureRegion	boxRegion;
	private TextureRegion	slotRegion;
	private TextureRegion	chipRegion;

	private Sprite			panelSprite;
	private Sprite			innerPanelSprite;
	private Sprite			unitBoxSprite;
	private Sprite			iconSprite;
	/**
	 * One entry per slot, with indices 0 to 2 matching slots; an entry is set by placeUnitInSlot
	 * and reset to null by removeUnit, and removeTouchAreas drops the whole array.
	 */
	Sprite[]				unitSprites;

	private Entity			container;
	AnimatedSprite			acceptButton;

	private Sprite			firstSlot;
	private Sprite			secondSlot;
	private Sprite			thirdSlot;
	/**
	 * Kept in the order first, second, third, so a list index is the same slot index that
	 * setSlotVisible, attachUnitToSlot and detachSlotChildren switch on.
	 */
	private List<Sprite>	slots;

	private ChangeableText	descriptionText;
	private ChangeableText	buyText;
	private ChangeableText	firstSlotText;
	private ChangeableText	secondSlotText;
	private ChangeableText	thirdSlotText;

	/**
	 * Raised in onUnitSelected only while below the offer's minimum and lowered in removeUnit;
	 * purchaseOffer goes ahead only when it is exactly 3.
	 */
	private int				unitCount		= 0;
	/**
	 * Undiscounted sum of the selected units' EP prices; computeTotalPrice applies the discount
	 * only to the figure it returns for display.
	 */
	private int				totalPrice		= 0;
	/**
	 * Unit ids in the order they were picked; nothing stops the same id appearing twice, and at
	 * purchase this list becomes the offer's unit list.
	 */
	private List<Integer>	selectedUnits;

	/**
	 * A Handler built without a Looper uses the constructing thread's Looper, so server replies
	 * posted to it run on that thread.
	 */
	final Handler			handler			= new Handler();
	private AvailOffersBO	offer;
	/**
	 * Chips of the offered row, one per offered unit, where list index equals the unit's position
	 * in the offer list.
	 */
	List<Sprite>			offerSprites;

	// ===========================================================
	// Constructors
	// ===========================================================

	public PromoOfferScene(final EWMain ewmain, final MissionPanel friendsScene,
			final AvailOffersBO offer) {
		super(ewmain, friendsScene);
		// With a null offer the panel dismisses itself at once and builds nothing.
		if (offer != null) {
			this.offer = offer;
			// Must run before loadMission, whose layout reads the sizes of these regions.
			this.loadTextures();
			this.loadMission();

			final HashMap<String, String> offerMapTargeted = new HashMap<String, String>();
			offerMapTargeted.put("ItemID", offer.getOfferType()+"");					
			Analytics.logEvent("Promtional Offer , Viewed", offerMapTargeted);
		} else {
			this.dismiss();
		}
	}

	private void loadMission() {
		this.container = new Entity();
		// Centres the panel horizontally on the background: a background at x 0 and 800 wide with
		// a 600-wide panel gives x 100.
		final float xPos = (this.getBackground().getX() + (this.getBackground()
				.getWidth() - this.panelRegion.getWidth()) / 2);
		// Places the panel's bottom edge 30 above the background's bottom edge.
		final float yPos = this.getBackground().getY()
				+ this.getBackground().getHeight()
				- this.panelRegion.getHeight() - 30;

		this.panelSprite = new Sprite(xPos, yPos, this.panelRegion);
		this.container.attachChild(this.panelSprite);

		final float xPos1 = this.panelSprite.getX()
				+ (this.panelSprite.getWidth() - this.innerPanelRegion
						.getWidth()) / 2;
		final float yPos1 = this.panelSprite.getY()
				+ (this.panelSprite.getHeight() - this.innerPanelRegion
						.getHeight()) / 2;
		this.innerPanelSprite = new Sprite(xPos1, yPos1,
				this.innerPanelRegion);
		this.container.attachChild(this.innerPanelSprite);
		
		this.iconSprite = new Sprite(0,0,this.slotRegion);
		// Uses only the background's size, not its position: horizontally centred and 39% of the
		// background height down.
		this.iconSprite.setPosition(this.getBackground().getWidth()/2-this.iconSprite.getWidth()/2, this.getBackground().getHeight()*0.39f);
		this.container.attachChild(iconSprite);
		
		final float xPos2 = this.innerPanelSprite.getX()
				+ (this.innerPanelSprite.getWidth() - this.boxRegion
						.getWidth()) / 2;
		// Box is centred horizontally in the inner panel with its bottom edge 32 above the inner
		// panel's bottom.
		final float yPos2 = this.innerPanelSprite.getY()
				+ this.innerPanelSprite.getHeight()
				- this.boxRegion.getHeight() - 32;
		this.unitBoxSprite = new Sprite(xPos2, yPos2, this.boxRegion);
		this.container.attachChild(this.unitBoxSprite);

		this.activity.getCamera().setCenter(200f, 1560f);		
		// Must follow unitBoxSprite creation, because the slots are its children and are placed
		// from its size, and must precede buildLabels, which attaches the "Add" texts to the
		// slots.
		this.buildSlots();

		// Centred horizontally on the panel, with its bottom edge 3 below the panel's bottom edge.
		this.acceptButton = new AnimatedSprite(this.panelSprite.getX()
				+ (this.panelSprite.getWidth() - ((Assets) this.activity
						.getGameTextures()).acceptButton.getWidth()) / 2,
				this.panelSprite.getHeight() + this.panelSprite.getY() - ((Assets) this.activity
						.getGameTextures()).acceptButton.getHeight() + 3,
				((Assets) this.activity.getGameTextures()).buttonAnimated.clone()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// While hidden the touch is declined so it falls through; a release shows frame 1
				// and starts the purchase, a press shows frame 0.
				if (this.isVisible()) {
					boolean handled = true;
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						this.stopAnimation(1);
						PromoOfferScene.this.purchaseOffer();
					}
					if (pSceneTouchEvent.isActionDown()) {
						this.stopAnimation(0);
						handled = this.isVisible();
					}
					return handled;
				} else {
					return false;
				}
			}
		};
		// Frame 1 is the resting look, the same frame shown after a release.
		this.acceptButton.stopAnimation(1);
		this.acceptButton.setScale(1.3f);
		
		final Text acceptText = new Text(0.0f, 0.0f, ((EWFonts) this.activity.getFonts()).buttonFont, "Accept");
		// Text is centred within the unscaled button; the 1.3 scale on the button applies to it as
		// a child.
		acceptText.setPosition(this.acceptButton.getWidth()/2-acceptText.getWidth()/2, this.acceptButton.getHeight()/2-acceptText.getHeight()/2);
		this.acceptButton.attachChild(acceptText);
		
		this.container.attachChild(this.acceptButton);
		this.addTouchArea(this.acceptButton);
		
		// Builds the row from the offer's original unit list, before purchaseOffer replaces that
		// list with the player's selection.
		populateOfferUnits(offer.getOfferUnits());
		this.buildLabels();
		this.attachChild(this.container);
		this.activity.getEngine().getScene()
				.setOnSceneTouchListener(this.activity);
	}

	/**
	 * Builds an EP price badge for the unit and attaches it to the given slot chip, centred
	 * horizontally and straddling the chip's bottom edge, since its y is the chip height minus
	 * half the badge height; the 0.6 by 0.8 scale is applied after positioning, and the same chip
	 * is returned.
	 */
	private Sprite addCostLabel(Sprite slot, int id) {
		AnimatedSprite acceptButton = new AnimatedSprite(0,0, ((Assets) this.activity.getGameTextures()).buttonAnimated.clone());
		acceptButton.stopAnimation(1);
		acceptButton.setPosition(slot.getWidthScaled()/2-acceptButton.getWidthScaled()/2, slot.getHeightScaled()-acceptButton.getHeightScaled()/2);
		
		String cost = ""+((UnitInfo) ((EWMain)activity).getUnitProgressSource().getUnitTable().get(id)).getPointsPrice();
		Text text = new Text(0.0f, 0.0f, ((EWFonts) this.activity.getFonts()).buttonFont, cost+" EP");
		text.setPosition(acceptButton.getWidthScaled()/2-text.getWidthScaled()/2, acceptButton.getHeight()/2-text.getHeightScaled()/2);
		acceptButton.setScale(0.6f, 0.8f);
		acceptButton.attachChild(text);
		
		slot.attachChild(acceptButton);
		
		return slot;
	}
	private void buildSlots() {
		this.firstSlot = new Sprite(0, 0, this.chipRegion);
		// Slot coordinates are local to the box: a box 400 wide with 100-wide chips puts the first
		// chip at 200 - 150 - 10 = 40.
		this.firstSlot.setPosition(this.unitBoxSprite.getWidth() / 2
				- this.firstSlot.getWidth() * 3.0f / 2 - 10, this.unitBoxSprite
				.getHeight()
				/ 2 - this.firstSlot.getHeight() / 2);
		this.unitBoxSprite.attachChild(this.firstSlot);

		this.secondSlot = new Sprite(0, 0, this.chipRegion);
		// Each later chip sits one chip width plus 13 to the right, so with 100-wide chips the
		// second is at 153 and the third at 266.
		this.secondSlot.setPosition(this.firstSlot.getX()
				+ this.secondSlot.getWidth() + 13, this.firstSlot.getY());
		this.unitBoxSprite.attachChild(this.secondSlot);

		this.thirdSlot = new Sprite(0, 0, this.chipRegion);
		this.thirdSlot.setPosition(this.secondSlot.getX()
				+ this.thirdSlot.getWidth() + 13, this.firstSlot.getY());
		this.unitBoxSprite.attachChild(this.thirdSlot);

		this.slots = new ArrayList<Sprite>();
		this.slots.add(this.firstSlot);
		this.slots.add(this.secondSlot);
		this.slots.add(this.thirdSlot);
	}

	@Override
	public void removeFromScene() {
		super.removeFromScene();
		this.removeTouchAreas();
		try {
			((EWMain) this.activity).dequeueDialog(this);
		} catch (Exception ex) {
		}
	}

	final void purchaseOffer() {
		((EWMain) this.activity).getAudioManager().playSound(5, false);
		// Needs exactly three picked units; any other count only shows a toast.
		if (this.unitCount == 3) {			
			// Coins are compared with the undiscounted totalPrice.
			if (this.activity.getGameHud().getUserInfo().getCoins() >= totalPrice) {
				final HashMap<String, String> offerMapTargeted = new HashMap<String, String>();
				offerMapTargeted.put("ItemID", offer.getOfferType()+"");					
				Analytics.logEvent("Promtional Offer , Availed", offerMapTargeted);	
				
				GameHud hud = (GameHud)this.activity.getGameHud();
				hud.setBusy(true);
				// offerResp is the same object as this.offer, so setting its units changes what
				// handleAvailResponse later reads through offer.getOfferUnits().
				AvailOffersBO offerResp = this.offer;
				offerResp.setOfferUnits(this.selectedUnits);
				this.sendAvailRequest(offerResp);
				// The panel closes right away; the server reply is handled later through the
				// handler, and the busy flag set above is cleared only in handleAvailResponse.
				this.dismiss();
			} else {
				Dialogs.postToast((Context) this.activity,
						"Please Buy EP to avail offer");
				// Without enough coins the panel stays open and the in-app offers view is shown on
				// top.
				InAppOffersView ioFrame = new InAppOffersView((EWMain)activity, null);
				ioFrame.show2();
			}		
		} else {
			Dialogs.postToast((Context) this.activity,
					"Please Select 3 units.");
		}
	}

	private void removeTouchAreas() {

		try {

			// Unregistering is done on the engine's update thread rather than directly in the
			// caller.
			this.activity.getEngine().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					PromoOfferScene.this.activity.getScene()
							.unregisterTouchArea(PromoOfferScene.this.acceptButton);
					for (int index = 0; index < offerSprites.size(); index++) {
						PromoOfferScene.this.activity.getScene().unregisterTouchArea(
								PromoOfferScene.this.offerSprites.get(index));
					}
					for (int index = 0; index < PromoOfferScene.this.unitSprites.length; index++) {
						PromoOfferScene.this.activity.getScene().unregisterTouchArea(
								PromoOfferScene.this.unitSprites[index]);
					}
					offerSprites = null;
					unitSprites = null;
				}
			});

		} catch (Exception ex) {
			DebugLog.logException(ex);
		}
	}

	private void buildLabels() {
		this.showLabel("OFFER");
		// The text's capacity is exactly the description length, so it is sized for this one
		// string.
		this.descriptionText = new ChangeableText(0.0f, 0.0f,
				((EWFonts) this.activity.getFonts()).labelFont, offer.getDescription(),offer.getDescription().length());
		this.descriptionText.setColor(0.2f, 0.2f, 0.2f);
		this.descriptionText.setScale(0.8f);
		// Centred over the inner panel, 27 above its top edge.
		this.descriptionText
				.setPosition(
						this.innerPanelSprite.getX()
								+ (this.innerPanelSprite.getWidth() - descriptionText
										.getWidth()) / 2, this.innerPanelSprite
								.getY() - 27);
		this.container.attachChild(this.descriptionText);

		this.buyText = new ChangeableText(0.0f, 0.0f,
				((EWFonts) this.activity.getFonts()).labelFont, " Buy for  0  EP ", 20);
		// Centred under the box, with the text's bottom edge 32 below the box's bottom edge.
		this.buyText.setPosition(this.unitBoxSprite.getX()
				+ (this.unitBoxSprite.getWidthScaled() - this.buyText
						.getWidth()) / 2, this.unitBoxSprite.getY()
				+ this.unitBoxSprite.getHeightScaled()
				- this.buyText.getHeight() + 32);
		this.buyText.setColor(0.0f, 0.0f, 0.0f);
		this.buyText.setScale(0.82f);
		this.container.attachChild(this.buyText);
		// ...............first.........................................
		this.firstSlotText = new ChangeableText(0.0f, 0.0f,
				((EWFonts) this.activity.getFonts()).labelFont, "Add", 3);
		this.firstSlotText.setColor(0.2f, 0.2f, 0.2f);
		this.firstSlotText.setScale(0.6f);
		this.firstSlotText.setPosition(this.firstSlot.getWidth() / 2
				- this.firstSlotText.getWidth() / 2, this.firstSlot.getHeight()
				/ 2 - this.firstSlotText.getHeight() / 2);
		this.firstSlot.attachChild(this.firstSlotText);

		// ...............second.........................................
		this.secondSlotText = new ChangeableText(0.0f, 0.0f,
				((EWFonts) this.activity.getFonts()).labelFont, "Add", 3);
		this.secondSlotText.setColor(0.2f, 0.2f, 0.2f);
		this.secondSlotText.setScale(0.6f);
		this.secondSlotText.setPosition(this.secondSlot.getWidth() / 2
				- this.secondSlotText.getWidth() / 2, this.secondSlot
				.getHeight()
				/ 2 - this.secondSlotText.getHeight() / 2);
		this.secondSlot.attachChild(this.secondSlotText);

		// ...............third.........................................
		this.thirdSlotText = new ChangeableText(0.0f, 0.0f,
				((EWFonts) this.activity.getFonts()).labelFont, "Add", 3);
		this.thirdSlotText.setColor(0.2f, 0.2f, 0.2f);
		this.thirdSlotText.setScale(0.6f);
		this.thirdSlotText.setPosition(
				this.thirdSlot.getWidth() / 2 - this.thirdSlotText.getWidth()
						/ 2,
				this.thirdSlot.getHeight() / 2 - this.thirdSlotText.getHeight()
						/ 2);
		this.thirdSlot.attachChild(this.thirdSlotText);

	}

	/**
	 * The parameter offer is the list of offered unit ids, shadowing the offer field inside this
	 * method.
	 */
	private void populateOfferUnits(List<Integer> offer) {
		unitSprites = new Sprite[3];
		selectedUnits = new ArrayList<Integer>();
		offerSprites = new ArrayList<Sprite>();

		float lx = this.innerPanelSprite.getX();
		// Centres a row of five box widths plus 15 each in the inner panel: inner width 700 and
		// box width 100 give (700 - 575) / 2 = 62.5, plus the panel x and 10.
		float rx = (this.innerPanelSprite.getWidth()
				- (((Assets) this.activity.getGameTextures()).box2Background
						.getWidth() + 15) * 5) / 2
				+ lx + 10;

		float posX = rx+24;
		final float posY = this.innerPanelSprite.getY() + 30;
		float xss = 9;

		// At most five offered units are shown in a row
		for (int i = 0; i < offer.size() && i < 5; i++) {
			try {
				// Chips are created at posX - 5, so with 80-wide chips the second posX is first x
				// + 9 + 80, and left edges end up 84 apart, a 4-pixel gap.
				if (i > 0) {
					
					float x = this.offerSprites.get(i-1).getX();
					float w = this.offerSprites.get(i-1).getWidth(); 
					posX =x+xss+ w;
				}
				
				addUnitSprite(i, offer.get(i), posX, posY);
				} catch (Exception e) {
				DebugLog.logException(e);
			}

		}

	}

	private void addUnitSprite(final int slotIndex, final int unitId,
			float posX, float posY) {
		try {
			// The unit's picture is found through its image name in the unit table, looked up by
			// id.
			final TextureRegion unitRegion = this.activity.getTextureLoader().getRegionSafe(
					((UnitInfo) ((EWMain) this.activity).getUnitProgressSource().getUnitTable().get(unitId))
							.getImageName());
			

			Sprite offerSpr = new Sprite(posX-5, posY, this.chipRegion) {
				@Override
				public boolean onAreaTouched(
						final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					if (this.isVisible()) {
						// Action 1 is Android's MotionEvent.ACTION_UP, so selection happens on
						// release while any touch on a visible chip is consumed.
						if (pSceneTouchEvent.getAction() == 1)
							PromoOfferScene.this.onUnitSelected(slotIndex, unitId,
									unitRegion);
						return true;
					} else {
						return false;
					}
				}
			};
			offerSprites.add(offerSpr);
			final AnimatedSprite costLabel = new AnimatedSprite(0,0, ((Assets) this.activity.getGameTextures()).buttonAnimated.clone());
			// This is the chip just added, which holds only while the list size equals slotIndex
			// before the add.
			final Sprite slot = offerSprites.get(slotIndex);
			costLabel.stopAnimation(1);
			
			costLabel.setPosition(slot.getWidthScaled()/2-costLabel.getWidthScaled()/2, slot.getHeightScaled()-costLabel.getHeightScaled()/2);
			
			String cost = ""+((UnitInfo) ((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitId)).getPointsPrice();
			
			
			Text text = new Text(0.0f, 0.0f, ((EWFonts) this.activity.getFonts()).buttonFont, cost+" EP");
			
			text.setPosition(costLabel.getWidthScaled()/2-text.getWidthScaled()/2, costLabel.getHeight()/2-text.getHeightScaled()/2);
			costLabel.setScale(0.6f, 0.8f);
			costLabel.attachChild(text);
			
			offerSprites.get(slotIndex).attachChild(costLabel);
			
			// The chip is attached before the unit picture so the picture draws over it; only the
			// chip is registered as a touch area.
			this.container.attachChild(offerSprites.get(slotIndex));
			this.addTouchArea(offerSprites.get(slotIndex));
			
			this.container.attachChild(this.fitRegionSprite(
					offerSprites.get(slotIndex), unitRegion));

		} catch (Exception ex) {
			DebugLog.logException(ex);
		}
	}

	final void onUnitSelected(final int slotIndex, final int unitId,
			final TextureRegion unitRegion) {
		try {
			// The count stops at the offer's minimum, but addUnitToSlot still runs on every tap,
			// and an already picked unit can be picked again.
			if (this.unitCount < this.offer.getMinUnitsToBuy()) {
				this.unitCount++;
				this.selectedUnits.add(unitId);
				// With unit prices 100 and 250 and a 10 discount this shows " Buy for 315 EP".
				this.buyText.setText(" Buy for "
						+ this.computeTotalPrice(1, unitId) + " EP");
			}
			this.addUnitToSlot(slotIndex, unitId, unitRegion);
			((EWMain) this.activity).getAudioManager().playSound(5, false);
		} catch (Exception ex) {
			DebugLog.logException(ex);
		}
	}

	private Sprite fitRegionSprite(final Sprite slot,
			final TextureRegion unitRegion) {
		Sprite regSprite;
		// Stretches only when the region is too large in both dimensions: a 100 by 60 region in an
		// 80 by 80 chip keeps its size and is centred at slot x - 10, overhanging both sides.
		if (unitRegion.getWidth() + 10 > slot.getWidth()
				&& unitRegion.getHeight() + 10 > slot.getHeight()) {
			regSprite = new Sprite(0.0f, 0.0f, slot.getWidth() - 10,
					slot.getHeight() - 10, unitRegion);
			regSprite.setPosition(slot.getX()
					+ (slot.getWidthScaled() - regSprite.getWidthScaled()) / 2,
					slot.getY()
							+ (slot.getHeightScaled() - regSprite
									.getHeightScaled()) / 2);
		} else {
			regSprite = new Sprite(slot.getX()
					+ (slot.getWidthScaled() - unitRegion.getWidth()) / 2,
					slot.getY()
							+ (slot.getHeightScaled() - unitRegion.getHeight())
							/ 2, unitRegion);
		}
		return regSprite;
	}

	// Puts the unit into the first slot that still shows its "Add" label
	private void addUnitToSlot(final int slotIndex, final int unitId,
			final TextureRegion unitRegion) {
		// If no "Add" text is visible, every pass finds nothing and no unit is placed.
		int loopCount = 0;
		while (loopCount < 3) {
			try {
				if (this.firstSlotText.isVisible()) {
					this.placeUnitInSlot(0, unitId, unitRegion);					
					break;
				} else if (this.secondSlotText.isVisible()) {
					this.placeUnitInSlot(1, unitId, unitRegion);					
					break;
				} else if (this.thirdSlotText.isVisible()) {
					this.placeUnitInSlot(2, unitId, unitRegion);					
					break;
				}
			} catch (Exception ex) {
				DebugLog.logException(ex);
				break;
			}
			++loopCount;
		}
	}

	private void placeUnitInSlot(final int slotIndex, final int unitId,
			final TextureRegion unitRegion) {
		// Each dimension is fitted on its own: a 75-high region in an 80-high chip becomes 70,
		// while a 60-high one stays 60.
		final float slotHeight = this.computeSlotHeight(
				this.slots.get(slotIndex), unitRegion);
		final float slotWidth = this.computeSlotWidth(
				this.slots.get(slotIndex), unitRegion);
		final float xPos = this.slots.get(slotIndex).getX()
				+ (this.slots.get(slotIndex).getWidth() - slotWidth) / 2;
		final float yPos = this.slots.get(slotIndex).getY()
				+ (this.slots.get(slotIndex).getHeight() - slotHeight) / 2;
		// Hiding the "Add" text first marks the slot as taken; xPos and yPos are only the starting
		// position, replaced by attachUnitToSlot.
		this.setSlotVisible(slotIndex, false);

		this.unitSprites[slotIndex] = new Sprite(xPos, yPos, unitRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				if (this.isVisible()) {
					if (pSceneTouchEvent.getAction() == 1)
						PromoOfferScene.this.removeUnit(slotIndex, unitId);
					return true;
				} else {
					return false;
				}
			}
		};
		this.unitSprites[slotIndex].setSize(slotWidth, slotHeight);
		this.attachUnitToSlot(slotIndex, this.unitSprites[slotIndex]);
		
		// The price badge goes on the slot chip itself, next to the unit sprite.
		addCostLabel(slots.get(slotIndex), unitId);
		this.addTouchArea(this.unitSprites[slotIndex]);
	}

	private void attachUnitToSlot(final int slot,
			final Sprite spriteToAttach) {
		switch (slot) {
		case 0:
			// Centres the sprite in the chip and shifts it 5 left: an 80-wide chip and a 70-wide
			// sprite give 40 - 35 - 5 = 0.
			spriteToAttach.setPosition(this.firstSlot.getWidth() / 2
					- this.unitSprites[slot].getWidth() / 2 - 5, this.firstSlot
					.getHeight()
					/ 2 - this.unitSprites[slot].getHeight() / 2);
			this.firstSlot.attachChild(spriteToAttach);
			break;
		case 1:
			spriteToAttach.setPosition(this.secondSlot.getWidth() / 2
					- this.unitSprites[slot].getWidth() / 2 - 5, this.secondSlot
					.getHeight()
					/ 2 - this.unitSprites[slot].getHeight() / 2);
			this.secondSlot.attachChild(spriteToAttach);
			break;
		case 2:
			spriteToAttach.setPosition(this.thirdSlot.getWidth() / 2
					- this.unitSprites[slot].getWidth() / 2 - 5, this.thirdSlot
					.getHeight()
					/ 2 - this.unitSprites[slot].getHeight() / 2);
			this.thirdSlot.attachChild(spriteToAttach);
			break;
		}
	}

	private void removeUnit(final int slotIndex, final int unitId) {
		((EWMain) this.activity).getAudioManager().playSound(9, false);
		// indexOf returns an int, so this calls List.remove(int) and removes by position, dropping
		// the first occurrence of the id rather than matching an Integer value.
		this.selectedUnits.remove(this.selectedUnits.indexOf(unitId));
		this.unitCount--;
		this.buyText.setText(" Buy for " + this.computeTotalPrice(-1, unitId)
				+ " EP");
		// The "Add" text shows again at once, while the unit sprite and badge are removed later on
		// the update thread.
		this.setSlotVisible(slotIndex, true);

		try {
			this.activity.getEngine().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					PromoOfferScene.this.activity.getScene().unregisterTouchArea(
							PromoOfferScene.this.unitSprites[slotIndex]);
					PromoOfferScene.this.detachSlotChildren(slotIndex);
					PromoOfferScene.this.unitSprites[slotIndex] = null;
				}
			});

		} catch (Exception ex) {
			DebugLog.logException(ex);
		}
	}

	/**
	 * detachChildren removes every child of the chip, including the "Add" text attached in
	 * buildLabels; the text object stays referenced and its visible flag still drives
	 * addUnitToSlot.
	 */
	private void detachSlotChildren(final int slotIndex) {
		switch (slotIndex) {
		case 0:
			this.firstSlot.detachChildren();
			break;
		case 1:
			this.secondSlot.detachChildren();
			break;
		case 2:
			this.thirdSlot.detachChildren();
			break;
		}
	}

	/**
	 * Indices other than 0 to 2 are ignored.
	 */
	private void setSlotVisible(final int slotIndex, final boolean flag) {
		if (slotIndex == 0) {
			this.firstSlotText.setVisible(flag);
		} else if (slotIndex == 1) {
			this.secondSlotText.setVisible(flag);
		} else if (slotIndex == 2) {
			this.thirdSlotText.setVisible(flag);
		}

	}

	// Adds (1) or removes (-1) the unit's price from the running total and
	// returns the total after the offer's percentage discount
	private int computeTotalPrice(final int incrementDecrement,
			final int unitId) {
		// Price times +1 or -1, so adding then removing a unit returns totalPrice to where it was.
		this.totalPrice += ((UnitInfo) ((EWMain) this.activity).getUnitProgressSource().getUnitTable()
				.get(unitId)).getPointsPrice()
				* incrementDecrement;
		// A total of 125 with a 15 discount gives 125 / 100 * 15 = 18.75, then 125 - 18.75 =
		// 106.25, floored to 106.
		final float tPrice = this.totalPrice / 100.0f * this.offer.getDiscount();
		final float floatDiscountPrice = this.totalPrice - tPrice;
		int finalCost = (int) Math.floor(floatDiscountPrice);
		return finalCost;
	}

	private int computeSlotHeight(final Sprite slot, final TextureRegion unitRegion) {
		return (unitRegion.getHeight() + 10 > slot.getHeight()) ? ((int) slot
				.getHeightScaled() - 10) : unitRegion.getHeight();
	}

	private int computeSlotWidth(final Sprite slot, final TextureRegion unitRegion) {
		return (unitRegion.getWidth() + 10 > slot.getWidth()) ? ((int) slot
				.getWidth() - 10) : unitRegion.getWidth();
	}

	private void sendAvailRequest(final AvailOffersBO availOffer) {
		// The network call runs off the calling thread; only the reply handling is posted back
		// through the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final SIGServerResponse serverResponse = PromoOfferScene.this
							.requestAvailOffer(
									PromoOfferScene.this.activity.getGameHud().getUserInfo(),
									availOffer);
					PromoOfferScene.this.handler.post(new Runnable() {
						@Override
						public void run() {
							// A null response shows the connection-failed dialog; only status code
							// 141 reaches handleAvailResponse, and any other code shows the server
							// message as a long toast.
							if (serverResponse != null) {
								if (serverResponse.getStatusCode() == 141) {
									PromoOfferScene.this
											.handleAvailResponse(serverResponse);
								} else {
									Toast.makeText(
											PromoOfferScene.this.activity,
											String.valueOf(serverResponse.getMessage()),
											Toast.LENGTH_LONG).show();
								}
							} else {
								Dialogs.showMessageDialog(
										PromoOfferScene.this.activity,
										GameStrings.connectFailed);
							}
						}
					});
				} catch (Exception ex) {
					DebugLog.logException(ex);
				}
			}
		}).start();
	}

	private void handleAvailResponse(final SIGServerResponse response) {
		// When the status is false nothing happens here, so the busy flag set in purchaseOffer
		// stays set.
		if (response.getStatus()) {
			
			activity.getGameHud().refreshUserInfo(response.getData().getUserData());
			// Only the first offer object in the reply is used, for its list of unit ids.
			AvailOffersBO goodsResponseBO = (AvailOffersBO) response.getData()
					.getEWuserdata().getOfferBO().get(0);
			List<Integer> offerUnits = goodsResponseBO.getOfferUnits();
			
			// Pairs entry i of the server's unit list with entry i of selectedUnits and with the
			// name, image and stats of entry i of the offer's units, so each of these lists needs
			// at least the offer's minimum number of entries.
			for (int i = 0; i < offer.getMinUnitsToBuy(); i++) {
			
				((EWMain) this.activity).getInventoryManager().addOwnedItem(offerUnits.get(i),
						new EWInventoryInfo(selectedUnits.get(i),
											((UnitInfo) ((EWMain) this.activity).getUnitProgressSource().getUnitTable().get(
													offer.getOfferUnits().get(i))).getName(),
													((UnitInfo) ((EWMain) this.activity).getUnitProgressSource().getUnitTable().get(
															offer.getOfferUnits().get(i))).getImageName(),
															((UnitInfo) ((EWMain) this.activity).getUnitProgressSource().getUnitTable().get(
																	offer.getOfferUnits().get(i))).getStats()));
				
			}			
			((GameHud) activity.getGameHud()).setBusy(false);
			Toast.makeText(activity, "Congratulation : 3 Units moved to your Inventory.", Toast.LENGTH_SHORT).show();
		}
	}

	private SIGServerResponse requestAvailOffer(final UserInfo userInfo,
			final AvailOffersBO availOffer) throws ErrorCodeException {
		// The request carries the offer as a one-element list plus the user id, target page name
		// and current level.
		final CallParamsBO callParamsBO = new CallParamsBO();
		callParamsBO.offerResponseBO = new ArrayList<AvailOffersBO>();
		callParamsBO.offerResponseBO.add(availOffer);
		callParamsBO._params.put("userId", new StringBuilder(String
				.valueOf(userInfo.getId())).toString());
		callParamsBO._params.put("pageName", "ew_OfferAvailed.aspx");
		callParamsBO._params.put("currLevel", String.valueOf(userInfo
				.getLevel()));
		// Returns the reply body directly; it runs on the background thread started in
		// sendAvailRequest, and an ErrorCodeException propagates to that thread's catch.
		final String jsonResponse = ServerClient.sendCallParams(callParamsBO);
		SIGServerResponse serverResponse = null;
		if (jsonResponse != "") {
			// Parses the JSON reply into a SIGServerResponse with a default Gson instance; if
			// parsing is skipped the method returns null, which the caller shows as a failed
			// connection.
			serverResponse = new com.google.gson.GsonBuilder().create().fromJson(jsonResponse,
					SIGServerResponse.class);
		}
		return serverResponse;
	}

	private void loadTextures() {
		// Loads the five regions whose sizes loadMission and buildSlots use for layout.
		this.panelRegion = this.activity.getTextureLoader().loadRegion("bg_panel8", true);
		this.innerPanelRegion = this.activity.getTextureLoader().loadRegion("bg_panel9", true);
		this.boxRegion = this.activity.getTextureLoader().loadRegion("box15_bg", true);
		this.slotRegion = this.activity.getTextureLoader().loadRegion("box14_bg", true);
		this.chipRegion = this.activity.getTextureLoader().loadRegion("box13_bg", true);
	}
}
