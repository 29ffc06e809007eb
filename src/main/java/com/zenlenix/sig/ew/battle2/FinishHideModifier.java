/*
 * Parallel modifier that, when finished, hides its entity at once and detaches it later on the
 * engine update thread.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;

class FinishHideModifier extends ParallelEntityModifier {

	final BattleScene outer;

	FinishHideModifier(BattleScene outer, IEntityModifier... pEntityModifiers) throws IllegalArgumentException {
		super(pEntityModifiers);
		this.outer = outer;
	}

	@Override
	protected void onModifierFinished(IEntity pItem) {
		super.onModifierFinished(pItem);
		// Hiding first keeps the entity out of frames drawn before the detach runs.
		pItem.setVisible(false);
		outer.battleField.runOnUpdateThread(new DetachEntityRunnable(this, pItem));
	}

}
