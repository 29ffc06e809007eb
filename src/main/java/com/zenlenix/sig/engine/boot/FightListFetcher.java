/*
 * Builds a request for the current user's fight list and sends it through ServerClient. It parses
 * the JSON reply with Gson into a SIGServerResponse and returns that reply's fight-list items.
 * Every failure leaves as an ErrorCodeException: an empty reply or any unexpected exception
 * becomes code 2017, and a reply whose status is false becomes code 78, each with a message looked
 * up from the activity.
 */
package com.zenlenix.sig.engine.boot;

import com.google.gson.GsonBuilder;
import com.zenlenix.sig.engine.dto.FightlistItem;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;
import java.util.List;

public class FightListFetcher {

	/**
	 * Supplies the user id, the tutorial stage and the error message texts, so it must be set
	 * before fetchFightList is called.
	 */
	public SIGMainGameActivity activity;
	public FightListFetcher(SIGMainGameActivity activity){
		this.activity=activity;
	}
	
	public List<FightlistItem> fetchFightList() throws ErrorCodeException,Exception{
		HashMap<String, String> params=new HashMap<String, String>();
		params.put("userid", activity.getGameHud().getUserInfo().getId()+"");
		
		// Only tutorial stage 6 marks the request as a tutorial; any other stage sends
		// isTutorial=0.
		if(activity.getTutorialManager().getStage()==6){
			params.put("isTutorial", "1");
		}else{
			params.put("isTutorial", "0");
		}
		
		
		params.put("pageName", EngineSettings.fightListPage);
		
		String response;
		try {
			response = ServerClient.sendParams(params);
			if("".equals(response)){
				throw new ErrorCodeException(activity.getErrorMessage(2017),new NullPointerException(),2017);
			}
		
			GsonBuilder jsonParser = new GsonBuilder();
			SIGServerResponse serverResponse=jsonParser.create().fromJson(response, SIGServerResponse.class);
			
			if(!serverResponse.getStatus()){
				throw new ErrorCodeException(activity.getErrorMessage(78),new NullPointerException(),78);
			}else{
				return serverResponse.getData().getSigFightList();
			}
			
		} catch (ErrorCodeException e1) {
			// Rethrown with the same message and code so that code 78, and the 2010 raised inside
			// ServerClient, are not turned into 2017 by the generic catch below.
			throw new ErrorCodeException(e1.getMessage(),e1,e1.getErrorCode());
		}catch (Exception e) {
			DebugLog.logException(e);
			throw new ErrorCodeException(activity.getErrorMessage(2017),e,2017);
		}
		
	}
}
