/*
 * Sends one friend request in the background and shows the result. doInBackground hands the
 * parameter maps to sendRequest, and onPostExecute passes the returned message to showResult on
 * the UI thread.
 */
package com.zenlenix.sig.friends;

import android.os.AsyncTask;

import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.engine.notify.ResponseParser;
import com.zenlenix.sig.ew.utils.GameUtils;

import java.util.HashMap;

public class AddFriendTask extends AsyncTask {
	final FriendInvitePanel panel;
	protected Object doInBackground(Object aobj[]) {
		// The cast holds because AddFriendButton executes with a HashMap array, and varargs hands
		// that same array through.
		return sendRequest((HashMap[])aobj);
	}

	protected void onPostExecute(Object obj) {
		showResult((String)obj);
	}

	public AddFriendTask(FriendInvitePanel friendinvitepanel) {
		super();
		panel=friendinvitepanel;
	}

	/**
	 * Only the first map is sent. The result is Messages.connectFailed on any exception, null when
	 * the parser returns no response, and otherwise the response message.
	 */
	protected String sendRequest(HashMap<String, String>... ahashmap) {
		SIGServerResponse response = null;
		try {
			String responce=ServerClient.sendParams(ahashmap[0]);
			ResponseParser parser=new ResponseParser();
			response = parser.parseResponse(responce);;
		} catch (Exception e) {
			e.printStackTrace();
			return Messages.connectFailed;
		}

		return response == null ? null : response.getMessage();
	}

	protected void showResult(String s) {
		// The screen is reset even when there is no message, which undoes the zoom made before the
		// request.
		GameUtils.resetScreen(panel.activity);
		if(s != null)
			Dialogs.showToast(panel.activity, s);
	}

}
