package com.zenlenix.sig.ew.battle2;

import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.settings.Layers;

class CloseMenuRunnable implements Runnable {
	final BuildMenu menu;

	CloseMenuRunnable(final BuildMenu menu) {
		this.menu = menu;
	}

	/**
	 * Removes the menu's HUD, dialog and clip layers, then shows previousScreen. A
	 * NullPointerException is logged and skips every remaining step.
	 */
	public void run() {
		try {
			this.menu.game.getEngine().getScene().detachChild(menu.hud);
			this.menu.dialogSprite.detachChildren();
			this.menu.clipLayer.detachChildren();
			this.menu.game.getEngine().getScene().getChild(Layers.DIALOG_LAYER).detachChild(menu.dialogSprite);
			this.menu.game.getEngine().getScene().getChild(Layers.MENU_LAYER).detachChild(menu.clipLayer);
			// Zoom, menu slide and controls are restored only when no dialog or popup is still
			// attached.
			if(this.menu.game.getScene().getChild(Layers.DIALOG_LAYER).getChildCount()
							+ this.menu.game.getScene().getChild(Layers.POPUP_LAYER).getChildCount() <= 0) {
				this.menu.game.getCamera().setZoomFactor(this.menu.zoomScale);
				if(this.menu.loaded) {
					this.menu.game.getGameHud().onResume();
				}

				((GameHud)this.menu.game.getGameHud()).closeMenuSlide();
				this.menu.menuOpen = false;
				// While a bought building waits to be placed, the HUD stays down (only the map, tick and cross act).
				if(!this.menu.game.getGameHud().getTopPanel().isVisible() && this.menu.game.getBasePlacement().getPendingBuilding() == null) {
					this.menu.game.getGameHud().setMainButtonsVisible(true);
				}
			}

			this.menu.game.getScreenManager().activateScene(this.menu.previousScreen);
			// The menu is down: a Social item waiting in MainMenuSocialSprite opens now.
			this.menu.enabled = false;
		}
		catch(NullPointerException e) {
			DebugLog.logInfo(e.getMessage());
		}
	}
}
