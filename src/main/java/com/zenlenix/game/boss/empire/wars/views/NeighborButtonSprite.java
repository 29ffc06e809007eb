/*
 * Neighbor panel button showing the friend count. On release it hides the view and calls
 * shareOrInvite(1, true) on the activity's unlock checker.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class NeighborButtonSprite extends Sprite {
  final NeighborView view;

  NeighborButtonSprite(NeighborView view, float pX, float pY,
      TextureRegion pTextureRegion) {
    super(pX, pY, pTextureRegion);
    this.view = view;
  }

  @Override
  public boolean onAreaTouched(TouchEvent event, float arg1, float arg2) {
    // Down and move events do nothing but are still reported as handled.
    if (event.getAction() == TouchEvent.ACTION_UP) {
      view.hide();
      ((EWMain)view.activity).getLeftScrollHelper().getUnlockChecker().shareOrInvite(1, true);
    }
    return true;
  }
}
