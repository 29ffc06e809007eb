package com.zenlenix.game.boss.empire.wars.views;

import android.view.View;

/**
 * Runs on the UI thread because it changes Android views: hides home, shows build and relays the
 * buttons.
 */
class ShowNeighborHudRunnable implements Runnable {
    final NeighborScene scene;

    ShowNeighborHudRunnable(final NeighborScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        scene.activity.getGameHud().getHomeButton().setVisibility(View.GONE);
        scene.activity.getGameHud().getBuildButton().setVisibility(View.VISIBLE);
        scene.activity.getGameHud().layoutButtons();
    }
}
