/*
 * Builds and runs a daily-gift panel. The constructor lays out a card, a header, a decoration,
 * four equal day slots, a share button, text labels and confetti, then logs an analytics event
 * carrying the day count. When the panel is shown, the stored server response is applied. On
 * success, the icon for the gift type goes into the current day's slot, earlier days get the yes
 * icon, the HUD user data is refreshed, and a toast names the reward; overflowing energy and unit
 * rewards go to the inventory manager. Removal unregisters the share touch area on the update
 * thread, and hiding dequeues the panel from the main activity's dialog queue.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.os.Handler;
import android.widget.Toast;

import com.zenlenix.sig.engine.EWdto.EWInventoryInfo;
import com.zenlenix.sig.engine.dto.DailyGiftBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.utils.ConfettiEffect;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.friends.MissionPanel;

import java.util.HashMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class DailyGiftScreen extends MissionPanel {

	/**
	 * Gift data for the panel: its type picks the icon and toast, and its day count (1 to 4) picks
	 * the slot that says "Today".
	 */
	DailyGiftBO giftInfo;

	private Entity rootEntity;

	private Sprite cardSprite, headerSprite, decorSprite;
	private Sprite day1Slot, day2Slot, day3Slot, day4Slot, rewardSprite;
	private ChangeableText rowText, descriptionText,
	day1Label, day2Label, day3Label, day4Label;

	Sprite shareSprite;
	/**
	 * Field initializers run after super(ctx, parent) returns, so activity here is whatever the
	 * parent constructor set; loadMission later sets this to null.
	 */
	ConfettiEffect layoutHelper = new ConfettiEffect(activity);

	/**
	 * Kept from construction and applied only in show2, so the reward is not placed until the
	 * panel is shown.
	 */
	private SIGServerResponse response;

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the panel.
	 */
	public final Handler handler = new Handler();

	public DailyGiftScreen(EWMain ctx, MissionPanel parent, DailyGiftBO info, SIGServerResponse response) {
		super(ctx, parent);
		this.response = response;
		// Must be assigned before buildLayout, because buildDayLabels reads the gift description.
		giftInfo = info;
		buildLayout();

		HashMap<String, String> medium = new HashMap<String, String>();
		// The day count travels as a string under "ItemID", e.g. day 3 becomes "3".
		medium.put("ItemID", giftInfo.getDayCount()+"");
		Analytics.logEventWithParams("Daily Gift Screen", medium);

	}

	void buildLayout() {

		rootEntity = new Entity();

		// Centres the card horizontally in the background and sits its bottom edge 20 px above the
		// background's bottom; e.g. an 800 px background at x 0 with a 600 px card gives x 100.
		float cardSpriteX = getBackground().getX() + (getBackground().getWidth() - ((Assets) activity.getGameTextures()).panel1Background.getWidth()) / 2;
		float cardSpriteY = getBackground().getY() + getBackground().getHeight() - ((Assets) activity.getGameTextures()).panel1Background.getHeight()-20;
		cardSprite = new Sprite(cardSpriteX, cardSpriteY,
				((Assets) activity.getGameTextures()).panel1Background);
		rootEntity.attachChild(cardSprite);

		// Centred in the card, then pushed 30 px right, with its top a quarter of the card height
		// down.
		float headerSpriteX = cardSprite.getX()+ 30 + (cardSprite.getWidth() - ((Assets) activity.getGameTextures()).panel3aBackground.getWidth()) / 2;
		float headerSpriteY = cardSprite.getY()+ cardSprite.getHeight() * .25f;
		headerSprite = new Sprite(headerSpriteX, headerSpriteY, ((Assets) activity.getGameTextures()).panel3aBackground);
		rootEntity.attachChild(headerSprite);

		float decorSpriteX = 10 + getBackground().getX();
		float decorSpriteY = getBackground().getY() + getBackground()
				.getHeightScaled() * .1f;
		decorSprite = new Sprite(decorSpriteX, decorSpriteY,
				((Assets) activity.getGameTextures()).girlCheersBackground);
		rootEntity.attachChild(decorSprite);

		// Day 1 starts at the header's x plus a quarter of the header width left over by one slot,
		// minus 20; e.g. a 500 px header and 100 px slot give header x + 80.
		float day1SlotX = headerSprite.getX()
				+ (headerSprite.getWidth() - ((Assets) activity.getGameTextures()).giftItemsBackground.getWidth()) / 4 - 20;
		float day1SlotY = headerSprite.getY() + (headerSprite.getHeight() - ((Assets) activity.getGameTextures()).giftItemsBackground.getHeight()) / 2;
		day1Slot = new Sprite(day1SlotX, day1SlotY, ((Assets) activity.getGameTextures()).giftItemsBackground);
		rootEntity.attachChild(day1Slot);


		// Each later slot starts 15 px past the previous slot's right edge on the same row; with
		// 100 px slots, days 2 to 4 sit at header x + 195, + 310 and + 425.
		float day2SlotX = day1Slot.getX()
				+ day1Slot.getWidth() + 15;
		float day2SlotY = day1Slot.getY();
		day2Slot = new Sprite(day2SlotX, day2SlotY, ((Assets) activity.getGameTextures()).giftItemsBackground);
		rootEntity.attachChild(day2Slot);

		float day3SlotX = day2Slot.getX()
				+ day2Slot.getWidth()+ 15;
		float day3SlotY = day2Slot.getY();
		day3Slot = new Sprite(day3SlotX, day3SlotY, ((Assets) activity.getGameTextures()).giftItemsBackground);
		rootEntity.attachChild(day3Slot);

		float day4SlotX = day3Slot.getX()
				+ day3Slot.getWidth()+ 15;
		float day4SlotY = day3Slot.getY();
		day4Slot = new Sprite(day4SlotX, day4SlotY, ((Assets) activity.getGameTextures()).giftItemsBackground);
		rootEntity.attachChild(day4Slot);

		float shareSpriteX = cardSprite.getX()+ (cardSprite.getWidth() - ((Assets) activity.getGameTextures()).shareRewardBackground.getWidth()) / 2;
		float shareSpriteY = cardSprite.getY()+ cardSprite.getHeight() * .65f;
		// Share button: on release, shares the reward using the full surface size
		shareSprite = new Sprite(shareSpriteX, shareSpriteY, ((Assets) activity.getGameTextures()).shareRewardBackground) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// While visible, every touch action is consumed by returning true, but only
				// ACTION_UP logs and starts the capture; hidden, the touch passes on.
				if (isVisible()) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						Analytics.logEvent("Facebook, Share reward");
						activity.getFacebookShare().captureScreen(activity.getScene(),activity.getRenderSurfaceView().getWidth(), activity.getRenderSurfaceView().getHeight());
					}
					return true;
				}
				return false;
			}
		};

		// Registration is what makes onAreaTouched fire; loadMission removes it again.
		addTouchArea(shareSprite);
		rootEntity.attachChild(shareSprite);

		// Must run after the card and slots exist, since every label is positioned from them.
		buildDayLabels();

		// Attached after the other children, so AndEngine draws the confetti over them.
		layoutHelper.attachConfetti(rootEntity,getBackground());

		attachChild(rootEntity);
		activity.getEngine().getScene().setOnSceneTouchListener(activity);
	}

	@Override
	public void show2() {
		super.show2();

		// The reward is placed only after the parent's show logic has run.
		applyResponse(response);
	}

	@Override
	public void removeFromScene() {
		super.removeFromScene();

		// Cleanup of the share touch area and confetti helper is tied to leaving the scene.
		loadMission();
	}

	@Override
	public void hide() {

		super.hide();
		// A failure while dequeuing is swallowed, so hide always completes.
		try {
			((EWMain) activity).dequeueDialog(this);
		} catch (Exception e) {
			// ignored
		}
	}
	/**
	 * Schedules cleanup rather than loading anything: it unregisters the share button and drops
	 * the confetti helper; running on the update thread makes the touch-area change between engine
	 * updates rather than during touch processing.
	 */
	public void loadMission() {
		try {

			activity.getEngine().runOnUpdateThread(new Runnable() {

				@Override
				public void run() {

					activity.getScene().unregisterTouchArea(shareSprite);
					layoutHelper = null;

				}
			});

		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	public void applyResponse(SIGServerResponse response) {

		// On a failed response nothing changes: the slots stay empty and the HUD is not refreshed.
		if (response.getStatus()) {

			// Places the icon first; a null icon or day 0 leaves the slots untouched but the rest
			// still runs.
			placeReward(getRewardRegion(giftInfo.getType()),
					giftInfo.getDayCount());
			activity.getGameHud().refreshUserInfo(response.getData().getUserData());
			
			if(giftInfo.getType() == 1){
				Toast.makeText(activity, " Your Coins Increased .. ", Toast.LENGTH_LONG).show();
			}else if(giftInfo.getType() == 2){
				// Energy that would pass the maximum goes to inventory balance instead; e.g.
				// energy 40 + gift 20 = 60 > max 50 moves 20 there, while energy 30 gives exactly
				// 50 and counts as an increase.
				if(activity.getGameHud().getUserInfo().getEnergy() + giftInfo.getQuantity() > activity.getGameHud().getUserInfo().getMaxEnergy()){
					((EWMain)activity).getInventoryManager().addBalance(giftInfo.getQuantity());
					Toast.makeText(activity, " Your Energy Move to Inventory.. ", Toast.LENGTH_LONG).show();

				}else{
					Toast.makeText(activity, " Your Energy Increased .. ", Toast.LENGTH_LONG).show();
				}
				
			}else if(giftInfo.getType() == 3){
				Toast.makeText(activity, " Your XP Increased .. ", Toast.LENGTH_LONG).show();
			}else if(giftInfo.getType() == 4){
				((EWMain)activity).getInventoryManager().addOwnedItem(giftInfo.getId(),new EWInventoryInfo(giftInfo.getUnitId(), ((UnitInfo)((EWMain) activity).getUnitProgressSource().getUnitTable()
                        .get(giftInfo.getUnitId())).getName(), ((UnitInfo)((EWMain) activity).getUnitProgressSource().getUnitTable()
                        .get(giftInfo.getUnitId())).getImageName(),
                         ((UnitInfo)((EWMain) activity).getUnitProgressSource().getUnitTable()
                                     .get(giftInfo.getUnitId())).getDetails()));
				Toast.makeText(activity, "Unit moved to your Inventory.", Toast.LENGTH_LONG).show();
			}else if (giftInfo.getType() == 5) {
				Toast.makeText(activity, "  Empire Points Increased .. ", Toast.LENGTH_LONG).show();
			}

		}
	}

	// Gift types: 1 coins, 2 energy, 3 XP, 4 unit, 5 empire points
	private TextureRegion getRewardRegion(int giftTypeId) {

		// Stays null for an unknown type, a unit id of 0 or less, or a failed unit lookup;
		// placeReward then returns without drawing.
		TextureRegion rewardIcon = null;

		if (giftTypeId == 1){
			rewardIcon = ((Assets) activity.getGameTextures()).cashIcon;
		} else if (giftTypeId == 2){
			rewardIcon = ((Assets) activity.getGameTextures()).energyBg;
		} else if (giftTypeId == 3){
			rewardIcon = ((Assets) activity.getGameTextures()).expBg;
		}else if (giftTypeId == 4){
			try {
				// Non-positive unit ids skip the table lookup entirely.
				if(giftInfo.getUnitId() >0){
					rewardIcon = activity.getTextureLoader()
							.getRegionSafe( ((UnitInfo)((EWMain) activity).getUnitProgressSource().getUnitTable()
									.get(giftInfo.getUnitId())).getImageName());
				}
			} catch (Exception e) {
				 // Lookup failures are only logged, leaving the icon null.
				 DebugLog.logException(e);
			}

			
		}else if (giftTypeId == 5) {
			rewardIcon = ((Assets) activity.getGameTextures()).epIcon;
		}
		return rewardIcon;
	}

	// Marks the earlier days as collected and shows today's reward in its slot
	private void placeReward(TextureRegion rewardTexture, int currentDayCount) {

		// Day counts above 4 also fall through every branch below and change nothing.
		if(currentDayCount == 0 || rewardTexture == null)
			return;

		// Measured against day 1, but all four slots share the same texture, so the size fits any
		// day; e.g. a 95 px icon in a 100 px slot gives 95 + 10 > 100, so width 90.
		float rewardWidth = getFittedWidth(day1Slot, rewardTexture);
		float rewardHeight = getFittedHeight(day1Slot, rewardTexture);

		// For day N, a yes icon is centred over each of slots 1 to N-1 on rootEntity, the reward
		// becomes a child of slot N, and label N reads "Today".
		if(currentDayCount == 1 ){
			rewardSprite = new Sprite((day1Slot.getX() + (day1Slot.getWidth() -  rewardWidth) / 2), day1Slot.getY() + (day1Slot.getHeight() - rewardHeight) / 2 -3,
					rewardTexture);

			// Unit images are fitted with fitSpriteTo against the slot; other icons use
			// fitSpriteToSize with a box 20 px narrower and shorter than the slot.
			if(giftInfo.getType() == 4){
				GameUtils.fitSpriteTo(day1Slot, rewardSprite, 0,-4);
			}else{
				GameUtils.fitSpriteToSize(day1Slot.getWidth()-20, day1Slot.getHeight()-20, rewardSprite, 7, 0);
			}
			day1Label.setText("Today");
			day1Slot.attachChild(rewardSprite);
		}else if(currentDayCount == 2){
			rootEntity.attachChild(new Sprite(day1Slot.getX()+(day1Slot.getWidth()-((Assets) activity.getGameTextures()).yesIcon.getWidth())/2,
					day1Slot.getY() + (day1Slot.getHeight() - ((Assets) activity.getGameTextures()).yesIcon.getHeight()) / 2, ((Assets) activity.getGameTextures()).yesIcon));

			rewardSprite = new Sprite(( ( day2Slot.getWidth() -  rewardWidth) / 2),
					( ( day2Slot.getHeight() - rewardHeight) / 2), rewardTexture);

			if(giftInfo.getType() == 4){
				GameUtils.fitSpriteTo(day2Slot, rewardSprite, 0,-4);
			}else{
				GameUtils.fitSpriteToSize(day1Slot.getWidth()-20, day1Slot.getHeight()-20, rewardSprite, 7, 0);
			}
			day2Label.setText("Today");
			day2Slot.attachChild(rewardSprite);
		}else if(currentDayCount == 3){
			rootEntity.attachChild(new Sprite(day1Slot.getX()+(day1Slot.getWidth()-((Assets) activity.getGameTextures()).yesIcon.getWidth())/2,
					day1Slot.getY() + (day1Slot.getHeight() - ((Assets) activity.getGameTextures()).yesIcon.getHeight()) / 2, ((Assets) activity.getGameTextures()).yesIcon));

			rootEntity.attachChild(new Sprite(day2Slot.getX()+(day2Slot.getWidth()-((Assets) activity.getGameTextures()).yesIcon.getWidth())/2,
					day2Slot.getY() + (day2Slot.getHeight() - ((Assets) activity.getGameTextures()).yesIcon.getHeight()) / 2, ((Assets) activity.getGameTextures()).yesIcon));

			rewardSprite = new Sprite((day3Slot.getX() + (day3Slot.getWidth() -  rewardWidth) / 2)
					, (day3Slot.getY() + (day3Slot.getHeight() - rewardHeight) / 2), rewardTexture);

			if(giftInfo.getType() == 4){
				GameUtils.fitSpriteTo(day3Slot, rewardSprite, 0,-4);
			}else{
				GameUtils.fitSpriteToSize(day1Slot.getWidth()-20, day1Slot.getHeight()-20, rewardSprite, 7, 0);
			}

			day3Label.setText("Today");
			day3Slot.attachChild(rewardSprite);
		}else if(currentDayCount == 4){
			rootEntity.attachChild(new Sprite(day1Slot.getX()+(day1Slot.getWidth()-((Assets) activity.getGameTextures()).yesIcon.getWidth())/2,
					day1Slot.getY() + (day1Slot.getHeight() - ((Assets) activity.getGameTextures()).yesIcon.getHeight()) / 2, ((Assets) activity.getGameTextures()).yesIcon));

			rootEntity.attachChild(new Sprite(day2Slot.getX()+(day2Slot.getWidth()-((Assets) activity.getGameTextures()).yesIcon.getWidth())/2,
					day2Slot.getY() + (day2Slot.getHeight() - ((Assets) activity.getGameTextures()).yesIcon.getHeight()) / 2, ((Assets) activity.getGameTextures()).yesIcon));

			rootEntity.attachChild(new Sprite(day3Slot.getX()+(day3Slot.getWidth()-((Assets) activity.getGameTextures()).yesIcon.getWidth())/2,
					day3Slot.getY() + (day3Slot.getHeight() - ((Assets) activity.getGameTextures()).yesIcon.getHeight()) / 2, ((Assets) activity.getGameTextures()).yesIcon));

			rewardSprite = new Sprite((day4Slot.getX() + (day4Slot.getWidth() -  rewardWidth) / 2)
					, (day4Slot.getY() + (day4Slot.getHeight() - rewardHeight) / 2), rewardTexture);

			if(giftInfo.getType() == 4){
				GameUtils.fitSpriteTo(day4Slot, rewardSprite, 0,-4);
			}else{
				GameUtils.fitSpriteToSize(day1Slot.getWidth()-20, day1Slot.getHeight()-20, rewardSprite, 7, 0);
			}
			day4Label.setText("Today");
			day4Slot.attachChild(rewardSprite);
		}

	}

	private void buildDayLabels(){

		// Sets the panel title through the parent's showLabel.
		showLabel("DAILY GIFT");

		// Capacity equals the description's length, so the text is sized for that string only; a
		// null description would fail here.
		descriptionText = new ChangeableText(0, 0,
				((EWFonts) activity.getFonts()).textFont, giftInfo.getDescription(), giftInfo.getDescription().length());
		descriptionText.setColor(0.2f, 0.2f, 0.2f);
		descriptionText.setPosition(cardSprite.getX()+ (cardSprite.getWidth()-descriptionText.getWidth())/2,
				cardSprite.getY() +cardSprite.getWidth()*.05f
				);
		rootEntity.attachChild(descriptionText);

		// Capacity 50 leaves room beyond this 33-character sentence.
		rowText = new ChangeableText(0, 0,
				((EWFonts) activity.getFonts()).textFont,"For Playing in a row you will get", 50);
		rowText.setColor(0.2f, 0.2f, 0.2f);
		rowText.setScale(0.8f);
		// Centred by scaled widths, then shifted left by a tenth of the scaled text width.
		rowText.setPosition(cardSprite.getX()+ (cardSprite.getWidthScaled()-rowText.getWidthScaled())/2 - rowText.getWidthScaled()*.1f,
				cardSprite.getY() +cardSprite.getWidth()*.1f
				);
		rootEntity.attachChild(rowText);

		// Capacity 5 is exactly enough for "Today", which placeReward writes over "Day1" later.
		day1Label = new ChangeableText(0, 0,
				((EWFonts) activity.getFonts()).textFont,"Day1", 5);
		day1Label.setColor(0.2f, 0.2f, 0.2f);
		day1Label.setScale(0.8f);
		// Centred on the slot and placed inside its bottom edge with a 2 px gap, using unscaled
		// label size.
		day1Label.setPosition(day1Slot.getX()+ (day1Slot.getWidth()- day1Label.getWidth())/2,
				day1Slot.getY()+ day1Slot.getHeight() -  day1Label.getHeight()-2
				);
		rootEntity.attachChild(day1Label);

		day2Label = new ChangeableText(0, 0,
				((EWFonts) activity.getFonts()).textFont,"Day2", 5);
		day2Label.setColor(0.2f, 0.2f, 0.2f);
		day2Label.setScale(0.8f);
		day2Label.setPosition(day2Slot.getX()+ (day2Slot.getWidth()- day2Label.getWidth())/2,
				day2Slot.getY()+ day2Slot.getHeight() -day2Label.getHeight()-2
				);
		rootEntity.attachChild(day2Label);

		day3Label = new ChangeableText(0, 0,
				((EWFonts) activity.getFonts()).textFont,"Day3", 5);
		day3Label.setColor(0.2f, 0.2f, 0.2f);
		day3Label.setScale(0.8f);
		day3Label.setPosition(day3Slot.getX()+ (day3Slot.getWidth()- day3Label.getWidth())/2,
				day3Slot.getY()+ day3Slot.getHeight() -day3Label.getHeight()-2
				);
		rootEntity.attachChild(day3Label);

		day4Label = new ChangeableText(0, 0,
				((EWFonts) activity.getFonts()).textFont,"Day4", 5);
		day4Label.setColor(0.2f, 0.2f, 0.2f);
		day4Label.setScale(0.8f);
		day4Label.setPosition(day4Slot.getX()+ (day4Slot.getWidth()- day4Label.getWidth())/2,
				day4Slot.getY()+ day4Slot.getHeight() -day4Label.getHeight() - 2
				);
		rootEntity.attachChild(day4Label);
	}

	/**
	 * If the texture plus a 10 px margin is taller than the slot, returns the scaled slot height
	 * minus 10, truncated to int; otherwise the texture height.
	 */
	private int getFittedHeight(Sprite backgroundSprite, TextureRegion texture){
		return (texture.getHeight()+10>backgroundSprite.getHeight())? ((int)backgroundSprite.getHeightScaled()-10) :  texture.getHeight();
	}

	/**
	 * Same rule on width: a 120 px texture in a 100 px slot gives 90, and an 80 px texture stays
	 * 80.
	 */
	private int getFittedWidth(Sprite backgroundSprite, TextureRegion texture){
		return (texture.getWidth()+10>backgroundSprite.getWidth())? ((int)backgroundSprite.getWidth()-10):  texture.getWidth();
	}

}
