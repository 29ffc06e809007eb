/*
 * Shows the level-up popup. The constructor looks up the units and buildings that unlock at the
 * new level and logs an analytics event. It then builds a panel with a title, a stats row,
 * confetti, a praise line and a pulsing figure, starts a seven-second auto-dismiss timer and
 * begins a sync with itself as the callback. show2 puts the popup on the popup layer at zoom 1 and
 * slides the stats row in; onStatsSlideFinished slides the item row up and onItemSlideFinished
 * builds the continue button. layoutUnlockedItems and then layoutNewItems fill that row with at
 * most three icons, buildings first. The timer, the button and failed syncs all set popupClosed,
 * and hide restores the previous scene and HUD.
 */
package com.zenlenix.sig.friends;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.database.GameDataRepository;
import com.zenlenix.sig.engine.database.UnitRepository;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.engine.notify.SyncCallback;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.battle2.TutorialPointer;
import com.zenlenix.sig.ew.config.GameConfig;
import com.zenlenix.sig.ew.utils.ConfettiEffect;
import com.zenlenix.sig.ew.utils.GameUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseBounceInOut;

public class LevelUpPopup extends MissionPanel implements SyncCallback {

	private Sprite panelSprite;
	Sprite backgroundSprite;
	Entity statsEntity;
	ConfettiEffect rewardHelper = new ConfettiEffect(activity);
	/**
	 * Units keyed by id whose unlock level equals the reached level; filled once in the
	 * constructor.
	 */
	private Hashtable<Integer, UnitInfo> newItems = null;
	/**
	 * Buildings for the reached level; these get the first item slots in the row.
	 */
	private Hashtable<Integer, UnitInfo> unlockedItems = null;
	private UnitRepository newItemSource = null;
	private GameDataRepository unlockedItemSource = null;
	private long level = 0;
	public final int textSize = 13;
	private String textColor = "#000000";
	private Text titleText;
	private Font titleFont;
	private int topMargin = 20;
	private TextureRegion boxRegion = null;
	/**
	 * Cap shared by both item lists together, not a cap per list.
	 */
	private int maxItemsShown = 3;
	private int titleOffsetY = 150;
	private int titleOffsetX = 30;
	private int iconOffsetX = 0;
	private int statsOffsetX = 150;
	private int buttonOffsetY = 15;
	private int statSpacing = 50;
	private int itemRowOffsetX = 150;
	private int bounceOffsetY = 0;
	private int bottomOffset = 25;

	AnimatedSprite continueButton;
	private int itemSpacing = 15;
	private int itemPadding = 20;
	private float bounceRate = 0.2f;
	/**
	 * Start height of both slide animations, above the panel so entities drop into view.
	 */
	private float offScreenY = -200.0f;
	Entity itemRow;
	/**
	 * Set by the timer, the continue button and sync failures; once true, a continue button built
	 * later gets no touch area.
	 */
	private boolean popupClosed = false;
	/**
	 * Running total across layoutUnlockedItems and layoutNewItems, so with 2 buildings and 4 units
	 * the row shows 2 buildings and 1 unit.
	 */
	private int itemsShown = 0;
	private Timer dismissTimer = new Timer();

