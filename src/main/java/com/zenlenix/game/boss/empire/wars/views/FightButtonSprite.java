/*
 * Fight button in the per-player popup. On release it hides the neighbor view and asks the main
 * activity to run a server task for the chosen player's user ID. It then sets the activity's
 * worldMapScreen flag.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

class FightButtonSprite extends AnimatedSprite {
  final NeighborView view;

  /**
   * Index into view.fightList of the target player. It is read at touch time, so the list must
   * still hold this index when the button is released.
   */
  private final int fightIndex;

  FightButtonSprite(
      NeighborView view,
      float pX,
      float pY,
      TiledTextureRegion pTiledTextureRegion,
      int fightIndex) {
    super(pX, pY, pTiledTextureRegion);
    this.view = view;
    this.fightIndex = fightIndex;
  }

  @Override
  public boolean onAreaTouched(TouchEvent event, float arg1, float arg2) {
    if(event.isActionUp()) {
      view.hide();
      ((EWMain)view.activity).runServerTask(
                            false,
                            (int) view.fightList.get(fightIndex).getUserID(),
                            false);
            ((EWMain)view.activity).worldMapScreen = true;

    }
    // Every touch phase, including down and move, is reported as handled.
    return true;
  }

}
