/*
 * Removes one item sprite from the menu's clip layer after detaching its children. Any exception
 * is logged with "unregistering touch area" appended rather than propagated.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.sprite.Sprite;

import com.zenlenix.sig.engine.notify.DebugLog;

class DetachItemRunnable implements Runnable {
	final BuildMenu menu;
	private final Sprite sprite;

	DetachItemRunnable(final BuildMenu menu, Sprite sprite) {
		this.menu = menu;
		this.sprite = sprite;
	}

	public void run() {
		try {
			this.sprite.detachChildren();
			this.menu.clipLayer.detachChild(this.sprite);
		}
		catch(Exception e) {
			DebugLog.logError(e + "unregistering touch area");
		}
	}
}
