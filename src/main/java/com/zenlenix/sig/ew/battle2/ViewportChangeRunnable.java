/*
 * Holds bounds captured by postViewportChange and, when run, applies them to the scene's MapLogic
 * viewport, leaving the fences alone. An exception from setViewport is logged and not rethrown, so
 * it never leaves run on the Handler's thread.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.notify.DebugLog;

class ViewportChangeRunnable implements Runnable
{
  final TiledMapScene scene;
  private final int startRow;
  private final int startColumn;
  private final int mapRows;
  private final int mapColumns;

  ViewportChangeRunnable ( TiledMapScene map, int startRow, int startColumn, int mapRows, int mapColumns )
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
    try
    {
      ((MapLogic) scene.logic).setViewport(startRow, startColumn, mapRows, mapColumns);
    } catch (Exception e) {
      DebugLog.logException(e);
    }
  }
}
