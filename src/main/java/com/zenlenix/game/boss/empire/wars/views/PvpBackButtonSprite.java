/*
 * Back button on the PvP map: it shows frame 1 while pressed and frame 0 otherwise, and a release
 * tracks the map screen's close, logs the event, plays sound 5 and asks the map's battle field to
 * show its exit dialog.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.ew.utils.GameUtils;

class PvpBackButtonSprite extends AnimatedSprite {
    final PvpMapView mapView;

    PvpBackButtonSprite(
            final PvpMapView barn, final float pX, final float pY,
            final TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pTiledTextureRegion);
        mapView = barn;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent touchEvent,
            final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

        // A touch near the sprite's edge only resets the frame and is consumed, so it never opens
        // the exit dialog.
        if (GameUtils.isNearEdge(this, pTouchAreaLocalX, pTouchAreaLocalY)) {
            this.stopAnimation(0);
            return true;
        } else if (touchEvent.isActionUp()) {
			GameUtils.trackScreenClose(PvpMapView.class.getName());
			
            this.stopAnimation(0);
            Analytics.logEvent("Map,Back Button");
            this.mapView.battleField.getBattleAudio().playSound(5, false);
			this.mapView.battleField.showExitDialog();
        } else if (touchEvent.isActionDown()) {
            this.stopAnimation(1);
        }

        // A hidden button reports the touch as unhandled, letting it reach other areas.
        return this.isVisible();
    }
}
