/*
 * Switches build-menu tabs, acting only once GameHud reports menu.bounceModifier finished and
 * game.inputLocked is set. Press and release (actions 0 and 1) freeze the button on tile 1. A
 * release on tab 9 calls menu.reset(). A release on any other unselected tab clears the items,
 * waits for refresh, hides this button's children and selects the tab.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import com.zenlenix.game.boss.empire.wars.views.GameHud;

class MenuTabButton extends AnimatedSprite {
	final BuildMenu menu;
	 private final int tab;

	MenuTabButton(final BuildMenu menu, float x, final float y, final TiledTextureRegion region, int tab) {
		super(x, y, region);
		this.menu = menu;
		this.tab = tab;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if(((GameHud)this.menu.game.getGameHud()).isModifierFinished(this.menu.bounceModifier)) {
			if(pSceneTouchEvent.getAction() == 0 && this.menu.game.inputLocked) {
				this.stopAnimation(1);
			}

			if(pSceneTouchEvent.getAction() == 1 && this.menu.game.inputLocked) {
				this.stopAnimation(1);
				if(this.tab == 9) {
					this.menu.reset();
				} else if(this.menu.selectedTab != this.tab) {
					this.menu.game.getAudioManager().playSound(8, false);

					this.menu.clearItems();
					this.menu.waitForRefresh();
					if(this.isChildrenVisible()) {
						this.setChildrenVisible(false);
					}

					this.menu.selectTab(this.tab);
					this.menu.selectedTab = this.tab;
				}

				return this.isVisible();
			}
		}

		return this.isVisible();
	}

}
