/*
 * Closes the NeighborView popup: it unregisters the two buttons, clears popupShown, detaches the
 * popup and drops the reference.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.scene.Scene.ITouchArea;

class RemovePopupTask implements Runnable {
  final NeighborView view;

  RemovePopupTask(final NeighborView view) {
    this.view = view;
  }

  @Override
  public void run() {
    // Child 0 is Add Friend and child 1 is Fight, in the order showPopup attaches them.
    view.removeTouchArea(
        (ITouchArea) view.popupMenu.getChild(0));
    view.removeTouchArea(
        (ITouchArea) view.popupMenu.getChild(1));
    view.popupShown = false;
    view.popupMenu.detachSelf();
    view.popupMenu = null;
  }
}
