/*
 * Handles the Cancel choice of the retry dialog shown by LevelSyncCallback.onResponse. Like the
 * onError cancel, it resets the fight sync to FightSyncBO(0, 0) and clears the mission flag.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

import com.zenlenix.sig.engine.dto.FightSyncBO;

class CancelSyncDialogListener
	implements DialogInterface.OnClickListener
{
  final LevelSyncCallback owner;

  CancelSyncDialogListener(LevelSyncCallback callback)
  {
    this.owner = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.owner.battleField.setFightSync(new FightSyncBO(0, 0));
    this.owner.owner.battleField.setMissionFlag(false);
  }
}
