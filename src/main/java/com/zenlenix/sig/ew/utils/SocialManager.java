/*
 * Drives the social menu: a tab number fixed at construction decides what refresh loads and which
 * panel it opens. The neighbour, news and leaderboard loads each start a background thread. That
 * thread shows the loading indicator, posts a parameter map to the server through ServerClient,
 * parses the reply and then opens a view. News and messages are first synced into the local
 * MessageStore and then read back from it. Fields such as messageStore, messageParams,
 * requestParams and lastResponse are reassigned on every call, so loads running at the same time
 * on one instance share them.
 */
package com.zenlenix.sig.ew.utils;

import android.os.Handler;
import android.widget.Toast;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.game.boss.empire.wars.views.LeaderboardView;
import com.zenlenix.game.boss.empire.wars.views.NeighbourWarView;
import com.zenlenix.game.boss.empire.wars.views.NewsPanel;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.database.MessageStore;
import com.zenlenix.sig.engine.database.NeighbourService;
import com.zenlenix.sig.engine.dto.SIGLeaderboardDTO;
import com.zenlenix.sig.engine.dto.SIGMessagesDTO;
import com.zenlenix.sig.engine.dto.SIGNeighbourData;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.engine.notify.ResponseParser;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.ew.config.GameConfig;
import com.zenlenix.sig.friends.FriendInvitePanel;
import com.zenlenix.sig.friends.MissionPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SocialManager {
	EWMain activity;
	/**
	 * These numbers are matched in dispatchTab. TAB_FRIENDS has no case there, so it and any
	 * unlisted tab make refresh do nothing.
	 */
	private final int TAB_NEIGHBOURS = 1, TAB_ADD_FRIENDS = 2, TAB_NEWS = 3,
			TAB_FRIENDS = 7, TAB_LEADERBOARD = 8;

	private int tab = 0;
	private HashMap<String, String> requestParams;
	private MessageStore messageStore;
	private NeighbourService neighbourStore;
	private List<SIGNeighbourData> neighbourList;
	public ArrayList<Object> neighbours;
	List<SIGMessagesDTO> messages;
	List<SIGMessagesDTO> news;
	List<SIGLeaderboardDTO> leaderboard;
	private HashMap<String, String> messageParams;
	private String lastResponse;

	/**
	 * A Handler built with no arguments is tied to the looper of the thread that constructs this
	 * object.
	 */
	public final Handler handler = new Handler();

	public SocialManager(EWMain activity, int tab) {
		super();
		this.activity = activity;
		this.tab = tab;
	}

	public void refresh(boolean isAutomated) {
		dispatchTab(isAutomated);
	}

	private void dispatchTab(boolean isAutomated) {
		switch (tab) {
		case TAB_NEIGHBOURS:
			Analytics.trackEvent("Social, Neighbour Menu");
			loadNeighbours();
			break;
		case TAB_ADD_FRIENDS:
			Analytics.trackEvent("Social, Add Neighbour");
			new FriendInvitePanel(activity, null).show2();
			break;
		case TAB_NEWS:
			Analytics.trackEvent("Social, News");
			loadMessages(isAutomated);
			break;
		case TAB_LEADERBOARD:
			showLeaderboard();
			break;
		}
	}

	private void loadMessages(final boolean isAutomated) {
		// Both lists start empty so that the UI callback can read their size even if a fetch
		// throws.
		news = new ArrayList<SIGMessagesDTO>();
		messages = new ArrayList<SIGMessagesDTO>();
		messageParams = new HashMap<String, String>();
		messageStore = new MessageStore(activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				GameUtils.showLoading(activity);
				try {
					// Each sync-and-read pair has its own try, so a failing news fetch still lets
					// messages load. The mode 1 list read by fetchNews goes into messages, the
					// mode 0 list into news, and NewsPanel receives them in that order.
					fetchNewNews();

					messages = fetchNews();

				} catch (Exception e) {
					DebugLog.logException(e);
				}

				try {

					fetchNewMessages();
					news = fetchMessages();
				} catch (Exception e) {
					DebugLog.logException(e);
				}

				GameUtils.hideLoading(activity);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// An automated refresh always opens the panel. A manual one queues it only
						// when messages is non-empty; otherwise it dequeues with a null panel.
						if (isAutomated) {
							new NewsPanel(activity, null,
									messages, news).show2();
						} else if (messages.size() != 0) {
							NewsPanel panel = new NewsPanel(
									activity, null, messages, news);
							activity.enqueueDialog(panel);
						}

						else {

							activity.dequeueDialog((MissionPanel) null);
						}

					}
				});
			}
		}).start();
	}

	final List<SIGMessagesDTO> fetchMessages() {
		messageStore = new MessageStore(activity);
		// Mode 0 is the one fetchNewMessages syncs, and mode 1 the one fetchNewNews syncs.
		messageStore.setMode(0);
		return messageStore.loadMessages(activity);
	}

	final List<SIGMessagesDTO> fetchNews() {
		messageStore = new MessageStore(activity);
		messageStore.setMode(1);
		return messageStore.loadMessages(activity);
	}

	public void fetchNewMessages() {
		messageStore = new MessageStore(activity);
		messageStore.setMode(0);
		List<SIGMessagesDTO> newMessages = new ArrayList<SIGMessagesDTO>();

		try {
			messageParams = new HashMap<String, String>();
			messageParams.put("userId", Integer.toString(activity
					.getGameHud().getUserInfo().getId()));
			messageParams.put("pageName", EngineSettings.getMessageUrl);
			// The last message id held locally is sent along with the user id and page name.
			messageParams.put("lastMessageId",
					Integer.toString(messageStore.getLastMessageId()));

			lastResponse = ServerClient.sendParams(messageParams);
			SIGServerResponse response;
			ResponseParser parser = new ResponseParser();
			response = parser.parseResponse(lastResponse);

			// Only status 72 supplies messages and 76 only logs. Any other code leaves the list
			// empty, so nothing is saved.
			if (response.getStatusCode() == 72) {
				newMessages = response.getData().getMessages();
			} else if (response.getStatusCode() == 76) {
				DebugLog.logInfo("No new  messages found");

			}
			if (newMessages != null && newMessages.size() > 0) {
				messageStore.saveMessages(activity, newMessages);
			}

		} catch (Exception e) {
			// Any exception, whether in building the params, sending, parsing or saving, ends here
			// as a user message and never reaches loadMessages.
			activity.getAssetLoader().showMessage("We Are Missing User Info Please Try Later");

		}
	}

	public void fetchNewNews() {

		messageStore = new MessageStore(activity);
		messageStore.setMode(1);

		List<SIGMessagesDTO> newNews = new ArrayList<SIGMessagesDTO>();

		try {
			messageParams = new HashMap<String, String>();
			messageParams.put("userId", Integer.toString(activity
					.getGameHud().getUserInfo().getId()));
			messageParams.put("pageName", EngineSettings.getNewsUrl);
			messageParams.put("lastNewsId",
					Integer.toString(messageStore.getLastNewsId(activity)));

			lastResponse = ServerClient.sendParams(messageParams);

			SIGServerResponse response;
			ResponseParser parser = new ResponseParser();
			response = parser.parseResponse(lastResponse);

			// News uses status 74 where messages use 72; 76 again only logs.
			if (response.getStatusCode() == 74) {
				newNews = response.getData().getMessages();
			}

			else if (response.getStatusCode() == 76) {

				DebugLog.logInfo("No new  News found");

			}
			if (newNews != null && newNews.size() > 0) {
				messageStore.saveMessages(activity, newNews);
			}

		} catch (Exception e) {
			activity.getAssetLoader().showMessage("We Are Missing User Info Please Try Later");

		}
	}

	private void loadNeighbours() {
		neighbours = new ArrayList<Object>();
		// fetchNeighbours calls put on requestParams and addAll on neighbours without creating
		// them, so both must exist before it runs.
		requestParams = new HashMap<String, String>();
		neighbourList = new ArrayList<SIGNeighbourData>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				GameUtils.showLoading(activity);
				fetchNeighbours(true);
				GameUtils.hideLoading(activity);
				// The view opens once the fetch returns, whether or not it succeeded.
				new NeighbourWarView(activity, null).show2();
			}
		}).start();
	}

	public void fetchNeighbours(boolean reset) {
		try {
			neighbourStore = new NeighbourService(activity);
			requestParams.put("pageName", EngineSettings.getFriendsUrl);
			requestParams.put("type", "0");
			requestParams.put("last_friend_id",
					Integer.toString(neighbourStore.getLastFriendId()));
			requestParams
					.put("userId",
							new StringBuilder(String.valueOf(activity
									.getGameHud().getUserInfo().getId()))
									.toString());
			requestParams
					.put("imei_Number",
							new StringBuilder(String.valueOf(activity
									.getGameHud().getUserInfo().getImei()))
									.toString());

			SIGServerResponse response = sendRequest();
			// A null response means sendRequest caught an error; neighbourList then keeps its
			// earlier value.
			if (response != null && response.getStatus()) {
				neighbourList = response.getData().getNeighbours();
				neighbourStore.saveNeighbours(activity, neighbourList);

				if (response.getData().getNeighbours().size() <= 0) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
						}
					});

				}
			}

			if (neighbourList != null && neighbourList.size() > 0) {
				// Neighbours are appended to the existing list, not swapped in.
				neighbours.addAll(neighbourList);
			}

		} catch (Exception e) {
			((GameHud) activity.getGameHud()).setBusy(false);
			activity.getAssetLoader().showMessage("We Are Missing User Info Please Try Later");

		}
	}

	public SIGServerResponse sendRequest() {
		// Null comes back when sending or parsing throws, which is why callers check for it.
		SIGServerResponse r = null;
		try {
			String requestResult = ServerClient.sendParams(requestParams);
			ResponseParser parser = new ResponseParser();
			r = parser.parseResponse(requestResult);
		} catch (Exception e) {

		}
		return r;
	}

	public void showLeaderboard() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts empty; fetchLeaderboard may return null, and the size check below filters
				// that out.
				leaderboard = new ArrayList<SIGLeaderboardDTO>();
				try {
					leaderboard = fetchLeaderboard(3);
				} catch (Exception e) {

					DebugLog.logException(e);
				}
				// Copied into a final local so that the UI-thread runnable can capture it.
				final List<SIGLeaderboardDTO> result = leaderboard;
				if (result != null && result.size() > 0)
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new LeaderboardView(activity, null, result).show2();
						}
					});
			}
		}).start();

	}

	public List<SIGLeaderboardDTO> fetchLeaderboard(int criteria)
			throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("pageName", GameConfig.leaderBoardUrl2);
		params.put("userId", new StringBuilder(String.valueOf(activity
				.getGameHud().getUserInfo().getId())).toString());
		params.put("criteria", new StringBuilder(String.valueOf(criteria))
				.toString());

		try {
			// The loading indicator is hidden on both the success path and the exception path.
			GameUtils.showLoading(activity);
			String result = ServerClient.sendParams(params);
			DebugLog.logInfo(result);
			// A null reply only sets the field; parsing still goes ahead with it, and any
			// exception is handled below.
			if (result == null)
				leaderboard = null;
			SIGServerResponse response;
			ResponseParser parser = new ResponseParser();
			response = parser.parseResponseQuiet(result);
			// When the status is false, the method returns null.
			if (response.getStatus()) {
				leaderboard = response.getData().getLeaderboardData();

			} else {
				response.getMessage();
				leaderboard = null;
			}
			GameUtils.hideLoading(activity);
			((GameHud) activity.getGameHud()).closeOverlays();
		} catch (Exception e) {
			GameUtils.hideLoading(activity);
			// The toast is posted to the UI thread because this runs on the background thread that
			// showLeaderboard starts.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, Messages.dataLoadFailed, Toast.LENGTH_SHORT)
							.show();
				}
			});
			DebugLog.logException(e);
		}
		// This returns the field, so after a caught exception it still holds whatever was set
		// before, such as the empty list from showLeaderboard.
		return leaderboard;
	}

}
