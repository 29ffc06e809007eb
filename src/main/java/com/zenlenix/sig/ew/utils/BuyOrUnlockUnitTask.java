/*
 * Runnable that asks the server to buy or unlock one unit, then hands the reply to the UI thread.
 * It first shows the helper's overlay and marks the GameHud busy. It then makes the request with
 * the unit id, the current user id and both flags, and posts handling of the result through the
 * activity's uiHandler. An ErrorCodeException shows the activity's message for that code. The
 * finally block hides the overlay on every exit from run().
 */
package com.zenlenix.sig.ew.utils;

import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.battle2.BuildMenu;

class BuyOrUnlockUnitTask implements Runnable {
	final BuyDialogHelper helper;
	private final UnitInfo unit;
	private final boolean flagOne;
	private final boolean flagTwo;
	private final BuildMenu menu;

	BuyOrUnlockUnitTask(BuyDialogHelper helper, UnitInfo unit, boolean flagOne,
			boolean flagTwo, BuildMenu menu) {
		this.helper = helper;
		this.unit = unit;
		this.flagOne = flagOne;
		this.flagTwo = flagTwo;
		this.menu = menu;
	}

	@Override
	public void run() {
		try {
			final SIGServerResponse response;

			helper.showOverlay();
			((GameHud) helper.activity.getGameHud()).setBusy(true);
			// The request returns before anything is posted, so the response captured by the
			// posted Runnable is already final.
			response = BuyDialogHelper.requestBuyOrUnlockUnit(unit.getUnitId(),
					helper.activity.getGameHud().getUserInfo().getId(), flagOne,
					flagTwo, false);

			helper.activity.uiHandler.post(new Runnable() {
				public void run() {
					if (response != null) {
						// Only codes 149 and 151 apply the unit through handleBuyUnitResponse and
						// slide the menu down. Codes 150 and 156 show the server's message, and
						// any other code shows nothing.
						if (response.getStatusCode() == 149
								|| response.getStatusCode() == 151) {

							helper.handleBuyUnitResponse(response, unit);

							menu.loaded = false;
							menu.slideDown();
						} else if (response.getStatusCode() == 156
								|| response.getStatusCode() == 150) {
							helper.showMessage(response.getMessage());
						}

					} else {

						// A null response shows the shared load-failure text instead of a server
						// message.
						helper.showMessage(GameStrings.dataLoadFailed);
					}

				}
			});

		} catch (ErrorCodeException ex) {

			DebugLog.logException(ex);

			helper.showMessage(helper.activity.getErrorMessage(ex.getCode()));

		} finally {
			helper.hideOverlay();
		}
	}
}
