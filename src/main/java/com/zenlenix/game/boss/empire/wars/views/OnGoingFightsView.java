/*
 * Shows a panel of the player's ongoing fights, fetched from the game server, and lets the player
 * page through them ten at a time and start a fight or visit from each row. Construction saves the
 * camera zoom, fetches the list, removes repeated targets into allItems and copies the first page
 * into visibleItems before building the panel, arrows and scroll menu. Each arrow tap clears the
 * menu on the engine's update thread, rebuilds visibleItems, spins until the clear has run, then
 * repopulates the menu. A valid tap on a row button hides the panel, which unblocks input and
 * restores the saved zoom.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.OnGoingBattleBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

import com.google.gson.GsonBuilder;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.database.NeighbourService;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.ew.battle2.ClipEntity;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.battle2.TutorialPointer;
import com.zenlenix.sig.ew.config.Tuning;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.friends.MissionPanel;

public class OnGoingFightsView extends MissionPanel implements AvatarItemSource {
	private TextureRegion leftMenuRegion;
	
	private Sprite panelSprite;

	public ScrollMenu fightList;

	private Entity contentEntity; 

	private Sprite emptyMessageSprite;

	private ClipEntity listLayer;
	
	/**
	 * Shared by every row's avatar and fight button. The down event stores a coordinate, the up
	 * event compares against it, and tapped carries the result into the same handler's else
	 * branch.
	 */
	public float touchStartX = 0;
	public float touchEndX = 0;
	public boolean tapped = false;

	/**
	 * Set when a forward page came back short. It lets the left arrow step back, and it tells
	 * loadPreviousPage that scrollOffset was not advanced.
	 */
	boolean endReached = false;
	/**
	 * Written by the update-thread runnable in requestRefresh and read by waitForRefresh. It is
	 * volatile so that the spinning thread sees the write.
	 */
	volatile boolean refreshDone = false;
	protected final int pageStep = 2;
	private final int singleStep = 1;
	@SuppressWarnings("unused")
	private final int doubleStep = 2;
	/**
	 * Index into allItems just past the last full page shown. A full forward page advances it and
	 * loadPreviousPage pulls it back.
	 */
	int scrollOffset = 0;
	private int totalCount = 0; 
	
	int pageSize = 10;
	private int maxNameLength = 20;
	
	/**
	 * Camera zoom captured before the constructor forces 1; hide puts it back.
	 */
	private float savedZoom5=1f;
	/**
	 * Cleared when a row button starts a visit or fight, so that later taps do nothing. It is set
	 * to true again only when the network check fails.
	 */
	boolean interactable=true;

	@SuppressWarnings("unused")
	private HashMap<String, String> requestParams = new HashMap<String, String>();
	private EWMission currentMission = null;
	@SuppressWarnings("unused")
	private int pendingCount = 0;
	
	private int verticalOffset=40;
	
	/**
	 * visibleItems holds the current page and is what getItems returns; allItems collects the
	 * fights, without repeated targets, across fetches.
	 */
	public ArrayList<Object> visibleItems = new ArrayList<Object>();
	public ArrayList<Object> allItems = new ArrayList<Object>();

	@SuppressWarnings("unused")
	private NeighbourService adapter;
	private List<OnGoingBattleBO> onGoingFights;
	
	public OnGoingFightsView(SIGMainGameActivity paramEWMain ,  MissionPanel parent) {
		super(paramEWMain, parent);
	
		adapter = new NeighbourService(activity);
		onGoingFights= new ArrayList<OnGoingBattleBO>();
		// The zoom must be read before setZoomFactor(1f), or the value that hide restores would be
		// lost.
		savedZoom5 = activity.getCamera().getZoomFactor();
		activity.getCamera().setZoomFactor(1f);
		initialize();
	}

	private void initialize() {
		
		// loadNextPage overwrites this with the fetched list size before buildLayout compares it
		// with 10.
		totalCount = 100;
		loadNextPage();
		loadMission();
		buildLayout();
	}
	
	@Override
	public void detachChildren() {
		super.detachChildren();
		// Clears the page state along with the children, so a re-attached panel starts with an
		// empty visibleItems and menu touch off.
		resetState();
		
	}

	public void loadMission() {
		TextureRegionFactory.setAssetBasePath("gfx/");
	}

	private void loadMission4() {
		try {
			currentMission = ((TutorialPointer) activity.getTutorialManager())
					.currentTutorialMission();
		} catch (Exception e) {
			// Any failure, including the cast, leaves currentMission null, which
			// isBuildingMissionActive treats as no mission.
			currentMission = null;
			DebugLog.logException(e);
		}
	}

	private boolean isTouchInBottom(float ye) {
		float y = getBackground().getY();

		// Uses the same top edge as panelY in buildLayout, shifted by the fixed 1375. A touch
		// counts only at or below that line.
		return (ye >= getBackground().getHeight() + y
				- ((Assets) activity.getGameTextures()).panel1Background
						.getHeight() - 20 + 1375);
	}

	public void buildLayout() {
		
		loadMission4();
		
		activity.getCamera().setCenter(176f, 1560f);
		contentEntity = new Entity();

		float x = getBackground().getX()
				+ (getBackground().getWidth() - ((Assets) activity
						.getGameTextures()).panel1Background.getWidth()) / 2;
		float y = getBackground().getY();
		float panelY = getBackground().getHeight() + y
				- ((Assets) activity.getGameTextures()).panel1Background
						.getHeight() - 20;

		panelSprite = new Sprite(x, panelY,
				((Assets) activity.getGameTextures()).panel1Background);
		
		showLabel("On Going Fights");

		EWMain main = (EWMain)activity;
		
		fightList = new ScrollMenu(main, this, true);
		listLayer = (ClipEntity) GameUtils.createClipRegion(activity);
		listLayer.attachChild(fightList);
		panelSprite.attachChild(listLayer);
		
		panelSprite.attachChild(new Sprite(0, 0,
				((Assets) activity.getGameTextures()).panel1GradientBackground));
		
		contentEntity.attachChild(panelSprite);
		
		loadTextures();
		// Centres the arrow vertically on the background, then lowers it by verticalOffset; both
		// arrows share this height.
		float arrowY = getBackground().getHeight() / 2 - this.leftMenuRegion.getHeight() / 2+verticalOffset;
		Sprite rightArrow = new Sprite(getBackground().getWidth() * 0.83f,
				arrowY, this.leftMenuRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent paramTouchEvent,
					float paramFloat1, float paramFloat2) {
				// Clears the menu on the update thread, refills visibleItems with the next page,
				// waits until the clear has run so that populate does not overlap it, then
				// rebuilds the rows.
				if (paramTouchEvent.isActionUp()) {
					requestRefresh();
					visibleItems.clear();
					loadNextPage();
					waitForRefresh();
					fightList.populate();
				}
				
				return true;
			}
		};

		rightArrow.setFlippedHorizontal(true);

		Sprite leftArrow= new Sprite(
				getBackground().getWidth() * 0.10f, arrowY,
				this.leftMenuRegion.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent paramTouchEvent,
					float paramFloat1, float paramFloat2) {
				if (paramTouchEvent.isActionUp()) {
					// Steps back only when an earlier page exists. With 25 fights after three
					// forward taps, scrollOffset is 20 and endReached is true, so the check
					// passes.
					if (scrollOffset > pageSize || endReached) {
						
						requestRefresh();
						visibleItems.clear();
						
						loadPreviousPage();
						
						waitForRefresh();
						
						fightList.populate();
					}
					
					return isVisible();
				}
				
				return true;
			}
		};
		
		// totalCount now holds the fetched list size, so the arrows appear only when more than ten
		// fights came back.
		if (totalCount > 10) {
			contentEntity.attachChild(rightArrow);
			addTouchArea(rightArrow);
			contentEntity.attachChild(leftArrow);
			addTouchArea(leftArrow);
			
			
		}
		
		attachChild(contentEntity);

		if (onGoingFights.size() <1)
		{
			createEmptyMessage();
			showEmptyMessage();
		}
	}

	// Blocks until the update thread has cleared the list
	final void waitForRefresh() {
		while (refreshDone == false) {

		}
		// The flag is reset so the next requestRefresh starts from false. If the posted runnable
		// never runs, this loop never returns.
		refreshDone = false;
	}

	
	@Override
	public void show2() {
		// Blocks game input behind the panel until hide clears the flag.
		activity.inputBlocked = true;

		super.show2();

	}

	
	private void loadTextures() {
		try {
			activity.getTextureLoader().loadRegion("user_dude", true);
			leftMenuRegion = activity.getTextureLoader().loadRegion("menu_left", true);
		} catch (Exception e) {
			DebugLog.logException(e);
		}

	}

	public void requestRefresh() {
		// Posted to the engine's update thread rather than run on the caller's thread.
		// waitForRefresh is the other half of this handshake.
		activity.getEngine().runOnUpdateThread(new Runnable() {
			public void run() {
				try {
					fightList.clearItemsAsync();
				} catch (Exception e) {
					DebugLog.logException(e);
				} finally {
					// Set also when the clear throws, which releases waitForRefresh.
					refreshDone = true;
				}
			}
		});
	}

	public void resetState() {
		Tuning.accelX = 0;
		Tuning.accelZ = 0;
		fightList.disableTouch();
		visibleItems.clear();
	}

	@Override
	public ArrayList<Object> getItems() {
		// Returns the live visibleItems list, not a copy, so page changes made by the arrows show
		// up in it directly.
		return getVisibleItems();
	}

	 
	private ArrayList<Object> getVisibleItems() {
		return visibleItems;
	}
	
	final void loadNextPage() {
		
		try {
			// Fetch errors are only printed. Paging then uses whatever onGoingFights already held,
			// which on the first call is the empty list from the constructor.
			fetchOnGoingFights(); //Call here for the service
		} catch (ErrorCodeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		totalCount =onGoingFights.size();
		
		// Adds fights only while allItems is smaller than the fetched count, and skips a fight
		// whose targetId equals the last one added. With targetIds 5, 5, 7 it keeps 5 and 7. A
		// refetch of the same list finds allItems already full.
		for(int i=0; i<onGoingFights.size(); i++)
		{
			if (allItems.size()<totalCount)
			{
				if (allItems.size() == 0) {
					allItems.add(onGoingFights.get(i));
				}
				else if (onGoingFights.get(i).targetId!= 
						((OnGoingBattleBO)allItems.get(allItems.size() - 1)).targetId) {
					allItems.add(onGoingFights.get(i));
				}
			}
		}
		
		// c starts at 1 and rises once per item found, so c >= pageSize holds when at least nine
		// were copied. With 25 items at offset 0, c reaches 11 and the offset becomes 10. At
		// offset 20, five are copied, c is 6, endReached is set and the offset stays 20.
		int c = 1;
		int i;
		for (i = scrollOffset; i < pageSize + scrollOffset; i++) {
			try {
				visibleItems.add(allItems.get(i));
				c++;
			} catch (Exception e) {
				DebugLog.logInfo("EXcetion " + e.getMessage());
			}
		}
		if (c >= pageSize) {
			scrollOffset = i;
		} else {
			endReached = true;
		}
	}

	final void loadPreviousPage() {
		
		// After a short page, scrollOffset still points at that page's start, so going back one
		// page subtracts one page length; otherwise two page lengths are subtracted. At offset 20
		// this shows items 10 to 19; the next tap shows 0 to 9 and sets the offset to 10.
		if (endReached) {
			
			for (int i = scrollOffset - pageSize; i < scrollOffset; i++) {
				try {
					// Indexes outside allItems are skipped without logging.
					visibleItems.add(allItems.get(i));
				} catch (Exception e) {
				}
				
			}
			
			endReached = false;
		} else {
		
			int i;
			for (i = scrollOffset - pageSize * 2; i < (scrollOffset - pageSize); i++) {
				try {
					visibleItems.add(allItems.get(i));
				} catch (Exception e) {
				}
				
			}
			scrollOffset = i;
		}
	}
	
	private void createEmptyMessage()
	{
			 emptyMessageSprite=new Sprite(50, 0, ((Assets)activity.getGameTextures()).itemBackground);
			 
			 
			 ChangeableText text = new ChangeableText(0, 0, 
					 ((EWFonts)activity.getFonts()).bodyFont, "You have no ongoing fights");
				
			 text.setPosition(emptyMessageSprite.getWidth()*0.08f, 
				 emptyMessageSprite.getHeight()/2 - text.getHeight()/2);
			 
				// Centres the message on the panel at y 60. It needs panelSprite, so it is created
				// only after buildLayout has made the panel.
				emptyMessageSprite.setPosition(panelSprite.getWidth()/2 - emptyMessageSprite.getWidth()/2, 60);
			 
				emptyMessageSprite.setVisible(false);
				
				emptyMessageSprite.attachChild(text);
				panelSprite.attachChild(emptyMessageSprite);
				
	}
	
	private void showEmptyMessage()
	{
		emptyMessageSprite.setVisible(true);
	}
	
	

	@Override
	public Entity createItem(Object obj, int i, int top) {

		Sprite background=new Sprite(50, top, ((Assets)activity.getGameTextures()).itemBackground);
		final OnGoingBattleBO battleBo = (OnGoingBattleBO)obj;
		
		// Concatenation turns a null name into the text null. A 25-character name is cut to 20
		// characters plus two dots.
		String name = battleBo.targetName+"";
		if (name.length() > maxNameLength) {
			name = name.substring(0, maxNameLength) + "..";
		}
		
		ChangeableText text=new ChangeableText(background.getWidth()*0.15f, background.getHeight()*0.35f,
											 ((EWFonts)activity.getFonts()).bodyFont,name,name.length());
		
		background.attachChild(text);
		
		String levelString = "Level " + battleBo.targetLevel;
		ChangeableText text1 = new ChangeableText(
				background.getWidth()*0.07f, background.getHeight()*0.6f,
				((EWFonts)activity.getFonts()).bodyFont,levelString,levelString.length());
		
		
		

		// Because an up event is not a down event, a release that moved less than 50 in X sets
		// tapped and acts in the else branch of the same call. A valid tap in the bottom zone with
		// the network up locks further taps and hides the panel.
		Sprite sprite=new Sprite(20, 10,activity.getTextureLoader().loadRegion("user_dude", true))
		{
			@Override
	 		 public boolean onAreaTouched(TouchEvent paramTouchEvent, float paramFloat1, float paramFloat2) 
			{
				boolean prevVis=true;
				if (paramTouchEvent.isActionUp()) {
					touchEndX = paramTouchEvent.getX();
					if (Math.abs(touchStartX - touchEndX) < 50) {
						tapped = true;
					}
				}
				if (paramTouchEvent.isActionDown()) {
					touchStartX = paramTouchEvent.getX();
					prevVis=isVisible();
				}else
				if (tapped == true) {
					if (interactable&& isTouchInBottom(paramTouchEvent.getY()))
					{
						
						((EWMain)activity).getAudioManager().playSound(7,false);
						DebugLog.logInfo(" touch  button visit " );
					if (ServerClient.isNetworkAvailable(activity))
					{
						interactable=false;
						hide();
						Analytics.logEvent("Neighbour, Visit");
					}
					else
					{
						interactable=true;
						((EWMain)activity).getAssetLoader().showMessage("YOUR NETWORK CONNECTION IS LOST.");
					}
						
					}
					// Reset whether or not the touch acted, so a tap outside the bottom zone does
					// not carry over to a later move.
					tapped = false;
				}
				// Returns isVisible() only for a down event, and true otherwise.
				return prevVis;
	 		 }
		};
		sprite.setWidth(40);
		sprite.setHeight(50);
		
		// Rows get no touch areas while the building tutorial mission is active.
		if(!isBuildingMissionActive())
			addTouchArea(sprite);
		
		
		// Uses the same tap logic as the avatar, but measures Y and stores it in the shared X
		// fields. It shows frame 1 while pressed and frame 0 on release. A valid tap starts the
		// server task with this row's story flag, target and world.
		AnimatedSprite fightButton=new AnimatedSprite(background.getWidth()*0.7f, background.getHeight()*0.3f,
				 ((Assets) activity.getGameTextures()).buttonAnimated.clone())
		{
			public boolean onAreaTouched(TouchEvent paramTouchEvent, float paramFloat1, float paramFloat2) 
			{
				boolean visible = true;
				if (paramTouchEvent.isActionUp()) {
					touchEndX = paramTouchEvent.getY();
					if (Math.abs(touchStartX - touchEndX) < 50) {
						tapped = true;
					}
					stopAnimation(0);

				}
				if (paramTouchEvent.isActionDown()) {
					touchStartX = paramTouchEvent.getY();

					stopAnimation(1);
					visible = isVisible();
				}
				else
				if (tapped == true) {
					if (interactable && isTouchInBottom(paramTouchEvent.getY()))
					{
					((EWMain)activity).getAudioManager().playSound(7,false);
					
					DebugLog.logInfo(" touch  button");
					Analytics.logEvent("Neighbour, Fight");
					if (ServerClient.isNetworkAvailable(activity))
					{
						interactable=false;
						hide();
						((EWMain)activity).runServerTask(battleBo.isStoryBased, battleBo.targetId,battleBo.world);
						
					}
					else
					{
						interactable=true;
						((EWMain)activity).getAssetLoader().showMessage("YOUR NETWORK CONNECTION IS LOST.");
					}
					
					}
					// Reset whether or not the touch acted, so a tap outside the bottom zone does
					// not carry over to a later move.
					tapped = false;
				}
				return visible;
			}
		};
		fightButton.stopAnimation(0);
		
		ChangeableText buttonText=new ChangeableText(fightButton.getWidth()*0.2f, fightButton.getHeight()*0.1f,
												 ((EWFonts)activity.getFonts()).buttonFont,"FIGHT","FIGHT".length());
	
		
		// Centres the label on the button, replacing the position given at construction.
		buttonText.setPosition( fightButton.getWidth()/2 -buttonText.getWidth()/2 ,fightButton.getHeight()/2 -buttonText.getHeight()/2);
		fightButton.attachChild(buttonText);
		
		if (!isBuildingMissionActive())
		{
			addTouchArea(fightButton);
		}
		
	    
		background.attachChild(fightButton);
		background.attachChild(sprite);
		
		return background;
	}
	
	public void fetchOnGoingFights() throws ErrorCodeException,Exception {

		// resetScreen in the finally block undoes this whether the request succeeds, returns early
		// or throws.
		GameUtils.zoomToCenter(activity);
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("userId",activity.getGameHud().getUserInfo().getId()+"");
		postParams.put("pageName", EngineSettings.sendOnGoingFightsUrl);
		
		
		
		try {
			String response =  ServerClient.sendParams(postParams);

			if("".equals(response))
			{
				// An empty body is reported as error 2017, the same code used below for any
				// unexpected failure.
				throw new ErrorCodeException(activity.getErrorMessage(2017), 
						new NullPointerException(), 
						2017);
			}
			
			SIGServerResponse serverResponse=( new GsonBuilder().create().fromJson(response,SIGServerResponse.class));
			
			if(serverResponse.getStatus()==false)
			{
				// Code 164 makes the method return quietly, and onGoingFights keeps its previous
				// contents.
				if(serverResponse.getStatusCode()==164)
				{
					return;
				}
				else
					throw new ErrorCodeException(activity.getErrorMessage(78), 
							new NullPointerException(), 
							78);
			}
			else
			{
				onGoingFights=serverResponse.getData().getEWuserdata().getOnGoingFightsBO();
				
			}
		
			
		} 
		catch(ErrorCodeException e)
		{
			// Rethrows codes raised above, such as 2017 and 78, with the same message and code,
			// and wraps the original exception as the cause.
			throw new ErrorCodeException(e.getMessage(), 
					e, 
					e.getCode());
		}
		catch (Exception e) {
			DebugLog.logException(e);
			throw new ErrorCodeException(activity.getErrorMessage(2017),
					e, 
					2017);
		}
		
		finally {
			GameUtils.resetScreen(activity);
		}

	}
	
	@Override
	public void hide() 
	{
		super.hide();
		activity.inputBlocked = false;
		// Restores the zoom saved in the constructor after clearing the input block set by show2.
		activity.getCamera().setZoomFactor(savedZoom5);
	}
	
	private boolean isBuildingMissionActive() {

		if (currentMission != null) {
			if (currentMission.getMissionType() == 8
					&& currentMission.getBuildingType() == 1)
				return true;
		}

		return false;
	}
	
	@Override
	public void onAttached() {
		// Menu touch follows attachment: it is set up on attach, and turned off on detach and in
		// resetState.
		fightList.setupTouch();

	}
	
	@Override
	public void onDetached() {
		fightList.disableTouch();

	}


}
