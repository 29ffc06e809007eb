/*
 * Retry choice of the dialog shown by LevelSyncCallback.onError; it calls goToNextLevel, which
 * starts a new sync with a new callback.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

class RetryDialogListener
	implements DialogInterface.OnClickListener
{
  final LevelSyncCallback owner;

  RetryDialogListener(LevelSyncCallback callback)
  {
    this.owner = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.owner.goToNextLevel();
  }
}
