/*
 * Switches the build menu's category on a finished tap. A tap counts only when it is a release
 * with game.inputLocked set, and only after GameHud reports menu.bounceModifier finished. Level 4
 * rebuilds the tabs and returns to tab 2. Any other level stores itself in menu.levelFilter and
 * Tuning.direction and shows tab 4. Every path returns isVisible().
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.ew.config.Tuning;

class CategoryTabButton extends AnimatedSprite {
	final BuildMenu menu;
	private final int level;

	CategoryTabButton(final BuildMenu menu, float x, final float y, final TiledTextureRegion region, int level) {
		super(x, y, region);
		this.menu = menu;
		this.level = level;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		boolean visible;
		// Action 1 is ACTION_UP, so presses and drags change nothing here.
		if(pSceneTouchEvent.getAction() == 1 && this.menu.game.inputLocked) {
			if(((GameHud)this.menu.game.getGameHud()).isModifierFinished(this.menu.bounceModifier)) {
				this.menu.stopAnimations();
				// Level 4 freezes tabSprites entry 1 on tile 1 after createTabs. It records 2 as
				// selectedTab, the value MenuSlideUpModifier reselects when the menu finishes
				// sliding up.
				if(this.level == 4) {
					this.menu.game.getAudioManager().playSound(8, false);
					this.menu.clearAnimations();
					this.menu.clearItems();
					this.menu.createTabs();
					this.menu.stopAnimations();
					this.menu.tabSprites.get(1).stopAnimation(1);
					this.menu.selectTab(2);
					this.menu.selectedTab = 2;
				} else {
					this.menu.game.getAudioManager().playSound(8, false);
					this.menu.clearItems();
					this.menu.waitForRefresh();
					this.menu.levelFilter = this.level;
					this.menu.selectTab(4);
					Tuning.direction = this.level;
				}

				visible = this.isVisible();
			} else {
				visible = this.isVisible();
			}
		} else {
			visible = this.isVisible();
		}

		return visible;
	}

}
