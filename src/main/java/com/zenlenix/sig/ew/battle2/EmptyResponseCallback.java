/*
 * A ResponseCallback whose three methods do nothing, used by refreshMissions when only the side
 * effects of loading missions matter; errors are ignored too.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.ResponseCallback;

class EmptyResponseCallback implements ResponseCallback {

	final BattleScene outer;

	EmptyResponseCallback(BattleScene outer) {
		this.outer = outer;
	}

	@Override
	public void onError(Exception ex) {
	}

	@Override
	public void onResponse(SIGServerResponse responseObject) {
	}

	@Override
	public void onComplete(SIGServerResponse responseObject) {
	}
}
