package com.zenlenix.sig.ew.battle2;

class BuildMenu$14$1 implements Runnable {
	final BuildMenu$14 hud;

	BuildMenu$14$1(final BuildMenu$14 hud) {
		this.hud = hud;
	}

	/**
	 * Hides the primary view (GONE, 8), shows the secondary view (VISIBLE, 0), then refreshes
	 * both.
	 */
	public void run() {
		this.hud.menu.game.getLoadingBar().getAnimationView().setVisibility(8);
		this.hud.menu.game.getLoadingBar().getContainer().setVisibility(0);
		this.hud.menu.game.refreshViews();
	}
}
