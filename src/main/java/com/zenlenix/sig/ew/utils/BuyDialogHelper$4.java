package com.zenlenix.sig.ew.utils;

class BuyDialogHelper$4 implements Runnable {
	final BuyDialogHelper helper;

	BuyDialogHelper$4(BuyDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		// Removes the wait sprite and the touch-blocking overlay from the top layer.
		helper.activity.getLeftScrollHelper().hud
				.detachChild(helper.waitSprite);
		helper.activity.getLeftScrollHelper().hud.detachChild(helper.overlayRect);
	}
}
