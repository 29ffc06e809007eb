/*
 * The land choice of BattlefieldSelectView: on a touch-up it tests the owner's armies for a ready
 * unit of branch code 1 and either marks the side, logs "Land" and opens unit selection, or shows
 * that branch's unit warning.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class LandButton extends Sprite {
	final BattlefieldSelectView owner;
	LandButton(BattlefieldSelectView owner,float pX, float pY,
			TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		
		this.owner=owner;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// Unlike sea and air, this reacts in every battle mode, including 6.
		if(pSceneTouchEvent.isActionUp()){
			if(owner.battleField.hasReadyUnit(owner.armies, 1)){
				owner.battleField.addSideSprites(true, owner.battleField.getScene(), 1);
				
				owner.trackBattlefieldSelected("Land");
				
				new UnitSelectionLayer(owner.battleField, owner, 1, 5, null).show3();
				
				
			}else{
				
				owner.battleField.showUnitListPrompt(owner.battleField.getUnitWarning(1), 1);
			}
		}
		
		return isVisible();
	}

}
