/*
 * Syncs the player's game performance with the server in the background, then launches a
 * battlefield on the UI thread. When the performance is syncable and the server answers 11, unit
 * progress and user info are refreshed and the performance object is replaced. Any other code
 * shows a retry or cancel dialog and skips the launch. An exception posts a toast. The first
 * dialog in params is returned, and after completion the screen is reset.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.ew.utils.GameUtils;

class SyncTask extends AsyncTask {
	final EWMain activity;
	boolean forceSync = false;
	int mode = 0;
	int count = 0;
	boolean flag;
	/**
	 * This constructor leaves flag false; the other one leaves count 0.
	 */
	SyncTask(EWMain  main,boolean forceSync,int mode,int count) {
		this.activity=main;
		this.forceSync = forceSync;
		this.mode = mode;
		this.count = count;
		
	}
	
	SyncTask(EWMain  main,boolean forceSync,int mode,boolean flag) {
		this.activity=main;
		this.forceSync = forceSync;
		this.mode = mode;
		this.flag = flag;
		
	}
	
	
	
	protected ProgressDialog syncInBackground(ProgressDialog... pdialogs) {
		try {
			if (activity.userGamePerformance.isSyncable()) {
				SIGServerResponse serverResponse = activity.userGamePerformance.sync();
					
				// Any status other than 11 offers Retry, which calls retrySync, or Cancel, which
				// does nothing, and returns before the launch.
				if (serverResponse.getStatusCode() != 11) {
					activity.showConfirmDialog(Messages.syncFailed, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									activity.retrySync();
								}
							}, "Retry", 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}, "Cancel");
					return pdialogs[0];
				} else {
					activity.getUnitProgressSource().setProgressList(serverResponse.getData().getEWuserdata().getListUserUnits());
					activity.getGameHud().refreshUserInfo(serverResponse.getData().getUserData());
					
					// A fresh performance object replaces the one just synced.
					activity.userGamePerformance = new SycnableUserGamePerformance(activity);
				}
			}
			
			
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// forceSync wins over flag: it passes count with both booleans true, while
					// flag alone passes count 0 and flag true.
					if(forceSync){		
						activity.launchBattleField(mode, true, true,count,false);
					}else if(flag){
						activity.launchBattleField(mode, false, false,0,flag);
					}
					else{
						activity.launchBattleField(mode, false, false,count,false);
					}
				}
			});
			
		}
		catch (Exception e) {
			
			Dialogs.postToast(activity, Messages.syncFailed);
		}
		
		return pdialogs[0];
	}
	
	protected void onSyncDone(ProgressDialog pdialog) {
		GameUtils.resetScreen(activity);
	}

	@Override
	protected  Object doInBackground(Object... params) {
		// params must be a ProgressDialog array for this cast to work, with at least one element
		// for pdialogs[0].
		return syncInBackground((ProgressDialog[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onSyncDone((ProgressDialog) result);
	}
}
