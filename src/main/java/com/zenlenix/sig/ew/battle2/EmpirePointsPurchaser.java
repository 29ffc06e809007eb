/*
 * Completes an in-app purchase on the game server after the store reports it. onCoinPurchase
 * copies the store data into final locals and starts a worker thread. That thread marks the HUD
 * busy, sends the order id, signature, product id and user id through ServerClient, and parses the
 * reply. On a true status with code 95 it updates coins on the UI thread and, for an Empire Points
 * offer, moves the offered units into the inventory. The public offer field, when set before a
 * purchase, supplies the offer type and units.
 */
package com.zenlenix.sig.ew.battle2;

import android.widget.Toast;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.EWdto.EWInventoryInfo;
import com.zenlenix.sig.engine.boot.CoinPurchaseListener;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.AvailOffersBO;
import com.zenlenix.sig.engine.dto.CallParamsBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.ResponseParser;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.ArrayList;
import java.util.List;

public class EmpirePointsPurchaser extends CoinPurchaseListener {
	 /**
	  * Offer being bought; it is read on the worker thread, and for points offers also on the UI
	  * thread when the reply is handled.
	  */
	 public AvailOffersBO offer;
	 private final int offerTypeUnits = 3;
     private final int  offerTypePoints = 2;
	 /**
	  * Kept between purchases: when offer is null, the type from the previous purchase is used,
	  * and the starting -1 matches neither offer type.
	  */
	 int offerType = -1;
	 
	public EmpirePointsPurchaser(SIGMainGameActivity activity) {
		super(activity);
	}

	@Override
	public void onCoinPurchase(String packageName, String productId, String orderId, String jsonData, String signature){
		// Final copies let the anonymous thread capture the arguments.
		final String _orderId = orderId;
		final String _productId = productId;	
		final String _jsonData = jsonData;
        final String _signature= signature;
        
		Thread thread = new Thread(){
			public void run() {			
				
				if(offer!=null){
					offerType = offer.getOfferType();
				}
				((GameHud)activity.getGameHud()).setBusy(true);	
				CallParamsBO cp=new CallParamsBO();
				// Only units and points offers send the offer object itself along with the call
				// parameters.
				if(offerType == offerTypeUnits || offerType == offerTypePoints){
					  cp.offerResponseBO = new ArrayList<AvailOffersBO>();
					  cp.offerResponseBO.add(offer);
				}
				cp._params.put("orderId",_orderId);
				cp._params.put("pageName", EngineSettings.inAppPurchaseUrl);
				cp._params.put("jsonData", _jsonData);
				cp._params.put("signature", _signature);
				cp._params.put("actionType", _productId);
				cp._params.put("userId", activity.getGameHud().getUserInfo().getId()+"");	
				cp._params.put("market","google");
				try {
					
					String response=ServerClient.sendCallParams(cp);					
					ResponseParser responseParser = new ResponseParser();
					final SIGServerResponse resp= responseParser.parseResponse(response);
					if (resp.getStatus()) {
						// Only this status code updates coins; any other code with a true status
						// shows the server's message, and a false status shows nothing.
						if(resp.getStatusCode()==95){
							activity.runOnUiThread(new Runnable() {  
								 public void run() {     
									  
									 activity.getGameHud().setCoins(resp.getData().getUserData().getCoins());
									 activity.getGameHud().addCoins(0);
									 // The i-th unit id in each EP offer list pairs with the i-th
									 // entry of the first returned offer's units, and that entry
									 // becomes the refund type for addOwnedItem; for example, a
									 // list of two unit ids adds two inventory entries, taking
									 // types from units 0 and 1.
									 if(offerType == offerTypePoints && resp.getData().getEWuserdata().getOfferBO().size() > 0){
										 List<Integer> offerbo_List = resp.getData().getEWuserdata().getOfferBO().get(0).getOfferUnits();
										 for (String Offer:offer.getEPOffers().keySet()) {
											 for (int offers = 0; offers <offer.getEPOffers().get(Offer).size(); offers++) {
												 ((EWMain)activity).getInventoryManager().addOwnedItem(offerbo_List.get(offers), new EWInventoryInfo(
														 offer.getEPOffers().get(Offer).get(offers),
														 ((EWMain)activity).getUnitProgressSource().getUnitTable().get(offer.getEPOffers().get(Offer).get(offers)).getName(),
														 ((EWMain)activity).getUnitProgressSource().getUnitTable().get(offer.getEPOffers().get(Offer).get(offers)).getImageName(),
														 ((EWMain)activity).getUnitProgressSource().getUnitTable().get(offer.getEPOffers().get(Offer).get(offers)).getTheater()));
											}
										}
										 Toast.makeText(activity, "Congratulation : Units moved to your Inventory.", Toast.LENGTH_LONG).show();
									 }else{
									 	Toast.makeText(activity, "Your Empire Points purchased succesfuly!", Toast.LENGTH_SHORT).show();	
								 	}
								}  
							});  	
						}else{
							activity.runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(activity, resp.getMessage()+"", Toast.LENGTH_LONG).show();
								}
							});
						}						
					}
					((GameHud)activity.getGameHud()).setBusy(false);					
				} catch (Exception e) {
					((GameHud)activity.getGameHud()).setBusy(false);
					// Busy was already cleared on the line above; the failure is only logged, and
					// the player gets no message.
					DebugLog.logException(e);
				}				
			}
		};
		thread.start();
	}
}
