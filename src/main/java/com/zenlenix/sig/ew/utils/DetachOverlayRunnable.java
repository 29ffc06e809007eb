/*
 * Runnable that detaches the wait sprite and then the overlay rectangle from the HUD of the
 * activity's left scroll helper.
 */
package com.zenlenix.sig.ew.utils;

class DetachOverlayRunnable implements Runnable {
	final BuyDialogHelper helper;

	DetachOverlayRunnable(BuyDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		helper.activity.getLeftScrollHelper().hud
				.detachChild(helper.waitSprite);
		helper.activity.getLeftScrollHelper().hud.detachChild(helper.overlayRect);
	}
}
