/*
 * Fades a Collectible out and then replaces it with a text label. The label rises and fades on the
 * floating-text layer. When the fade finishes, the collectible is hidden, queued for detaching on
 * the update thread and removed from touch handling. A ChangeableText is then placed at the
 * collectible's position. A ParallelFinishModifier moves it up while fading it, and finally
 * detaches it.
 */
package com.zenlenix.sig.ew.battle;

import javax.microedition.khronos.opengles.GL10;

import com.zenlenix.sig.engine.settings.Layers;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.text.ChangeableText;

class FloatingTextModifier extends AlphaModifier {
	final Collectible owner;
	private final String text;

	FloatingTextModifier(Collectible owner, float pDuration, float pFromAlpha,
			float pToAlpha, String text) {
		super(pDuration, pFromAlpha, pToAlpha);
		this.owner = owner;
		this.text = text;
	}

	@Override
	protected void onModifierFinished(final IEntity pItem) {

		// Finishing is routed through onTextFaded, which calls the superclass's finish handling
		// first so that normal modifier completion still happens.
		onTextFaded(pItem);
	}

	protected void onTextFaded(final IEntity iEntity) {
		super.onModifierFinished(iEntity);
		iEntity.setVisible(false);
		// Detaching is queued with runOnUpdateThread rather than done inside the modifier callback
		// that is running on this entity.
		owner.activity.runOnUpdateThread(new DetachTextRunnable(this, iEntity));
		owner.activity.getScene().unregisterTouchArea(owner);
		// The label starts at the collectible's x and y and uses the activity's shared text font.
		final ChangeableText scoreText = new ChangeableText(iEntity.getX(),
				iEntity.getY(), owner.activity.getFonts().textFont, text);
		scoreText.setBlendFunction(GL10.GL_SRC_ALPHA,
				GL10.GL_ONE_MINUS_SRC_ALPHA);
		owner.activity.getScene()
				.getChild(Layers.FLOATING_TEXT).attachChild(scoreText);
		// Over 1 s, x stays fixed while y falls by 100, so the label drifts upward as it fades
		// out.
		final MoveModifier moveModifier = new MoveModifier(1,
				scoreText.getX(), scoreText.getX(), scoreText.getY(),
				scoreText.getY() - 100);
		final AlphaModifier alphaModifier = new AlphaModifier(1, 1, 0);
		final ParallelEntityModifier parallelModifier = new ParallelFinishModifier(
				this, moveModifier, alphaModifier);
		parallelModifier.setRemoveWhenFinished(true);
		scoreText.registerEntityModifier(parallelModifier);
	}

}
