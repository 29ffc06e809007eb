/*
 * TimerTask that sets barracksPending on the GameHud, then calls its openMenu, then plays sound 1
 * through the activity's audio manager with false.
 */
package com.zenlenix.sig.ew.utils;

import java.util.TimerTask;

import com.zenlenix.game.boss.empire.wars.views.GameHud;

class OpenEnergyInventoryTask extends TimerTask {
	final BuyDialogHelper helper;

	OpenEnergyInventoryTask(BuyDialogHelper helper) {
		super();
		this.helper = helper;
	}

	@Override
	public void run() {
		((GameHud) helper.activity.getGameHud()).barracksPending = true;
		((GameHud) helper.activity.getGameHud()).openMenu();
		helper.activity.getAudioManager().playSound(1, false);
	}
}
