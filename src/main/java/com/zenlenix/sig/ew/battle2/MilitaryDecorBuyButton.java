/*
 * Handles taps on one military or decoration item in the build menu. The touch state lives on
 * BuildMenu: the down event stores its x in scrollX and shows frame 0. The up event stores its x
 * in scrollY, shows frame 1, and sets refreshPending when the two differ by less than
 * Tuning.threshold. Because the up event then falls through to the purchase branch, a tap buys on
 * release. The purchase needs firstLoad set and no sync running, and a success places the building
 * and slides the menu down.
 */
package com.zenlenix.sig.ew.battle2;

import java.io.IOException;
import java.util.HashMap;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.config.Tuning;

class MilitaryDecorBuyButton extends AnimatedSprite {
    final BuildMenu menu;
    private final int kind;
    private final int itemId;
    private final int slot;

    MilitaryDecorBuyButton(final BuildMenu menu, float x, final float y, final TiledTextureRegion region, int kind, int itemId, int slot) {
        super(x, y, region);
        this.menu = menu;
        this.kind = kind;
        this.itemId = itemId;
        this.slot = slot;
    }

    /**
     * Military or decoration item button. It follows the same tap and purchase flow as the housing
     * button; only the tracking category differs.
     */
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        boolean visible;
        DebugLog.logInfo("checking touch events: main menu : " + this.kind);
        if(pSceneTouchEvent.isActionUp()) {
            this.menu.scrollY = pSceneTouchEvent.getX();
            // A down at x 200 and an up at x 195 give a travel of 5, which must stay under
            // Tuning.threshold for the release to count as a tap.
            if(Math.abs(this.menu.scrollX - this.menu.scrollY) < Tuning.threshold) {
                this.menu.refreshPending = true;
            }

            this.stopAnimation(1);
        }

        if(pSceneTouchEvent.isActionDown()) {
            this.menu.scrollX = pSceneTouchEvent.getX();
            this.stopAnimation(0);
            // The down event never buys. When the button is hidden, it returns false so the touch
            // is not claimed.
            return this.isVisible();
        } else if(this.menu.refreshPending && (this.menu.firstLoad)) {
            // If a sync is running, nothing happens and refreshPending stays set, so a later
            // non-down event retries the purchase.
            if(!this.menu.game.getUserGamePerformance().isSyncInProgress()) {
                try {
                    this.menu.game.getAudioManager().playSound(9, false);
                    HashMap params = new HashMap();
                    params.put("ItemID", new StringBuilder(String.valueOf(this.itemId)).toString());

                    UnitInfo item = (UnitInfo) this.menu.game.getEntityRegistry().getDefinitions().get(this.itemId);
                    // canAffordUnit decides the purchase for the given slot. Its result is tracked
                    // and gates the placement below.
                    boolean purchased = this.menu.buyDialogHelper.canAffordUnit(this.slot, item, this.menu);
                    // Kind 2 is tracked as Military and every other kind as Decoration.
                    if(this.kind == 2) {
                        this.menu.trackBuyEvent("" + this.itemId,  "Military", item.getPrice(), item.getPointsPrice(), purchased);
                    } else {
                        this.menu.trackBuyEvent("" + this.itemId,  "Decoration", item.getPrice(), item.getPointsPrice(), purchased);
                    }
                    if(purchased) {
                        this.menu.game.placeBuilding(this.itemId, false);
                        // With firstLoad and loaded cleared, later taps skip the purchase branch
                        // until the menu sets firstLoad again.
                        this.menu.firstLoad = false;
                        this.menu.loaded = false;
                        this.menu.slideDown();
                    }

                } catch(ErrorCodeException e) {
                    DebugLog.logException(e);
                }
                catch(IOException e) {
                    DebugLog.logException(e);
                }

                // This is cleared even when the purchase threw, so a failed tap is not retried.
                this.menu.refreshPending = false;

                visible = true;
            }else {
                visible = true;
            }
        } else {
            // Every path other than a down event reports the touch as handled.
            visible = true;
        }

        return visible;
    }

}
