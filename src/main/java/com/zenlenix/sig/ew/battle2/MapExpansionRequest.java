/*
 * Sends one map-expansion update: the user id, the start and end rows and columns of the area, and
 * an expansion type, all posted to a fixed page name. A non-empty reply is parsed with Gson into a
 * SIGServerResponse, and an empty one gives null.
 */
package com.zenlenix.sig.ew.battle2;

import com.google.gson.GsonBuilder;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.errors.ErrorCodeException;

import java.util.HashMap;

public class MapExpansionRequest{
	
	public SIGServerResponse updateMapExpansion(int userId, int startRow, int startColumn, int endRow, int endColumn, int gameJewels) throws ErrorCodeException {

		String response;

		HashMap<String, String> _parameters = new HashMap<String, String>();
		_parameters.put("userId", String.valueOf(userId));
		_parameters.put("StartRow", String.valueOf(startRow));
		_parameters.put("StartColumn", String.valueOf(startColumn));
		_parameters.put("EndRow", String.valueOf(endRow));
		_parameters.put("EndColumn", String.valueOf(endColumn));
		_parameters.put("pageName", "ew_updateMapExpension.aspx");
		// The gameJewels argument is sent under the ExpensionType key.
		_parameters.put("ExpensionType", String.valueOf(gameJewels));

		response = ServerClient.sendParams(_parameters);

		SIGServerResponse serverResponse;

		if (response != "") {

			GsonBuilder jsonParser = new GsonBuilder();
			serverResponse = jsonParser.create().fromJson(response, SIGServerResponse.class);

		}
		else {
			serverResponse = null;
		}
		return serverResponse;
	}

}
