/*
 * Runnable that buys the power-up at a list index and, on success, moves it into the inventory. It
 * shows the overlay and turns off scene touch-area binding before the request. It then builds a
 * new inventory item from the id, name and image name at that same index. The item is stocked
 * under that index, and the HUD is refreshed from the user data in the reply. The overlay is
 * hidden in the finally block.
 */
package com.zenlenix.sig.ew.utils;

import com.zenlenix.sig.engine.EWdto.EWInventoryInfo;
import com.zenlenix.sig.engine.dto.PowerUpsBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;

class BuyPowerUpTask implements Runnable {
	final BuyDialogHelper helper;
	private final int index;

	BuyPowerUpTask(BuyDialogHelper helper, int index) {
		this.helper = helper;
		this.index = index;
	}

	@Override
	public void run() {
		helper.showOverlay();
		helper.activity.getScene().setTouchAreaBindingEnabled(false);

		try {
			SIGServerResponse response = helper.activity.getPowerUpManager()
					.buyPowerUp(index);
			// Success needs both a true status and code 170; any other combination shows the
			// server's message.
			if (response.getStatus()
					&& response.getStatusCode() == 170) {
				helper.showMessage("Power Up moved to inventory");

				EWInventoryInfo item = new EWInventoryInfo();
				item.setId(((PowerUpsBO) helper.activity.getPowerUpManager()
						.getPowerUps().get(index)).getId());

				item.setName(((PowerUpsBO) helper.activity.getPowerUpManager()
						.getPowerUps().get(index)).getName());
				item.setImageName(((PowerUpsBO) helper.activity.getPowerUpManager()
						.getPowerUps().get(index)).getImageName());

				helper.activity.getInventoryManager().addStockedUnit(index, item);
				helper.activity.getGameHud().refreshUserInfo(
						response.getData().getUserData());

			} else {
				helper.showMessage(response.getMessage());
			}
		} catch (Exception e) {
			helper.showMessage("please check your network connection");
		} finally {
			helper.hideOverlay();
		}

	}
}
