/*
 * Slide-in move for the page arriving in a page turn. When it ends, the view's touchEnabled is set
 * again so a swipe can turn another page.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveModifier;

class ScrollEndModifier extends MoveModifier {
  final NeighborView view;

  ScrollEndModifier(
      final NeighborView view,
      final float pDuration,
      final float pFromX,
      final float pToX,
      final float pFromY,
      final float pToY) {
    super(pDuration, pFromX, pToX, pFromY, pToY);
    this.view = view;
  }

  @Override
  protected void onModifierFinished(IEntity pItem) {
    onScrollFinished(pItem);
  }

  /**
   * The superclass finish runs before touch is re-enabled.
   */
  protected void onScrollFinished(IEntity pItem) {
    super.onModifierFinished(pItem);
    view.touchEnabled = true;
  }
}
