/*
 * Continue button of the result panel. A press shows frame 1, and a release (action code 1,
 * MotionEvent.ACTION_UP) shows frame 0 and runs the same close sequence as
 * BattleResultScene.closeWithSound.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import com.zenlenix.sig.ew.utils.GameUtils;

class ContinueButton extends AnimatedSprite {

	final BattleResultScene owner;

	ContinueButton(BattleResultScene scene,
			float x, float y, TiledTextureRegion region) {
		super(x, y, region);
		this.owner = scene;
	}

	@Override
	public boolean onAreaTouched(TouchEvent touchEvent,
			float localX, float localY) {
		boolean handled = true;
		if (touchEvent.isActionDown()) {
			stopAnimation(1);
			// A press is reported as handled only while the button is visible, so a hidden button
			// does not claim the touch.
			handled = isVisible();
		} else if (touchEvent.getAction() == 1) {
			stopAnimation(0);
			GameUtils.trackScreenClose(BattleResultScene.class.getName());
			if ((this.owner.battleField.trainingStep == 6) || (!this.owner.battleField.storyMission))
				this.owner.battleField.endBattle(false);
			this.owner.reportResult(this.owner.won);
			this.owner.battleField.getBattleAudio().playSound(6, false);
			this.owner.onCloseClicked();
		}
		return handled;
	}
}
