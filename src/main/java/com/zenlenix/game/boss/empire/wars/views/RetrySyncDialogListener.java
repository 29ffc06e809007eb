/*
 * Retry choice of the dialog shown by LevelSyncCallback.onResponse; it calls goToNextLevel to send
 * the fight sync again.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

class RetrySyncDialogListener
	implements DialogInterface.OnClickListener
{
  final LevelSyncCallback owner;

  RetrySyncDialogListener(LevelSyncCallback callback)
  {
    this.owner = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.owner.goToNextLevel();
  }
}
