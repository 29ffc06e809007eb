/*
 * Fetches the mission list for one PVP world on a worker thread, with the battle paused for the
 * whole request. The parsed missions go into BattleScene.missions under that world and on to the
 * battle field as its PVP missions. The callback then gets the response or null, an error on any
 * exception, and onComplete with whatever was parsed.
 */
package com.zenlenix.sig.ew.battle2;

import com.google.gson.GsonBuilder;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.notify.ResponseCallback;
import com.zenlenix.sig.ew.config.GameConfig;

import java.util.HashMap;

class LoadMissionsTask implements Runnable {

	private final int world;
	private final ResponseCallback callback;

	final BattleScene outer;

	LoadMissionsTask(BattleScene _this, int world, ResponseCallback callback) {
		this.outer = _this;
		this.world = world;
		this.callback = callback;
	}

	@Override
	public void run() {
		SIGServerResponse responseObject = null;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("PVP_World", world + "");
		params.put("pageName", GameConfig.downloadMissionsUrl);
		try {
			outer.battleField.pauseBattle();
			String backendResponse = ServerClient.sendParams(params);
			if (!"".equals(backendResponse)) {
				responseObject = new GsonBuilder().create().fromJson(backendResponse, SIGServerResponse.class);
				outer.missions.put(world, responseObject.getData().getEWuserdata().getListMissions());
				outer.battleField.setPvpMissions(outer.battleField.getBattleScene().getMissions().get(world));
				// Missions are stored even when the status is false; only the callback then sees
				// null.
				if (!responseObject.getStatus()) {
					this.callback.onResponse(null);
				} else {
					this.callback.onResponse(responseObject);
				}
			} else {
				this.callback.onResponse(null);
			}
		} catch (Exception ex) {
			this.callback.onError(ex);
		} finally {
			this.callback.onComplete(responseObject);
			outer.battleField.resumeBattle();
		}
	}
}
