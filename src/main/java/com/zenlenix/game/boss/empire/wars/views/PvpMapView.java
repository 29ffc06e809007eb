/*
 * Panel showing the PvP world map: a scrolling column of world buttons on the left and a map
 * sprite with mission nodes on the right. A world's missions come from the battle scene's
 * per-world cache when present; otherwise a server request is made, and its onResponse builds the
 * nodes and opens any pending mission. Taps take two steps: node and world sprites only record
 * pressedIndex or pressedWorld, and onClick acts on that record and then clears it. A world switch
 * clears the old nodes on the update thread before the new ones are built.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.SIGServerResponse;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.ResponseCallback;
import com.zenlenix.sig.ew.config.GameConfig;
import com.zenlenix.sig.ew.utils.ScrollableEntity;
import com.zenlenix.sig.friends.BattleOverlay;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import com.zenlenix.sig.ew.utils.ScrollContainer;

public class PvpMapView extends BattleOverlay implements ClickHandler, AvatarItemSource, ResponseCallback {	
	Map<Integer, EWMission> missions; 
	TextureRegion panelBackground;
	AnimatedSprite backButton = null;

	TextureRegion frameLeft;
	TextureRegion frameRight;
	TextureRegion gradient;
    Sprite mapSprite;
	ArrayList<MapNode> nodes;
	/**
	 * Index of the last unlocked node after showMissions, opened by openPendingMission. It keeps
	 * its previous value, initially 1, when no node is unlocked.
	 */
	private int selectedIndex = 1;
	private boolean openPending = false;
	/**
	 * -1 means no press is recorded; each sprite touch handler sets one of these and clears the
	 * other.
	 */
	int pressedIndex = -1;
	int pressedWorld = -1;
	/**
	 * Replaced in the constructor by the number of PvP worlds; world ids run from 1 to this count.
	 */
	private int worldCount = 12;
	private int currentWorld = 1;
	/**
	 * Written on the update thread by ClearNodesTask and read in the waitWorldSwitch loop, hence
	 * volatile.
	 */
	volatile boolean switching = false;
	private Sprite panelSprite;
	private Entity container;
	private ScrollableEntity mapScroller;
	public PvpMapView(EWBattleField baseScene, BattleOverlay parent, boolean openPending) {
		super(baseScene, parent);
		// Textures load first because createBackgroundPanel and createDecorations use them.
		// initMap attaches into the container that createBackgroundPanel makes.
		loadBackgrounds();	
		currentWorld = battleField.getUserInfo().getPVP_World();
		worldCount = battleField.getPvpWorlds().size();
		
		this.openPending = openPending;
		nodes = new ArrayList<MapNode>();
		createBackgroundPanel();
		initMap();
		createDecorations();	
		if(battleField.trainingStep == 6)
			battleField.getBattleHud().showAllyPanel(GameConfig.mapTutorialText);
	}

	private void initMap(){
		try{
			setTitle(battleField.getPvpWorlds().get(currentWorld).getWorldName());
		}catch(Exception e){
			setTitle("Map");
		}
		TextureRegion baseVillage = battleField.getTextureLoader().loadRegion("bg_panel1_pvp_map", true);

		// x is half the background width, minus a fifth of the map width, plus 37; y places the
		// map's bottom 15 px above the background's bottom.
		mapSprite = new Sprite((getBackgroundSprite().getWidth()/(2))-(baseVillage.getWidth()/5) + 37, getBackgroundSprite().getY()+getBackgroundSprite().getHeight()-baseVillage.getHeight()-15, baseVillage);
		// The scroller's only item is mapSprite, supplied by getItems and createItem below, so the
		// map itself is what scrolls.
		mapScroller  = new ScrollableEntity(battleField, this, this, false);
		container.attachChild(createClipArea(0.3f, 0.01f, 0.61f, 0.88f,mapScroller));		
		// Without a cached entry the missions come back later through onResponse.
		if(loadWorldMissions(currentWorld)!=null){
			showMissions(loadWorldMissions(currentWorld));
		}else{
			battleField.getBattleScene().loadMissions(currentWorld,this);
		}

		attachChild(container);

		buildWorldButtons();
		
		// Shrinks the scroll limit after buildWorldButtons has reset the scroller; for example 600
		// becomes 400 and then 385.
		mapScroller.maxX /=1.5f;
		mapScroller.maxX -= 15;
	}
	
	
	@Override 	
	public void dismiss(){
		super.dismiss();
		emptyHook();
	}
	
	@Override
	public void createCloseButton() {
		TiledTextureRegion buttonTR = battleField.getTextureLoader().getTiledRegionFromDir("tab_back", 1, 2, true);
		
		backButton = new PvpBackButtonSprite(this, 
				getBackgroundSprite().getWidth() * 0.15f,
				getBackgroundSprite().getHeight() * 0.05f,
				buttonTR);
		
		battleField.getScene().registerTouchArea(backButton);
		touchAreas.add(backButton);
		attachChild(backButton);
	}
	/**
	 * Ten fixed node spots given as fractions of the map size; for example, a 1000 by 500 map puts
	 * the first at about (90, 50). Each call appends, so nodes must be emptied before a rebuild,
	 * as ClearNodesTask does on a world switch.
	 */
	private void createNodes(){
		//Story based missions listing
		
		nodes.add(new MapNode(this, mapSprite.getWidth()*0.09f, mapSprite.getHeight()*0.1f));
		nodes.add(new MapNode(this, mapSprite.getWidth()*0.1f, mapSprite.getHeight()*0.65f));
		nodes.add(new MapNode(this, mapSprite.getWidth()*0.25f, mapSprite.getHeight()*0.15f));
		nodes.add(new MapNode(this, mapSprite.getWidth()*0.37f, mapSprite.getHeight()*0.6f));
		nodes.add(new MapNode(this, mapSprite.getWidth()*0.5f, mapSprite.getHeight()*0.19f));
		nodes.add(new MapNode(this, mapSprite.getWidth()*0.64f, mapSprite.getHeight()*0.25f));
		nodes.add(new MapNode(this, mapSprite.getWidth()*0.66f, mapSprite.getHeight()*0.7f));
		nodes.add(new MapNode(this, mapSprite.getWidth()*0.78f, mapSprite.getHeight()*0.35f));
		nodes.add(new MapNode(this, mapSprite.getWidth()*0.89f, mapSprite.getHeight()*0.1f));
		nodes.add(new MapNode(this, mapSprite.getWidth()*0.91f, mapSprite.getHeight()*0.68f));
	}

	private void emptyHook() {
	}

	/**
	 * Only top-level missions (parent id 0) become nodes, in ascending id order because of the
	 * TreeMap. They are paired with spots until either list runs out, and a null argument falls
	 * back to battleField's PvP missions.
	 */
	public void showMissions(Hashtable<Integer, EWMission> listMissions){
		String mode;
		createNodes();
		TextureRegion node;
		WorldNodeSprite nodeSprite;	
		ArrayList<EWMission> subList = new ArrayList<EWMission>();

		if(listMissions != null)
			this.missions = new TreeMap<Integer, EWMission>(listMissions);
		else{
			this.missions = new TreeMap<Integer, EWMission>(battleField.getPvpMissions());
			battleField.getPvpMissions();
		}

		if(missions!=null){

			for (Integer id : missions.keySet()) {
				if(missions.get(id).getParentMissionId() == 0){
					missions.get(id).setMissionId(id);
					subList.add(missions.get(id));
				}
					
			}
			for(int i=0; i<nodes.size() && i<subList.size(); i++){
				// A node is locked when its mission id is above the current chapter. For example,
				// chapter 3 with top-level ids 1, 3 and 5 unlocks nodes 0 and 1, locks node 2 and
				// leaves selectedIndex at 1.
				if(findCurrentChapter()<subList.get(i).getMissionId()){
					mode = "map_lock-state";
				}else{
					mode = "map_unlock-state";
					selectedIndex = i;
				}
				node = battleField.getTextureLoader().loadRegion(mode, true);
				nodeSprite = new WorldNodeSprite(this, nodes.get(i).getPositionX(), nodes.get(i).getPositionY(),node,i);
				battleField.getScene().registerTouchArea(nodeSprite);
				touchAreas.add(nodeSprite);
				nodes.get(i).setSprite(nodeSprite);
				nodes.get(i).setMissionId(subList.get(i).getMissionId());
				mapSprite.attachChild(nodeSprite);
				if(battleField.trainingStep == 6 && i==0)
					battleField.attachArrow((BaseSprite) nodeSprite, false);
			}
		}
	}
	public void unregisterNodes(){
		for(int i=0; i<nodes.size(); i++){
			battleField.getScene().unregisterTouchArea(nodes.get(i).getSprite());			
		}
	}
	
	@Override
	public void show3() {
		super.show3();
	}
	/**
	 * Opens the mission list for selectedIndex at most once, after a server reply; nodes must
	 * already hold that index.
	 */
	private void openPendingMission(){
		if(openPending){
			openPending = false;
			new MissionListPanel(battleField, this, nodes.get(selectedIndex).getMissionId(), missions).show3();
		}
	}
	@Override
	public void closeWithSound(){
		onCloseClicked();
	}
	@Override
	public void onCloseClicked(){
		super.onCloseClicked();
		mapScroller.releaseTouch();
		mapScroller.clearItems();
	}
	@Override
	public ArrayList<Object> getItems() {
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(new Object());
		return list;
	}
	@Override
	public Entity createItem(Object it, int index, int listIndex) {
		return mapSprite;
	}

	// Wraps the content in a container clipped to the given fractions of the screen.
	private ScrollContainer createClipArea(float posX, float posY, float width, float height, Entity content){
		// Fractions of the camera size become truncated pixels, with x nudged by 1. For example,
		// on an 800 by 480 camera, (0, 0.04, 0.25, 0.67) gives x 1, y 19, width 200 and height
		// 321.
		int sx = (int) (posX*battleField.getCamera().getWidth())+1;
		int sy = (int) (posY*battleField.getCamera().getHeight());
		int w = (int) (width*battleField.getCamera().getWidth());
		int h = (int) (height*battleField.getCamera().getHeight());
		ScrollContainer detailContainer = new ScrollContainer(battleField.getScene(), sx, sy, w, h);
		detailContainer.attachChild(content);
		return detailContainer;
	}
	public void resetScroller() {
		mapScroller.setupDetectors();
	}
	@Override
	public void onClick(ClickDetector detector, TouchEvent event) {
		// A world switch needs a recorded world other than the current one and a release in the
		// left fifth of the screen, between 20% and 80% of its height. On an 800 by 480 screen
		// that means x below 160 and y between 96 and 384.
		if(pressedWorld>0 && 
				pressedWorld!=currentWorld &&
				event.getY()>battleField.screenHeight*0.2f &&
				event.getY()<battleField.screenHeight*0.8f &&
				event.getX()>battleField.screenWidth*0 &&
				event.getX()<battleField.screenWidth*0.2f){
			currentWorld = pressedWorld;
			
			setTitle(battleField.getPvpWorlds().get(pressedWorld).getWorldName());
			// Waiting here keeps showMissions from appending the new world's nodes before the old
			// ones are cleared.
			beginWorldSwitch();
			waitWorldSwitch();
			if(loadWorldMissions(pressedWorld)!=null){
				showMissions(loadWorldMissions(pressedWorld));
			}else{
				battleField.getBattleScene().loadMissions(pressedWorld,this);
			}
		}else if(pressedIndex>=0 && 
				event.getX()>battleField.screenWidth*0.3f &&
				event.getX()<battleField.screenWidth*0.95f &&
				event.getY()>battleField.screenHeight*0.2f &&
				event.getY()<battleField.screenHeight*0.8f){
			battleField.getBattleHud().hideAllyPanel();
			Analytics.logEvent("Map, "+ nodes.get(pressedIndex).getMissionId());

			battleField.getBattleAudio().playSound(6, false);
			nodes.get(pressedIndex).getSprite().setScale(1);
			
			new MissionListPanel(battleField, this, nodes.get(pressedIndex).getMissionId(), missions).show3();

		}
		// Cleared on every click, whether acted on or not, so a later click without a fresh press
		// does nothing.
		pressedIndex = -1;
		pressedWorld = -1;
		
	}

	/**
	 * Returns the cached missions for the world, or null; on a hit it also stores them on
	 * battleField as its PvP missions.
	 */
	private Hashtable<Integer,  EWMission> loadWorldMissions(int worldId){
		Hashtable<Integer,  EWMission> missions = null;
		if(battleField.getBattleScene().getMissions()!=null && battleField.getBattleScene().getMissions().containsKey(worldId)){
			battleField.setPvpMissions(battleField.getBattleScene().getMissions().get(worldId));
			missions = battleField.getBattleScene().getMissions().get(worldId);
		}else{
			missions = null;
		}
		return missions;
	}
	
	private void buildWorldButtons(){
		AnimatedSprite world;
		Text label;
		// Buttons stack down from 12% of the background height, each one advancing by its scaled
		// height plus 10; for example, a 40 px button scaled by 1.3 advances 62 px.
		int vOffset = (int) (getBackgroundSprite().getHeight()*0.12f);
		mapScroller.reset();
		
		for(int i=1; i<=worldCount;i++){
			// Each button gets its own clone because the tiled region holds the current tile;
			// stopAnimation(0) below then shows the first tile.
			TiledTextureRegion buttonTR = battleField.getTextureLoader().getTiledRegionFromDir("btn_animated", 1, 2, true).clone();	
			world = new WorldSelectSprite(this, 0.0f, 0.0f, buttonTR, i);
			world.setPosition(getBackgroundSprite().getWidth()*0.06f, vOffset);			
			world.setScale(1.5f,1.3f);
			vOffset += world.getHeightScaled()+10;

            String txt;
            try {
                txt = battleField.getPvpWorlds().get(i).getWorldName();
            } catch (Exception e) {
                txt = "World "+ i;
            }
            label = new Text(0, 0, battleField.getEwFonts().font,txt);
            label.setPosition(world.getWidth()/2-label.getWidth()/2,world.getHeight()/2-label.getHeight()/2 - 3);
			world.attachChild(label);
			mapScroller.getContent().attachChild(world);
			world.stopAnimation(0);
			// During training step 6 the world buttons are shown but not registered, so they can't
			// be tapped.
			if(battleField.trainingStep != 6){
				battleField.getScene().registerTouchArea(world);
				touchAreas.add(world);
			}
		}		
		// The list is clipped to the left quarter of the screen, starting 4% from the top, and
		// attached to panelSprite through the scroller, whose bounds cover 20% to 80% of the
		// height.
		mapScroller.attachEntity(panelSprite, createClipArea(0, 0.04f,0.25f, 0.67f, mapScroller.getContent()));
		mapScroller.setBounds(0f, 0.2f, 0.25f, 0.8f);
	}

	private void beginWorldSwitch(){
		switching = true;
		battleField.runOnUpdateThread(new ClearNodesTask(this));
	}
	// Blocks until ClearNodesTask has cleared the current nodes.
	private void waitWorldSwitch(){
		while(switching){}
	}
	private void loadBackgrounds(){
		panelBackground = battleField.getTextureLoader().loadRegion("bg_panel12", true);
		frameLeft  =  battleField.getTextureLoader().loadRegion("bg_frame1", true);
		frameRight  =  battleField.getTextureLoader().loadRegion("bg_frame2", true);
		gradient = battleField.getTextureLoader().loadRegion("bg_gradient3", true);
	}

	private void createBackgroundPanel() {
		this.container = new Entity();
		panelSprite = new Sprite(0, 0, panelBackground);
		panelSprite.setPosition(battleField.getCamera().getWidth()/2.0f-panelSprite.getWidth()/2.0f, battleField.getCamera().getHeight()/2.0f-panelSprite.getHeight()/2.0f+30);
		container.attachChild(panelSprite);
	}
	private void createDecorations() {		
		Sprite leftImg;
		Sprite rightImg;
		leftImg  =  new Sprite(0, 0, gradient);
		rightImg  =  new Sprite(0, 0, gradient.clone());
		
		
		// The flipped sprite uses its own clone of the gradient because flipping a sprite flips
		// its texture region.
		rightImg.setFlippedHorizontal(true);

		rightImg.setPosition(panelSprite.getX()+panelSprite.getWidth()*0.28f, panelSprite.getY()+panelSprite.getHeight()*0.05f);
		leftImg.setPosition(panelSprite.getX()+panelSprite.getWidth()*0.9f+4, panelSprite.getY()+panelSprite.getHeight()*0.05f);
		container.attachChild(rightImg);
		container.attachChild(leftImg);

		
	}
	/**
	 * Searches every world's missions for the user's current story mission and returns its parent
	 * id, with the last matching world winning. It returns 0 when nothing matches, which locks
	 * every node whose id is above 0.
	 */
	private int findCurrentChapter(){
		Hashtable<Integer, Hashtable<Integer, EWMission>> worldMissions = battleField.getBattleScene().getMissions();
		int chapter = 0;
		for (Integer world : worldMissions.keySet()) {
			if(worldMissions.get(world).containsKey(battleField.getUserInfo().getCurrStoryBasedMission())){
				chapter = worldMissions.get(world).get(battleField.getUserInfo().getCurrStoryBasedMission()).getParentMissionId();
			}
		}

		return chapter;
	}
	@Override
	public void onResponse(SIGServerResponse serverResponse) {
		// A null reply is ignored, and failures and empty replies do nothing through the empty
		// handlers below.
		if(serverResponse!=null){
			showMissions(serverResponse.getData().getEWuserdata().getListMissions());
			openPendingMission();

		}

	}
	@Override
	public void onException(Exception e) {
		
	}

	@Override
	public void onEmptyResponse(SIGServerResponse response) {
		
	}
}
