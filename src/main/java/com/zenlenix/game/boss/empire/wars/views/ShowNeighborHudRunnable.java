package com.zenlenix.game.boss.empire.wars.views;

import android.view.View;

/**
 * Runs on the UI thread because it changes Android views: the home base's views over the HUD are
 * hidden while a friend's base shows (the home HUD shows them again), then laid out anew.
 */
class ShowNeighborHudRunnable implements Runnable {
    final NeighborScene scene;

    ShowNeighborHudRunnable(final NeighborScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        scene.activity.hudBarsLayout.setVisibility(View.GONE);
        scene.activity.refreshViews();
    }
}
