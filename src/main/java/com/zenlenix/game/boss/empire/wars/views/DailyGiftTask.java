/*
 * Background body of the gift request: it fetches gifts for the HUD's current user and posts the
 * response to the presenter's handler as a ResponseTask.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.friends.MissionPanel;

class DailyGiftTask implements Runnable {

	final DailyGiftPresenter presenter;

	DailyGiftTask(DailyGiftPresenter presenter) {
		this.presenter = presenter;
	}

	public void run() {

		try {
			final SIGServerResponse response = presenter.requestDailyGifts(presenter.activity.getGameHud().getUserInfo());
			presenter.handler.post(new ResponseTask(this, response));
		} catch (ErrorCodeException e) {
			// The dialog queue is advanced for every error code, before deciding whether to offer
			// a retry.
			presenter.activity.dequeueDialog((MissionPanel) null);

			switch (e.getCode()) {
			// Only codes 2010, 2017 and 2020 get a Retry/Close dialog; any other code ends here
			// with no message.
			case 2010:
			case 2017:
			case 2020:
				Dialogs.showUserDialog(presenter.activity,
						presenter.activity.getErrorMessage(e.getCode()),
						new RetryListener(this), "Retry",
						new CloseListener(this), "Close");
				break;
			default:
				break;

			}
		}
	}

}
