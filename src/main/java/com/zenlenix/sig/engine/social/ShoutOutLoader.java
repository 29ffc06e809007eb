/*
 * Fetches shout-out lists from the server through ServerClient and parses the reply with
 * ResponseParser. Both methods store their result in the shared shoutOuts field and return it, so
 * the field holds the last list loaded. Errors inside a request are logged and reported to the
 * player as a toast on the activity, not passed up to the caller.
 */
package com.zenlenix.sig.engine.social;

import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SIGShoutOutDTO;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.ResponseParser;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;
import java.util.List;

public class ShoutOutLoader {

	private List<SIGShoutOutDTO> shoutOuts = null;
	private SIGMainGameActivity activity;

	public ShoutOutLoader(SIGMainGameActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Sends the shout-out type as the "message" parameter to the send-shout-out page. The
	 * response's shout-out data becomes the result, or null when the server reports failure.
	 */
	public List<SIGShoutOutDTO> loadShoutOutsForUser(int userId, String shoutOutType) throws Exception {
		try{
			String result = null;
			HashMap<String, String> params = new HashMap<String, String>();
			// The page that handles the request is chosen by this entry, whose value comes from
			// EngineSettings.
			params.put("pageName", EngineSettings.sendShoutoutUrl);
			params.put("userId", "" + userId);
			// Concatenating with an empty string turns a null type into the text "null" instead of
			// failing.
			params.put("message", "" + shoutOutType);
			
			result = ServerClient.sendParams(params);
			DebugLog.logInfo(result);
			if(result == null)
				shoutOuts = null;
			SIGServerResponse serverResponse = new ResponseParser().parseResponseQuiet(result);
			if(!serverResponse.getStatus())
				shoutOuts = null;
			else
				shoutOuts = serverResponse.getData().getShoutOutData();
			
		} catch(Exception e){
			DebugLog.logException(e);
			Dialogs.postToast(activity, "Error loading data from server");
		}
		return shoutOuts;
	}
	
	/**
	 * Follows the same flow as loadShoutOutsForUser, but sends only the page name, with no user or
	 * message parameter.
	 */
	public List<SIGShoutOutDTO> loadShoutOuts() throws Exception {
		try{
			String result = null;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pageName", EngineSettings.shoutOutsUrl);
			
			result = ServerClient.sendParams(params);
			DebugLog.logInfo(result);
			if(result == null)
				shoutOuts = null;
			SIGServerResponse serverResponse = new ResponseParser().parseResponseQuiet(result);
			if(serverResponse.getStatus())
				shoutOuts = serverResponse.getData().getShoutOutData();
			else
				shoutOuts = null;
		} catch(Exception e){
			DebugLog.logException(e);
			Dialogs.postToast(activity, "Error loading data from server");
		}
		return shoutOuts;
	}
	
}
