/*
 * Buys a map expansion when the player taps rather than drags over its button. A press stores x in
 * menu.scrollX. A release stores x in menu.scrollY and sets menu.refreshPending when the gap is
 * below Tuning.threshold. That release, or a later non-press event, then plays sound 9 if no sync
 * is running, asks checkMapPurchase and reports the result through trackBuyEvent.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.config.Tuning;

class ExpansionBuyButton extends Sprite {
	final BuildMenu menu;
	private final int expansion;

    ExpansionBuyButton(final BuildMenu menu, float x, final float y, final TextureRegion region, int expansion) {
        super(x, y, region);
        this.menu = menu;
        this.expansion = expansion;
    }

    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        boolean handled = true;
        DebugLog.logInfo("checking touch events: main menu : expension");
        if(pSceneTouchEvent.isActionUp()) {
            this.menu.scrollY = pSceneTouchEvent.getX();
            // Press at x=200 and release at x=206 give a gap of 6, which is a tap only if 6 is
            // below Tuning.threshold.
            if(Math.abs(this.menu.scrollX - this.menu.scrollY) < Tuning.threshold) {
                this.menu.refreshPending = true;
            }
        }

        if(pSceneTouchEvent.isActionDown()) {
            this.menu.scrollX = pSceneTouchEvent.getX();
            handled = this.isVisible();
        } else if(this.menu.refreshPending && !this.menu.game.getUserGamePerformance().isSyncInProgress()) {
            this.menu.game.getAudioManager().playSound(9, false);
            boolean purchased = this.menu.buyDialogHelper.checkMapPurchase(2, 2, 2, 2, this.expansion, this.menu);
            // Expansion 1 is reported as "1st Expansion" with 0, 0; any other value is reported as
            // "2nd Expansion" with 1, 1.
            this.menu.trackBuyEvent(this.expansion == 1 ? "1st Expansion" : "2nd Expansion", "Expansion", this.expansion == 1 ? 0 : 1,
                            this.expansion == 1 ? 0 : 1, purchased);

            this.menu.refreshPending = false;
        }

        return handled;
    }
}
