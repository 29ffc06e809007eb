/*
 * Runnable posted by NeighbourHud.goHome: it leaves tutorial mode, reloads and finishes the scene
 * change, dismisses the progress dialog, then moves tutorial stage 7 on to 8.
 */
package com.zenlenix.sig.engine.boot;

import android.app.ProgressDialog;

class LoadSceneTask implements Runnable {
	final NeighbourHud hud;
	private final ProgressDialog dialog;
	
	LoadSceneTask(NeighbourHud hud, ProgressDialog dialog) {
		this.hud = hud;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		hud.activity.setInTutorial(false);
		hud.activity.onLoadScene();
		hud.activity.afterSceneChange();
		// The dialog closes only after the scene load and afterSceneChange have finished.
		dialog.dismiss();
		
		if (hud.activity.getTutorialManager().getStage() == 7)
			hud.activity.getTutorialManager().advanceStage(8);
	}
}
