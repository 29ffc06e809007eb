/*
 * Listens to the modifier that carries a shot onto this unit. On start it shows the unit's arrow,
 * and on finish it applies the damage fixed at construction. After the hit it hides the arrow,
 * plays either a death flash or a hit shake, and passes control on according to the unit's side.
 */
package com.zenlenix.sig.ew.battle;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.util.modifier.IModifier;

class DamageModifierListener implements IEntityModifierListener {
	final BattleUnit unit;
	private final int damage;

	DamageModifierListener(BattleUnit unit, int damage) {
		this.unit = unit;
		this.damage = damage;
	}

	public void onModifierFinished(IModifier<IEntity> modifier, IEntity entity) {
		this.finish(modifier, entity);
	}

	public void onModifierStarted(IModifier<IEntity> modifier, IEntity entity) {
		this.show(modifier, entity);
	}

	public void show(IModifier<IEntity> modifier, IEntity entity) {
		this.unit.arrow.setVisible(true);
	}

	public void finish(IModifier<IEntity> modifier, IEntity entity) {
		// A remaining charge absorbs the hit instead of applying damage
		if (unit.attacker.isInvulnerable() && unit.attacker.getPower() > 0) {
			unit.attacker.setPower(unit.attacker.getPower() - 1);
		} else {
			this.unit.adjustHealth(this.damage);
		}

		this.unit.arrow.setVisible(false);
		// Health is read after the adjustment, so a hit that brings it to 0 or below plays the
		// flash instead of the shake.
		if (this.unit.getShape().health <= 0) {
			unit.playDamageFlash();
		} else {
			unit.playHitShake();
		}

		// When a right-side unit is hit, the battlefield is released for input. A left-side unit
		// reacts through onAttacked and shows a "1xp" floating text.
		if (!this.unit.onLeftSide) {
			this.unit.battleField.setBusy(false);
		} else {
			this.unit.onAttacked();
			this.unit.battleField.getBattleScene().showFloatingText(unit, "1xp");
		}
	}
}
