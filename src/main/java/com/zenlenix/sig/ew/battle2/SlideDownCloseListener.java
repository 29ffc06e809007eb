/*
 * Listens to the menu's slide-down. At the start it clears the item sprites and queues
 * DetachArrowsRunnable on the engine's update thread. At the end it calls menu.close(). Neither
 * phase uses the modifier or entity it is given.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.modifier.IModifier;

class SlideDownCloseListener implements IEntityModifier.IEntityModifierListener {
	final BuildMenu menu;

	SlideDownCloseListener(final BuildMenu menu) {
		this.menu = menu;
	}

	public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
		this.handleFinished(pModifier, pItem);
	}

	public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
		this.handleStarted(pModifier, pItem);
	}

	public void handleStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
		this.menu.clearItems();
		this.menu.game.getEngine().runOnUpdateThread(new DetachArrowsRunnable(this));
	}

	public void handleFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
		this.menu.close();
	}
}
