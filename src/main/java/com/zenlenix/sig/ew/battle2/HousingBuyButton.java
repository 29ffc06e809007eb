/*
 * Handles taps on one housing item in the build menu, sharing touch state with the other menu
 * buttons through BuildMenu's scrollX, scrollY and refreshPending fields. A down event records its
 * x and shows frame 0. The up event compares its x with that down x and shows frame 1. In the same
 * call it goes on to try the purchase when the release counted as a tap and firstLoad is still
 * set.
 */
package com.zenlenix.sig.ew.battle2;

import java.io.IOException;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.config.Tuning;

class HousingBuyButton extends AnimatedSprite {
	final BuildMenu menu;
	private final int kind;
	private final int itemId;
	private final int slot;

	HousingBuyButton(final BuildMenu menu, float x, final float y, final TiledTextureRegion region, int kind, int itemId, int slot) {
		super(x, y, region);
		this.menu = menu;
		this.kind = kind;
		this.itemId = itemId;
		this.slot = slot;
	}

	/**
	 * Housing item button. A tap buys itemId into slot. A success marks the menu unloaded and
	 * dismisses it.
	 */
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		boolean visible;
		DebugLog.logInfo("checking touch events: main menu : " + this.kind);
		if (pSceneTouchEvent.isActionUp()) {
			menu.scrollY = pSceneTouchEvent.getX();
			// A down at x 100 and an up at x 104 give a travel of 4. Only travel under
			// Tuning.threshold counts as a tap rather than a scroll.
			if (Math.abs(menu.scrollX - menu.scrollY) < Tuning.threshold) {
				menu.refreshPending = true;
			}

			this.stopAnimation(1);
		}

		if (pSceneTouchEvent.isActionDown()) {
			menu.scrollX = pSceneTouchEvent.getX();
			this.stopAnimation(0);
			// A hidden button reports the down event as not handled.
			return this.isVisible();
		} else if (menu.refreshPending && menu.firstLoad) {
			if (!menu.game.getUserGamePerformance().isSyncInProgress()) {
				try {
					menu.game.getAudioManager().playSound(9, false);

					UnitInfo item = (UnitInfo) menu.game.getEntityRegistry().getDefinitions().get(this.itemId);
					boolean purchased = menu.buyDialogHelper.canAffordUnit(this.slot, item, menu);
					// The attempt is tracked whether it succeeded or not.
					menu.trackBuyEvent(this.itemId + "", "Housing", item.getPrice(), item.getPointsPrice(), purchased);
					if (purchased) {
						menu.game.placeBuilding(this.itemId, false);
						// Clearing firstLoad blocks further purchases from this menu until it is
						// set again.
						menu.firstLoad = false;
						menu.loaded = false;
						menu.slideDown();
					}

				} catch(ErrorCodeException e) {
					DebugLog.logException(e);
				} catch(IOException e) {
					DebugLog.logException(e);
				}

				// This runs after the try, so a data or IO failure still uses up the tap.
				menu.refreshPending = false;

				visible = true;
			} else {
				visible = true;
			}
		} else {
			visible = true;
		}

		return visible;
	}

}
