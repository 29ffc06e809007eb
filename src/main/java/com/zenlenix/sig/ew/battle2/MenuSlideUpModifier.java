/*
 * Slides the menu. When the move ends, it reselects menu.selectedTab and clears game.inputBlocked
 * before letting MoveModifier finish, so input stays blocked until the tab is shown again.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveModifier;

class MenuSlideUpModifier extends MoveModifier {
	final BuildMenu menu;

	MenuSlideUpModifier(final BuildMenu menu, float duration, float fromX, float toX, float fromY, float toY) {
		super(duration, fromX, toX, fromY, toY);
		this.menu = menu;
	}

	protected void onModifierFinished(final IEntity pEntity) {
		this.restoreAfterMove(pEntity);
	}

	protected void restoreAfterMove(final IEntity pEntity) {
		this.menu.selectTab(this.menu.selectedTab);
		this.menu.game.inputBlocked = false;

		super.onModifierFinished(pEntity);
	}
}
