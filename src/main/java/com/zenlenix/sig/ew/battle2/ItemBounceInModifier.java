/*
 * Moves a menu item with an easing function. When the move ends, it unregisters
 * menu.bounceModifier from the sprite given at construction rather than from the entity the
 * modifier ran on. GameHud.isModifierFinished checks that same field before the tab buttons react.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

class ItemBounceInModifier extends MoveModifier {
	final BuildMenu menu;
	private final Sprite sprite;

	ItemBounceInModifier(final BuildMenu menu, float duration, float fromX, float toX, float fromY, float toY, IEaseFunction easeFunction, Sprite sprite) {
		super(duration, fromX, toX, fromY, toY, easeFunction);
		this.menu = menu;
		this.sprite = sprite;
	}

	protected void onModifierFinished(final IEntity pEntity) {
		this.unregisterModifier(pEntity);
	}

	protected void unregisterModifier(final IEntity pEntity) {
		this.sprite.unregisterEntityModifier(this.menu.bounceModifier);
	}
}
