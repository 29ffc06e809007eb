/*
 * Runs on the engine thread to take the level-up popup off screen: it detaches the popup's
 * children and then the popup from the popup layer. Once neither the dialog layer nor the popup
 * layer has children, it unblocks input, restores the activity as scene touch listener, resets the
 * HUD, closes the menu slide and resumes the HUD.
 */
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
        popup.scene.getChild(Layers.POPUP_LAYER).detachChild(popup);
        if (popup.scene.getChild(Layers.DIALOG_LAYER).getChildCount()
                + popup.scene.getChild(Layers.POPUP_LAYER).getChildCount() <= 0) {
            popup.activity.inputBlocked = false;
            popup.scene.setOnSceneTouchListener(popup.activity);
            popup.activity.getGameHud().resetHud();
            ((GameHud) popup.activity.getGameHud()).closeMenuSlide();
            popup.activity.getGameHud().onResume();
        }
    }
}
