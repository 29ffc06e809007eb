/*
 * Arrow that moves the neighbour list one page forward when it is released. The clear is posted to
 * the update thread and loadNeighbours refills displayedItems. The list is populated only after
 * waitForUpdate sees the clear has finished.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class NextPageSprite extends Sprite{
	final NeighbourWarView owner;
	NextPageSprite(NeighbourWarView neighbourWarView, float pX, float pY,
			TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.owner = neighbourWarView;
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float x, float y) {
		if(event.isActionUp()){
			owner.requestUpdate();
			owner.displayedItems.clear();
			owner.loadNeighbours();
			owner.waitForUpdate();
			owner.neighbourList.populate();
		}
		return true;
		
		
	}

}
