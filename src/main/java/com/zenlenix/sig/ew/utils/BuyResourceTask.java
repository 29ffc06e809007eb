/*
 * Runnable that buys the resource whose id it holds, for map position x and y. If the activity's
 * performance record has unsynced data, it syncs that first. Only sync code 11 refreshes the HUD,
 * installs a fresh SycnableUserGamePerformance and continues; any other code hides the overlay and
 * shows the server's message. fetchAndPost then requests the resource data and posts the outcome
 * to helper.handler.
 */
package com.zenlenix.sig.ew.utils;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;

class BuyResourceTask implements Runnable {
	final BuyDialogHelper helper;
	private final int resourceInfoId;
	private final int x;
	private final int y;

	BuyResourceTask(BuyDialogHelper helper, int resourceInfoId, int x, int y) {
		this.helper = helper;
		this.resourceInfoId = resourceInfoId;
		this.x = x;
		this.y = y;
	}

	@Override
	public void run() {
		try {

			helper.showOverlay();

			helper.activity.getScene().setTouchAreaBindingEnabled(false);

			// With nothing to sync, the purchase request goes ahead directly.
			if (helper.activity.getUserGamePerformance().isSyncable()) {

				SIGServerResponse response = helper.activity.getUserGamePerformance()
						.sync();

				if (response.getStatusCode() == 11) {

					helper.activity.getGameHud().refreshUserInfo(
							response.getData().getUserData());
					helper.activity.setUserGamePerformance(new SycnableUserGamePerformance(
							helper.activity));
					fetchAndPost(resourceInfoId, x, y);
				} else {
					helper.hideOverlay();
					helper.showMessage(response.getMessage());
				}

			} else {
				fetchAndPost(resourceInfoId, x, y);
			}

		} catch (ErrorCodeException ex) {
			helper.hideOverlay();
			helper.showMessage(helper.activity.getErrorMessage(ex.getCode()));

			DebugLog.logException(ex);
		}
	}

	/**
	 * Makes the blocking resource-data request with the current user info, then posts handling to
	 * helper.handler. An ErrorCodeException from the request reaches run's catch, which hides the
	 * overlay and shows that code's message.
	 */
	public void fetchAndPost(final int resourceInfoId, final int x, final int y)
			throws ErrorCodeException {

		final SIGServerResponse response = BuyDialogHelper.requestResourceData(
				helper.activity.getGameHud().getUserInfo(), resourceInfoId);

		helper.handler.post(new Runnable() {

			public void run() {
				if (response != null) {

					// Code 154 applies the purchase at x and y, and 155 shows the server's
					// message; either way, and for any other code, the overlay is then hidden.
					if (response.getStatusCode() == 154) {
						helper.handleResourceResponse(response, x, y);

					} else if (response.getStatusCode() == 155) {
						helper.showMessage(response.getMessage());
					}

					helper.hideOverlay();

				} else {

					helper.hideOverlay();
					helper.showMessage(GameStrings.dataLoadFailed);
				}

			}
		});
	}
}
