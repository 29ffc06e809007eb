package com.zenlenix.sig.friends;

import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.settings.Layers;

class RemovePopupRunnable implements Runnable {
    final LevelUpPopup popup;

    RemovePopupRunnable(LevelUpPopup levelUpPopup) {
        popup = levelUpPopup;
    }

    @Override
    public void run() {
        popup.detachChildren();
        popup.scene.getChild(Layers.overlay).detachChild(popup);
        if (popup.scene.getChild(Layers.world).getChildCount()
                + popup.scene.getChild(Layers.overlay).getChildCount() <= 0) {
            popup.activity.inputBlocked = false;
            popup.scene.setOnSceneTouchListener(popup.activity);
            popup.activity.getHud().setHudVisible(true);
            ((GameHud) popup.activity.getHud()).closeMenuSlide();
            popup.activity.getHud().refreshHud();
        }
    }
}
