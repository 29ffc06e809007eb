/*
 * Receives the outcome of the level sync started by BattleResultScene.goToNextLevel. The start
 * pauses the battle. On completion, story missions other than training step 6 open the world map
 * before the battle resumes. Errors, and responses whose status is not 137, show a retry dialog:
 * Retry calls goToNextLevel again, and Cancel resets the fight sync.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.FightSyncBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.SyncCallback;

class LevelSyncCallback
	implements SyncCallback
{
  final BattleResultScene owner;

  LevelSyncCallback(BattleResultScene scene)
  {
    this.owner = scene;
  }

  @Override
  public void onSyncStart()
  {
    this.owner.battleField.pauseBattle();
  }

  @Override
  public void onComplete(SIGServerResponse response)
  {
    DebugLog.logError("sync finish");
    if ((this.owner.battleField.storyMission) && (this.owner.battleField.trainingStep != 6))
    {
      this.owner.battleField.worldMap = new PvpMapView(this.owner.battleField, null, true);
      this.owner.battleField.worldMap.show3();
    }
    this.owner.battleField.resumeBattle();
  }

  @Override
  public void onError(Exception exception)
  {
    DebugLog.logError("sync respone exception  " + exception);
    this.owner.battleField.showConfirmDialog("Could not connect to internet, Do you want to Retry", new RetryDialogListener(this), "Retry", new CancelDialogListener(this), "Cancel", null);
  }

  @Override
  public void onResponse(SIGServerResponse response)
  {
    if ((response != null) && (response.getStatusCode() == 137))
    {
      this.owner.battleField.setFightSync(new FightSyncBO(0, 0));
    }
    // This condition is the exact opposite of the one above, so status 137 resets the fight sync
    // and every other response, including null, shows the dialog.
    if ((response == null) || (response.getStatusCode() != 137))
      this.owner.battleField.showConfirmDialog("Could not connect to internet, Do you want to Retry", new RetrySyncDialogListener(this), "Retry", new CancelSyncDialogListener(this), "Cancel", null);
  }
}
