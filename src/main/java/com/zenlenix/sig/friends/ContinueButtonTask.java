package com.zenlenix.sig.friends;

import java.util.TimerTask;

class ContinueButtonTask extends TimerTask {
    final LevelUpPopup popup;

    ContinueButtonTask(LevelUpPopup levelUpPopup) {
        popup = levelUpPopup;
    }

    @Override
    public void run() {
        popup.backgroundSprite.attachChild(popup.createContinueButton());
    }
}
