/*
 * Left arrow on the neighbor screen. A release calls showPrevPage, which does nothing on page 1 or
 * during a turn.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class PrevArrowSprite extends Sprite {
  final NeighborView view;

  PrevArrowSprite(
      final NeighborView view,
      final float pX,
      final float pY,
      final TextureRegion pTextureRegion) {
    super(pX, pY, pTextureRegion);
    this.view = view;
  }

  @Override
  public boolean onAreaTouched(
      TouchEvent event,
      float arg1,
      float arg2) {
    if(event.isActionUp()) {
      view.showPrevPage();
      // A release counts as handled only while the arrow is visible.
      return this.isVisible();
    }
    return true;
  }
}