	public LevelUpPopup(SIGMainGameActivity _activity, MissionPanel _parent,
			long level) {

		super(_activity, _parent);
		TextureRegion handBg = activity.getTextureLoader().loadRegion("char_panel2_bg_brown_levelup",
				true);
		this.level = level;
		this.newItemSource = new UnitRepository();
		this.unlockedItemSource = new GameDataRepository();

		// Both lookups run before the title is chosen, because the title depends on their combined
		// size.
		this.newItems = this.newItemSource.getUnitsByUnlockLevel(activity,
				this.level);
		this.unlockedItems = this.unlockedItemSource.getBuildingsByLevel(activity,
				this.level);

		this.logLevelUp(this.level);
		Texture texture = ((Assets) activity.getGameTextures()).secondaryTexture;
		Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		int textColor = Color.parseColor(this.textColor);
		this.titleFont = new Font(texture, typeface, this.textSize, true,
				textColor);

		String title = "";
		int numOfAllNewItems = newItems.size() + unlockedItems.size();
		// With 2 units and 1 building the total is 3 and the plural title is used; with none the
		// title stays empty.
		if (numOfAllNewItems > 1)
			title = "New Items Unlocked";
		else if (numOfAllNewItems == 1 )
			title = "New Item Unlocked";
		else
			title = "";

		Font titleDescFont = ((EWFonts) activity.getFonts()).labelFont;
		
		
		titleText = new Text(0, 0, titleDescFont, title);
		activity.getEngine().getFontManager().loadFont(this.titleFont);

		TextureRegion panel1Bg = ((Assets) activity.getGameTextures()).panel1Background;

		panelSprite = new Sprite(0, 0, panel1Bg);

		// Centres the panel horizontally when the background sits at x 0 (width 800 and panel 400
		// give x 200) and places it topMargin above the background's bottom edge.
		panelSprite.setPosition(0.5f
				* (getBackground().getX() + getBackground().getWidthScaled() - panelSprite
						.getWidth()), getBackground().getY()
				+ getBackground().getHeightScaled()
				- panelSprite.getHeightScaled() - topMargin);
		// Centred on the panel, then nudged titleOffsetX to the right and placed titleOffsetY
		// below the panel top.
		titleText.setPosition(panelSprite.getX() + panelSprite.getWidthScaled()
				/ 2 - titleText.getWidthScaled() / 2 + titleOffsetX,
				panelSprite.getY() + titleOffsetY);
		backgroundSprite = new Sprite(0, 0, handBg);
		backgroundSprite.setPosition(panelSprite.getX() + 0.5f
				* (panelSprite.getWidthScaled() - backgroundSprite.getWidth())
				- iconOffsetX, 0.5f
				* (panelSprite.getY() + this.getBackground().getHeightScaled()
						- backgroundSprite.getHeightScaled()) - 5);

		this.loadBoxRegion();
		this.attachChild(panelSprite);
		this.attachChild(backgroundSprite);
		this.attachChild(titleText);

		float xStats = backgroundSprite.getX() + statsOffsetX;
		float yStats = offScreenY;
		// Starts hidden at offScreenY; slideInEntity later makes it visible and moves it down into
		// place.
		statsEntity = new Entity(xStats, yStats);

		statsEntity.setVisible(false);
		this.attachChild(statsEntity);

		TextureRegion health = ((Assets) activity.getGameTextures()).healthBackground;
		// Stats row children use coordinates relative to statsEntity, left to right: health icon
		// and text, energy icon and text, shield icon and percentage.
		Sprite healthSprite = new Sprite(20, 5, health);

		float healthTextX = healthSprite.getX() + healthSprite.getWidth();
		float healthTextY = healthSprite.getY() + healthSprite.getHeightScaled()
				/ 1.6f;

		Text healthText = new Text(healthTextX, healthTextY, ((EWFonts) activity.getFonts()).smallFont,
				GameConfig.maxEnergy + "");

		TextureRegion smallEpRegion = ((Assets) activity.getGameTextures()).smallEpBackground;
		// Each icon starts statSpacing past the right edge of the previous text, so a longer value
		// pushes the rest of the row right.
		Sprite smallEnergy = new Sprite(
				healthText.getX() + healthText.getWidthScaled() + statSpacing, 7,
				smallEpRegion);
		smallEnergy.setScale(1.6f);

		Text smallEnergyText = new Text(smallEnergy.getX()
				+ smallEnergy.getWidth(), smallEnergy.getY()
				+ smallEnergy.getHeightScaled() / 1.4f, ((EWFonts) activity.getFonts()).smallFont, GameConfig.startLevel2 + "");

		
		TextureRegion shield = ((Assets) activity.getGameTextures()).defenceBackground;
		
		// The shield gets an extra 50 pixels on top of statSpacing and sits 5 pixels higher than
		// the other icons.
		Sprite shieldSprite = new Sprite(smallEnergyText.getX()
				+ smallEnergyText.getWidthScaled() + statSpacing
				+ 50, -5, shield);

		Sprite icon2 = shieldSprite;
		Text int4 = new Text(icon2.getX() + icon2.getWidth()/3,
				icon2.getY() + icon2.getHeightScaled() / 1.1f, ((EWFonts) activity.getFonts()).smallFont,
				GameConfig.maxHealth + "%");
		
		statsEntity.attachChild(healthSprite);
		statsEntity.attachChild(healthText);
		statsEntity.attachChild(smallEnergy);
		statsEntity.attachChild(smallEnergyText);
		statsEntity.attachChild(icon2);
		statsEntity.attachChild(int4);

		this.rewardHelper.attachConfetti(this, this.getBackground());
		
		this.showLabel("You have reached at level " + this.level);
		Font descFont = ((EWFonts) activity.getFonts()).messageFont;

		String praiseText = GameConfig.praiseMessage;


		Text praiseTextI = new Text(0, 0, descFont, praiseText);
		// Centred on the background's unscaled width, 14 pixels above the panel.
		praiseTextI.setPosition(
				getBackground().getWidth() / 2 - praiseTextI.getWidth() / 2,
				panelSprite.getY() - 14);
		praiseTextI.setScale(0.8f);
		getBackground().attachChild(praiseTextI);
		
		float girlX = 20;
		float girlY = bottomOffset + getY();
		TextureRegion girlReg = ((Assets) activity.getGameTextures()).girlCheersBackground;
		Sprite girlSprite = new Sprite(girlX, girlY, girlReg);
		this.attachChild(girlSprite);
		
		pulseSprite(girlSprite);
		// Timer and sync start at construction, so the seven seconds run from here and not from
		// show2.
		this.scheduleAutoDismiss();
		activity.getUserGamePerformance().sequentialSync(this);

	}

