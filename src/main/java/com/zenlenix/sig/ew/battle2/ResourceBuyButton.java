/*
 * Buys a resource item with coins when tapped. A press stores x in menu.scrollX and freezes on
 * tile 0. A release stores x in menu.scrollY, freezes on tile 1 and sets menu.refreshPending when
 * the gap is below Tuning.threshold. The purchase needs that flag, menu.firstLoad and no sync in
 * progress.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.config.Tuning;

class ResourceBuyButton extends AnimatedSprite {
	final BuildMenu menu;
	private final int itemId;

	ResourceBuyButton(final BuildMenu menu, float x, final float y, final TiledTextureRegion region, int itemId) {
		super(x, y, region);
		this.menu = menu;
		this.itemId = itemId;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, final float pTouchAreaLocalY) {

		boolean handled = true;
		DebugLog.logInfo("checking touch events: main menu : resources");
		if(pSceneTouchEvent.isActionUp()) {
			this.menu.scrollY = pSceneTouchEvent.getX();
			this.stopAnimation(1);
			if(Math.abs(this.menu.scrollX - this.menu.scrollY) < Tuning.threshold) {
				this.menu.refreshPending = true;
			}
		}

		if(pSceneTouchEvent.isActionDown()) {
			this.menu.scrollX = pSceneTouchEvent.getX();
			this.stopAnimation(0);
			handled = this.isVisible();
		} else if(this.menu.refreshPending && this.menu.firstLoad) {
			if(!this.menu.game.getUserGamePerformance().isSyncInProgress()) {
					this.menu.game.getAudioManager().playSound(9, false);
					// Entry itemId of levelCosts must exist and hold at least three values;
					// elements 0, 1 and 2 are passed to buyWithCoins around the item id.
					this.menu.buyDialogHelper.buyWithCoins(this.menu.levelCosts.get(this.itemId)[0],
							this.menu.levelCosts.get(this.itemId)[1], this.itemId,
							this.menu.levelCosts.get(this.itemId)[2], this.menu);
					this.menu.refreshPending = false;
			}
		}

		return handled;
	}

}
