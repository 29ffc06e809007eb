/*
 * Builds the level-up overlay on the battlefield. The constructor starts a server sync, loads the
 * units and buildings unlocked at the given level, and logs an analytics event. It then lays out a
 * header, a panel, a title and a hidden stats row, attaches confetti, and starts a grow-and-shrink
 * pulse on a badge. When the pulse ends, the building icons and then the unit icons are laid out
 * in one row, after which the stats panel slides in, and once that finishes the item row slides
 * in. Separately, a timer attaches the Continue button after 7 seconds, and tapping it closes the
 * overlay through onCloseClicked.
 */
package com.zenlenix.sig.friends;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.database.GameDataRepository;
import com.zenlenix.sig.engine.database.UnitRepository;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.SyncCallback;
import com.zenlenix.sig.ew.config.GameConfig;
import com.zenlenix.sig.ew.utils.ConfettiEffect;

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseBounceInOut;

public class LevelUpPanel extends BattleOverlay {
  AnimatedSprite continueButton;
  Entity itemRow;
  ConfettiEffect tracker = new ConfettiEffect(battleField);
  Entity statsPanel;
  /**
   * Units unlocked at this level; laid out after unlockedItems by layoutNewItems.
   */
  private Hashtable<Integer, UnitInfo> newItems = null;
  /**
   * Buildings unlocked at this level; laid out first by layoutUnlockedItems.
   */
  private Hashtable<Integer, UnitInfo> unlockedItems = null;
  private UnitRepository newItemLoader = null;
  private GameDataRepository unlockedItemLoader = null;
  private long level = 0;
  public final int textSize = 13;
  private String textColor4 = "#000000";
  private int topMargin = 20;
  private TextureRegion itemFrame = null;
  /**
   * Caps the combined icon count across both tables, enforced through the shared itemsShown
   * counter.
   */
  private int maxItemsShown = 3;
  private int titleOffsetY = 150, titleOffsetX = 30;
  private int iconOffsetX = 0;
  private int bannerOffsetX = 150;
  private int slideOffsetY = 15;
  private int statSpacing = 50;
  private int itemsOffsetX = 150;
  private int itemsExtraY = 0;
  private int badgeOffsetY = 25;
  private int itemSpacing = 15;
  private int itemPadding = 20;
  private float sizeRatio = 0.2f;
  /**
   * Starting Y for both slide-in animations; statsPanel is also created at this Y.
   */
  private float hiddenY = -200.0f;
  private boolean finished = false;
  /**
   * Shared by both layout methods and never reset, so once it reaches maxItemsShown no later
   * layout adds icons.
   */
  private int itemsShown = 0;
  private Text titleText2;
  private Sprite headerSprite;
  Sprite panelSprite;

