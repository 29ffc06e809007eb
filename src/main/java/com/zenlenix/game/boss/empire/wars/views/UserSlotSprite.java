/*
 * One player slot on a neighbor page. A touch down selects it and records the start x for swipe
 * detection. A move past the swipe threshold deselects it and returns false, which lets the scene
 * listener turn the page. A release while the slot is still selected opens the popup for this
 * player.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

class UserSlotSprite extends SelectableSprite {
  final NeighborView view;

  /**
   * One-based page number, passed to showPopup as its pageNumber.
   */
  private final int pageIndex;
  /**
   * Index of this slot's player in fightList.
   */
  private final int userIndex;

  /**
   * buildPage passes the same view for both parameters; the first goes to SelectableSprite.
   */
  UserSlotSprite(
      final NeighborView neighborView,
      final NeighborView view,
      float pX,
      float pY,
      TextureRegion pTextureRegion,
      int pageIndex,
      int userIndex) {
    super(neighborView, pX, pY, pTextureRegion);
    this.view = view;
    this.pageIndex = pageIndex;
    this.userIndex = userIndex;
  }
  @Override
  public boolean onAreaTouched(
      TouchEvent event,
      float arg1,
      float arg2) {
    if (event.isActionDown()) {
      this.selected = true;
      view.touchEnabled = true;
      view.touchStartX = event.getX();
      return true;
    } else {
      // touchStartX is shared with the view, so slots and the scene use the same 100-unit
      // threshold.
      if (event.isActionMove()) {
        if (view.isSwiped(event.getX())) {
          selected = false;
          return false;
        }
      } else if (event.isActionUp() && this.selected) {
        this.selected = false;
        view.showPopup(this, pageIndex, userIndex);
        return true;
      }
    }
    return false;
  }
}
