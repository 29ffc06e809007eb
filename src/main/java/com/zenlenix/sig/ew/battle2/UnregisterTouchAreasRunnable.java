/*
 * Unregisters menu.bounceModifier from an item sprite and removes the touch area of each child.
 * Every child must be a Sprite: a failed cast is logged and ends the loop at that child.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.sprite.Sprite;

import com.zenlenix.sig.engine.notify.DebugLog;

class UnregisterTouchAreasRunnable implements Runnable {
	final BuildMenu menu;
	private final Sprite sprite;

	UnregisterTouchAreasRunnable(final BuildMenu menu, Sprite sprite) {
		this.menu = menu;
		this.sprite = sprite;
	}

	public void run() {
		try {
			this.sprite.unregisterEntityModifier(this.menu.bounceModifier);
			for(int i=0; i<this.sprite.getChildCount(); i++) {
				this.menu.removeTouchArea((Sprite)this.sprite.getChild(i));
			}
		}
		catch(Exception e) {
			DebugLog.logError(e + "unregistering touch area");
		}
	}

}
