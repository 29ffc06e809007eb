/*
 * Handles the Cancel choice of the retry dialog shown by LevelSyncCallback.onError. It replaces
 * the battlefield's fight sync with a fresh FightSyncBO(0, 0) and clears the mission flag.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

import com.zenlenix.sig.engine.dto.FightSyncBO;

class CancelDialogListener
	implements DialogInterface.OnClickListener
{
  final LevelSyncCallback owner;

  CancelDialogListener(LevelSyncCallback callback)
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
