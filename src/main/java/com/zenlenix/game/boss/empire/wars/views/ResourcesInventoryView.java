/*
 * Builds a Resources overlay on the battle with an inventory card, shown only when energy is
 * stored, and one card per energy tier. Tapping the inventory button calls moveInventoryEnergy,
 * which moves stored energy into the live pool; tapping a tier button calls tryBuyTier. A purchase
 * pauses the battle, then either syncs the fight with a TierPurchaseCallback or starts a
 * TierPurchaseRunnable thread; both can reach syncTierPurchase, which requests resource data and
 * posts a SyncResponseRunnable to the main handler. All button sprites share the touch position
 * and tap fields below.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.widget.Toast;

import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.utils.BuyDialogHelper;
import com.zenlenix.sig.friends.BattleOverlay;

import java.util.Hashtable;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ResourcesInventoryView extends BattleOverlay {

	/**
	 * Maps a tier key to a three-entry config that TierSprite passes to tryBuyTier as energyCost,
	 * slot and coins; buildEnergyTiers needs keys from 1 up to the map size.
	 */
	Hashtable<Integer, int[]> levelConfigs = new Hashtable<Integer, int[]>();
	/**
	 * Press and release x positions, written by whichever button sprite is touched; their gap
	 * tells a tap from a swipe.
	 */
	public float touchDownX = 0, touchUpX = 0;

	private Entity inventoryLayer;

	ChangeableText energyText;

	public boolean tapped = false;
	public boolean canTap = true;

	Entity tierLayer = new Entity();
	/**
	 * With tier 2 at {1, 10, 10}, its card shows 10 and buying it needs 10 coins.
	 */
	int tier1Config[] = {1, 5, 5};
	int tier2Config[] = {1, 10, 10};
	int tier3Config[] = {1, 15, 15};

	public ResourcesInventoryView(EWBattleField battleField,
			BattleOverlay _BattleOverlay) {
		super(battleField, _BattleOverlay);
		// The configs must be in place before initLayout, which builds the tier cards from them.
		levelConfigs.put(1, tier1Config);
		levelConfigs.put(2, tier2Config);
		levelConfigs.put(3, tier3Config);

		initLayout();
	}

	@Override
	public void createCloseButton() {
		// A ResourcesButton calls closeWithSound on release; it sits flush with the background's
		// right edge and top.
		closeButton = new ResourcesButton(this, 0, 0,
				battleField.getTextures().closeButtonRegion);
		closeButton.setPosition(backgroundSprite.getWidthScaled()
				- closeButton.getWidthScaled(),
				backgroundSprite.getY());
		scene.registerTouchArea(closeButton);
		touchAreas.add(closeButton);
		attachChild(closeButton);
	}

	private void initLayout() {
		inventoryLayer = new Entity();
		this.setTitle("RESOURCES");
		// Cards are built only here, so whether the inventory card exists is decided once; later
		// changes only update its count text.
		buildEnergyTiers();

		inventoryLayer.attachChild(tierLayer);
		initPlaceholder();
		attachChild(inventoryLayer);

	}

	private void initPlaceholder() {
	}

	private void buildEnergyTiers() {
		int count = 0;
		// Cards run left to right from x 60, each one box width plus 20 after the last.
		float initialX = 60;
		TextureRegion coinTexture = battleField.getTextures().energyLargeBg;
		float y = 90;
		// The inventory card takes the first row when there is stored energy
		if (battleField.getUserInfo().getEnergyInInventory() > 0) {
			buildInventorySprite();
			y = 280f;
		}
		// count goes from 1 to the map size and serves as both the config key and the TierSprite's
		// level.
		for (int i = 0; i < levelConfigs.size(); i++) {
			count++;
			Sprite energySprite = new Sprite(initialX, y,
					battleField.getTextures().box6Bg);
			initialX = initialX
					+ (battleField.getTextures().box6Bg.getWidth() + 20);
			AnimatedSprite circle = new TierSprite(this,
					(energySprite.getWidth() * 0.13f),
					(energySprite.getHeight() * 0.80f),
					battleField.getTextures().buttonAnimatedTiles.clone(), count);
			circle.stopAnimation(1);
			ChangeableText tierValue = new ChangeableText(0, 0, battleField
					.getEwFonts().valueFont, String.valueOf(levelConfigs.get(count)[1]),
					String.valueOf(levelConfigs.get(count)[1]).length());
			circle.attachChild(tierValue);
			tierValue.setPosition((circle.getWidth() / 2)
					- (tierValue.getWidth() / 2),
					(circle.getHeight() / 2) - (tierValue.getHeight() / 2)
							- 2);
			final Sprite coinSprite = new Sprite((energySprite.getWidth() / 2)
					- (coinTexture.getWidth() / 2), energySprite.getHeight() * 0.2f,
					coinTexture);
			// For tier 2 this is "10 Energy  ", then centred across the card and vertically within
			// a band starting 3.432% down the card and 21.63% high.
			String value = (levelConfigs.get(count)[1] + " Energy  ");

			ChangeableText energyValue = new ChangeableText(energySprite.getWidth() * 0.4f, energySprite.getHeight() * 0.03f,
					battleField.getEwFonts().valueFont, value, value.length());
			energyValue.setPosition(energySprite.getWidth() / 2 - energyValue.getWidth() / 2, energySprite.getHeight() * 0.03432f + (energySprite.getHeight() * 0.2163f / 2 - energyValue.getHeight() / 2));

			energySprite.attachChild(circle);
			circle.setPosition(energySprite.getWidth() / 2 - circle.getWidth() / 2,
					circle.getY());
			energySprite.attachChild(coinSprite);
			coinSprite.setPosition(energySprite.getWidth() / 2 - coinSprite.getWidth() / 2, coinSprite.getY() + 10);
			energySprite.attachChild(energyValue);
			final Sprite buyButton = new Sprite(circle.getWidth() * 0.1f,
					circle.getHeight() * 0.08f,
					battleField.getTextures().button3Bg);
			circle.attachChild(buyButton);

			tierLayer.attachChild(energySprite);
			scene.registerTouchArea(circle);
			touchAreas.add(circle);
		}
	}

	private void buildInventorySprite() {
		// Placed where the first tier card would otherwise go, at (60, 90).
		Sprite background = new Sprite(60, 90,
				battleField.getTextures().box6Bg);
		TextureRegion inventoryTexture = battleField.getTextures().energyLargeBg;
		final Sprite inventoryCover = new Sprite(
				(background.getWidth() / 2) - (inventoryTexture.getWidth() / 2), background.getHeight() * 0.2f,
				inventoryTexture);
		// energyText exists only when this card is built, with room for four characters, hence the
		// null check in updateInventoryText.
		energyText = new ChangeableText(0, 0, battleField.getEwFonts().labelFont, String.valueOf(battleField.getUserInfo()
				.getEnergyInInventory()), 4);

		ChangeableText caption = new ChangeableText(0, 0, battleField.getEwFonts().labelFont,
				"Inventory", "Inventory".length());
		caption.setPosition(
				(background.getWidth() - caption.getWidth()) / 2, 10);

		background.attachChild(caption);

		AnimatedSprite inventorySprite = new InventorySprite(this, background.getWidth() * 0.14f,
				background.getHeight() * 0.8f,
				battleField.getTextures().buttonAnimatedTiles.clone());
		inventorySprite.setPosition(
				(background.getWidth() - inventorySprite.getWidth()) * 0.50f,
				background.getHeight() * 0.75f);
		inventorySprite.stopAnimation(1);
		background.attachChild(inventorySprite);
		background.attachChild(inventoryCover);
		inventoryCover.setPosition(background.getWidth() / 2 - inventoryCover.getWidth() / 2, inventoryCover.getY() + 10);

		energyText.setPosition(inventorySprite.getWidth() * 0.4f,
				inventorySprite.getHeight() * 0.1f);
		inventorySprite.attachChild(energyText);
		tierLayer.attachChild(background);
		scene.registerTouchArea(inventorySprite);
		touchAreas.add(inventorySprite);

	}

	/**
	 * Returns false for too few coins or no network, and true once a purchase starts, even if
	 * starting it throws. Equal coins pass: a 15-coin tier goes ahead with 15 coins, but with 10
	 * it shows the buy-points dialog.
	 */
	public boolean tryBuyTier(final int level, final int energyCost, final int slot, final int coins) {
		boolean status = true;
		if (coins > battleField.getUserInfo().getCoins()) {
			battleField.showConfirmDialog("You have not enough EMPIRE points to perform this action. Press Yes to buy or No to go back to game ",
					new BuyPointsConfirmListener(this), "Yes", new BuyPointsCancelListener(this), "No", battleField.getCurrentOverlay(), true);
			status = false;
		} else if (ServerClient.isNetworkAvailable(battleField)) {
			try {
				// Paused before any request; syncTierPurchase resumes it in its finally block, and
				// TierPurchaseCallback resumes it on failure.
				battleField.pauseBattle();
				// With a syncable fight the purchase waits for the fight sync; otherwise it runs
				// on a new thread. Only the callback keeps coins, for its retry dialogs.
				if (battleField.getFightSync().isSyncAble()) {
					battleField.getBattleScene().syncFight(
							battleField.getFightSync(),
							battleField.getUserInfo(),
							new TierPurchaseCallback(this, level, energyCost, slot, coins));
				} else {
					Thread t = new Thread(new TierPurchaseRunnable(this, level, energyCost, slot));
					t.start();
				}
			} catch(Exception e) {
				DebugLog.logException(e);
			}
		} else {
			status = false;
		}
		return status;
	}

	/**
	 * Makes the resource request for the tier level on the calling thread and hands the possibly
	 * null response to the main handler, where it changes views and shows toasts; energyCost and
	 * slot only feed the retry dialog.
	 */
	public void syncTierPurchase(final int level, final int energyCost, final int slot) {
		try {
			SIGServerResponse buyEnergyResponse = BuyDialogHelper.requestResourceData(battleField.getUserInfo(), level);
			battleField.mainHandler
					.post(new SyncResponseRunnable(this, buyEnergyResponse));
		} catch (Exception e) {
			battleField
					.showConfirmDialog("Some error has occurred, Do you want to Retry",
							new RetryPurchaseListener(this, level, energyCost, slot),
							"Retry", new CancelRetryListener(this), "Cancel", null);
		} finally {
			battleField.resumeBattle();
		}
	}

	public void showMessage(String msg) {
		battleField.mainHandler.post(new ToastRunnable(this, msg));
	}

	/**
	 * Moves at most EngineSettings.maxSlots stored units per tap: if maxSlots were 10, 4 stored
	 * would move all 4 and 25 stored would move 10. No request is made here; the move is reported
	 * to the fight sync.
	 */
	final void moveInventoryEnergy() {
		int inventoryCount = 0;
		inventoryCount = EngineSettings.maxSlots;
		if (battleField.getUserInfo().getEnergyInInventory() < inventoryCount) {
			inventoryCount = battleField.getUserInfo().getEnergyInInventory();
		}
		if (inventoryCount > 0) {
			try {
				// The check allows reaching the maximum: with energy 45, max 50 and 5 to move,
				// 50 is not above 50, so the energy moves.
				if ((battleField.getUserInfo().getEnergy()) + inventoryCount <= (battleField.getUserInfo().getMaxEnergy())) {
					battleField.getBattleHud().addEnergy(inventoryCount);
					battleField.getUserInfo().setEnergyInInventory(battleField.getUserInfo().getEnergyInInventory() - inventoryCount);
					battleField.getFightSync().energyMovedFromInventory(inventoryCount);

					updateInventoryText(battleField.getUserInfo().getEnergyInInventory());
					Toast.makeText(battleField, inventoryCount + " InventoryEnergy Move to Energy.. ",
							Toast.LENGTH_LONG).show();

					Analytics.logEvent("Inventory,Resources Tab , Use Stock Enegry");

				} else {
					// The whole amount is refused rather than moved in part.
					Toast.makeText(battleField, " You can't increase from Max Energy Limit.. ",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				DebugLog.logException(e);
			}

		} else {
			Toast.makeText(battleField, " You don't have energy ",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onCloseClicked() {
		super.onCloseClicked();

		if (parentOverlay == null) {
			battleField.resumeBattle();
			battleField.setInteractive(true);
		} else {
			battleField.setInteractive(false);
		}

	}

	/**
	 * Called after a local move and after a server response raises stored energy.
	 */
	void updateInventoryText(int inventoryCount) {
		if (energyText != null) {
			energyText.setText(inventoryCount + "");
		}
	}
}
