/*
 * World button in the PvP map's side list. A touch only records its world id and clears any node
 * press; PvpMapView.onClick switches worlds later if the release lands in the list area.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class WorldSelectSprite extends AnimatedSprite {
    final PvpMapView mapView;
    private final int worldId;

    WorldSelectSprite(final PvpMapView barn, final float pX, final float pY,
            final TiledTextureRegion pTiledTextureRegion, final int worldId) {
        super(pX, pY, pTiledTextureRegion);
        mapView = barn;
        this.worldId = worldId;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent touchEvent,
            final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        mapView.pressedWorld = worldId;
        mapView.pressedIndex = -1;

        // Leaves the touch unconsumed.
        return false;

    }
}
