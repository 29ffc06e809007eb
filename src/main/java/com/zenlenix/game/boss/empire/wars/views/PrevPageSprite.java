/*
 * Arrow that moves the list back one page when it is released. It uses loadPrevious in the same
 * clear, load, wait and populate order as NextPageSprite.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class PrevPageSprite extends Sprite{
	final NeighbourWarView owner;
	PrevPageSprite(NeighbourWarView neighbourWarView, float pX, float pY,
			TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		this.owner = neighbourWarView;
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float x, float y) {
		if(event.isActionUp()){
			// Acts only when there is a page before the shown one: an offset above 10, or a short
			// last page flagged by reverseScroll. Offset 10 means the first page is shown.
			if(owner.pageOffset > owner.pageSize || owner.reverseScroll) {				 
				 owner.requestUpdate();
				 owner.displayedItems.clear();
				 owner.loadPrevious();
				 owner.waitForUpdate();
				 owner.neighbourList.populate();
			}
			return this.isVisible();
		}
		return true;
	}

}
