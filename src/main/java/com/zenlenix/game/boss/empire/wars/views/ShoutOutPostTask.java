/*
 * Sends one parameter map to the server in the background and shows the server's message as a
 * toast. doInBackground sends only the first map passed to execute and parses the reply. Any
 * exception, or a reply that parses to nothing, yields null. onPostExecute then hides the owning
 * dialog's progress bar and shows a toast only for a non-null message.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.os.AsyncTask;
import android.view.View;

import com.zenlenix.game.boss.empire.wars.R;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.ResponseParser;

import java.util.HashMap;

public class ShoutOutPostTask extends AsyncTask{

	/**
	 * Dialog whose progress bar is hidden and whose activity hosts the toast.
	 */
	final ShoutOutDialog dialog;
	@Override
	protected Object doInBackground(Object... params) {
		return postRequest((HashMap<String, String>[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	public ShoutOutPostTask(ShoutOutDialog dialog) {
		this.dialog = dialog;
	}

	protected String postRequest(HashMap<String, String>... params) {
		String response = null;
		SIGServerResponse sigServerResponse=null;
		
		try {
			
			response =  ServerClient.sendParams(params[0]);
			
			sigServerResponse = new ResponseParser().parseResponse(response);
			
		} catch (Exception e) {
			
		}
		
		
		return sigServerResponse!=null?sigServerResponse.getMessage():null;

		
	}

	protected void showResult(String response) {
		
		dialog.findViewById(R.id.progress_bar).setVisibility(View.GONE);
		if(response!=null)
			Dialogs.showToast(dialog.activity, response);

		
	}

	

}
