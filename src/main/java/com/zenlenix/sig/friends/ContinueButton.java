/*
 * Continue button of a level-up popup. A release (action 1) shows frame 1 and hides the popup, and
 * while a sync is in progress it also zooms to the centre and logs an event. A press shows frame 0
 * and reports the touch as handled only while visible. Any other action returns true.
 */
package com.zenlenix.sig.friends;

import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.ew.utils.GameUtils;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class ContinueButton extends AnimatedSprite {
    final LevelUpPopup popup;

    ContinueButton(LevelUpPopup levelUpPopup, float x, float y,
            TiledTextureRegion region) {
        super(x, y, region);
        popup = levelUpPopup;
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, float touchX, float touchY) {
        boolean handled = true;
        if (touchEvent.getAction() == 1) {
            stopAnimation(1);
            popup.hide();
            if( popup.activity.getUserGamePerformance().isSyncInProgress()) {
            	GameUtils.zoomToCenter(popup.activity);
            	Analytics.trackEvent("Levelup, Continue");
    		}
        }
        if (touchEvent.isActionDown()) {
            stopAnimation(0);
            handled = isVisible();
        }
        return handled;
    }
}