  public LevelUpPanel(EWBattleField field, BattleOverlay previous,
      long level) {
    super(field, previous);

    // Starts the sync before any layout; its callbacks run later and do not depend on the panel
    // being built.
    syncData();

    TextureRegion bg = battleField.getTextureLoader()
        .loadRegion("char_panel2_bg_brown_levelup", true);
    this.level = level;
    newItemLoader = new UnitRepository();
    unlockedItemLoader = new GameDataRepository();
    // Both lookups must return tables, not null, since their sizes are read right below.
    newItems = newItemLoader.getUnitsByUnlockLevel(battleField, this.level);
    unlockedItems = unlockedItemLoader.getBuildingsByLevel(battleField,
        this.level);

    reportLevelUp(this.level);

    String title = "";
    // The title depends on the combined count, e.g. 2 units plus 1 building gives 3 and the plural
    // text.
    if (newItems.size() + unlockedItems.size() > 1)
      title = "New Items Unlocked";
    else if (newItems.size() + unlockedItems.size() == 1)
      title = "New Item Unlocked";

    titleText2 = new Text(0, 0, battleField.getEwFonts().font, title);

    headerSprite = new Sprite(0, 0, battleField.getTextures().winScreenTextPanel);
    // X is half of (background right edge minus header width), e.g. background at x 0, 800 wide,
    // and header 400 wide gives 0.5*(800-400) = 200; Y puts the header's bottom edge topMargin
    // (20) above the background's bottom edge.
    headerSprite.setPosition(0.5f
        * (getBackgroundSprite().getX() + getBackgroundSprite().getWidthScaled() - headerSprite
            .getWidth()),
        getBackgroundSprite().getY()
            + getBackgroundSprite().getHeightScaled()
            - headerSprite.getHeightScaled() - topMargin);

    // Centres the title on the header, then shifts it right by titleOffsetX (30) and down by
    // titleOffsetY (150) from the header's top.
    titleText2.setPosition(headerSprite.getX() + headerSprite.getWidthScaled()
        / 2f - titleText2.getWidthScaled() / 2 + titleOffsetX, headerSprite
        .getY() + titleOffsetY);

    panelSprite = new Sprite(0, 0, bg);
    // The panel is centred horizontally on the header, less iconOffsetX; its Y is half of (header
    // Y plus background height minus panel height), raised by 5.
    panelSprite.setPosition(headerSprite.getX() + 0.5f
        * (headerSprite.getWidthScaled() - panelSprite.getWidth()) - iconOffsetX,
        0.5f
            * (headerSprite.getY() + getBackgroundSprite().getHeightScaled() - panelSprite
                .getHeightScaled()) - 5);
    loadFrameRegion();

    attachChild(headerSprite);
    attachChild(panelSprite);
    attachChild(titleText2);

    // Stays hidden at hiddenY until slideInStatsPanel moves it and makes it visible.
    statsPanel = new Entity(panelSprite.getX() + bannerOffsetX, hiddenY);
    statsPanel.setVisible(false);
    attachChild(statsPanel);

    // energy region
    Sprite energyIconSprite = new Sprite(20, 5, battleField.getTextures().energyBg);

    // Each value sits right of its icon, and each following icon starts statSpacing (50) past the
    // previous text's right edge, so the stats chain left to right inside statsPanel.
    Text energyText = new Text(energyIconSprite.getX()
        + energyIconSprite.getWidth(), energyIconSprite.getY()
        + energyIconSprite.getHeightScaled() / 1.6f, battleField.getEwFonts().font,
        GameConfig.maxEnergy + "");

    // level region
    Sprite levelIconSprite = new Sprite(energyText.getX()
        + energyText.getWidthScaled() + statSpacing, 7, battleField.getTextures().levelIcon);

    Text levelText = new Text(levelIconSprite.getX()
        + levelIconSprite.getWidth(), levelIconSprite.getY()
        + levelIconSprite.getHeightScaled() / 1.4f, battleField.getEwFonts().font,
        GameConfig.startLevel2 + "");

    // health Region
    Sprite healthIconSprite = new Sprite(levelText.getX()
        + levelText.getWidthScaled() + statSpacing, 2, battleField.getTextures().healthBg);

    Text healthText = new Text(healthIconSprite.getX()
        + healthIconSprite.getWidth() / 3, healthIconSprite.getY()
        + healthIconSprite.getHeightScaled() / 1.1f, battleField.getEwFonts().font,
        GameConfig.maxHealth + "%");

    statsPanel.attachChild(energyIconSprite);
    statsPanel.attachChild(energyText);

    statsPanel.attachChild(levelIconSprite);
    statsPanel.attachChild(levelText);

    statsPanel.attachChild(healthIconSprite);
    statsPanel.attachChild(healthText);

    tracker.attachConfetti(this, getBackgroundSprite());
    setTitle("You have reached at level " + this.level);

    Text tmpText = new Text(0, 0, battleField.getEwFonts().font, GameConfig.praiseMessage);
    // The position is relative to the background sprite, because the text is attached to it:
    // horizontally centred on the background's width and 14 above the header's Y.
    tmpText.setPosition(getBackgroundSprite().getWidth() / 2 - tmpText.getWidth() / 2,
        headerSprite.getY() - 14);
    tmpText.setScale(0.8f);
    getBackgroundSprite().attachChild(tmpText);
    // The badge's Y is taken from this overlay's own Y plus badgeOffsetY (25).
    Sprite badge = new Sprite(20, getY() + badgeOffsetY, battleField.getTextures().levelBg);

    attachChild(badge);
    // The pulse's completion starts the whole reveal chain of item layout, stats slide and
    // item-row slide.
    pulseSprite(badge);

    // The timer runs independently of the reveal chain.
    scheduleContinueButton();
  }

