/*
 * Removes an overlay's children, then the overlay itself, from the scene's third child.
 */
package com.zenlenix.sig.friends;

class DetachRunnable implements Runnable {

	final BattleOverlay overlay;

	DetachRunnable(BattleOverlay overlay) {
		this.overlay = overlay;
	}

	public void run() {
		overlay.detachChildren();
		overlay.scene.getChild(2).detachChild(overlay);
	}
}
