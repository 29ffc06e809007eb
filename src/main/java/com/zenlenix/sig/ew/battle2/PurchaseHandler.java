/*
 * Receives the coin purchase callback and verifies the purchase with the game server on a
 * background thread, pausing the battle meanwhile. When the stored offer is of type 3 or 2, it is
 * sent along with the order data. A successful reply with status code 95 updates the battle HUD's
 * coin total and shows a confirmation. Other successful replies show the server's message.
 */
package com.zenlenix.sig.ew.battle2;

import android.widget.Toast;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.AvailOffersBO;
import com.zenlenix.sig.engine.dto.CallParamsBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.GameDataStore;
import com.zenlenix.sig.engine.notify.ResponseParser;
import com.zenlenix.sig.engine.settings.EngineSettings;

import java.util.ArrayList;

public class PurchaseHandler implements GameDataStore {
	
	EWBattleField battleField;

	private final int firstOfferType = 3;
	private final int secondOfferType = 2;
	
	/**
	 * Starts at -1 and takes the offer's type whenever an offer is set. It is never reset, so with
	 * a null offer the last known type is used.
	 */
	int offerType = -1;
	public AvailOffersBO offer;
	
	public PurchaseHandler(EWBattleField battleField) {
		this.battleField = battleField;
	}

	/**
	 * Verifies the purchase with the server on a background thread.
	 */
	@Override
	public void onCoinPurchase(String hashId, String type, String orderId,
			String jsonData, String signature) {
		new Thread() {
			public void run() {
				if (offer != null) {
					offerType = offer.getOfferType();
				}
				battleField.pauseBattle();
				CallParamsBO bo = new CallParamsBO();
				if (offerType == firstOfferType || offerType == secondOfferType) {
					bo.offerResponseBO = new ArrayList<AvailOffersBO>();
					bo.offerResponseBO.add(offer);
				}
				bo._params.put("orderId", orderId);
				bo._params.put("pageName", EngineSettings.inAppPurchaseUrl);
				bo._params.put("jsonData", jsonData);
				bo._params.put("signature", signature);
				bo._params.put("actionType", type);
				bo._params.put("userId", battleField.getUserInfo().getId() + "");
				bo._params.put("market", "google");
				// UI work is posted with runOnUiThread because this code runs off Android's UI
				// thread. An unsuccessful status shows nothing.
				try {
					String response = ServerClient.sendCallParams(bo);
					final SIGServerResponse resp = new ResponseParser().parseResponse(response);
					if (resp.getStatus()) {
						if (resp.getStatusCode() == 95) {
							battleField
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											battleField.getBattleHud().setCoins(resp.getData()
													.getUserData().getCoins());
											Toast.makeText(battleField,
													"Your Empire Points purchased succesfuly!", Toast.LENGTH_SHORT)
													.show();
										}
									});
						} else {
							battleField
									.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(
													battleField,
													resp.getMessage() + "",
													Toast.LENGTH_LONG).show();
										}
									});
						}
					}
					// The battle is resumed on both the normal path and the exception path.
					battleField.resumeBattle();
				} catch (Exception ex) {
					battleField.resumeBattle();
					DebugLog.logException(ex);
				}
			}
		}.start();
	}

}
