/*
 * Rectangle used as a touch area whose answer to a touch depends only on its visibility.
 */
package com.zenlenix.sig.ew.utils;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.input.touch.TouchEvent;

// overlay that swallows touches while it is visible
class TouchBlockingOverlay extends Rectangle {
	final BuyDialogHelper helper;

	TouchBlockingOverlay(BuyDialogHelper helper, float x, float y, float width, float height) {
		super(x, y, width, height);
		this.helper = helper;
	}

	@Override
	public boolean onAreaTouched(TouchEvent arg0, float arg1, float arg2) {
		// Returning false while hidden lets the scene pass the touch on to other areas; the touch
		// coordinates are never read.
		return this.isVisible();
	}
}
