package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.notify.DebugLog;

class BuildMenu$19$1 implements Runnable {

	final BuildMenu$19 listener;

	BuildMenu$19$1(final BuildMenu$19 listener) {
		this.listener = listener;
	}

	/**
	 * Takes the left and right sprites off the HUD. A NullPointerException is logged instead of
	 * propagating.
	 */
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
