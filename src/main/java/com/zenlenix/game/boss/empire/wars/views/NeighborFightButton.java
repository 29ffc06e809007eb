/*
 * Fight button on a neighbour's base. A touch release, while the button is visible and fighting is
 * enabled, plays a sound, asks the activity to run a server task for the shown user's id if a user
 * is set, and logs an analytics event.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

import com.zenlenix.sig.engine.notify.Analytics;

class NeighborFightButton extends Sprite {
    final NeighborScene scene;

    NeighborFightButton(final NeighborScene scene, final float pX, final float pY,
            final TextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion);
        this.scene = scene;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
            final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        // fightEnabled starts false while the tutorial is unfinished, so taps are ignored until
        // then.
        if (scene.fightButton.isVisible() && scene.fightEnabled) {
            switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_UP:
                ((EWMain) scene.activity).getAudioManager().playSound(
                        5, false);               
                if (scene.getUser() != null) {
                    ((EWMain) scene.activity).runServerTask(false, scene.getUser()
                            .getId(), false);
                }
                Analytics.logEvent("Neighbour Map, Fight");
                break;
            }
        }
        // Returns true for every touch, ignored ones included, so the touch is consumed here.
        return true;
    }
}
