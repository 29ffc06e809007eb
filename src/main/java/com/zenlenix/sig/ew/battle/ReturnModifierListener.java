package com.zenlenix.sig.ew.battle;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * On start this shows the projectile, and on finish it reports the shot and puts the projectile
 * back.
 */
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
		this.unit.projectileSprite.setVisible(true);

		// Units on the left side fire mirrored
		if (this.unit.onLeftSide) {
			// Left-side units use the negated angle, which mirrors the projectile.
			this.unit.projectileSprite.setRotation(-this.unit
					.getRotationForType((this.unit.getStats().getType())));
		} else {
			this.unit.projectileSprite.setRotation(this.unit
					.getRotationForType((this.unit.getStats().getType())));
		}

	}

	public void finishReturn(IModifier<IEntity> modifier, IEntity entity) {
		// Right-side shots report without health, while left-side shots also pass the unit's
		// current health.
		if (!this.unit.onLeftSide) {
			this.unit.battleField.onShotFinished(unit.onLeftSide);
		} else {
			this.unit.battleField.onShotFinishedWithHealth(unit.onLeftSide, unit.getHealth().getValue());
		}

		// The projectile goes back to its initial position before it is hidden, so the next shot
		// starts from the origin.
		this.unit.projectileSprite.setPosition(
				this.unit.projectileSprite.getInitialX(),
				this.unit.projectileSprite.getInitialY());
		this.unit.projectileSprite.setVisible(false);
	}
}
