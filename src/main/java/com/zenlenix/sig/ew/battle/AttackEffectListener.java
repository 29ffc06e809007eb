/*
 * When the attack effect animation ends, the effect is hidden and the rotation of both the unit
 * and its health bar background goes back to 0.
 */
package com.zenlenix.sig.ew.battle;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class AttackEffectListener implements IAnimationListener {
	final BattleUnit unit;

	AttackEffectListener(BattleUnit unit) {
		this.unit = unit;
	}

	public void onAnimationEnd(AnimatedSprite animatedSprite) {
		this.unit.attackEffect.setVisible(false);
		this.unit.setRotation(0);
		this.unit.healthBarBackground.setRotation(0);
	}
}
