/*
 * Fetches the user's daily gifts from the server off the UI thread and turns the JSON reply into a
 * response object. start spawns a DailyGiftTask that calls requestDailyGifts and posts the result
 * through handler to a ResponseTask. The Handler is created with the presenter, so results run on
 * the constructing thread's looper. ResponseTask later fills dailyGift.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.os.Handler;

import com.google.gson.GsonBuilder;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.DailyGiftBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;

import java.util.HashMap;

public class DailyGiftPresenter {

	EWMain activity;
	DailyGiftBO dailyGift;
        
    public final Handler handler = new Handler();

	public DailyGiftPresenter(EWMain activity) {
		this.activity = activity;
	}

	void start() {
		sendGiftsInBackground();
	}

	void sendGiftsInBackground() {
		new Thread(new DailyGiftTask(this)).start();
	}

	final SIGServerResponse requestDailyGifts(UserInfo userInfo) throws ErrorCodeException {

		HashMap<String, String> content = new HashMap<String, String>();
		content.put("userId", userInfo.getId() + "");
		content.put("pageName", "ew_sendDailyGifts.aspx");
		String response = ServerClient.sendParams(content);
		SIGServerResponse sigResponse = null;
		// An empty reply returns null instead of throwing, and ResponseTask reports it as an
		// invalid response.
		if (!"".equals(response)) {
			sigResponse = new GsonBuilder().create().fromJson(response, SIGServerResponse.class);
			// A reply that parses to null is raised as error 2017, one of the codes the task
			// offers to retry.
			if (sigResponse == null) {
				throw new ErrorCodeException(activity.getErrorMessage(2017),
						new NullPointerException(), 2017);
			}
		}
		return sigResponse;
	}
}
