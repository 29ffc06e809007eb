/*
 * Back button on the neighbor screen. A press shows frame 0, and a release shows frame 1 and hides
 * the owning NeighborView.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class BackButtonSprite extends AnimatedSprite {
  final NeighborView view;

  BackButtonSprite(NeighborView view, float pX, float pY,
      TiledTextureRegion pTiledTextureRegion) {
    super(pX, pY, pTiledTextureRegion);
    this.view = view;
  }

  @Override
  public boolean onAreaTouched(TouchEvent event, float arg1, float arg2) {
    // The release case runs before the down check. A down is claimed only while the button is
    // visible, so a press on a hidden button is not treated as handled.
    if (event.getAction() == TouchEvent.ACTION_UP) {
      stopAnimation(1);
      view.hide();
    }
    if (event.isActionDown()) {
      stopAnimation(0);
      return this.isVisible();
    }
    return true;
  }
}
