/*
 * Background task that syncs the player's game performance with the server while a progress dialog
 * shows. The work runs off the UI thread and returns the first ProgressDialog passed in, which
 * onPostExecute then dismisses. UI changes such as completion and error dialogs are posted back
 * with runOnUiThread.
 */
package com.zenlenix.sig.engine.views;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.Dialogs;

class SyncTask extends AsyncTask{
	final SIGMainGameActivity activity;
	
	SyncTask(SIGMainGameActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The first element is needed later: syncInBackground reads ds[0] as the dialog to
		// dismiss.
		ProgressDialog[] dialogs = (ProgressDialog[])params;
		 return syncInBackground(dialogs);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread after the work finishes, whether the sync worked or not, so the
		// progress dialog always closes.
		dismissProgress((ProgressDialog)result);
	}
	
		protected  ProgressDialog syncInBackground(ProgressDialog ...ds){
			
			try {
				// The server is called only when there is something to sync. Otherwise the task
				// goes straight to the completion callback.
				if(activity.userGamePerformance.isSyncable()){
					SIGServerResponse m  = activity.userGamePerformance.sync();
					
					// Only status 11 refreshes the HUD from the returned user data and starts a
					// fresh performance tracker. Other codes leave both as they are.
					if(m.getStatusCode() == 11)
					{
						activity.getGameHud().refreshUserInfo(m.getData().getUserData());
						activity.userGamePerformance= new SycnableUserGamePerformance(activity);
					}
				}
				
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// This is reached only when no ErrorCodeException was thrown. On failure,
						// onSyncComplete is skipped.
						activity.onSyncComplete();
					}
				});
			} catch (final ErrorCodeException ex) {	
				//report the sync failure on the UI thread
				{
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							switch (ex.getCode()) {
							// 2010 offers a retry that starts a new sync task, and the second
							// button does nothing. 2017, 2019 and 2020 show nothing, and any other
							// code shows the activity's message for that code.
							case 2010:
								Dialogs.showRetryDialog(activity, ex , new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										activity.startSyncTask();
										}
								}	, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									
										return;
										}
								});	
							break;
							case 2017 :
							case 2019  :
							case  2020:
								break;
							default:
								Dialogs.showMessageDialog(activity, activity.getErrorMessage(ex.getCode()));
								break;
						
							}
						}
					});
				}
					
				}
			// Returned on both paths, so the task needs at least one ProgressDialog to be passed
			// in.
			return ds[0];
		}
		
		protected void dismissProgress(ProgressDialog d){
			d.dismiss();
		}

	
}
