/*
 * Declares a callback for each stage of a sync round-trip, all with empty default bodies, so a
 * listener overrides only the stages it handles.
 */
package com.zenlenix.sig.engine.notify;

import com.zenlenix.sig.engine.dto.SIGServerResponse;

/**
 * Listener of a server sync round-trip; implementors override the callbacks they need.
 */
public interface SyncCallback {
	default void onResponse(SIGServerResponse response) {
	}

	default void onComplete(SIGServerResponse response) {
	}

	/**
	 * Unlike ResponseCallback.onError, this default forwards nowhere.
	 */
	default void onError(Exception e) {
	}

	default void onSuccess(SIGServerResponse response) {
	}

	default void onFailure(SIGServerResponse response) {
	}

	default void onResult(SIGServerResponse response) {
	}

	default void onErrorResponse(SIGServerResponse response) {
	}

	default void onSyncStart() {
	}

	default void onSyncStarted() {
	}

	default void onSyncResponse(SIGServerResponse response) {
	}

	default void onSyncSuccess(SIGServerResponse response) {
	}

	default void onSyncFailed(SIGServerResponse response) {
	}

	default void onSyncError(Exception e) {
	}

	default void onSyncException(Exception e) {
	}

	default void onSyncEnd() {
	}

	/**
	 * Takes a plain Object rather than a server response, so implementors must cast the result
	 * themselves.
	 */
	default void onSyncFinished(Object result) {
	}
}
