package com.zenlenix.sig.ew.battle;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.AnimatedSprite.IAnimationListener;

class HitEffectResetListener implements IAnimationListener {
	final BattleUnit unit;

	HitEffectResetListener(BattleUnit unit) {
		this.unit = unit;
	}

	/**
	 * The effect is hidden, rewound to frame 0 and set back to 0.6 scale so it can be reused. A
	 * dead unit answers no more, so the turn comes back to the player.
	 */
	public void onAnimationEnd(AnimatedSprite animatedSprite) {
		this.unit.hitEffect.setVisible(false);
		this.unit.hitEffect.stopAnimation(0);
		this.unit.hitEffect.setScale(0.6f);
		this.unit.battleField.setBusy(false);
	}
}
