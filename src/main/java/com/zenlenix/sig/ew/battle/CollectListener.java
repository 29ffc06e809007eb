/*
 * Handles the fly-to-target animation that Collectible.flyToTarget registers on a tapped
 * collectible. When the move starts, it sets the owner's speed to zero so the owner's automatic
 * countdown cannot also collect. When the move ends, it credits coins or XP through the battle
 * controller, pulses one sprite and removes the flying collectible from the floating-text layer
 * and from touch handling.
 */
package com.zenlenix.sig.ew.battle;

import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.ew.battle2.BattleController;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier.ISubSequenceShapeModifierListener;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * The sequence this listener is attached to holds one inner sequence, so each callback fires once,
 * with index 0.
 */
class CollectListener implements ISubSequenceShapeModifierListener {
	final Collectible owner;
	private final Sprite target;
	/**
	 * As constructed by Collectible.flyToTarget, this field receives the HUD target that the
	 * collectible flies to.
	 */
	private final Sprite sprite;
	/**
	 * 0 credits coins, 1 credits XP; any other value still runs the animation and cleanup but
	 * credits nothing.
	 */
	private final int type;
	/**
	 * This is expected to be a CollectibleUnit, because it is cast to one when the reward is
	 * credited.
	 */
	private final Building2 item;

	CollectListener(Collectible owner, int type,
			final Building2 item, Sprite sprite,
			Sprite target) {
		this.owner = owner;
		this.type = type;
		this.item = item;
		this.sprite = sprite;
		// As constructed by Collectible.flyToTarget, target receives the flying collectible
		// itself, the reverse of the parameter names used at that call.
		this.target = target;

	}

	@Override
	public void onSubSequenceFinished(IModifier<IEntity> modifier,
			IEntity sprite, int subSequenceShapeModifierIndex) {
		onCollected(modifier, sprite, subSequenceShapeModifierIndex);
	}

	@Override
	public void onSubSequenceStarted(IModifier<IEntity> modifier,
			IEntity sprite, int subSequenceShapeModifierIndex) {
		onCollectStarted(modifier, sprite, subSequenceShapeModifierIndex);

	}

	public void onCollected(IModifier<IEntity> modifier, IEntity sprite,
			int subSequenceShapeModifierIndex) {
		// Any exception, such as a failed cast of item or of the collection manager, is logged,
		// and the steps after it are skipped.
		try {
			if (type == 0)
				((BattleController) owner.activity.getCollectionManager())
						.collectCoins((CollectibleUnit) item);
			else if (type == 1)
				((BattleController) owner.activity.getCollectionManager())
						.collectXp((CollectibleUnit) item);

			// The pulse grows from scale 1 to 1.2 over 0.1 s and then shrinks back to 1 over 0.1
			// s, so the sprite ends at its normal size.
			SequenceEntityModifier seqMove = new SequenceEntityModifier(
					new ScaleModifier(0.1f, 1f, 1.2f),
					new ScaleModifier(0.1f, 1.2f, 1f));
			this.sprite.registerEntityModifier(seqMove);
			// The collectible is hidden before it is detached so it does not draw during the frame
			// in which it is removed.
			target.setVisible(false);
			owner.activity.getScene()
					.getChild(Layers.FLOATING_TEXT).detachChild(target);
			owner.activity.getScene().unregisterTouchArea(owner);

		} catch (Exception ex) {
			DebugLog.logException(ex);
		}
	}

	public void onCollectStarted(IModifier<IEntity> modifier, IEntity sprite,
			int subSequenceShapeModifierIndex) {

		// Setting speed to zero freezes the elapsed counter in Collectible.onManagedUpdate, which
		// stops the owner's automatic collection path.
		owner.speed = 0;

	}

}
