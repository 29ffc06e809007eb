package com.zenlenix.sig.engine.notify;

import com.zenlenix.sig.engine.dto.SIGServerResponse;

/**
 * Result of an asynchronous server call. onResponse gets null when the reply was empty.
 */
public interface ResponseCallback {

	void onResponse(SIGServerResponse response);

	default void onComplete(SIGServerResponse response) {
	}

	default void onError(Exception e) {
		onException(e);
	}

	default void onException(Exception e) {
	}

	default void onEmptyResponse(SIGServerResponse response) {
	}
}
