/*
 * Button that replaces the neighbor screen with the ongoing-fights screen. On release it hides the
 * view, then builds an OnGoingFightsView with a null parent panel and shows it.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class OngoingFightSprite extends Sprite {
  final NeighborView view;

  OngoingFightSprite(NeighborView view, float pX, float pY,
      TextureRegion pTextureRegion) {
    super(pX, pY, pTextureRegion);
    this.view = view;
  }

  @Override
  public boolean onAreaTouched(TouchEvent event, float arg1, float arg2) {
    // Only a release acts; every phase is still reported as handled.
    if(event.getAction() == TouchEvent.ACTION_UP) {
      view.hide();
      OnGoingFightsView ongoingFightsView = new OnGoingFightsView(view.activity, null);
      ongoingFightsView.show2();
    }
    return true;
  }
}
