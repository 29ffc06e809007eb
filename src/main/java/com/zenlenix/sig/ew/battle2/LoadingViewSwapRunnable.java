/*
 * Runs on the UI thread for TextureReloadHud. It hides the loading bar's animation view (GONE),
 * shows its container (VISIBLE), then refreshes the game's views.
 */
package com.zenlenix.sig.ew.battle2;

class LoadingViewSwapRunnable implements Runnable {
	final TextureReloadHud hud;

	LoadingViewSwapRunnable(final TextureReloadHud hud) {
		this.hud = hud;
	}

	public void run() {
		this.hud.menu.game.getLoadingBar().getAnimationView().setVisibility(8);
		this.hud.menu.game.getLoadingBar().getContainer().setVisibility(0);
		this.hud.menu.game.refreshViews();
	}
}
