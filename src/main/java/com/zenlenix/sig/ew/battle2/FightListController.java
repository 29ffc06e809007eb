/*
 * Fetches the fight opponent list and shows it, and sends friend requests by name. showFightList
 * calls fetchFightList through the activity's fetcher, which it casts to this class. It then opens
 * a NeighborView or shows a connection-failed toast. fetchFightList posts the user id, a tutorial
 * flag and a page name, parses the reply, stores the neighbour count and returns the list, and it
 * turns every failure into an ErrorCodeException. sendPlayerName runs its request on a new thread
 * and reports the outcome by toast.
 */
package com.zenlenix.sig.ew.battle2;

import com.google.gson.GsonBuilder;
import com.zenlenix.game.boss.empire.wars.views.NeighborView;
import com.zenlenix.sig.engine.boot.FightListFetcher;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.FightlistItem;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.engine.notify.ResponseParser;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.utils.GameUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FightListController extends FightListFetcher {
	private List<FightlistItem>	fightList;
	
	public FightListController(SIGMainGameActivity activit) {
		super(activit);		
	}
	public void showFightList() {
		// Reset before each fetch, so a fetch that throws leaves an empty list; an empty or null
		// list shows the failure toast.
		fightList = new ArrayList<FightlistItem>();
		try {
			fightList = ((FightListController)activity.getFightListFetcher()).fetchFightList();
		} catch (Exception e) {
			DebugLog.logException(e);			
		}
		if (fightList == null || fightList.size() <= 0) {
			Dialogs.postToast(activity, Messages.connectFailed);
		} else {
			new NeighborView(activity, null, fightList).show2();
		}
	}

	@Override
	public List<FightlistItem> fetchFightList() throws ErrorCodeException, Exception {
		HashMap<String, String> _parameters = new HashMap<String, String>();
		_parameters.put("userId", String.valueOf(activity.getGameHud().getUserInfo().getId()));
		// isTutorial is "1" only when the tutorial stage is exactly 6, otherwise "0".
		if (activity.getTutorialManager().getStage() == 6){
			_parameters.put("isTutorial", "1");
		}else{
			_parameters.put("isTutorial", "0");
		}		
		_parameters.put("pageName", EngineSettings.getFighterListUrl);
		String response_String;
		try {
			// The screen is zoomed for the request and reset in the finally block, whether the
			// call succeeds or fails.
			GameUtils.zoomToCenter(activity);
			response_String = ServerClient.sendParams(_parameters);
			// An empty reply becomes error 2017, the same code given to any unexpected exception
			// below.
			if ("".equals(response_String)) {
				throw new ErrorCodeException(activity.getErrorMessage(2017), new NullPointerException(), 2017);
			}

			GsonBuilder jsonParser = new GsonBuilder();
			SIGServerResponse response = jsonParser.create().fromJson(response_String, SIGServerResponse.class);

			// On success the reply's neighbour count is stored as the user's mafia size before the
			// list is returned; a false status becomes error 78.
			if (response.getStatus()) {
				activity.getGameHud().getUserInfo().setMafiaSize(response.getData().getUserData().neighborCount);
				return response.getData().getSigFightList();
			} else {
				throw new ErrorCodeException(activity.getErrorMessage(78), new NullPointerException(), 78);
			}
		} catch (ErrorCodeException e) {
			// Error-code exceptions are rethrown with their own message and code, so they bypass
			// the generic 2017 path.
			throw new ErrorCodeException(e.getMessage(), e, e.getCode());
		} catch (Exception e) {
			DebugLog.logException(e);
			throw new ErrorCodeException(activity.getErrorMessage(2017), e, 2017);
		} finally {
			GameUtils.resetScreen(activity);			
		}
	}
	public void sendPlayerName(final String nami) {

		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("pageName", EngineSettings.addFriendUrl);
		map.put("name", nami);
		map.put("userId", String.valueOf(activity.getGameHud().getUserInfo().getId()));
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String serverJsonResponse = "";

				SIGServerResponse response = null;
				// Any failure while sending or parsing is swallowed and leaves response null,
				// which shows the generic error toast.
				try {
					serverJsonResponse = ServerClient.sendParams(map);
					ResponseParser responseParser = new ResponseParser();
					response = responseParser.parseResponse(serverJsonResponse);

				} catch (Exception e) {
				}
				if (response != null) {
					Dialogs.postToast(activity, response.getMessage());
				} else {
					Dialogs.postToast(activity, "Some internal error occured or \n some network problem, \n try again some other time");
				}
			}
		};

		// The network call runs on its own thread, so sendPlayerName returns at once.
		Thread thread = new Thread(runnable);
		thread.start();
	}
}
