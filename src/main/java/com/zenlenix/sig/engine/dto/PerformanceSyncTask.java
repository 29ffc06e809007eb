/*
 * Sends one SycnableUserGamePerformance to the server off the UI thread and turns the outcome into
 * screen changes. onPreExecute flags the performance as syncing and registers it with its mMain
 * activity. doInBackground sends it while holding a lock on the performance. handleResponse then
 * runs on the UI thread and picks a branch: status 11, any other status, a null response after a
 * caught ErrorCodeException, or a null response without one. Every branch ends by marking the HUD
 * sync finished and clearing the in-progress flag.
 */
package com.zenlenix.sig.engine.dto;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.AppRestarter;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.Messages;

class PerformanceSyncTask extends AsyncTask<String, Void, SIGServerResponse> {

	/**
	 * The same object is registered with mMain, and sync locks on it, so two tasks for one
	 * performance send one after the other.
	 */
	final SycnableUserGamePerformance performance;
	/**
	 * Set only when the background send throws ErrorCodeException, and read by handleResponse. It
	 * is what tells a lost connection apart from a performance that was not syncable, since both
	 * leave the response null.
	 */
	boolean connectionLost = false;

	public PerformanceSyncTask(SycnableUserGamePerformance performance){
		this.performance = performance;
	}

	/**
	 * Runs on the UI thread before doInBackground, so the in-progress flag and the activity's
	 * syncing reference are set before any request goes out.
	 */
	@Override
	protected void onPreExecute() {
		performance.setSyncInProgress(true);
		performance.mMain.setSyncingPerformance(performance);
	}

	@Override
	protected SIGServerResponse doInBackground(String... params) {
		return sync(params);
	}

	/**
	 * Does the blocking work for doInBackground. Returns the server's response, or null when
	 * nothing was sent or the send threw.
	 */
	protected SIGServerResponse sync(String... params) {
		SIGServerResponse response = null;
			try{
				// When the performance is not syncable, no request is sent, and the null response
				// takes the failure path.
				// One sync at a time: what was sent is on the server now, so the next sends only what came after.
				synchronized(performance){
					if(performance.isSyncable()){
						response = performance.sync();
						// Status 11 is the same code that handleResponse treats as success.
						if(response.getStatusCode() == 11){
							performance.initialize();
						}
					}
				}
			}catch (ErrorCodeException e){
				// a failed sync leaves the response null
				connectionLost = true;
			}

		return response;
	}

	@Override
	protected void onPostExecute(SIGServerResponse response) {
		handleResponse(response);
	}

	/**
	 * Called from onPostExecute on the UI thread. Only the status 11 branch clears the activity's
	 * syncing reference. The failure branches leave it set, restore the previous screen and then
	 * show a dialog.
	 */
	protected void handleResponse(SIGServerResponse response) {
		if(response != null){
			if(response.getStatusCode() == 11){
				performance.mMain.setSyncingPerformance((SycnableUserGamePerformance) null);
				performance.mMain.onSyncResponse(response);
			}
			else{
				// Any status other than 11 lands here. The dialog's listener does nothing, so the
				// game keeps running once the user dismisses it.
				performance.mMain.restoreScreen(performance.mMain.getPreviousScreen());
				Dialogs.showUserDialogWithFlag(performance.mMain, Messages.syncFailed, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, "OK", null, "No", true);
			}
		}
		else if(connectionLost){
			// The send threw. The only button offered is Exit, which restarts with the activity's
			// pending performance, stops the game and kills this process.
			performance.mMain.restoreScreen(performance.mMain.getPreviousScreen());
			Dialogs.showCancelDialog(performance.mMain, "Your Internet is not working, connection to server is lost. Please restart the game", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppRestarter.restart(performance.mMain, performance.mMain.getPendingPerformance());
					performance.mMain.stopGame();
					android.os.Process.killProcess(android.os.Process.myPid());  
					performance.mMain.finish();
				}
			}, "Exit");
		}
		else{
			// A null response with no exception, meaning the performance was not syncable. Two
			// dialogs in a row lead to the same restart as the lost-connection branch, which also
			// dismisses the shared loading dialog.
			performance.mMain.restoreScreen(performance.mMain.getPreviousScreen());
			Dialogs.showUserDialogWithFlag(performance.mMain, Messages.syncFailed, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					performance.mMain.restoreScreen(performance.mMain.getPreviousScreen());
					Dialogs.showUserDialogWithFlag(performance.mMain,"Oops, there seems to be an issue", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							AppRestarter.restart(performance.mMain, performance.mMain.getPendingPerformance()); 
							performance.mMain.stopGame();
							SIGMainGameActivity.loadingDialog.dismiss();
							android.os.Process.killProcess(android.os.Process.myPid());  
							performance.mMain.finish();
						}
					}, "OK", null, "No", true);
				}
			}, "OK", null, "No", true);
		}
		
		// Reached on every branch before any dialog is answered, so the HUD and the in-progress
		// flag are released even while a restart dialog is still showing.
		performance.mMain.getGameHud().syncFinished = true;
		performance.setSyncInProgress(false);
		DebugLog.logError("RESPONSE RECEIVED :"+performance.isSyncInProgress());
	}
}
