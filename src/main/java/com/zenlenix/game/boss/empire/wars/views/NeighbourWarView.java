/*
 * Shows the player's neighbours as a paged list. Accepted neighbours get VISIT and FIGHT buttons;
 * pending ones get ACCEPT and REJECT. Construction reads the neighbour count, fills displayedItems
 * with the first page and builds the panel. createItem builds one row entity from an item, and
 * getItems exposes displayedItems. The paging arrows clear the list on the engine update thread,
 * refill displayedItems, wait on updateDone and repopulate. Accept and reject fill a shared
 * parameter map and send it from a new thread.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.database.NeighbourService;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.SIGNeighbourData;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.ResponseParser;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.ClipEntity;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.battle2.TutorialPointer;
import com.zenlenix.sig.ew.config.Tuning;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.friends.MissionPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;

public class NeighbourWarView extends MissionPanel implements AvatarItemSource{
	
	private TextureRegion leftMenuRegion;
	public ScrollMenu neighbourList;
	private Entity rootEntity;
	private ClipEntity contentLayer;

	/**
	 * Positions of the last press and release on a row button. The row sprites write these and
	 * compare them to tell a tap from a drag.
	 */
	public float touchDownPos=0.0f;
	public float touchUpPos=0.0f;
	/**
	 * Set by a row sprite on a short release; the same handler clears it before returning.
	 */
	public boolean tapped=false;
	/**
	 * updateDone is written on the engine update thread and read by waitForUpdate on the touch
	 * thread. reverseScroll records that the last forward load found a short page and left
	 * pageOffset unchanged.
	 */
	volatile boolean reverseScroll=false,updateDone=false;
	protected final int pageStep=2;
	private final int singleStep=1;
	private final int doubleStep=2;
	/**
	 * One past the index in allNeighbours of the last neighbour loaded by paging. After the first
	 * full page of 10 it is 10.
	 */
	int pageOffset=0;
	private int neighbourCount=0;
	int pageSize=10;
	private float savedZoom;
	/**
	 * Shared gate for all row buttons. A button clears it when it starts an action; only a button
	 * that finds no network sets it back.
	 */
	boolean visitEnabled = true;
	/**
	 * Filled by acceptNeighbour or rejectNeighbour and read by sendRequest on the request thread.
	 */
	private HashMap<String, String> requestParams = new HashMap<String, String>();
	/**
	 * The current tutorial mission, or null when it cannot be read. isAttackMission and createItem
	 * use it to decide which row buttons take touches.
	 */
	EWMission mission3 = null;
	private int pendingIndex=0;
	private int margin=40;

	
	public ArrayList<Object> displayedItems = new ArrayList<Object>();
	/**
	 * Every neighbour loaded so far, capped at neighbourCount; the paging indexes into this list.
	 */
	public ArrayList<Object> allNeighbours = new ArrayList<Object>();
	
	NeighbourService neighbourLoader;
	private List<SIGNeighbourData> neighbours;
	
	public NeighbourWarView(SIGMainGameActivity gameActivity, MissionPanel parentView) {
		super(gameActivity, parentView);
		
		neighbourLoader = new NeighbourService(activity);
		neighbours = new ArrayList<SIGNeighbourData>();
		// The zoom is saved before being forced to 1.0; hide restores it.
		savedZoom = activity.getCamera().getZoomFactor();
		activity.getCamera().setZoomFactor(1.0f);
		setup();
	
	}

	private void setup() {
		// Read before loadNeighbours, which caps allNeighbours at this count. displayedItems is
		// filled before buildView creates the list.
		neighbourCount = neighbourLoader.getNeighbourCount(activity);
		loadNeighbours();
		setAssetBasePath();
		buildView();
		
	}
	@Override
	public void detachChildren() {
		super.detachChildren();
		resetState();
	}
	public void setAssetBasePath() {
		TextureRegionFactory.setAssetBasePath("gfx/");
	}

	/**
	 * Any failure while reading the tutorial mission leaves mission3 null, which makes
	 * isAttackMission false.
	 */
	private void loadMission3() {
		try {
			mission3 = ((TutorialPointer) activity.getTutorialManager())
					.currentTutorialMission();
		} catch (Exception ex) {
			mission3 = null;
			DebugLog.logException(ex);
		}
	}
	
	/**
	 * Accepts a touch whose Y is at least the panel top computed in buildView plus a fixed 1375.
	 * Every row sprite needs this to pass before it acts.
	 */
	boolean isTouchInButtonArea(float touchY) {
		float y = getBackground().getY();
		return touchY >= y + getBackground().getHeight()
				- ((Assets) activity.getGameTextures()).panel1Background.getHeight()
				- 20 + 1375;
	}
	
	
	public void buildView() {
		loadMission3();
		activity.getCamera().setCenter(176, 1560);
		rootEntity = new Entity();
		
		// Centres the panel texture horizontally on the background and puts its bottom edge 20
		// units above the background's bottom.
		float panelX = getBackground().getX()
				+ ((getBackground().getWidth() - ((Assets) activity
						.getGameTextures()).panel1Background.getWidth()) / 2);
		float y = getBackground().getY();
		float panelY = y + getBackground().getHeight()
				- ((Assets) activity.getGameTextures()).panel1Background
						.getHeight() - 20;
		Assets loadScreen = (Assets)activity.getGameTextures();
		TextureRegion panel1Background = loadScreen.panel1Background;
		Sprite background = new Sprite(panelX, panelY,
				panel1Background);
		
		showLabel("NEIGHBOR");
		
		// The list sits in a clip region on the panel. The gradient is attached after it, so it is
		// drawn over the list.
		neighbourList = new ScrollMenu((EWMain) activity, this, true);
		contentLayer = (ClipEntity) GameUtils.createClipRegion(activity);
		contentLayer.attachChild(neighbourList);
		background.attachChild(contentLayer);
		loadScreen = (Assets)activity.getGameTextures();
		TextureRegion panel1GradientBackground = loadScreen.panel1GradientBackground;
		Sprite gradient = new Sprite(0, 0, panel1GradientBackground);
		background.attachChild(gradient);
		rootEntity.attachChild(background);

		loadMenuTexture();
		float leftButtonX = getBackground().getWidth() * 0.83f;
		float leftButtonY = (getBackground().getHeight() / 2)
				- (leftMenuRegion.getHeight() / 2) +  margin;
		// leftButton holds the NextPageSprite, flipped and placed at 83% of the width. rightButton
		// holds the PrevPageSprite at 10%.
		Sprite leftButton = new NextPageSprite(this,
				leftButtonX, leftButtonY, leftMenuRegion);
		leftButton.setFlippedHorizontal(true);
		
		float rightButtonX = getBackground().getWidth() * 0.1f;
		float rightButtonY = (getBackground().getHeight() / 2)
				- (leftMenuRegion.getHeight() / 2) + margin;
		
		Sprite rightButton = new PrevPageSprite(this,
				rightButtonX, rightButtonY, leftMenuRegion.clone());
		

		// The arrows are attached and made touchable only when there are more than 10 neighbours,
		// one page's worth.
		if (neighbourCount > 10) {
			rootEntity.attachChild(leftButton);
			addTouchArea(leftButton);
			rootEntity.attachChild(rightButton);
			addTouchArea(rightButton);
		}
		

		attachChild(rootEntity);
	}

	// waits until the update thread has cleared the list
	final void waitForUpdate(){
		// Spins on the calling thread until ClearItemsRunnable sets updateDone. It then resets the
		// flag so the next requestUpdate has to be waited for again.
		while(!updateDone){
			continue;
		}
		updateDone = false;	
	}
	private void loadMenuTexture() {
		try {
			leftMenuRegion = activity.getTextureLoader().loadRegion(
					"menu_left", true);
			
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}
	
	/**
	 * Posts the list clear to the engine update thread; the paging arrows follow it with
	 * waitForUpdate before they repopulate.
	 */
	public void requestUpdate(){
		activity.getEngine().runOnUpdateThread(
				new ClearItemsRunnable(this));
			
	}
			
	/**
	 * Zeroes the shared accelerometer tuning values, stops list touch and empties the current
	 * page. allNeighbours and pageOffset are kept.
	 */
	public void resetState(){
		Tuning.accelX = 0.0f;
		Tuning.accelZ = 0.0f;
		neighbourList.disableTouch();
		displayedItems.clear();
	}
	@Override
	public ArrayList<Object> getItems() {
		return getDisplayedList();
	}

	private ArrayList<Object> getDisplayedList() {
		return displayedItems;
	}


/**
 * Returns null if sending or parsing throws; the request runnables report null as a connection
 * problem.
 */
public SIGServerResponse sendRequest(){
		SIGServerResponse response=null;
		try{
			String result = ServerClient.sendParams(requestParams);				
			response = new ResponseParser().parseResponse(result);
		}catch(Exception ex){
			DebugLog.logException(ex);
		}
		return response;
	}

/*
 * This method loads the neighbour list and fills the
 * next page of displayed items
 * */
final void loadNeighbours() {
	// Starts at 1, so a page counts as full once 9 items are added. Ten added gives 11 and nine
	// gives 10; both reach pageSize.
	int addedCount=1;
	neighbours = neighbourLoader.getNeighbours(activity);
	// Copies the fetched neighbours into allNeighbours up to neighbourCount. An entry whose id
	// equals the last one added is skipped, so consecutive duplicates are dropped.
	for(int i=0;i<neighbours.size();i++){
		if(allNeighbours.size() < neighbourCount){
			if(allNeighbours.size()==0){
				allNeighbours.add(neighbours.get(i));
			} else if (neighbours.get(i).getId() != ((SIGNeighbourData) allNeighbours
					.get(allNeighbours.size() - 1)).getId()) {
					allNeighbours.add(neighbours.get(i));
			}
		}
	}
	int i;
	// Indices past the end of allNeighbours throw and are skipped. With 25 neighbours and offset
	// 20, only 5 are added.
	for(i=pageOffset;i<pageOffset+pageSize;i++){
		try{
			displayedItems.add(allNeighbours.get(i));
			addedCount++;
		}catch(Exception e){}
	}
	// In the 25-neighbour case the count ends at 6. pageOffset stays at 20 and reverseScroll is
	// set, so loadPrevious knows the offset was not advanced.
	if(addedCount >= pageSize){
		pageOffset = i;
	} else {
		reverseScroll = true;
	}
}
		
	
	/**
	 * This method loads the previous set of neighbours into 
	 * the memory  
	 * */
final void loadPrevious(){
	// After a short last page, pageOffset still marks the end of the page before it, so that page
	// is loaded as is. Offset 20 loads 10 to 19 and only clears the flag.
	if(reverseScroll){
		for(int i=pageOffset-pageSize;i<pageOffset;i++){
			try{
				displayedItems.add(allNeighbours.get(i));
			}catch(Exception e){}
		}
		reverseScroll=false;
	} else {
		int i;
		// Otherwise pageOffset is one past the shown page, so the page before it is loaded. Offset
		// 30, with 20 to 29 shown, loads 10 to 19 and leaves pageOffset at 20. Negative indices
		// throw and are skipped.
		for(i=pageOffset-(pageSize*2);i<pageOffset-pageSize;i++){
			try{
				displayedItems.add(allNeighbours.get(i));
			}catch(Exception e){}
		}
		pageOffset = i;
	}
}
	@SuppressWarnings("unused")
	@Override
	public Entity createItem(Object item,int index,int pos) {
		// creating the background for the items
		Sprite itemBg = new Sprite(50,pos,((Assets) activity
				.getGameTextures()).itemBackground);
		SIGNeighbourData neighbour = (SIGNeighbourData) item;
		String name = neighbour.getName() + "";
		ChangeableText nameText = new ChangeableText(itemBg.getWidth() * 0.05f, itemBg.getHeight() * 0.35f,
				  ((EWFonts) activity.getFonts()).bodyFont, name, name.length());
		itemBg.attachChild(nameText);
		
		String levelStr = "Level " + neighbour.getLevel();
			
		ChangeableText levelText = new ChangeableText(itemBg.getWidth() * 0.07f, itemBg.getHeight() * 0.6f,
				  ((EWFonts) activity.getFonts()).bodyFont, levelStr, levelStr.length());
		
		// Status 1 rows get VISIT and FIGHT and status 0 rows get ACCEPT and REJECT. Any other
		// status gets only the background and the name.
		if(neighbour.getStatus() == 1){
			AnimatedSprite visit = new VisitSprite(this, 0.7f * itemBg
					.getWidth(), 0.3f * itemBg.getHeight(),
					((Assets) activity.getGameTextures()).buttonAnimated.clone(), neighbour);
			visit.stopAnimation(0);
			
			ChangeableText visitText = new ChangeableText(visit.getWidth()* 0.2f, visit.getHeight() * 0.1f,
					  ((EWFonts) activity.getFonts()).buttonFont, "VISIT", "VISIT".length());
			visitText.setPosition((visit.getWidth() / 2) - (visitText.getWidth() / 2), (visit.getHeight() / 2) - (visitText.getHeight()/2));
			visit.attachChild(visitText);
			
			// During an attack mission, the arrow and touch area go only to the row whose user id
			// equals the mission's building id. VISIT gets them only when the target id is 1.
			// Outside an attack mission every button is touchable.
			if(isAttackMission() && mission3.getBuildingID() == neighbour.getUserId() &&
					mission3.getTargetID() == 1){
				((TutorialPointer) activity.getTutorialManager()).attachArrow(visit, true);
			}
			if(!isAttackMission())
				addTouchArea(visit);
			
			if(isAttackMission() && mission3.getBuildingID() == neighbour.getUserId() &&
					mission3.getTargetID() == 1){
				addTouchArea(visit);
			}
			
			AnimatedSprite fight = new FightSprite(this, 0.5f * itemBg
					.getWidth(),0.3f * itemBg.getHeight(),
					((Assets) activity.getGameTextures()).buttonAnimated.clone(),neighbour);
			fight.stopAnimation(0);
			
			ChangeableText fightText = new ChangeableText(fight.getWidth() * 0.2f, fight.getHeight() * 0.1f,
					  ((EWFonts) activity.getFonts()).buttonFont, "FIGHT", "FIGHT".length());
			fightText.setPosition((fight.getWidth() / 2) - (fightText.getWidth() / 2), (fight.getHeight() / 2) - (fightText.getHeight()/2));
			fight.attachChild(fightText);
			
			// Target id 2 sends the tutorial arrow and the touch to FIGHT instead.
			if(isAttackMission() && mission3.getBuildingID() == neighbour.getUserId() &&
					mission3.getTargetID() == 2){
				((TutorialPointer) activity.getTutorialManager()).attachArrow(fight, true);
			}
			
			if(!isAttackMission())
				addTouchArea(fight);
			
			if(isAttackMission() && mission3.getBuildingID() == neighbour.getUserId() &&
					mission3.getTargetID() == 2){
				addTouchArea(fight);
			}
			
			itemBg.attachChild(fight);
			itemBg.attachChild(visit);
			
			
		}else if(neighbour.getStatus() == 0){

			AnimatedSprite accept = new AcceptSprite(this, 0.7f * itemBg
					.getWidth(), 0.3f * itemBg.getHeight(),
					((Assets) activity.getGameTextures()).buttonAnimated.clone(), neighbour);
			accept.stopAnimation(0);
			
			ChangeableText acceptText = new ChangeableText(accept.getWidth()* 0.2f, accept.getHeight() * 0.1f,
					  ((EWFonts) activity.getFonts()).buttonFont, "ACCEPT", "ACCEPT".length());
			acceptText.setPosition((accept.getWidth() / 2) - (acceptText.getWidth() / 2), (accept.getHeight() / 2) - (acceptText.getHeight()/2));
			
			accept.attachChild(acceptText);
			
			// ACCEPT follows the same rule as VISIT, with target id 1.
			if(isAttackMission() && mission3.getBuildingID() == neighbour.getUserId() &&
					mission3.getTargetID() == 1){
				((TutorialPointer) activity.getTutorialManager()).attachArrow(accept, true);
			}
			
			if(!isAttackMission())
				addTouchArea(accept);
			
			if(isAttackMission() && mission3.getBuildingID() == neighbour.getUserId() &&
					mission3.getTargetID() == 1){
				addTouchArea(accept);
			}
			
			
			AnimatedSprite reject = new RejectSprite(this, 0.5f * itemBg
					.getWidth(),0.3f * itemBg.getHeight(),
					((Assets) activity.getGameTextures()).buttonAnimated.clone(), neighbour);
			reject.stopAnimation(0);

			
			ChangeableText rejectText = new ChangeableText(reject.getWidth() * 0.2f, reject.getHeight() * 0.1f,
					  ((EWFonts) activity.getFonts()).buttonFont, "REJECT", "REJECT".length());
			rejectText.setPosition((reject.getWidth() / 2) - (rejectText.getWidth() / 2), (reject.getHeight() / 2) - (rejectText.getHeight()/2));
			reject.attachChild(rejectText);
			
			
			// REJECT never takes touches during an attack mission.
			if(!isAttackMission())
				addTouchArea(reject);
			
			itemBg.attachChild(reject);
			itemBg.attachChild(accept);
		}
		return itemBg;
	}

	@Override
	public void hide() {
		super.hide();
		activity.getCamera().setZoomFactor(savedZoom);
	}
	
	/**
	 * The list takes touches only while this view is attached; onDetached turns them off again.
	 */
	@Override
	public void onAttached() {
		neighbourList.setupTouch();
	}

	@Override
	public void onDetached() {
		neighbourList.disableTouch();
	}

	/**
	 * True only when a mission is loaded with mission type 8 and building type 1.
	 */
	final boolean isAttackMission() {
		boolean attack = true;
		if (mission3 != null) {
			if (mission3.getMissionType() != 8
					|| mission3.getBuildingType() != 1)
				attack = false;
		} else {
			attack = false;
		}
		return attack;
	}
	
	public void visitById(final int userId) {
		// The splash is shown even while visiting (inTutorial), but no VisitThread starts then.
		activity.showSplash();
		if(activity.isInTutorial()){
			return;
		}
		// VisitThread sets the visit mode and flag, syncs the game state and loads the friend city
		// off the touch thread.
		new VisitThread(this, userId).start();
	}

	/*
	 * This method is called to accept the neighbours
	 * request
	 * */
	public void acceptNeighbour(SIGNeighbourData neighbourData){
		// Cleared first so keys left by an earlier accept or reject are not sent with this
		// request.
		requestParams.clear();
		requestParams.put("pageName",EngineSettings.acceptInvitationUrl);
		requestParams.put("neid",Integer.toString(neighbourData.getUserId()));
		requestParams.put("userId",Integer.toString(activity.getGameHud().getUserInfo().getId()));
		requestParams.put("imei_Number",activity.getGameHud().getUserInfo().getImei()+"");
		requestParams.put("userName",activity.getGameHud().getUserInfo().getName()+"");
		requestParams.put("neighborName",neighbourData.getName()+"");
		// AcceptRunnable reads requestParams through sendRequest on this new thread.
		new Thread(new AcceptRunnable(this, neighbourData)).start();
	}
	
	
	/*
	 * This method allows the user to reject the neighbours
	 * request
	 * */
	public void rejectNeighbour(SIGNeighbourData neighbourData){
		requestParams.clear();
		// Unlike accept, this request sends no user or neighbour names.
		requestParams.put("pageName",EngineSettings.rejectInvitationUrl);
		requestParams.put("neid",Integer.toString(neighbourData.getUserId()));
		requestParams.put("userId",activity.getGameHud().getUserInfo().getId()+"");
		requestParams.put("imei_Number",activity.getGameHud().getUserInfo().getImei()+"");
		new Thread(new RejectRunnable(this, neighbourData)).start();
	}
	
}
