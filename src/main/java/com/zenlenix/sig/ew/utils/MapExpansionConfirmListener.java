/*
 * Dialog click listener that starts a map expansion using the row, column and count fields held on
 * the helper, plus the extra value given at construction. It shows the overlay first. If the
 * performance record has unsynced data, it syncs on a new thread. Code 11 refreshes the HUD, swaps
 * in a fresh record and calls startPurchaseThread; any other code hides the overlay and shows the
 * server's message. Without pending data it calls startPurchaseThread at once.
 */
package com.zenlenix.sig.ew.utils;

import android.content.DialogInterface;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;

class MapExpansionConfirmListener implements DialogInterface.OnClickListener {
	final BuyDialogHelper helper;
	private final int extra;

	MapExpansionConfirmListener(BuyDialogHelper helper, int extra) {
		this.helper = helper;
		this.extra = extra;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		try {
			helper.showOverlay();

			if (helper.activity.getUserGamePerformance().isSyncable()) {
				// sync pending progress before expanding the map
				new Thread() {

					public void run() {

						try {

							SIGServerResponse response = helper.activity
									.getUserGamePerformance().sync();

							if (response
									.getStatusCode() == 11) {

								helper.activity.getGameHud()
										.refreshUserInfo(response
												.getData()
												.getUserData());
								helper.activity.setUserGamePerformance(new SycnableUserGamePerformance(
										helper.activity));
								helper.startPurchaseThread(
										helper.activity.getGameHud()
												.getUserInfo()
												.getId(),
										helper.row, helper.column,
										helper.rowCount,
										helper.columnCount, extra);
							} else {
								helper.hideOverlay();
								helper.showMessage(response.getMessage());
							}

						} catch (ErrorCodeException ex) {

							// This catch runs on the sync thread, so the overlay removal and the
							// Toast are posted to uiHandler, since a Toast needs a Looper thread.
							helper.activity.uiHandler
									.post(new Runnable() {

										public void run() {

											helper.hideOverlay();

											Dialogs.showToast(
													helper.activity,
													"Problem occured while expanding map");

										}
									});
						}
					}

				}.start();

			} else {

				helper.startPurchaseThread(helper.activity.getGameHud().getUserInfo()
						.getId(), helper.row, helper.column, helper.rowCount,
						helper.columnCount, extra);
			}

		} catch (Exception e) {

			// Only exceptions thrown on the clicking thread arrive here; failures inside the sync
			// thread are handled by its own catch.
			DebugLog.logException(e);

			helper.showMessage("Some error occured, unable to extend map");
		}
	}
}