	/**
	 * Sends one "LevelUp" event whose "Level Stage" parameter is the level as text.
	 */
	private void logLevelUp(long level2) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Level Stage", level2 + "");
		Analytics.logEvent("LevelUp", params);
	}

	@Override
	public void initViews() {
		super.initViews();
	}

	@Override
	public void hide() {
		// Removal is posted to the update thread, so the popup is usually still attached when the
		// zoom check below runs.
		this.removeFromScene();
		((EWMain) activity).getScreenManager().activateScene(this.previousResumable);

		activity.getScene().getChild(Layers.HUD_LAYER).setVisible(true);

		// The saved zoom is restored only when no other dialog or popup remains, so a popup still on
		// screen keeps zoom 1.
		if (scene.getChild(Layers.DIALOG_LAYER).getChildCount()
				+ scene.getChild(Layers.POPUP_LAYER).getChildCount() <= (getParent() != null ? 1 : 0)) {
			activity.getCamera().setZoomFactor(this.savedZoom);
		}
		// Resumes any unfinished tutorial once the popup is gone.
		if (!((TutorialPointer) activity.getTutorialManager()).isFinished()) {
			((EWMain) activity).getTutorialManager().runTutorialStep();
		}

		this.rewardHelper = null;
	}

	/**
	 * Builds the hidden item row and fills it with building icons; must run before
	 * onStatsSlideFinished, which slides itemRow and needs it to exist, and before layoutNewItems,
	 * which attaches to it.
	 */
	public float layoutUnlockedItems() {
		float offset = 10;
		try {
			int count = 0;

			itemRow = new Entity(backgroundSprite.getX() + itemRowOffsetX, 0);
			itemRow.setVisible(false);
			attachChild(itemRow);

			// Iteration follows the hashtable's order, not key order, and stops at maxItemsShown
			// boxes overall.
			for (Iterator<Integer> i = unlockedItems.keySet().iterator(); i
					.hasNext() && count < maxItemsShown
					&& itemsShown < maxItemsShown;) {
				Integer index = i.next();
				UnitInfo item = unlockedItems.get(index);
				
				Sprite c = new Sprite(offset, 0, boxRegion);
				
				
				TextureRegion icon = activity.getTextureLoader().getRegion(item.getIconName());
				
				Sprite s = new Sprite(0,0, icon);
				
				// Centres the icon inside its box using unscaled sizes.
				s.setPosition(c.getWidth()/2-s.getWidth()/2,c.getHeight()/2-s.getHeight()/2);
				
				
				// Scales each axis on its own so the icon fills the box less itemPadding; a
				// 120-pixel icon in an 80-pixel box gets (80 - 20) / 120 = 0.5.
				s.setScale((c.getWidthScaled() - itemPadding)
						/ s.getWidthScaled(), (c.getHeightScaled() - itemPadding)
						/ s.getHeightScaled());
				
				
				
				c.setPosition(offset, 40);

				c.attachChild(s);

				count++;

				// Advances by box width plus itemSpacing: with 80-pixel boxes the offsets run 10,
				// 105, 200.
				offset = offset + c.getWidth() + itemSpacing;
				itemRow.attachChild(c);
				itemsShown++;
			}

		} catch (Exception e) {
			// Any exception discards the running offset, so the unit icons that follow start at x
			// 0.
			offset = 0;
		}
		// Returned so layoutNewItems can continue the same row to the right.
		return offset;
	}

	/**
	 * Continues the row from offset with unit icons while itemsShown is below the cap; any
	 * exception stops the loop and keeps the boxes already attached.
	 */
	public void layoutNewItems(float offset) {
		try {
			int count = 0;
			for (Iterator<Integer> i = newItems.keySet().iterator(); i
					.hasNext() && count < maxItemsShown
					&& itemsShown < maxItemsShown;) {
				Integer index = i.next();
				UnitInfo newItem = newItems.get(index);
				Sprite c = new Sprite(offset, 0, boxRegion);
				TextureRegion newItemIcon = activity.getTextureLoader().getRegion(
						newItem.getIconName());
				Sprite icon = new Sprite(0, 0, newItemIcon);
				icon.setPosition(c.getWidth()/2-icon.getWidth()/2,c.getHeight()/2-icon.getHeight()/2);
				icon.setScale((c.getWidthScaled() - itemPadding)
						/ icon.getWidthScaled(), (c.getHeightScaled() - itemPadding)
						/ icon.getHeightScaled());
				c.setPosition(offset, 40);
				c.attachChild(icon);
				count++;
				offset = offset + c.getWidth() + itemSpacing;
				itemRow.attachChild(c);
				itemsShown++;
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Drops an entity straight down from offScreenY, keeping its x, to the background's vertical
	 * centre minus half a box height, over bounceRate * 5, about one second.
	 */
	private void slideInEntity(Entity entity) {
		float startX = entity.getX();
		float endX = entity.getX();
		float startY = offScreenY;

		float endY = backgroundSprite.getY() + backgroundSprite.getHeightScaled()
				/ 2 - ((Assets) activity.getGameTextures()).box2Background.getHeight()
				/ 2 + bounceOffsetY;

		EaseBounceInOut ease = EaseBounceInOut.getInstance();

		IEntityModifier moveModifier1 = new MoveModifier(bounceRate * 5,
				startX, endX, startY, endY, ease);

		// Wrapped in StatsSlideModifier so the stats row's arrival is tied to
		// onStatsSlideFinished.
		SequenceEntityModifier seqModifier = new StatsSlideModifier(this, moveModifier1);

		seqModifier.setRemoveWhenFinished(true);
		entity.registerEntityModifier(seqModifier);

		// Made visible only after the modifier is registered; the entity was hidden while parked
		// off screen.
		entity.setVisible(true);
	}

	/** After the stats have slid in (and the items are laid out), the item row slides in. */
	void onStatsSlideFinished(Entity stats) {
		slideUpEntity(itemRow);
	}

	/** The continue button is built only after the item row's slide ends. */
	void onItemSlideFinished(Entity row) {
		createContinueButton();
	}

	/**
	 * Scales 1.0 to 1.2 and back in half a second each, so one pulse lasts one second.
	 */
	private void pulseSprite(Sprite sprite) {
		final ScaleAtModifier modifier1 = new ScaleAtModifier(1 * 0.5f, 1.0f,
				1.2f, sprite.getScaleCenterX(), sprite.getScaleCenterY());
		final ScaleAtModifier modifier2 = new ScaleAtModifier(1 * 0.5f, 1.2f,
				1.0f, sprite.getScaleCenterX(), sprite.getScaleCenterY());
		final SequenceEntityModifier seqModifier = new SequenceEntityModifier(
				modifier1, modifier2) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				// restart so the pulse keeps repeating
				reset();
			};
		};
		seqModifier.setRemoveWhenFinished(true);
		sprite.registerEntityModifier(seqModifier);
	}

	/**
	 * Same drop as slideInEntity, but it ends buttonOffsetY below the background sprite's top and
	 * uses ItemSlideModifier.
	 */
	private void slideUpEntity(Entity entity) {
		float startX = entity.getX();
		float endX = entity.getX();
		float startY = offScreenY;

		float endY = backgroundSprite.getY() + buttonOffsetY;

		EaseBounceInOut ease = EaseBounceInOut.getInstance();

		IEntityModifier moveModifier1 = new MoveModifier(bounceRate * 5,
				startX, endX, startY, endY, ease);

		SequenceEntityModifier seqModifier = new ItemSlideModifier(this, moveModifier1);

		seqModifier.setRemoveWhenFinished(true);
		entity.registerEntityModifier(seqModifier);

		entity.setVisible(true);
	}

	// closes the popup automatically after seven seconds
	private void scheduleAutoDismiss() {
		// The task runs on the Timer's own thread, so hide is posted to the engine's update thread
		// instead of being called directly.
		dismissTimer.schedule(new TimerTask() {

			@Override
			public void run() {

				popupClosed = true;

				activity.runOnUpdateThread(new Runnable() {
					public void run() {
						hide();
					}
				});
			}
		}, 7 * 1000);
	}

	/**
	 * Builds the continue button on the background sprite, centred horizontally and 10 pixels
	 * above the point where half its height meets the bottom edge.
	 */
	final AnimatedSprite createContinueButton() {

		this.continueButton = new AnimatedSprite(0, 0,
				((Assets) activity.getGameTextures()).buttonAnimated.clone()) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_UP:

					super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);

					break;
				// Closing happens on press, not release; cancelling the timer keeps the
				// auto-dismiss from calling hide a second time.
				case TouchEvent.ACTION_DOWN:
					this.setCurrentTileIndex(1);
					super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
							pTouchAreaLocalY);
					dismissTimer.cancel();
					popupClosed = true;
					activity.runOnUpdateThread(new Runnable() {
						public void run() {
							hide();
						}
					});

					break;

				}
				// Returns true for every action, so no touch on the button reaches the areas below
				// it.
				return true;
			}
		};
		// Shows frame 1 without animating.
		this.continueButton.stopAnimation(1);
		continueButton.setPosition(
				backgroundSprite.getWidth() / 2
						- continueButton.getWidth() / 2,
						backgroundSprite.getHeight()
						- continueButton.getHeightScaled() / 2 - 10);
		if (!popupClosed)
			this.addTouchArea(continueButton);
		continueButton.setScale(1.5f);

		// Capacity 10 fits "Continue"; the label is centred in the button's unscaled size and
		// lifted 3 pixels.
		ChangeableText levelupRewardText = new ChangeableText(0, 0,
				((EWFonts) activity.getFonts()).labelFont, "Continue", 10);
		levelupRewardText.setScale(0.9f);

		levelupRewardText.setPosition((continueButton.getWidth() - levelupRewardText
				.getWidth()) / 2, (continueButton.getHeight() - levelupRewardText
				.getHeight()) / 2 - 3);

		continueButton.attachChild(levelupRewardText);

		continueButton.setScale(1.4f);
		backgroundSprite.attachChild(continueButton);
		return continueButton;
	}

	@Override
	public void initActionButton() {

	}

	@Override
	public void show2() {

		// Saves the camera zoom for hide to restore, then forces zoom 1 so the popup is drawn at
		// full size.
		this.savedZoom = this.activity.getCamera().getZoomFactor();
		this.activity.getCamera().setZoomFactor(1);
		this.activity.inputBlocked = true;
		// Centres the popup on the camera using the background's scaled size.
		this.setPosition(this.activity.getCamera().getCenterX() - background.getWidthScaled()
				/ 2,
				this.activity.getCamera().getCenterY() - background.getHeightScaled() / 2);
		GameHud _hud = (GameHud) activity.getGameHud();
		
		_hud.getInfoPanel().setVisible(false);
		activity.getGameHud().hideHud();
		activity.getGameHud().closeOverlays();
		// Saved before the scene is replaced so hide and onSyncFinished can reactivate it.
		previousResumable = ((EWMain) activity).getScreenManager()
				.getScene();
		((EWMain) activity).getScreenManager()
				.replaceScene(this);
		scene.getChild(Layers.POPUP_LAYER)
				.attachChild(this);
		// Starts the slide chain: stats row, then item row, then continue button.
		slideInEntity(statsEntity);
	}

	@Override
	public void removeFromScene() {
		// Detaching is posted to the update thread through RemovePopupRunnable instead of
		// happening during the current call.
		this.activity.runOnUpdateThread(new RemovePopupRunnable(this));

	}

	private void loadBoxRegion() {
		this.boxRegion = this.activity.getTextureLoader().loadRegion("box_7_levelUp",
				true);

	}

	@Override
	public void onSyncStart() {

	}

	@Override
	public void onSyncResponse(SIGServerResponse response) {
		// Status 11 resets the whole screen; status 12 or no response shows the sync-failed
		// dialog; any other status does nothing here.
		if (response != null && response.getStatusCode() == 11) {
			GameUtils.resetScreen(activity);
			return;
		}
		if(response == null || response.getStatusCode() == 12 ){
			// Marks the popup closed so a continue button built after the failure gets no touch
			// area.
			popupClosed = true;
			Dialogs.showUserDialogWithFlag(activity, Messages.syncFailed,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						popupClosed = true;
					}
				}, "OK", null, "No", true);
		}
	}

	@Override
	public void onSyncError(Exception exp) {
		// Same handling as a failed or empty sync response.
		popupClosed = true;
		Dialogs.showUserDialogWithFlag(activity, Messages.syncFailed, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				popupClosed = true;
			}
		}, "OK", null, "No", true);

	}

	@Override
	public void onSyncFinished(Object result) {
		// Reactivates the previous scene only when the popup is already detached, for example
		// after hide has run.
		if (getParent() == null) {
			((EWMain) activity).getScreenManager().activateScene(this.previousResumable);
		}

	}
}
