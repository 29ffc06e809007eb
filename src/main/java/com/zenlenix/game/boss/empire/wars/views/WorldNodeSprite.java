/*
 * Mission node on the PvP map; a touch starts a 0.4 s pulse and records this node's index for
 * PvpMapView.onClick to act on.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class WorldNodeSprite extends Sprite {
    final PvpMapView mapView;
    private final int nodeIndex;

    WorldNodeSprite(final PvpMapView barn, final float pX, final float pY,
            final TextureRegion pTextureRegion, final int index) {
        super(pX, pY, pTextureRegion);
        mapView = barn;
        this.nodeIndex = index;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent touchEvent,
            final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        // Every touch event, moves included, registers a fresh pulse.
        final ScaleModifier modifier = new WorldNodeScaleModifier(this, 0.4f,
                1.0f, 1.6f);
        this.registerEntityModifier(modifier);
        modifier.setRemoveWhenFinished(true);
        mapView.pressedIndex = nodeIndex;
        // Clearing pressedWorld means the most recently touched sprite decides what onClick does.
        mapView.pressedWorld = -1;
        // Returns false, leaving the touch unconsumed.
        return false;
    }
}
