/*
 * NeighborScene.goHome posts this after leaving the neighbour's base; it clears the busy state and
 * then asks the activity to load the home scene.
 */
package com.zenlenix.game.boss.empire.wars.views;

class HomeLoadRunnable implements Runnable {
    final NeighborScene scene;

    HomeLoadRunnable(final NeighborScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        scene.activity.setBusy(false);
        scene.activity.onLoadScene();
    }
}
