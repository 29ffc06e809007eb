/*
 * Home button on a neighbour's base; a touch release while it is visible plays a sound and calls
 * NeighborScene.goHome.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class NeighborHomeButton extends Sprite {
    final NeighborScene scene;

    NeighborHomeButton(final NeighborScene scene, final float pX, final float pY,
            final TextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion);
        this.scene = scene;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
            final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        if (scene.homeButton.isVisible()) {
            switch (pSceneTouchEvent.getAction()) {
            // Down and move events fall through the switch and are still consumed by the return
            // below.
            case TouchEvent.ACTION_UP:
                ((EWMain) scene.activity).getAudioManager().playSound(
                        5, false);
                scene.goHome();
                break;
            }
        }
        return true;
    }
}
