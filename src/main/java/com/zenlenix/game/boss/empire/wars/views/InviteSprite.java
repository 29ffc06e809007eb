/*
 * Add Friend button in the per-player popup. On release it passes the player's user name to the
 * fight-list controller and calls showPopup again; because the popup is already open, that call
 * schedules the popup's removal. It then posts a toast.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.ew.battle2.FightListController;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class InviteSprite extends AnimatedSprite {
  final NeighborView view;

  private final int fightIndex;
  /**
   * Slot sprite the popup hangs under, handed back to showPopup.
   */
  private final Sprite anchorSprite;
  /**
   * Holds the page number, not a slot position; showPopup uses it to pick the page rectangle.
   */
  private final int slotNumber;

  InviteSprite(NeighborView view, float pX, float pY,
      TiledTextureRegion pTiledTextureRegion,
      int fightIndex,
      Sprite anchorSprite,
      int slotNumber
      ) {
    super(pX, pY, pTiledTextureRegion);
    this.view = view;
    this.fightIndex=fightIndex;
    this.anchorSprite=anchorSprite;
    this.slotNumber = slotNumber;
  }

  @Override
  public boolean onAreaTouched(
      TouchEvent event,
      float arg1,
      float arg2) {
    // Only a release acts; down and move are still claimed by the final return.
    if (event.isActionUp()) {
      ((FightListController)view.activity.getFightListFetcher()).sendPlayerName(view.fightList.get(fightIndex).getUserName());
      view.showPopup(anchorSprite, slotNumber, fightIndex);
      Dialogs.postToast(view.activity, "Sending invitation");
    }
    return true;
  }
}
