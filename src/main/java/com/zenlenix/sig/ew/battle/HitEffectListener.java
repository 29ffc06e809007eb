/*
 * When the hit effect animation ends, the effect is hidden. For a left-side unit, an active EMP
 * with power left spends one charge and frees the battlefield. Otherwise the unit runs its attack
 * sequence and the effect is rewound to frame 0.
 */
package com.zenlenix.sig.ew.battle;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class HitEffectListener implements IAnimationListener {
	final BattleUnit unit;

	HitEffectListener(BattleUnit unit) {
		this.unit = unit;
	}

	public void onAnimationEnd(AnimatedSprite animatedSprite) {
		this.unit.hitEffect.setVisible(false);
		if (this.unit.onLeftSide) {
			if (unit.attacker.isEmpActive() && unit.attacker.getPower() > 0) {
				this.unit.battleField.setBusy(false);
				unit.attacker.setPower(unit.attacker.getPower() - 1);
			} else {
				this.unit.runAttackSequence();
				this.unit.hitEffect.stopAnimation(0);
			}
		}
	}
}
