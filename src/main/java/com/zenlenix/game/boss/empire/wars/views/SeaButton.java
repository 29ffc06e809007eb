/*
 * The sea choice of BattlefieldSelectView: on a touch-up it tests the owner's armies for a ready
 * unit of branch code 2 and either marks the side, logs "Sea" and opens unit selection, or shows
 * that branch's warning.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class SeaButton extends Sprite {
	final BattlefieldSelectView owner;
	SeaButton(BattlefieldSelectView owner,float pX, float pY,
			TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		
		this.owner=owner;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
	
		// Battle mode 6 leaves the sea choice inert, as with air.
		if(pSceneTouchEvent.isActionUp() && owner.battleField.battleMode!=6){
			if(owner.battleField.hasReadyUnit(owner.armies, 2)){
				owner.battleField.addSideSprites(true, owner.battleField.getScene(), 2);
				
				owner.trackBattlefieldSelected("Sea");
				
				new UnitSelectionLayer(owner.battleField, owner, 2, 5, null).show3();
				
				
			}else{
				owner.battleField.showUnitListPrompt(owner.battleField.getUnitWarning(2), 2);
			}
		}
		// The touch counts as handled only while the button is visible.
		return isVisible();
		
	}

}
