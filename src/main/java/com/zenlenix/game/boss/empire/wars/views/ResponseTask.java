/*
 * Acts on the daily-gift reply on the handler's thread. A successful reply queues a gift screen,
 * and anything else advances the dialog queue instead.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.ew.utils.GameStrings;
import com.zenlenix.sig.friends.MissionPanel;

class ResponseTask implements Runnable {
	
	private final SIGServerResponse response;
	final DailyGiftTask owner;

    ResponseTask(DailyGiftTask owner, SIGServerResponse response) {
		this.owner = owner;
		this.response = response;
	}

	public void run() {
        if (response != null) {
            // Success needs both status code 147 and a true status flag; either one alone takes
            // the failure branch.
            if (response.getStatusCode() == 147 && response.getStatus()) {
                // The gift data is kept on the presenter, and the screen gets it together with the
                // full response.
                owner.presenter.dailyGift = response.getData().getEWuserdata().getDailyGiftData();
                DailyGiftScreen f1 = new DailyGiftScreen(owner.presenter.activity,
                        null, owner.presenter.dailyGift, response);
                owner.presenter.activity.enqueueDialog(f1);
                
            } else {
            	owner.presenter.activity.dequeueDialog((MissionPanel) null);
            }
        } else {
            // A null response comes from an empty server reply; the user sees a message before the
            // queue moves on.
            Dialogs.showMessageDialog(owner.presenter.activity, GameStrings.invalidResponse);
            owner.presenter.activity.dequeueDialog((MissionPanel) null);
        }
    
	}

}
