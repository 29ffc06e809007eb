package com.zenlenix.sig.friends;

import java.util.TimerTask;

class ContinueButtonTask extends TimerTask {
    final LevelUpPopup popup;

    ContinueButtonTask(LevelUpPopup levelUpPopup) {
        popup = levelUpPopup;
    }

    @Override
    public void run() {
        // The TimerTask runs on the Timer's own thread, so the attach is posted to the engine
        // update thread, which walks the scene.
        popup.activity.runOnUpdateThread(new Runnable() {
            public void run() {
                popup.backgroundSprite.attachChild(popup.createContinueButton());
            }
        });
    }
}
