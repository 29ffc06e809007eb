/*
 * Acts as the air choice of BattlefieldSelectView: on a touch-up it checks the owner's armies for
 * a ready unit of branch code 3, then either marks the side, logs "Air" and opens unit selection,
 * or shows that branch's unit warning.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class AirButton extends Sprite {
	final BattlefieldSelectView owner;

	AirButton(BattlefieldSelectView owner, float pX, float pY,
			TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.owner = owner;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {

		// In battle mode 6 the touch is ignored, while the land button has no such check.
		if (pSceneTouchEvent.isActionUp() && owner.battleField.battleMode != 6) {

			if (owner.battleField.hasReadyUnit(owner.armies, 3)) {

				owner.battleField.addSideSprites(true, owner.battleField.getScene(), 3);

				owner.trackBattlefieldSelected("Air");

				new UnitSelectionLayer(owner.battleField, owner, 3,
						5, null).show3();

			} else {

				owner.battleField.showUnitListPrompt(owner.battleField.getUnitWarning(3), 3);
			}
		}
		return isVisible();

	}

}
