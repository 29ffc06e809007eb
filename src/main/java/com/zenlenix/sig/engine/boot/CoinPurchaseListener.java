/*
 * Forwards a completed store purchase to the game server and credits the coins the server reports.
 * onCoinPurchase packs the callback's arguments and the user id from the game HUD into form
 * fields, then sends them with ServerClient.sendParams and parses the reply. On a true status it
 * adds the returned coin total to the HUD and shows a toast; any exception along the way is only
 * logged.
 */
package com.zenlenix.sig.engine.boot;

import android.widget.Toast;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.GameDataStore;
import com.zenlenix.sig.engine.notify.ResponseParser;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;

/**
 * This class represents a callback from google market place when a purchase is made
 */
public class CoinPurchaseListener implements GameDataStore 
{
	/**
	 * reference to the game
	 */
	public SIGMainGameActivity activity;
	
	/**
	 * constructor 
	 * @param activity reference to the game
	 */
	public CoinPurchaseListener (SIGMainGameActivity activity)
	{
		this.activity = activity;
	}
	
	/* (non-Javadoc)  
	 * @see com.zenlenix.sig.engine.notify.GameDataStore#onCoinPurchase(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void onCoinPurchase(String transactionId, String purchaseState, String requestId, String productId,String quantity) 
	{
		HashMap<String,String> postParams = new HashMap<String, String>();
		// The product id travels as jsonData, quantity as signature, request id as orderId and
		// purchase state as actionType.
		postParams.put("pageName", EngineSettings.inAppPurchaseUrl);
		postParams.put("jsonData", productId);
		postParams.put("signature", quantity);
		postParams.put("orderId", requestId);
		postParams.put("actionType", purchaseState);
		postParams.put("market", "google");
		postParams.put("userId", activity.getGameHud().getUserInfo().getId()+"");
		
		try{
			
		
		String result = ServerClient.sendParams(postParams);
		
		ResponseParser responseParser = new ResponseParser();
		SIGServerResponse serverResponse = responseParser.parseResponse(result);
		
		// A false status adds nothing and shows no message; a reply that fails to parse throws and
		// is only logged.
		if(serverResponse.getStatus()){
			activity.getGameHud().addCoins(serverResponse.getData().getUserData().getCoins());
			Toast.makeText(activity, "Your coins purchased succesfuly!", Toast.LENGTH_SHORT).show();

		}
		
		}catch (Exception exception){
			
			DebugLog.logException(exception);
		}
		
	}
	

}
