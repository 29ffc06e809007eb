/*
 * Plays a badge entrance animation from the supplied modifiers. When that sequence finishes, it
 * switches the same sprite to a spin-and-pulse loop.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;

class BadgeAnimation extends SequenceEntityModifier {
	final OfferPopup popup;
	private final Sprite sprite;
	
	BadgeAnimation(OfferPopup popup, IEntityModifier[] modifiers, Sprite sprite)
			throws IllegalArgumentException {
		super(modifiers);
		this.popup = popup;
		this.sprite = sprite;
	}

	@Override
	protected void onModifierFinished(IEntity pItem) {
		startSpin(pItem);
	}

	/**
	 * Keeps the base finish handling, then registers the loop on the stored sprite rather than on
	 * the entity passed in.
	 */
	protected void startSpin(IEntity object) {
		super.onModifierFinished(object);

		// Each pass rotates 0 to 360 degrees in 3.6 s while scaling 1 to 1.5 and back in two 1.8 s
		// steps. Rotation and pulse therefore end together, and every pass restarts from scale 1.
		LoopEntityModifier mLoopModifier  = new LoopEntityModifier(
				new ParallelEntityModifier(
						new RotationModifier(3.6f, 0, 360),
						new SequenceEntityModifier(
								new ScaleModifier(1.8f, 1,1.5f),
								new ScaleModifier(1.8f, 1.5f,1f))));
		sprite.registerEntityModifier(mLoopModifier);
		mLoopModifier.setRemoveWhenFinished(true);
	}
}
