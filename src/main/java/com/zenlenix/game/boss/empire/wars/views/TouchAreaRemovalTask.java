/*
 * Unregisters each of the popup's offer buttons from the game scene on the update thread, then
 * drops the list; a null list is skipped.
 */
package com.zenlenix.game.boss.empire.wars.views;

class TouchAreaRemovalTask implements Runnable {
	final OfferPopup popup;

	TouchAreaRemovalTask(OfferPopup popup) {
		this.popup = popup;
	}

	@Override
	public void run() {
		for(int x = 0; popup.offerButtons != null && x < popup.offerButtons.size(); x++) {
			popup.game.getScene().unregisterTouchArea(popup.offerButtons.get(x));
		}
		popup.offerButtons = null;
	}
}
