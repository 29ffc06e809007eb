/*
 * Clears the activity's foreground flag and turns touch back on. NeighborScene.scheduleFlagReset
 * posts it to run 800 ms after a frame that was drawn while the flag was set.
 */
package com.zenlenix.game.boss.empire.wars.views;

class ClearFlagRunnable implements Runnable {
    final NeighborScene scene;

    ClearFlagRunnable(final NeighborScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        if (((EWMain) scene.activity).isForeground) {
            ((EWMain) scene.activity).isForeground = false;
            ((EWMain) scene.activity).touchDisabled = false;
        }
    }
}
