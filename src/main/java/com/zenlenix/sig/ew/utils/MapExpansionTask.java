/*
 * Runnable that sends one map expansion request through helper.unitSelector and posts the outcome
 * to helper.handler. Code 135 applies the purchase, refreshes the viewport, shows a confirmation
 * and records mission event -1, -1. Code 136 shows the server's message, and a null reply shows
 * the load-failure text. The posted handler hides the overlay for every reply. For
 * ErrorCodeException codes 2010, 2017 and 2020, a Retry/Close dialog is offered.
 */
package com.zenlenix.sig.ew.utils;

import android.content.DialogInterface;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.Dialogs;

class MapExpansionTask implements Runnable {
	final BuyDialogHelper helper;
	private final int userId;
	private final int row;
	private final int column;
	private final int rowCount;
	private final int columnCount;
	private final int extra;

	MapExpansionTask(BuyDialogHelper helper, int userId, int row, int column,
			int rowCount, int columnCount, int extra) {
		this.helper = helper;
		this.userId = userId;
		this.row = row;
		this.column = column;
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		this.extra = extra;
	}

	@Override
	public void run() {
		try {
			final SIGServerResponse response = helper.unitSelector
					.updateMapExpansion(userId, row, column, rowCount, columnCount,
							extra);
			helper.handler.post(new Runnable() {

				public void run() {
					if (response != null) {

						if (response.getStatusCode() == 135) {

							helper.handleMapPurchaseResponse(response);
							helper.activity.getGameMap().refreshViewport();

							helper.showMessage("YOUR MAP IS EXPANDED ");

							helper.activity.getMissionTracker().recordEvent(-1, -1);

						} else if (response.getStatusCode() == 136) {
							helper.showMessage(response.getMessage());
						}
					} else {
						helper.showMessage(GameStrings.dataLoadFailed);
					}

					helper.hideOverlay();
				}
			});
		} catch (ErrorCodeException ex) {
			helper.hideOverlay();

			// Each error code first hides the overlay; codes outside the three listed get no
			// message at all.
			switch (ex.getCode()) {

			// error codes for which a retry is offered
			case 2010:

			case 2017:

			case 2020:
				Dialogs.showLoginFailDialog(helper.activity,
						helper.activity.getErrorMessage(ex.getCode()),
						new DialogInterface.OnClickListener() {

							public void onClick(
									DialogInterface dialog,
									int which) {

								// Retry reads the user id from the HUD again but reuses this
								// task's row, column, counts and extra, so the same expansion is
								// requested.
								helper.startPurchaseThread(
										helper.activity.getGameHud().getUserInfo()
												.getId(), row,
										column, rowCount,
										columnCount, extra);
							}
						}, "Retry",
						new DialogInterface.OnClickListener() {

							public void onClick(
									DialogInterface dialog,
									int which) {
							}
						}, "Close");

				break;
			default:

				break;
			}

		} catch (Exception e) {

			// Any other exception hides the overlay and shows the generic load-failure text.
			helper.hideOverlay();

			helper.showMessage(GameStrings.dataLoadFailed);
		}
	}
}
