/*
 * Slide-out animation for the page being left during a NeighborView page turn. When it finishes,
 * it starts the slide-in of page pageIndex toward the position the outgoing page started from.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;

class PageSlideModifier extends ParallelEntityModifier {
  final NeighborView view;

  /**
   * One-based number of the page to slide in, passed to slidePage.
   */
  private final int pageIndex;
  private final float startX;
  private final float startY;

  PageSlideModifier(
      final NeighborView view,
      final IEntityModifier[] pEntityModifiers,
      final float startX,
      final float startY,
      final int pageIndex) throws IllegalArgumentException {
    super(pEntityModifiers);
    this.view = view;
    this.startX = startX;
    this.startY = startY;
    this.pageIndex = pageIndex;
  }
  @Override
  protected void onModifierFinished(final IEntity pItem) {
    onPageFinished(pItem);
  }

  /**
   * The superclass finish runs first, then the slide-in starts, so isPageIdle sees this modifier
   * as finished while scrollModifier is still running.
   */
  protected void onPageFinished(final IEntity pItem) {
    super.onModifierFinished(pItem);
    view.slidePage(startX, startY, pageIndex);
  }
}
