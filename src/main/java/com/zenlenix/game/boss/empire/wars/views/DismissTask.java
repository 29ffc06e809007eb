/*
 * Runs on the engine's update thread to strip a RateGamePopup of its children and detach it from
 * the dialog layer, ignoring any error.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.settings.Layers;

class DismissTask implements Runnable {
	final RateGamePopup owner;
	DismissTask(RateGamePopup owner) {
		this.owner=owner;
	}

	@Override
	public void run() {
		try {
			owner.detachChildren();
			owner.scene.getChild(Layers.DIALOG_LAYER).detachChild(owner);
		} catch (Exception e) {
			
		}
	}

}