  public void syncData() {

    try {
      // The user's current level is copied into the fight sync before it is sent.
      battleField.getFightSync().setLevel(battleField.getUserInfo().getLevel());
      battleField.getBattleScene().syncFight(battleField.getFightSync(), battleField.getUserInfo(), new SyncCallback() {
        @Override
        public void onSyncStart() {
          // The battle resumes as soon as the sync starts, not when it completes.
          battleField.resumeBattle();
        }

        @Override
        public void onSuccess(SIGServerResponse pResponse) {
          DebugLog.log("sync finish");
        }

        @Override
        public void onError(Exception pException) {
          DebugLog.log("sync respone exception  " + pException);
          // Retry calls syncData again, starting a fresh sync with a new callback.
          battleField.showConfirmDialog(
              "Could not connect to internet, Do you want to Retry",
              // show popup to retry, if yes then call above method
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                  syncData();
                }
              }, "Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                  // no action needed, by default dialog window is closed
                }
              }, "Cancel", null);
        }

        @Override
        public void onFailure(SIGServerResponse pResponse) {
          // Status 137 resets the sync data through resetBO and shows no dialog; a null response
          // or any other status shows the retry prompt.
          if (pResponse != null && pResponse.getStatusCode() == 137)
            battleField.getFightSync().resetBO();
          if (pResponse == null || pResponse.getStatusCode() != 137)
            battleField.showConfirmDialog(
                "Could not connect to internet, Do you want to Retry",
                // show popup to retry, if yes then call above method
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface arg0, int arg1) {
                    syncData();
                  }
                }, "Retry", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface arg0, int arg1) {
                    // no action needed, by default dialog window is closed
                  }
                }, "Cancel", null);
        }
      });
    } catch (ErrorCodeException e) {}
  }

  private void reportLevelUp(long levelStage) {
    HashMap<String, String> params = new HashMap<String, String>();
    // The level is sent as a string parameter.
    params.put("Level Stage", levelStage + "");
    Analytics.logEvent("LevelUp", params);
  }

  @Override
  public void initViews() {
    super.initViews();
  }

  @Override
  public void onCloseClicked() {
    super.onCloseClicked();
    // The HUD is restored only when no overlay lies beneath this one.
    if (previousOverlay == null)
      battleField.getBattleHud().showHud();
    // The extra event is logged only when trainingStep is -1.
    if (battleField.trainingStep == -1)
      Analytics.logEvent("level_up");
    tracker = null;
  }

  // lays out the unlocked item icons, returns the x where the next icon goes
  public float layoutUnlockedItems() {
    float allItemsWidth = 0;

    // X position
    try {

      // itemRow is created here, so this must run before layoutNewItems and slideInItemRow, which
      // both use it; its Y is set later by the slide.
      itemRow = new Entity(panelSprite.getX() + itemsOffsetX, 0);
      itemRow.setVisible(false);
      float currentX = 10;
      int itemsShown = 0;
      attachChild(itemRow);

      Iterator<Integer> iterator = unlockedItems.keySet().iterator();
      // The loop stops at whichever comes first: table exhausted, this call's count reaching 3, or
      // the shared count reaching 3.
      while (iterator.hasNext() && itemsShown < maxItemsShown
          && this.itemsShown < maxItemsShown) {
        Integer key = iterator.next();
        UnitInfo info = unlockedItems.get(key);
        Sprite item = new Sprite(currentX, 0, itemFrame);
        TextureRegion imageReg = battleField.getTextureLoader().getRegion(info.getImageName());
        Sprite itemIcon = new Sprite(0, 0, imageReg);

        // The icon is centred in the frame using unscaled sizes, then scaled to fill the frame
        // less itemPadding, e.g. frame 100 and icon 40 gives scale (100-20)/40 = 2.
        itemIcon.setPosition(item.getWidth() / 2 - itemIcon.getWidth() / 2,
            item.getHeight() / 2 - itemIcon.getHeight() / 2);

        itemIcon.setScale(
            (item.getWidthScaled() - itemPadding) / itemIcon.getWidthScaled(),
            (item.getHeightScaled() - itemPadding)
                / itemIcon.getHeightScaled());

        // Overrides the initial Y, placing every frame 40 down inside the row.
        item.setPosition(currentX, 40);
        item.attachChild(itemIcon);

        // Advances by frame width plus itemSpacing; with 100-wide frames the icons sit at 10, 125
        // and 240, and 355 is returned.
        currentX += item.getWidth() + itemSpacing;
        itemRow.attachChild(item);
        itemsShown++;
        this.itemsShown++;
      }
      // Stays 0 if any exception occurs, in which case layoutNewItems starts its icons at x 0.
      allItemsWidth = currentX;
    } catch (Exception ex) {}

    return allItemsWidth;
  }

  public void layoutNewItems(float startX) {

    try {

      // Continues in the same itemRow from where the building icons ended.
      float currentX = startX;

      int itemsShown = 0;
      Iterator<Integer> iterator = newItems.keySet().iterator();
      // The shared count already includes building icons, e.g. 2 buildings leave room for 1 unit.
      while (iterator.hasNext() && itemsShown < maxItemsShown
          && this.itemsShown < maxItemsShown) {
        Integer key = iterator.next();
        UnitInfo info = newItems.get(key);
        Sprite item = new Sprite(currentX, 0, itemFrame);
        TextureRegion imageReg = battleField.getTextureLoader().getRegion(info.getImageName());
        Sprite itemIcon = new Sprite(0, 0, imageReg);

        itemIcon.setPosition(item.getWidth() / 2 - itemIcon.getWidth() / 2,
            item.getHeight() / 2 - itemIcon.getHeight() / 2);

        itemIcon.setScale(
            (item.getWidthScaled() - itemPadding) / itemIcon.getWidthScaled(),
            (item.getHeightScaled() - itemPadding)
                / itemIcon.getHeightScaled());

        item.setPosition(currentX, 40);

        item.attachChild(itemIcon);

        currentX += item.getWidth() + itemSpacing;

        itemRow.attachChild(item);

        itemsShown++;
        this.itemsShown++;
      }

    } catch (Exception ex) {}

  }

  // drops the item row in from above onto the panel
  private void slideInItemRow(final Entity iconsRow) {
    // Centres a box of boxBg's height on the panel's vertical middle, plus itemsExtraY.
    float targetY = panelSprite.getY() + panelSprite.getHeightScaled() / 2
        - battleField.getTextures().boxBg.getHeight() / 2 + itemsExtraY;

    // A 1-second move changes only Y, from hiddenY to the target, with a bounce ease; X is kept as
    // is.
    MoveModifier mod = new MoveModifier(1, iconsRow.getX(), iconsRow.getX(),
        hiddenY, targetY, EaseBounceInOut.getInstance());
    SequenceEntityModifier seq = new SequenceEntityModifier(mod);
    // The sequence is removed from the entity once it finishes.
    seq.setRemoveWhenFinished(true);
    iconsRow.registerEntityModifier(seq);
    iconsRow.setVisible(true);

  }

  // makes the sprite bigger first, then smaller, then shows the item icons
  private void pulseSprite(Sprite sprite) {

    ScaleAtModifier growEffect, shrinkEffect;
    // Grows from 1.0 to 1.2 in 0.5 s about the sprite's scale centre, then shrinks back, for 1 s
    // in total.
    growEffect = new ScaleAtModifier(0.5f, 1.0f, 1.2f, sprite.getScaleCenterX(),
        sprite.getScaleCenterY());
    shrinkEffect = new ScaleAtModifier(0.5f, 1.2f, 1.0f,
        sprite.getScaleCenterX(), sprite.getScaleCenterY());

    SequenceEntityModifier seq = new SequenceEntityModifier(growEffect,
        shrinkEffect) {
      @Override
      protected void onModifierFinished(Object pItem) {
        finish((IEntity) pItem);
      }

      protected void finish(IEntity sprite) {
        // Buildings are laid out first, and the X they return becomes the start for unit icons.
        float iconsWidth = layoutUnlockedItems();
        layoutNewItems(iconsWidth);
        slideInStatsPanel(statsPanel);
      }
    };
    seq.setRemoveWhenFinished(true);
    sprite.registerEntityModifier(seq);
  }

  private void slideInStatsPanel(final Entity statsPanel) {

    // The stats panel lands slideOffsetY (15) below the panel's Y.
    float targetY = panelSprite.getY() + slideOffsetY;

    MoveModifier mod = new MoveModifier(1, statsPanel.getX(),
        statsPanel.getX(), hiddenY, targetY, EaseBounceInOut.getInstance());
    SequenceEntityModifier seq = new SequenceEntityModifier(mod) {
      @Override
      protected void onModifierFinished(Object pItem) {
        finish((IEntity) pItem);
      }

      protected void finish(IEntity sprite) {
        // The row starts sliding only after the stats slide ends, so the pulse, stats slide and
        // row slide take about 3 s, before the 7 s Continue timer fires.
        slideInItemRow(itemRow);
      }
    };
    seq.setRemoveWhenFinished(true);
    statsPanel.registerEntityModifier(seq);
    statsPanel.setVisible(true);
  }

  private void scheduleContinueButton() {
    // Runs on the engine's update thread after 7 s, so the button appears only once the slide
    // animations have had time to finish.
    battleField.getScene().registerUpdateHandler(new TimerHandler(7f, new ITimerCallback() {
      @Override
      public void onTimePassed(TimerHandler pTimerHandler) {
        panelSprite.attachChild(createContinueButton());
      }
    }));
  }

  final AnimatedSprite createContinueButton() {

    // Uses its own copy of the tiled region, since stopAnimation sets the tile on the region and
    // would otherwise change every sprite sharing buttonAnimatedTiles.
    continueButton = new AnimatedSprite(0, 0, battleField.getTextures().buttonAnimatedTiles.clone()) {

      @Override
      public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
          float pTouchAreaLocalX, float pTouchAreaLocalY) {

        boolean r = true;

        // On release it shows tile 1, closes, and removes the touch area so later taps cannot
        // close again.
        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
          this.stopAnimation(1);
          onCloseClicked();
          battleField.getScene().unregisterTouchArea(continueButton);
        }
        // On press it shows tile 0 and only consumes the event while the button is visible.
        if (pSceneTouchEvent.isActionDown()) {
          this.stopAnimation(0);
          r = isVisible();
        }
        return r;
      }
    };
    continueButton.stopAnimation(1);
    // Coordinates are relative to panelSprite, which the button is attached to: centred
    // horizontally, with its middle 10 above the panel's bottom.
    continueButton.setPosition(panelSprite.getWidth() / 2f
        - continueButton.getWidth() / 2f, panelSprite.getHeight()
        - continueButton.getHeightScaled() / 2f - 10);
    battleField.getScene().registerTouchArea(continueButton);

    // A capacity of 10 characters fits "Continue".
    final ChangeableText labelText = new ChangeableText(0, 0, battleField.getEwFonts().font,
        "Continue", 10);
    labelText.setScale(0.9f);
    // The label is centred on the button, raised by 3.
    labelText.setPosition(
        (continueButton.getWidth() - labelText.getWidth()) / 2,
        (continueButton.getHeight() - labelText.getHeight()) / 2 - 3);
    continueButton.attachChild(labelText);
    return continueButton;
  }

  @Override
  public void createCloseButton() {
    // left empty on purpose
  }

  private void loadFrameRegion() {

    // Loaded in the constructor, before the reveal chain, because both layout methods build frames
    // from itemFrame.
    itemFrame = battleField.getTextureLoader().loadRegion("box_7_levelUp", true);

  }
}
