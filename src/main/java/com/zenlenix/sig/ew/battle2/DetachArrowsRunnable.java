/*
 * Detaches menu.leftSprite and menu.rightSprite from the menu's HUD. SlideDownCloseListener queues
 * this on the update thread when the slide-down starts, and a null reference is logged instead of
 * thrown.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.notify.DebugLog;

class DetachArrowsRunnable implements Runnable {

	final SlideDownCloseListener listener;

	DetachArrowsRunnable(final SlideDownCloseListener listener) {
		this.listener = listener;
	}

	public void run() {
		try {
			this.listener.menu.hud.detachChild(this.listener.menu.leftSprite);
			this.listener.menu.hud.detachChild(this.listener.menu.rightSprite);
		}
		catch(NullPointerException e) {
			DebugLog.logInfo(e.getMessage());
		}
	}
}
