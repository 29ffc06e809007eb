/*
 * Rebuilds a TiledMapScene's fences for new bounds on the engine's update thread, where
 * updateViewportAsync runs it. It first detaches the four current sprites from the layers
 * loadFences put them on, because loadFences overwrites the sprite fields and attaches new sprites
 * without removing the old ones.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.settings.Layers;

class FenceResetRunnable implements Runnable
{
  final TiledMapScene scene;
  private final int startRow;
  private final int startColumn;
  private final int mapRows;
  private final int mapColumns;

  FenceResetRunnable ( TiledMapScene map, int startRow, int startColumn, int mapRows, int mapColumns )
  {
    scene = map;
    this.startRow = startRow;
    this.startColumn = startColumn;
    this.mapRows = mapRows;
    this.mapColumns = mapColumns;
  }

  @Override
  public void run ()
  {
    scene.activity.getScene().getChild(Layers.GROUND).detachChild(scene.fenceSprite1);
    scene.activity.getScene().getChild(Layers.GROUND).detachChild(scene.fenceSprite2);
    scene.activity.getScene().getChild(Layers.FOREGROUND).detachChild(scene.fenceSprite3);
    scene.activity.getScene().getChild(Layers.FOREGROUND).detachChild(scene.fenceSprite4);
    scene.loadFences(startRow, startColumn, mapRows, mapColumns);
  }
}
