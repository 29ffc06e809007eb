/*
 * Right arrow on the neighbor screen. A release calls showNextPage, which does nothing on the last
 * page or during a turn.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class NextArrowSprite extends Sprite {
  final NeighborView view;

  NextArrowSprite(final NeighborView view,float pX, float pY, TextureRegion pTextureRegion) {
    super(pX, pY, pTextureRegion);
    this.view = view;
  }

  @Override
  public boolean onAreaTouched(
      TouchEvent event,
      float arg1,
      float arg2) {
    if(event.isActionUp()) {
      view.showNextPage();
      // A release counts as handled only while the arrow is visible.
      return this.isVisible();
    }
    return true;
  }
}
