/*
 * Shows a paged list of either news items or inbox messages inside a panel, with two tabs to
 * switch between them, arrows to page, a clear button and one action button per row. Every refresh
 * follows the same order: postUpdateRefresh queues a clear of the list on the engine's update
 * thread, visibleMessages is emptied and refilled by loadNextPage or loadPreviousPage,
 * waitForUpdate blocks until that clear has run, and listManager.populate rebuilds the rows.
 * Messages come from a lazily created MessageStore whose mode (1 for news, 0 for messages) fixes
 * what it returns. cachedMessages collects them, and pageOffset indexes pages of pageSize items
 * into that cache. The camera zoom is forced to 1 while the panel is open and restored in hide.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.util.DisplayMetrics;
import android.view.Display;

import com.zenlenix.sig.engine.dto.SIGMessagesDTO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.database.MessageStore;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.NumberFormatter;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.ClipEntity;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.config.Tuning;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.friends.MissionPanel;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class NewsPanel extends MissionPanel implements AvatarItemSource {

	private Sprite nextButton;
	private Sprite previousButton;
	private TextureRegion leftMenuRegion;
	private TiledTextureRegion newsTabRegion;
	private TiledTextureRegion messageTabRegion;
	private TiledTextureRegion messageTabRegion2;
	private Entity rootEntity;

	/**
	 * Row buttons record the y of touch-down and touch-up. Only a vertical move under 50 sets
	 * tapDetected, so a drag that scrolls the list does not fire a row action.
	 */
	public float touchDownY = 0, touchUpY = 0;
	public boolean tapDetected = false;

	AnimatedSprite newsTabButton;
	AnimatedSprite messageTabButton;

	/**
	 * currentMode holds one of these two values. It picks which store mode loadNextPage creates
	 * and whether createItem shows an elapsed time or a sender name.
	 */
	int newsMode = 0x01;
	int messageMode = 0x02;
	int currentMode = newsMode;
	/**
	 * After loadNextPage, pageOffset is the cache index where the next page starts. If the last
	 * load returned less than a full page, it instead stays at the start of that short page.
	 */
	int pageOffset = 0;
	/**
	 * Set from the store's count when a store is created. It caps cachedMessages, triggers the
	 * placeholder row when zero, enables the arrows above 10 and gates the row buttons.
	 */
	private int messageCount = 0;
	int pageSize = 10;
	/**
	 * Written on the update thread and read by waitForUpdate on the touch thread, hence volatile.
	 */
	volatile boolean updateDone = false;
	boolean endReached = false;
	private int arrowOffsetY = 39;
	private float savedZoomFactor = 1.0f;
	public ArrayList<Object> visibleMessages = new ArrayList<Object>();
	public ArrayList<Object> cachedMessages = new ArrayList<Object>();
	private List<SIGMessagesDTO> fetchedMessages = new ArrayList<SIGMessagesDTO>();

	public ScrollMenu listManager;

	MessageStore messageLoader;
	private ClipEntity hudLayer;
	private AnimatedSprite clearButton;
	public ArrayList<Object> extraItems = new ArrayList<Object>();

	public NewsPanel(SIGMainGameActivity ctx, MissionPanel parent,
			List<SIGMessagesDTO> list, List<SIGMessagesDTO> extraItems) {

		super(ctx, parent);
		// The current zoom is saved before forcing 1.0 so that hide can put it back.
		savedZoomFactor = activity.getCamera().getZoomFactor();
		activity.getCamera().setZoomFactor(1.0f);
		initialize();

	}

	/**
	 * loadNextPage runs first: with no store yet and currentMode at news, it creates the news
	 * store, sets messageCount and fills visibleMessages before loadMission builds the list.
	 */
	private void initialize() {
		loadNextPage();
		setupHook();
		loadMission();

	}

	@Override
	public void detachChildren() {
		super.detachChildren();
		releaseResources();
	}

	public void setupHook() {

	}

	public void loadMission() {
		loadTextures();
		activity.getCamera().setCenter(176, 1560);

		rootEntity = new Entity();
		// Centres panel1Background horizontally in the background and puts its bottom 20 above the
		// background's bottom. For example, background x 0 and width 800 with a 700-wide panel
		// give x = 50.
		float x = getBackground().getX()
				+ (getBackground().getWidth() - ((Assets) activity
						.getGameTextures()).panel1Background.getWidth()) / 2;
		float y = getBackground().getY()
				+ getBackground().getHeight()
				- ((Assets) activity.getGameTextures()).panel1Background
						.getHeight() - 20;

		Sprite body = new Sprite(
				x,
				y,
				((Assets) activity.getGameTextures()).panel1Background);
		showLabel("DAILY NEWS");
		listManager = new ScrollMenu((EWMain) activity, this, true);

		Display dis = activity.getWindowManager().getDefaultDisplay();
		float implicitWidth = dis.getWidth();
		float implicitHeight = dis.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float ratioY = dm.heightPixels / implicitHeight;

		newsTabButton = new AnimatedSprite(getBackground().getWidth() * 0.1f,
				getBackground().getHeight() * 0.05f, newsTabRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent touchEvent,
					float touchAreaLocalX, float touchAreaLocalY) {

				// resetState drops the store, so the following loadNextPage creates one in news
				// mode. Frame 1 marks this tab as selected and frame 0 deselects the other.
				if (touchEvent.isActionUp()) {
					((EWMain) activity).getAudioManager().playSound(8, false);
					Analytics.trackEvent("News , News Tab");
					currentMode = newsMode;
					postUpdateRefresh();
					visibleMessages.clear();
					setLabelText("NEWS");
					resetState();
					stopAnimation(1);
					messageTabButton.stopAnimation(0);
					loadNextPage();
					waitForUpdate();
					listManager.populate();
				}
				// The touch is consumed only while the tab is visible.
				return isVisible();
			}
		};
		newsTabButton.stopAnimation(1);
		rootEntity.attachChild(newsTabButton);
		addTouchArea(newsTabButton);

		messageTabButton = new AnimatedSprite(
				getBackground().getWidth() * 0.24f,
				getBackground().getHeight() * 0.05f, messageTabRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent touchEvent,
					float touchAreaLocalX, float touchAreaLocalY) {
				if (touchEvent.isActionUp()) {
					((EWMain) activity).getAudioManager().playSound(8, false);
					Analytics.trackEvent("News, Message  Tab");
					// Same sequence as the news tab, plus showPagingArrows, because the message
					// count just reloaded may exceed 10.
					currentMode = messageMode;
					postUpdateRefresh();
					visibleMessages.clear();
					setLabelText("MESSAGES");
					resetState();
					stopAnimation(1);
					newsTabButton.stopAnimation(0);
					loadNextPage();
					showPagingArrows();
					waitForUpdate();
					listManager.populate();

				}
				return isVisible();
			}
		};
		messageTabButton.stopAnimation(0);
		rootEntity.attachChild(messageTabButton);
		addTouchArea(messageTabButton);

		hudLayer = (ClipEntity) GameUtils.createClipRegion(activity);
		hudLayer.attachChild(listManager);
		body.attachChild(hudLayer);

		rootEntity.attachChild(body);
		// Both arrows share leftMenuRegion's size and are centred vertically, then shifted down by
		// arrowOffsetY. The next arrow is the same art flipped horizontally, and the previous
		// arrow uses a cloned region.
		nextButton = new Sprite(getBackground().getWidth() * 0.83f,
				getBackground().getHeight() / 2 - leftMenuRegion.getHeight()
						/ 2 + arrowOffsetY, leftMenuRegion) {
			@Override
			public boolean onAreaTouched(final TouchEvent touchEvent,
					float touchAreaLocalX, float touchAreaLocalY) {

				if (touchEvent.isActionUp()) {
					((EWMain) activity).getAudioManager().playSound(5, false);
					postUpdateRefresh();
					visibleMessages.clear();
					loadNextPage();
					waitForUpdate();
					listManager.populate();
				}
				return true;
			}
		};
		nextButton.setFlippedHorizontal(true);
		previousButton = new Sprite(getBackground().getWidth() * 0.10f,
				getBackground().getHeight() / 2 - leftMenuRegion.getHeight()
						/ 2 + arrowOffsetY, leftMenuRegion.clone()) {
			@Override
			public boolean onAreaTouched(final TouchEvent touchEvent,
					float touchAreaLocalX, float touchAreaLocalY) {

				if (touchEvent.isActionUp()) {
					((EWMain) activity).getAudioManager().playSound(5, false);
					// Going back is allowed only past the second page start or on a short last
					// page. For example, after showing pages one and two pageOffset is 20, and 20
					// > 10 allows it. After only the first page pageOffset is 10, so the tap does
					// nothing unless endReached is set.
					if (pageOffset > pageSize || endReached) {
						postUpdateRefresh();
						visibleMessages.clear();
						loadPreviousPage();
						waitForUpdate();
						listManager.populate();
					}
					return isVisible();
				}
				return true;
			}
		};
		// Paging arrows are only shown when there is more than one page
		showPagingArrows();
		createClearButton();
		attachChild(rootEntity);

	}

	/**
	 * Builds the clear button from a clone of buttonAnimated and centres a "Clear" label on it
	 * using the two sizes.
	 */
	private void createClearButton() {
		clearButton = new AnimatedSprite(getBackground().getWidth() * 0.7f,
				getBackground().getHeight() * 0.05f,
				((Assets) activity.getGameTextures()).buttonAnimated
						.clone()) {
			@Override
			public boolean onAreaTouched(final TouchEvent touchEvent,
					float touchAreaLocalX, float touchAreaLocalY) {
				if (touchEvent.isActionUp()) {
					((EWMain) activity).getAudioManager().playSound(9, false);
					deleteAllMessages();
				}
				return isVisible();

			}
		};
		clearButton.stopAnimation(0);
		Text clearText = new Text(0, 0, ((EWFonts) activity.getFonts()).clearFont,
				"Clear");
		clearText.setPosition(clearButton.getWidth() / 2 - clearText.getWidth()
				/ 2,
				clearButton.getHeight() / 2 - clearText.getHeight() / 2);
		clearButton.attachChild(clearText);
		rootEntity.attachChild(clearButton);
		addTouchArea(clearButton);
	}

	/**
	 * Deletes every row on the current page from the store and drops them from the cache. It then
	 * resets and reloads from the first page. Exceptions in both loops are swallowed, so the
	 * reload always runs.
	 */
	final void deleteAllMessages() {
		postUpdateRefresh();
		try {
			for (int i = 0; i < visibleMessages.size(); i++) {
				SIGMessagesDTO dto = (SIGMessagesDTO) visibleMessages.get(i);

				messageLoader.removeMessage(activity, dto.getId());
			}
		} catch (Exception e) {

		}
		try {
			for (int i = 0; i < visibleMessages.size(); i++) {
				if (cachedMessages.contains(visibleMessages.get(i))) {
					cachedMessages.remove(i);
				}
			}
		} catch (Exception e) {

		}
		messageCount -= visibleMessages.size();
		visibleMessages.clear();
		// resetState discards the store, so loadNextPage creates a fresh one in the current mode
		// and rereads the count.
		resetState();

		loadNextPage();
		waitForUpdate();
		listManager.populate();
	}

	/**
	 * Called after the children are detached. It zeroes the two Tuning acceleration values, turns
	 * off list touch and empties the page.
	 */
	public void releaseResources() {

		Tuning.accelX = 0;
		Tuning.accelZ = 0;
		listManager.disableTouch();
		visibleMessages.clear();

	}

	public void postUpdateRefresh() {
		// clearItems runs on the engine's update thread, not on the caller's thread. The caller is
		// expected to spin in waitForUpdate until the flag below is set.
		activity.getEngine().runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				try {
					listManager.clearItems();
				} catch (Exception e) {
					DebugLog.logException(e);
				} finally {
					// This flag releases the caller spinning in waitForUpdate. It is set even
					// when clearItems throws.
					updateDone = true;
				}

			}
		});
	}

	@Override
	public ArrayList<Object> getItems() {
		return getVisibleItems();
	}

	/**
	 * Each call reads the store's whole list. Items are appended only while the cache holds fewer
	 * than messageCount, and an item whose id equals the last cached id is skipped. So once the
	 * cache is full, reloading adds nothing.
	 */
	final void loadNextPage() {
		if (currentMode == newsMode) {
			fetchedMessages = fetchNewsList();
		} else if (currentMode == messageMode) {
			fetchedMessages = fetchMessageList();
		}

		for (int i = 0; i < fetchedMessages.size(); i++) {

			if (cachedMessages.size() < messageCount) {
				if (cachedMessages.size() == 0) {
					cachedMessages.add(fetchedMessages.get(i));
				} else if (fetchedMessages.get(i).getId() != ((SIGMessagesDTO) cachedMessages
						.get(cachedMessages.size() - 1)).getId()) {
					cachedMessages.add(fetchedMessages.get(i));
				}
			}
		}

		int counter = 1;
		int i;
		// Indexes past the end of the cache throw, and the catch ignores them. Only items actually
		// added raise counter, so counter minus 1 is the number shown.
		for (i = pageOffset; i < pageSize + pageOffset; i++) {
			try {
				visibleMessages.add(cachedMessages.get(i));
				counter++;
			} catch (Exception e) {

			}

		}
		// If a full page of 10 items was added, the offset moves to the next page start. If fewer were
		// added, it stays put and endReached is set. With 25 cached and offset 20, 5 items are
		// shown, counter ends at 6, and the offset stays 20.
		if (counter > pageSize) {
			pageOffset = i;
		} else {
			endReached = true;
		}

		// An empty store still gets one placeholder row. Since messageCount is 0, createItem gives
		// it no action button.
		if (messageCount == 0) {
			SIGMessagesDTO noNewsOrMessageItem = new SIGMessagesDTO();

			noNewsOrMessageItem
					.setMessage("You have no message in your inbox");
			noNewsOrMessageItem.setName("Empire War");
			noNewsOrMessageItem.setNewsType(1);
			visibleMessages.add(noNewsOrMessageItem);
		}
	}

	/**
	 * On a short last page, pageOffset still points at that page's start, so the previous page is
	 * [offset-10, offset) and the offset is kept. For example, 25 cached with offset 20 shows
	 * 10..19, and the offset stays 20.
	 */
	final void loadPreviousPage() {
		if (endReached) {

			for (int i = pageOffset - pageSize; i < pageOffset; i++) {
				try {
					visibleMessages.add(cachedMessages.get(i));
				} catch (Exception e) {

				}

			}
			endReached = false;
		} else {

			// Otherwise the offset points past the shown page, so the previous page is [offset-20,
			// offset-10) and the offset drops by 10. For example, offset 30 while showing 20..29
			// shows 10..19 and leaves offset 20.
			int i;
			for (i = pageOffset - (pageSize * 2); i < pageOffset
					- pageSize; i++) {
				try {
					visibleMessages.add(cachedMessages.get(i));
				} catch (Exception e) {

				}
			}
			pageOffset = i;
		}
	}

	private ArrayList<Object> getVisibleItems() {
		return visibleMessages;
	}

	/**
	 * Compares a touch y with the panel body's top, computed as in loadMission, plus a fixed 1375.
	 * Row actions fire only at or beyond that value.
	 */
	private boolean isPastBottomThreshold(float y) {
		return y >= (getBackground().getY()
				+ getBackground().getHeight()
				- ((Assets) activity.getGameTextures()).panel1Background
						.getHeight() - 20) + 1375;
	}

	/**
	 * Builds one row at currentYPos. `d` is captured final so the row button's handler acts on
	 * this row's message.
	 */
	@Override
	public Entity createItem(Object i, int position, int currentYPos) {

		Sprite itemBackground = new Sprite(50, currentYPos,
				((Assets) activity.getGameTextures()).itemBackground);
		final SIGMessagesDTO d = ((SIGMessagesDTO) i);
		String timeText = "";
		// News rows show the time divided by 1000, formatted, plus " ago". Message rows show the
		// sender name. Either label is attached only when the time is non-zero.
		if (currentMode == newsMode) {
			timeText = NumberFormatter.format(d.getTime() / 1000) + " ago";
		} else {
			timeText = d.getName();
		}
		ChangeableText t = new ChangeableText(itemBackground.getWidth() * 0.04f,
				itemBackground.getHeight() * 0.07f, ((EWFonts) activity
						.getFonts()).textFont, timeText, timeText.length());

		if (d.getTime() != 0) {
			itemBackground.attachChild(t);
		}
		String message = d.getMessage();
		// Text longer than 97 characters is cut to 90 plus "...", 93 in total, then wrapped at 40
		// columns.
		if (message.length() > 97) {
			String shortMessage = message.substring(0, 90);
			message = shortMessage + "...";
		}
		String newText = GameUtils.wrapText(message, 40);
		ChangeableText labelText = new ChangeableText(
				itemBackground.getWidth() * 0.05f,
				itemBackground.getHeight() * 0.33f, ((EWFonts) activity
						.getFonts()).textFont, newText, newText.length());

		labelText.setScale(0.90f);
		itemBackground.attachChild(labelText);
		
		AnimatedSprite buttonSprite = new AnimatedSprite(itemBackground.getWidth()*0.77f, itemBackground.getHeight()*0.3f,((Assets)activity.getGameTextures()).buttonAnimated.clone() ){
			@Override
			public boolean onAreaTouched(final TouchEvent touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
				// On release, frame 0 restores the button's normal look. Touch-down shows frame 1
				// and records the start y.
				if(touchEvent.isActionUp()){
					touchUpY = touchEvent.getY();
					float diffDownY = (float)Math.abs(touchDownY - touchUpY);
					if(diffDownY < 50){
						tapDetected=true;
					}
					stopAnimation(0);
				}
				
				if(touchEvent.isActionDown()){
					touchDownY = touchEvent.getY(); //started click
					stopAnimation(1);
					return isVisible();
				}else{
					// tapDetected is cleared only after an action has run, so a tap that lands
					// short of the threshold stays flagged.
					if (tapDetected && isPastBottomThreshold(touchEvent.getY())) {
						((EWMain) activity).getAudioManager().playSound(5, false);
						
						// Types 5 and 6 need the network. The panel is hidden and the message
						// removed before runServerTask is given the sender id.
						if (d.getNewsType() == 6
								|| d.getNewsType() == 5) {
							if (ServerClient.isNetworkAvailable(activity)) {
								hide();
								
								messageLoader.removeMessage(activity, d.getId());
								((EWMain) activity).runServerTask(false,
										d.getSenderId(), false);
								Analytics.trackEvent("News , Fight Back");
							} else {
								((EWMain) activity).getAssetLoader()
										.showMessage(
												"YOUR NETWORK CONNECTION IS LOST.");
							}
						}
						else if(d.getNewsType() == 7){
							if (ServerClient.isNetworkAvailable(activity)) {
								// Visiting from here on, so the next start-up popup waits for the own base.
								activity.setInTutorial(true);
								hide();
								messageLoader.removeMessage(activity, d.getId());
								Analytics.trackEvent("News , Visit Map");
								syncAndOpen(d.getSenderId());
							} else {
								((EWMain) activity).getAssetLoader()
										.showMessage(
												"YOUR NETWORK CONNECTION IS LOST.");
							}
						} else {
							Analytics.trackEvent("News, Delete");
							deleteMessage(d);
						}
						tapDetected = false;
						return true;
					}
				}
				return true;
			}
		};
		
		
		// The label follows the same type rules as the touch handler: 7 is VISIT, 5 or 6 is FIGHT,
		// and anything else is DELETE.
		String buttonName = "FIGHT";
		if(d.getNewsType() == 7){
			buttonName = "VISIT ";
		}else if(d.getNewsType()==6 || d.getNewsType()==5){
			buttonName = "FIGHT";
		}else{
			buttonName = "DELETE";
		}
		buttonSprite.stopAnimation(0);
		ChangeableText btnText = new ChangeableText(buttonSprite.getWidth() * 0.2f, buttonSprite.getHeight() * 0.1f,((EWFonts) activity.getFonts()).buttonFont, buttonName, buttonName.length());
		btnText.setPosition((buttonSprite.getWidth() / 2) - btnText.getWidth()/2, (buttonSprite.getHeight() / 2) -  btnText.getHeight()/2);
		buttonSprite.attachChild(btnText);
		
		// With a zero count, only the placeholder row exists, so it gets no button or touch area.
		if (messageCount > 0) {
			addTouchArea(buttonSprite);
			itemBackground.attachChild(buttonSprite);
		}

		return itemBackground;
	}

	/**
	 * Removes from the store first, then queues the clear, hides the arrows if the store now holds
	 * 10 or fewer, and drops the row from the page and cache before waiting and repopulating. Any
	 * exception is logged.
	 */
	private void deleteMessage(SIGMessagesDTO d) {
		try {
			messageLoader.removeMessage(activity, d.getId());

			postUpdateRefresh();
			updateArrowVisibility();
			removeMessageById(d.getId());

			waitForUpdate();
			listManager.populate();
		} catch (Exception e) {
			DebugLog.logTest("New Scree" + e.getMessage());
			DebugLog.logException(e);
		}
	}

	private void updateArrowVisibility() {
		if (messageLoader != null && messageLoader.getCount() <= 10) {
			nextButton.setVisible(false);
			previousButton.setVisible(false);
			removeTouchArea(nextButton);
			removeTouchArea(previousButton);
		}

	}

	private void showPagingArrows() {
		// The parent check keeps the arrows from being attached and registered twice when the
		// message tab is tapped again.
		if (messageCount > 10 && nextButton.getParent() == null) {
			rootEntity.attachChild(nextButton);
			addTouchArea(nextButton);
			rootEntity.attachChild(previousButton);
			addTouchArea(previousButton);
		}
	}

	/**
	 * Restores the zoom saved at construction. A failure to dequeue the dialog is ignored.
	 */
	@Override
	public void hide() {
		super.hide();
		activity.getCamera().setZoomFactor(savedZoomFactor);
		try
		{
			((EWMain)activity).dequeueDialog(this);
		}
		catch (Exception e) {
		}
		
		
	}

	/**
	 * Only the first matching id is removed from each list. messageCount drops by one whether or
	 * not a match was found.
	 */
	private void removeMessageById(int id) {
		for (int i = 0; i < visibleMessages.size(); i++) {
			if (((SIGMessagesDTO) visibleMessages.get(i)).getId() == id) {
				visibleMessages.remove(i);
				break;
			}
		}
		for (int i = 0; i < cachedMessages.size(); i++) {
			if (((SIGMessagesDTO) cachedMessages.get(i)).getId() == id) {
				cachedMessages.remove(i);
				break;
			}
		}
		messageCount--;
	}

	/**
	 * The splash is shown on the calling thread. The background thread sets the mode from the
	 * given id and the visiting flag, and syncs if possible. A status of 11 refreshes unit
	 * progress and the HUD and replaces the performance object. Then the friend city for that id
	 * is loaded.
	 */
	public void syncAndOpen(final int mode) {
		activity.showSplash();
		Thread thread = new Thread() {
			@Override
			public void run() {

				activity.setMode(mode);
				activity.setInTutorial(true);
				if (activity.getUserGamePerformance().isSyncable()) {
					try {
						SIGServerResponse syncResponse = activity.getUserGamePerformance()
								.sync();
						if (syncResponse.getStatusCode() == 11) {
							
							((EWMain)activity).getUnitProgressSource().setProgressList(syncResponse.getData().getEWuserdata()
									.getListUserUnits());
							activity.getGameHud().refreshUserInfo(
									syncResponse.getData().getUserData());
							activity.setUserGamePerformance(new SycnableUserGamePerformance(
									activity));
						}
					} catch (ErrorCodeException e) {
					}
				}
				// inTutorial is the engine's visiting flag, set above.
				if (activity.isInTutorial()) {
					FriendMapView mapView = new FriendMapView(activity);
					try {
						mapView.loadFriendCity(mode);
					} catch (ErrorCodeException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();

	}

	/**
	 * The first call creates a store in mode 0 and records its count. Later calls reuse whatever
	 * store exists, whatever its mode, so resetState must run before switching tabs.
	 */
	private List<SIGMessagesDTO> fetchMessageList() {
		if (messageLoader != null) {
			return messageLoader.loadMessages(activity);
		}

		messageLoader = new MessageStore(activity);
		messageLoader.setMode(0);
		messageCount = messageLoader.getCount();
		return messageLoader.loadMessages(activity);

	}

	private List<SIGMessagesDTO> fetchNewsList() {
		if (messageLoader != null) {
			return messageLoader.loadMessages(activity);
		}

		messageLoader = new MessageStore(activity);
		messageLoader.setMode(1);
		messageCount = messageLoader.getCount();
		return messageLoader.loadMessages(activity);

	}

	/**
	 * Returns to the first page and forces a fresh store and count on the next load. Both tab
	 * buttons are also set back to scale 1.
	 */
	final void resetState() {
		newsTabButton.setScale(1);
		messageTabButton.setScale(1);
		cachedMessages.clear();
		messageLoader = null;
		pageOffset = 0;
		messageCount = 0;
		endReached = false;
	}

	// Spins until the update thread has cleared the list items.
	final void waitForUpdate() {

		// Each call consumes one completion: the flag is cleared again, so every waitForUpdate
		// must follow its own postUpdateRefresh.
		while (!updateDone)
			;
		updateDone = false;
	}

	/**
	 * The three tiled regions are loaded as 1 by 2 tiles, matching the frames 0 and 1 the tab
	 * buttons switch between. A loading failure is only logged.
	 */
	private void loadTextures() {
		try {
			leftMenuRegion = activity.getTextureLoader().loadRegion(
					"menu_left", true);
			newsTabRegion = activity.getTextureLoader().getTiledRegionFromDir(
					"newsTab", 1, 2, true);
			messageTabRegion = activity.getTextureLoader().getTiledRegionFromDir(
					"messageTab", 1, 2, true);
			messageTabRegion2 = activity.getTextureLoader().getTiledRegionFromDir(
					"messageTab", 1, 2, true);

		} catch (Exception e) {
			DebugLog.logException(e);
		}

	}

	/**
	 * List touch is enabled on attach and disabled again on detach.
	 */
	@Override
	public void onAttached() {
		listManager.setupTouch();

	}

	@Override
	public void onDetached() {
		listManager.disableTouch();

	}

}
