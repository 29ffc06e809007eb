/*
 * Full-size background sprite for NeighborView, used as the parent of the view's pages, arrows and
 * buttons.
 */
package com.zenlenix.game.boss.empire.wars.views;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

class BackgroundSprite extends Sprite {


  final NeighborView view;

  BackgroundSprite(NeighborView view, float pX, float pY,
      TextureRegion pTextureRegion) {
    super(pX, pY, pTextureRegion);
    this.view = view;
  }

  /**
   * Dithering is enabled on each draw setup, after the superclass has set up its GL state.
   */
  @Override
  protected void onInitDraw(final GL10 pGL) {
    super.onInitDraw(pGL);
    GLHelper.enableDither(pGL);
  }
}
