/*
 * Removes one tab sprite, unregistering its touch area before detaching it from menu.dialogSprite.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

class RemoveTabRunnable implements Runnable {
	final BuildMenu menu;
	private final AnimatedSprite sprite;

	RemoveTabRunnable(final BuildMenu menu, AnimatedSprite sprite) {
		this.menu = menu;
		this.sprite = sprite;
	}

	public void run() {
		this.menu.removeTouchArea(this.sprite);
		this.menu.dialogSprite.detachChild(this.sprite);
	}

}
