/*
 * Buy button on each unit card that tells a tap from a scroll drag and starts a purchase.
 * Touch-down stores x and shows tile 0; touch-up stores x, shows tile 1 and sets clicked when
 * horizontal travel is under Tuning.threshold. A later non-down event that finds clicked and
 * buyEnabled set plays a sound and calls buyUnit, paying with points. All touch state sits on the
 * owning view, so it is shared by every button in it.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.model.UnitDefinition;
import com.zenlenix.sig.ew.config.Tuning;

import java.util.HashMap;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class UnitBuyButton extends AnimatedSprite {

	final com.zenlenix.game.boss.empire.wars.views.EmpireUnitListView owner;
	private final Object unit;
	
	UnitBuyButton(EmpireUnitListView owner, float rx, float ry, TiledTextureRegion i, final Object itemData) {
	super(rx, ry, i);
	this.owner = owner;	
	this.unit = itemData;
	
	
}

@Override
public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
		float pTouchAreaLocalX, float pTouchAreaLocalY) {
	if(pSceneTouchEvent.isActionUp()){
		owner.touchUpX = pSceneTouchEvent.getX();
		stopAnimation(1);
		if(Math.abs(owner.touchDownX - owner.touchUpX)< Tuning.threshold)
			owner.clicked = true;
	}
	// A touch-up is not a touch-down, so a tap that has just set clicked falls through to the
	// purchase branch in the same call.
	if(pSceneTouchEvent.isActionDown()){
		owner.touchDownX = pSceneTouchEvent.getX();
		stopAnimation(0);
		return isVisible();
	}
	else if(owner.clicked && owner.buyEnabled){
		
		HashMap<String,String> purchaseUnit = new HashMap<String, String>();
		purchaseUnit.put("ItemID", ((UnitDefinition)unit).getId()+ "");
		owner.battleField.getBattleAudio().playSound(9, false);
		UnitDefinition u = ((UnitDefinition)unit);
		// A started purchase turns off buying for the whole view; clicked is cleared either way.
		if(owner.buyUnit(u, true, false)){
			owner.buyEnabled = false;
		}
		owner.clicked = false;
		return true;
	}else if (pSceneTouchEvent.isActionMove()) {						
		// Once the finger moves more than Tuning.threshold + 50 from the touch-down point, returns
		// false, so this button stops consuming the touch.
		return !(Math.abs(owner.touchDownX - pSceneTouchEvent.getX()) > Tuning.threshold+50);
	}
	return true;
}
};
