/*
 * Turns JSON text from the server into an SIGServerResponse with Gson and turns parse failures
 * into ErrorCodeException. A null input skips parsing and returns null.
 */
package com.zenlenix.sig.engine.notify;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.errors.ErrorCodeException;

public class ResponseParser {
	private Gson gson = new GsonBuilder().create();

	public SIGServerResponse parseResponse( String serverResponse)
			throws ErrorCodeException {
		SIGServerResponse info = null;
		// Logs the raw response at error level when debug logging is on.
		DebugLog.logError(serverResponse);
		if (serverResponse != null) {
			try {
				info = gson.fromJson( serverResponse, SIGServerResponse.class);
			} catch (JsonSyntaxException ex) {
				throw new ErrorCodeException("Invalid server response", ex,
						2026);
			} catch (Exception ex) {
				DebugLog.logException(ex);
				throw new ErrorCodeException("Invalid server response", ex,
						2017);
			}
		}
		return info;
	}

	/**
	 * Same as parseResponse, but it logs nothing and reports every failure as code 2017.
	 */
	public SIGServerResponse parseResponseQuiet( String serverResponse)
			throws ErrorCodeException {
		SIGServerResponse info = null;
		if (serverResponse != null) {
			try {
				info = gson.fromJson( serverResponse, SIGServerResponse.class);
			} catch (Exception ex) {
				throw new ErrorCodeException("Invalid server response", ex,
						2017);
			}
		}
		return info;
	}
}
