/*
 * Listens to the modifier for this unit's outgoing shot. On start it shows the arrow, rotated by
 * the angle for the unit's attack type. On finish it asks the battle scene to apply damage to the
 * opposite side. Then it puts the arrow back at its initial position and hides it, ready for the
 * next shot.
 */
package com.zenlenix.sig.ew.battle;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.util.modifier.IModifier;

class ReturnModifierListener implements IEntityModifierListener {
	final BattleUnit unit;

	ReturnModifierListener(BattleUnit unit) {
		this.unit = unit;
	}

	public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity) {
		this.finishReturn(modifier, entity);
	}

	public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity) {
		this.showAndRotate(modifier, entity);
	}

	public void showAndRotate(IModifier<IEntity> modifier, IEntity entity) {
		this.unit.arrow.setVisible(true);

		// Units on the left side fire mirrored
		if (this.unit.onLeftSide) {
			// For a type rotation of 30, a left-side arrow gets -30 and a right-side arrow gets
			// 30.
			this.unit.arrow.setRotation(-this.unit
					.getRotationForType((this.unit.getInfo().getAttackType())));
		} else {
			this.unit.arrow.setRotation(this.unit
					.getRotationForType((this.unit.getInfo().getAttackType())));
		}

	}

	public void finishReturn(IModifier<IEntity> modifier, IEntity entity) {
		// A right-side (player) shot hits the chosen target; a left-side shot hits a random
		// player unit for this unit's attack.
		if (!this.unit.onLeftSide) {
			// The second argument is 0 for a right-side shooter and the shape's rank for a
			// left-side one.
			this.unit.battleField.getBattleScene().applyDamage(!unit.onLeftSide, 0);
		} else {
			this.unit.battleField.getBattleScene().applyDamage(!unit.onLeftSide, unit.getShape().getRank());
		}

		// Resetting the position here means the next shot's modifier starts from the arrow's
		// original spot.
		this.unit.arrow.setPosition(
				this.unit.arrow.getInitialX(),
				this.unit.arrow.getInitialY());
		this.unit.arrow.setVisible(false);
	}
}
