/*
 * Runs the rise-and-fade modifiers of the floating text in parallel; when they finish, it hides
 * the text and queues its detaching on the update thread.
 */
package com.zenlenix.sig.ew.battle;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;

class ParallelFinishModifier extends ParallelEntityModifier {
	/**
	 * The FloatingTextModifier that created this modifier; it gives access to the Collectible and,
	 * through that, to the activity used for scheduling.
	 */
	final FloatingTextModifier owner;

	ParallelFinishModifier(FloatingTextModifier owner, IEntityModifier... pEntityModifiers) throws IllegalArgumentException {
		super(pEntityModifiers);
		this.owner = owner;
	}

	@Override
	protected void onModifierFinished(final IEntity pItem) {

		onParallelFinished(pItem);
	}

	protected void onParallelFinished(final IEntity iEntity) {
		// The superclass finish handling runs before the entity is hidden, so that normal
		// completion still occurs.
		super.onModifierFinished(iEntity);
		iEntity.setVisible(false);
		owner.owner.activity.runOnUpdateThread(new DetachRunnable(this, iEntity));

	}

}
