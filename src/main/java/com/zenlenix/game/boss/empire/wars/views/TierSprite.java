/*
 * Tier buy button that turns a short press-and-release into a tryBuyTier call for its tier key,
 * using the touch fields shared with the owning view.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.config.Tuning;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class TierSprite extends AnimatedSprite {
	final ResourcesInventoryView owner;
	private final int level;

	TierSprite(final ResourcesInventoryView outer,
			final float pX,
			final float pY,
			final TiledTextureRegion pTiledTextureRegion,
			final int level) {
		super(pX, pY, pTiledTextureRegion);
		owner = outer;
		this.level = level;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		DebugLog.logInfo("checking touch events: main menu : resources");
		boolean handled = true;
		if (pSceneTouchEvent.isActionUp()) {
			owner.touchUpX = pSceneTouchEvent.getX();
			stopAnimation(1);
			// A short horizontal move counts as a tap rather than a swipe
			if (Math.abs(owner.touchDownX - owner.touchUpX) < Tuning.threshold) {
				owner.tapped = true;
			}
		}
		// A press stores its x and shows frame 0; the release handled above reaches the buy branch
		// in the same call.
		if (pSceneTouchEvent.isActionDown()) {
			owner.touchDownX = pSceneTouchEvent.getX();
			stopAnimation(0);
			handled = isVisible();
		} else if (owner.tapped && owner.canTap) {
			owner.battleField.getBattleAudio().playSound(9, false);
			DebugLog.logInfo("object required level resources....");
			owner.tapped = false;
			// The tier's config entries go in order as energyCost, slot and coins; for tier 3, {1,
			// 15, 15} asks for 15 coins.
			owner.tryBuyTier(
					level,
					owner.levelConfigs.get(level)[0],
					owner.levelConfigs.get(level)[1],
					owner.levelConfigs.get(level)[2]);
		}
		// Unlike InventorySprite, move events without a tap still return true.
		return handled;
	}
}
