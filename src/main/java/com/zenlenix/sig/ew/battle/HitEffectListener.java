package com.zenlenix.sig.ew.battle;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class HitEffectListener implements IAnimationListener {
	final BattleUnit unit;

	HitEffectListener(BattleUnit unit) {
		this.unit = unit;
	}

	/**
	 * Only left-side units act here. A skip with charges left passes the turn and spends one
	 * charge instead of attacking.
	 */
	public void onAnimationEnd(AnimatedSprite animatedSprite) {
		this.unit.hitEffect.setVisible(false);
		if (this.unit.onLeftSide) {
			if (unit.attacker.skipsAttack() && unit.attacker.getCharges() > 0) {
				this.unit.battleField.advanceTurn(false);
				unit.attacker.setCharges(unit.attacker.getCharges() - 1);
			} else {
				this.unit.runAttackSequence();
				this.unit.hitEffect.stopAnimation(0);
			}
		}
	}
}
