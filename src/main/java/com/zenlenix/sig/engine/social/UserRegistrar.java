/*
 * Registers a player account by sending name, email, password and profile ID to the server's
 * registration page. The result is true only when the response is non-empty and its parsed status
 * is true. A false status shows the server's message in an alert dialog on the UI thread. Any
 * exception is logged and rethrown wrapped in a new Exception.
 */
package com.zenlenix.sig.engine.social;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.ResponseParser;
import com.zenlenix.sig.engine.notify.Settings2;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;

public class UserRegistrar {

	private SIGMainGameActivity activity = null;
	
	public UserRegistrar(SIGMainGameActivity pActivity) {
		activity = pActivity;
	}

	public boolean register(String playerName, String playerEmail,
			String password, String profileId) throws Exception {

		String response = "";
		SIGServerResponse serverResponse = null;
		boolean result = false;
		
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pageName", EngineSettings.registerUserUrl);
			params.put("name", playerName);
			params.put("email", playerEmail);
			params.put("password", password);
			params.put("profileId", profileId);
			// When Settings2.maxAttempts equals 3, the flag is sent as false and the current
			// user's ID from the game HUD is added. Any other value sends true and no user ID.
			params.put("isDefaultRegistration", String.valueOf(Settings2.maxAttempts != 3));
			if(Settings2.maxAttempts == 3)
			{
				params.put("userId", String.valueOf(activity.getGameHud().getUserInfo().getId()));
			}

			response = ServerClient.sendParams(params);
			// An empty response skips parsing entirely and leaves the result false.
			if (!"".equals(response)) {
				DebugLog.logError(response);
				serverResponse = new ResponseParser().parseResponseQuiet(response);
				if(serverResponse.getStatus() == false)
				{
					DebugLog.logError("registration failed");
					
					final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity)
					.setTitle("Message")
						.setMessage(serverResponse.getMessage())
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// the button only closes the dialog
										}
									});
					
					// The builder is made here, but show is posted to the UI thread, since Android
					// dialogs must be shown from that thread.
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							alertDialog.show();
						}
					});
					
				}
				else
				{
					DebugLog.logError("registered successfully");
					result = true;
				}
			}

			return result;
		} catch (Exception e) {
			DebugLog.logException(e);
			throw new Exception(e);
		}

	}

}
