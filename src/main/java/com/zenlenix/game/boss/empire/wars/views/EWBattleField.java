/*
 * Runs one battle screen as a game activity whose setup follows the engine's callback order:
 * onLoadEngine sets display scaling and the shaking camera, onLoadResources reads the launch
 * intent and builds helpers, onLoadScene builds a three-layer root scene, and onLoadComplete opens
 * the world map when no target was given. startBattle spawns a survival wave or fetches the target
 * on a worker thread, posting UI work to mainHandler. startFight then places the player's units,
 * and touches pick an attacker and a target while the shared busy flag blocks input. Leaving syncs
 * the fight, and finish returns updated user data in a result intent.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gameanalytics.android.k;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.zenlenix.game.boss.empire.wars.R;
import com.zenlenix.sig.engine.EWdto.BattleUnitInfo;
import com.zenlenix.sig.engine.EWdto.EWInventoryInfo;
import com.zenlenix.sig.engine.EWdto.PVPWorldBO;
import com.zenlenix.sig.engine.notify.PurchaseCallback;
import com.zenlenix.sig.engine.boot.BaseScreenController;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.boot.TextureLoader;
import com.zenlenix.sig.engine.database.UnitRepository;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.EWResponseData;
import com.zenlenix.sig.engine.dto.EWUnitRankDTO;
import com.zenlenix.sig.engine.dto.FightSyncBO;
import com.zenlenix.sig.engine.dto.InAppData;
import com.zenlenix.sig.engine.dto.PowerUpsBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.ResponseCodec;
import com.zenlenix.sig.engine.notify.SyncCallback;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.ew.battle.BattleUnit;
import com.zenlenix.sig.ew.battle2.BattleAudio;
import com.zenlenix.sig.ew.battle2.BattleHud;
import com.zenlenix.sig.ew.battle2.BattleRequests;
import com.zenlenix.sig.ew.battle2.BattleScene;
import com.zenlenix.sig.ew.battle2.BattleSupport;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.GameTextures;
import com.zenlenix.sig.ew.battle2.MissionStatusController;
import com.zenlenix.sig.ew.battle2.PowerUpManager;
import com.zenlenix.sig.ew.battle2.PurchaseHandler;
import com.zenlenix.sig.ew.battle2.ShakeCamera;
import com.zenlenix.sig.ew.battle2.UnitSpawner;
import com.zenlenix.sig.ew.battle2.UnitUpgrader;
import com.zenlenix.sig.ew.config.CombatSounds;
import com.zenlenix.sig.ew.config.GameConfig;
import com.zenlenix.sig.ew.config.ShopConfig;
import com.zenlenix.sig.ew.utils.AvailOffersScreen;
import com.zenlenix.sig.ew.utils.GameStrings;
import com.zenlenix.sig.ew.utils.PlayHavenAds;
import com.zenlenix.sig.friends.BattleOverlay;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.display.scaling.util.DisplayConfig;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Implements the purchase callbacks used by the offers screen, and implements the scene touch
 * listener, whose handler returns false so scene-wide touches are never consumed here.
 */
public class EWBattleField extends BaseGameActivity implements PurchaseCallback,IOnSceneTouchListener{	
	
	/**
	 * Created in onLoadResources; its music setting decides whether battle music plays on load and
	 * on resume.
	 */
	protected BaseScreenController screenController;	
	/**
	 * Comes from the required "world" extra. When no target user was passed, onLoadComplete
	 * replaces it with the user's own PVP world before the world map opens.
	 */
	protected int worldId;
	
	/**
	 * Built in onLoadScene with exactly three plain child entities. Child 0 holds backgrounds,
	 * child 1 holds units, and any child attached under 2 makes isLayerPopulated true, which makes
	 * unit touches ignore input.
	 */
	Scene rootScene;
	BattleHud battleHud;
	public ShakeCamera shakeCamera;
	
	public Font titleFont;
	public Font darkFont;
	public Font brownFont;
	
	public RelativeLayout splashLayout;
	
	public int screenWidth = 800;
	public int screenHeight = 480;
	/**
	 * Set to 800 by 480 because they are the logical game size that initDisplayConfig and the
	 * camera use; ScreenLayout scales slot percentages against the real screen.
	 */
	public int bannerHeight = 500;
	public int bannerMargin = 50;
	
	public int defaultSlotX = 100;
	public int defaultSlotY = 100;
	
	/**
	 * Set to each enemy created while trainingStep is 6, so after addUnits it is the last enemy in
	 * the list; showArrowOn moves the tutorial arrow onto it when a user unit is tapped.
	 */
	public BattleUnit tutorialUnit;
	/**
	 * The user unit that carries the tutorial arrow. highlightUnit replaces it only with a unit of
	 * strictly higher priority, so on a tie the first unit keeps the arrow.
	 */
	public BattleUnit arrowParentUnit;
	
   	private GameTextures textures;
   	private TextureLoader textureLoader;
   	private PowerUpManager powerUpManager;
   	/**
   	 * Copied from the optional "powerUpCollection" extra or left empty, and copied again into the
   	 * result intent by finish.
   	 */
   	private HashMap<Integer, EWInventoryInfo> powerUpCollection;
   	
   	public BattleAudio battleAudio;
   	
   	private MissionStatusController missionStatus;
   	
   	private AvailOffersScreen availOffersScreen;
   	private PurchaseHandler purchaseHandler;
   	
   	private DisplayConfig displayConfig;
 	
   	private Texture fontTexture;
   	
   	private BattleSupport battleSupport;
   	
   	private EWFonts ewFonts;
   	
   	/**
   	 * Non-null only while a map opened by onLoadComplete or endBattle is showing; dismissWorldMap
   	 * closes it and clears the field so a second call does nothing.
   	 */
   	public PvpMapView worldMap;
   	 
   	private PvpMapView worldMapScreen;
   	
   	/**
   	 * Zero means no opponent was chosen: onLoadScene then skips startBattle and onLoadComplete
   	 * shows the world map. Any other value is sent to the server as the fight's target.
   	 */
   	int targetUser;
	UserInfo userInfo;
	
	/**
	 * Switches between the campaign paths (mission lookup by row index, theater checks, world map
	 * after a battle) and the random-fight paths.
	 */
	public boolean storyMission;
	public boolean botUser;
	public boolean missionFlag;
	
	BattleScene battleScene;
	/**
	 * Every unit the user owns, as passed in the "userUnitInfo" extra; hasReadyUnit searches it
	 * and finish returns it. userUnitList, by contrast, holds only the units placed in the current
	 * fight.
	 */
	List<UnitProgressInfo> userUnits;
	ArrayList<InAppData> inAppOffers;
	
	public List<UnitProgressInfo> userUnitList;	
	public List<UnitProgressInfo> targetInfoList;
	
   	/**
   	 * Keyed by the integer row or page index that BattleScene reports; handleResponseData and
   	 * trackFight look missions up with those indexes.
   	 */
   	public Hashtable<Integer, EWMission> pvpMissions;
   	public Hashtable<Integer, PVPWorldBO> pvpWorlds;
	
	public void setPvpMissions(Hashtable<Integer, EWMission> pvpMissions) {
		this.pvpMissions = pvpMissions;
   	}
	
	public Hashtable<Integer, EWMission> getPvpMissions() {
		return pvpMissions;
   	}
	
   	ImageView splashImage ; 
   	
	public Sprite arrowSprite;
	
   	public Sprite getArrowSprite() {
		return arrowSprite;
	}

	public ShakeCamera getShakeCamera() {
		return shakeCamera;
	}
   	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAnalytics();
	}
	
	public Camera getCamera() {
		return shakeCamera;
	}
   	
	/**
	 * Replaces the activity's default content with the game layout and wires the render surface to
	 * the engine by hand. If any view lookup or cast fails, the activity finishes at once.
	 */
	@Override
	protected void onSetContentView() {
		try {
			super.setContentView(R.layout.main);		
			DebugLog.logInfo("Main Game Activity - On onSetContentView");
			
			splashLayout = (RelativeLayout) findViewById(R.id.sig_rlt_splash);
			mRenderSurfaceView = (RenderSurfaceView) findViewById(R.id.sig_render_surface_view);
			// Passing false asks GLSurfaceView for a configuration without a depth buffer.
			mRenderSurfaceView.setEGLConfigChooser(false);
			mRenderSurfaceView.setRenderer(mEngine);
			
			TextView textView = (TextView)findViewById(R.id.textViewSignIn);
			textView.setText(" ");
			
			splashImage = (ImageView)findViewById(R.id.imageViewanimation);
			// The splash image starts hidden; startSplashAnimation shows it only after the game
			// has been backgrounded.
			splashImage.setVisibility(View.GONE);
			progressContainer = (RelativeLayout) findViewById(R.id.rl_progressbar_container);
		} catch (Exception e) {
	    	finish();
		}
	}

	/**
	 * Stores both the physical pixel size and the fixed 800 by 480 logical size in the shared
	 * DisplayConfig, so scaling code can map one onto the other. onLoadEngine calls it before the
	 * camera is built.
	 */
	private void initDisplayConfig() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
	    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	    int screenWidthPixels = displayMetrics.widthPixels;
	    int screenHeightPixels = displayMetrics.heightPixels;
		
		this.displayConfig = DisplayConfig.getInstance();
			
		this.displayConfig.setScreenWidthPixels(screenWidthPixels);
		this.displayConfig.setScreenHeightPixels(screenHeightPixels);
		this.displayConfig.setGameWidth(screenWidth);
		this.displayConfig.setGameHeight(screenHeight);
	}

	/**
	 * Starts the offer wall with request code 255. onActivityResult forwards only code 10001, so
	 * this result reaches only the base class. Any failure is logged and nothing else happens.
	 */
	public void openOfferWall(){
		try {
			DebugLog.logInfo(" offer wall start");
			Intent intent = SponsorPayPublisher.getIntentForOfferWallActivity(this.getApplicationContext(), EngineSettings.sessionId);
			EWBattleField.this.startActivityForResult(intent, 255);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}
	
	@Override
	public Engine onLoadEngine() {
		ScreenLayout.init(this);
		initDisplayConfig();
		
		// The camera covers the logical 800 by 480 area; the resolution policy below keeps the
		// ratio of 800 to ScreenLayout.height, so ScreenLayout.init must run first.
		this.shakeCamera = new ShakeCamera(0, 0, screenWidth,screenHeight);	
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
						800.0f, ScreenLayout.height), this.shakeCamera);
		// Music and sound support must be switched on here, or BattleAudio cannot load its assets
		// in onLoadResources.
		engineOptions.setNeedsMusic(true);
		engineOptions.setNeedsSound(true);
		engineOptions.getRenderOptions()
				.disableExtensionVertexBufferObjects();
		this.mEngine = new Engine(engineOptions);
		return this.mEngine;
	}

	/**
	 * Runs after onLoadEngine and before onLoadScene. It turns the launch intent into battle
	 * state, then builds textures, fonts, audio and helpers in an order where later steps rely on
	 * earlier ones.
	 */
	@Override
	public void onLoadResources() {	
		// Filled before any server request, since BattleRequests and the sync calls run only after
		// this point.
		EngineSettings.cipherKey = ResponseCodec.getCipherKey();
		EngineSettings.userName = ResponseCodec.getUserName(this);

		this.displayConfig.setApplication(this.getApplication());
		this.displayConfig.setEngine(this.getEngine());
		this.powerUpManager = new PowerUpManager(this);

		// These extras are required: a missing "targetUser" or "world" value fails when unboxed to
		// int, and a missing bundle fails at getExtras.
		userInfo = (UserInfo) this.getIntent().getExtras().getSerializable("userInfo");				
		targetUser = (Integer) this.getIntent().getExtras().get("targetUser");
		userUnits = (ArrayList<UnitProgressInfo>) this.getIntent().getExtras().get("userUnitInfo");
				
		// unitUpgrader already exists because field initializers run before any lifecycle
		// callback.
		unitUpgrader.setUnitRanks(new Hashtable<Integer, EWUnitRankDTO>(
				(HashMap<Integer, EWUnitRankDTO>) this.getIntent().getExtras().getSerializable("unitRankList")));
		
		this.botUser = getIntent().getExtras().getBoolean("botUser");
		this.storyMission = getIntent().getExtras().getBoolean("isStoryBasedMission");
		
        worldId = (Integer) this.getIntent().getExtras().get("world");
        
        // Replaces the field's default of true; getBoolean returns false when the extra is absent,
        // so a launch without it is a normal fight.
        this.survivalMode = getIntent().getExtras().getBoolean("isSurvivalMode");
    	this.isWorldMapScreen = getIntent().getExtras().getBoolean("isWorldMapScreen");
   
        // getAvailOffersScreen builds the screen on first use, so offers can be set before the
        // other helpers below exist.
        inAppOffers = (ArrayList<InAppData>) this.getIntent().getExtras().get("InAppOffers");
        this.getAvailOffersScreen().setOffers(inAppOffers);
        if(playHaven==null){
        	this.initPlayHaven();
        }
        
        // Each optional map falls back to an empty table, so later lookups and the copy in finish
        // never meet null.
        HashMap<Integer, PowerUpsBO> powerUpList = (HashMap<Integer, PowerUpsBO>) this.getIntent().getExtras().getSerializable("powerUpList");
        if(powerUpList != null){
        	powerUpManager.setPowerUps(new Hashtable<Integer, PowerUpsBO>(powerUpList));
        }else{
        	powerUpManager.setPowerUps(new Hashtable<Integer, PowerUpsBO>());
        }
        HashMap<Integer, EWInventoryInfo> collection = (HashMap<Integer, EWInventoryInfo>) this.getIntent().getExtras().getSerializable("powerUpCollection");
        if(collection != null){
        	powerUpCollection = new HashMap<Integer, EWInventoryInfo>(collection);
        }else{
        	powerUpCollection = new HashMap<Integer, EWInventoryInfo>();
        }
        HashMap<Integer, EWMission> missions = (HashMap<Integer, EWMission>) this.getIntent().getExtras().getSerializable("pvpMissions");
        if(missions != null){
        	pvpMissions = new Hashtable<Integer, EWMission>(missions);
        }else{
        	pvpMissions = new Hashtable<Integer, EWMission>();
        }
        HashMap<Integer, PVPWorldBO> worlds = (HashMap<Integer, PVPWorldBO>) this.getIntent().getExtras().getSerializable("pvpWorlds");
        if(worlds != null){
        	this.pvpWorlds = new Hashtable<Integer, PVPWorldBO>(worlds);
        }else{
        	this.pvpWorlds = new Hashtable<Integer, PVPWorldBO>();
        }
        
		// Without this extra trainingStep stays -1; the value 6 turns on the tutorial arrow,
		// tutorialUnit and tutorial sync paths.
		if(this.getIntent().getExtras().containsKey("trainingStep")){
			trainingStep = this.getIntent().getExtras().getInt("trainingStep");
		}
		
		// BattleScene is created before the textures and HUD because createUserUnit and
		// createEnemyUnit read its rank regions and missions.
		battleScene = new BattleScene(this);
		battleScene.setMissions(pvpMissions);
		         
        textures = new GameTextures(this);
      	textures.loadTextures();
        textureLoader = new TextureLoader(this);
        screenController = new BaseScreenController(this);
        this.missionStatus = new MissionStatusController(this);
        this.purchaseHandler = new PurchaseHandler(this);
        
        this.availOffersScreen = this.getAvailOffersScreen();
		
		ewFonts = new EWFonts(this);
		unitSpawner = new UnitSpawner(this);	
		
		try {
			ewFonts.loadFonts();			
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		
		loadFonts();
		
		loadArrowSprite();
		
		battleHud = new BattleHud(this, userInfo);
		
		battleAudio = new BattleAudio(this);
		
		// Audio errors are swallowed, so the battle runs silently if loading or playback fails.
		try {
			battleAudio.loadAssets(CombatSounds.combatSoundFiles);
			battleAudio.playMusic(screenController.isMusicEnabled());
		} catch (Exception e) {
		}
		
		// BattleSupport must exist before addUnitsToBattle, which uses it to merge a friend's unit
		// into the list.
		this.setBattleSupport(new BattleSupport(this));
		//Preload the textures of all units
		for(int index=1; index<=this.getUnitInfos().size(); index++)
		{
			try {
				// Walks keys 1 through size() of the unit table. Image type 0 is requested by its
				// bare name; any other type gets ".png" appended and goes through getRegionSafe.
				if(this.getUnitInfos().get(index).getImageType() ==0 )
				{
					this.textureLoader.getRegion(""+this.getUnitInfos().get(index).getImageName());
				}
				else
				{
					this.textureLoader.getRegionSafe(this.getUnitInfos().get(index).getImageName() + ".png");					
				}
			} catch (IOException e) {
				DebugLog.logException(e);
			}
		}
		
	}
	
    /**
     * Builds the shared tutorial arrow from "bg_arrow.png" on a 128 by 128 texture. The asset path
     * depends on TextureRegionFactory's current base path, which attachArrow changes and restores.
     */
    public void loadArrowSprite(){
        Texture TextureArrow = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        TextureRegion arrowTextureRegion = TextureRegionFactory.createFromAsset(TextureArrow, 
        		this,"bg_arrow.png", 0, 0);
		arrowSprite = new Sprite(0, 0, arrowTextureRegion.getWidth(), arrowTextureRegion.getHeight(), arrowTextureRegion);
        /* Now that the Texture has been loaded we need to tell the TextureManager to (re-)load it. */
        this.getEngine().getTextureManager().loadTexture(TextureArrow);
    }

    /**
     * Registers an endless back-and-forth move, 0.5 seconds each way. With flip the sprite slides
     * along x between x minus 0.75 of its height and x minus 50; otherwise it bobs along y between
     * y and y minus 50, so a sprite at y -40 moves between -40 and -90. Modifiers stack, so
     * callers clear old ones before calling again.
     */
    public void animateArrow(Sprite bgSprite, boolean flip){

		float start, end;
	    if(flip){
	    	// left side
	    	start = bgSprite.getX()-bgSprite.getHeight()*0.75f;
			end = bgSprite.getX()-50;
		    bgSprite.registerEntityModifier( new LoopEntityModifier(
					new SequenceEntityModifier(new MoveModifier(0.5f, start, end, bgSprite.getY(), bgSprite.getY()),
							new MoveModifier(0.5f, end, start, bgSprite.getY(), bgSprite.getY())))); 

	    } else{
	    	//right side
			start = bgSprite.getY();
			end = bgSprite.getY()-50;
		    bgSprite.registerEntityModifier( new LoopEntityModifier(
					new SequenceEntityModifier(new MoveModifier(0.5f, bgSprite.getX(), bgSprite.getX(), start, end),
							new MoveModifier(0.5f, bgSprite.getX(), bgSprite.getX(), end, start)))); 
	    }
	    
	}
    
    /**
     * Clears the resumed flag and pauses music before handing off to the engine; any exception
     * here, including one from super.onPause, is swallowed.
     */
    @Override
    protected void onPause() {
    	try{
	    	DebugLog.logInfo("inside onPause");
	    	resumed = false;
	    	if(battleAudio != null){
	    		battleAudio.pauseMusic();    		
	    	}
	    	super.onPause();
    	}catch (Exception e) {
		}
    	
    }
    
    @Override
    protected void onResume() {
    	DebugLog.logInfo("inside onResume");
    	// Music resumes only if the screen controller still has music enabled.
    	resumed = true;
    	if(battleAudio != null){
    		battleAudio.resumeMusic(screenController.isMusicEnabled());    		
    	}
    	k.a(this);
    	super.onResume();
    }

   
    /**
     * Runs after onLoadResources, so battleHud and textures exist. The scene must be set on the
     * engine before the HUD is attached to its camera.
     */
    @Override
	public Scene onLoadScene() {
		this.setConfigDefaults();
		
		rootScene = new Scene();	
		// Exactly three layers are created; addSideSprites, addUnitToScene, endBattle and
		// isLayerPopulated reach them by index 0, 1 and 2.
		for (int i = 0; i < 3; i++)
			rootScene.attachChild(new Entity());
		
        mEngine.setScene(rootScene);
                
        mEngine.getCamera().setHUD(battleHud);
        battleHud.hideHud();
        
        // Both sides start with theater 1 backgrounds; real theaters replace them once battle data
        // arrives.
        addSideSprites(true, rootScene, 1);
        addSideSprites(false, rootScene, 1);            

        // With a target the fetch starts right away; with none, onLoadComplete shows the world map
        // instead.
        if (targetUser != 0) {
        	startBattle(null);
        }
        
		backgrounded=false;
		
		// Outside survival mode input stays blocked behind the spinner until a later resumeBattle,
		// such as the one onLoadComplete runs when there is no target.
		if(!survivalMode){
			pauseBattle();
			startSplashAnimation();
		}
		
        return mEngine.getScene();
	}
		
	public void setConfigDefaults(){
		// Raises the request timeout to 240 seconds for every request made after onLoadScene.
		EngineSettings.timeoutSeconds = 240;
	}
	
	/**
	 * startBattle() function
	 * Starts a new battle in survival mode if survivalMode == true, otherwise requests the target's battle data from the server
	 * @param parentOverlay
	 */
    public void startBattle(final BattleOverlay parentOverlay) {    	
		// Survival battles skip the server: a worker thread shows the spinner and touch blocker,
		// builds the wave, then hides them again.
		if (survivalMode) {
			new Thread(new Runnable() {
			@Override
			public void run() {					
				getBattleHud().setWaitSpinnerVisible(true);
				getBattleHud().showTouchBlocker();
				
				startSurvivalBattle(parentOverlay);
				
				getBattleHud().setWaitSpinnerVisible(false);
				getBattleHud().hideTouchBlocker();
			}
			}).start();	

		} else{
			getBattleHud().setWaitSpinnerVisible(true);
			getBattleHud().showTouchBlocker();
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The request runs on a worker thread, and every result is posted to
						// mainHandler so dialogs and scene changes happen on the main thread.
						final SIGServerResponse response = battleRequests.fetchTargetInfo(targetUser, userInfo);
						mainHandler.post(new Runnable() {										    
					        public void run() {				        
					        	// Only status 130 counts as success. If the response already holds
					        	// user units the battle is rebuilt as it stands; otherwise the
					        	// target list is validated and, if usable, the player is asked to
					        	// choose units.
					        	if(response != null && response.getStatusCode() == 130)
								{				        		
									if(response.getData().getEWuserdata().getListUserUnits()!=null&&response.getData().getEWuserdata().getListUserUnits().size()>0)
									{
										if(storyMission && parentOverlay != null){
											parentOverlay.dismissAll();
										}
										startBattleFromResponse(response.getData().getEWuserdata());								
										
									}else if(validateResponse(response.getData().getEWuserdata(), parentOverlay)){
										handleResponseData(response.getData().getEWuserdata(), parentOverlay);	   		  
					        		}
								}
								  else
								{
									// Retry calls startBattle again with the same overlay; Exit
									// finishes the activity, which still sends the result intent.
									showConfirmDialog(GameStrings.connectFailed, 
													  new OnClickListener() {
								        					@Override
								        					public void onClick(DialogInterface dialog, int which) {
								        						startBattle(parentOverlay);
								        					}
								    					  }, "Retry", 
							    						  new OnClickListener() {
	     													@Override
	     													public void onClick(DialogInterface dialog, int which) {
	     														finish();
	     													}
	     						       					  }, "Exit", getCurrentOverlay());	
								}
					        } 
					
				        });
					} catch (Exception e) {
						mainHandler.post(new Runnable() {
							public void run() {
						showConfirmDialog(GameStrings.connectFailed, 
										  new OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														startBattle(parentOverlay);
													}
			   									  }, "Retry", 
			   							  new OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														finish();
													}
										  		  }, "Exit", getCurrentOverlay());		    
							}
						});
				    	// In tutorial step 6 a failed fetch sets GameConfig.skipIntro.
				    	if(trainingStep == 6){
				    		GameConfig.skipIntro = true;
				    	}
					}finally{
						// The finally block runs on the worker thread on every path, so the
						// spinner and blocker are always cleared once the fetch ends.
						getBattleHud().setWaitSpinnerVisible(false);
						getBattleHud().hideTouchBlocker();
					}
				}
			}).start();	
		}
	}
    
	/**
	 * Returns true at the first owned unit that has a known meta id in the given theater and is
	 * not engaged. Example: owned units with meta ids 7 (engaged) and 9 (free), where 9 is theater
	 * 2, give true for theater 2 and false for theater 1.
	 */
	public boolean hasReadyUnit(Hashtable<Integer, UnitInfo> unitInfos, int theater){
		boolean hasReadyUnit = false;
		for (int i = 0; i < getUserUnits().size(); i++) {
			if(unitInfos.containsKey(getUserUnits().get(i).metaInfoId)){
				if(theater == unitInfos.get(getUserUnits().get(i).metaInfoId).theater){
					if(!getUserUnits().get(i).getIsEngaged()){
						hasReadyUnit = true;
						break;
					}
				}
			}
		}
		return hasReadyUnit;
	}
    
	/**
	 * An empty or missing target list ends in the too-weak dialog. Otherwise the target background
	 * is set to the response's theater, a selection view is opened, and enemy units are placed.
	 */
	private void handleResponseData(EWResponseData data, BattleOverlay overlay) {
		targetInfoList = data.listTargetInfo;
		if(targetInfoList != null && targetInfoList.size() != 0){
			try {
				this.unitInfos = new UnitRepository().getAllUnits(this); 
				addSideSprites(false, rootScene, data.theater);
				if(storyMission){ 
					// In campaign missions the user's theater comes from the mission at the
					// scene's current row index, and the player is asked to choose units only if
					// one of them is free in that theater.
					if(this.hasReadyUnit(unitInfos,this.pvpMissions.get(battleScene.getRowIndex()).getUserTheater())){ // units are present on this theater
						addSideSprites(true, rootScene,this.pvpMissions.get(battleScene.getRowIndex()).getUserTheater());
						UnitSelectionLayer ul = new UnitSelectionLayer(this, overlay, this.pvpMissions.get(battleScene.getRowIndex()).getUserTheater(),5,this.pvpMissions.get(battleScene.getRowIndex()));
		        		ul.show3();

					}else{// units are not present
						this.showUnitListPrompt(this.getUnitWarning(this.pvpMissions.get(battleScene.getRowIndex()).getUserTheater()),
								this.pvpMissions.get(battleScene.getRowIndex()).getUserTheater());
					}						
				}else{
					BattlefieldSelectView dialog = new BattlefieldSelectView(this, overlay);
					dialog.show3();
				}
				// Enemy units are added after the selection view opens; an IOException here is
				// dropped and the enemy side stays empty.
				addUnits(data.listTargetInfo, rootScene, unitInfos, true, false);
			} catch (IOException e) {
			}
		}else{
			showTargetTooWeak();
		}
	}
    
	
    /**
     * Reloads all unit definitions, shows the battlefield selection view, and places the spawner's
     * next wave as enemies. A load failure is only logged.
     */
    private void startSurvivalBattle(BattleOverlay overlay) {    	   
    	try {    		
    		unitInfos = new UnitRepository().getAllUnits(this);    		
                  
			addSideSprites(false, rootScene, 1);
			
			BattlefieldSelectView dialog = new BattlefieldSelectView(this, overlay);
			dialog.show3();
    		
    		// checkAttack is false, so the enemy units start without the attack check used when a
    		// saved battle is restored.
    		addUnits(unitSpawner.nextWave(), rootScene, this.unitInfos, true, false);
    							    			    		    		
    	} catch (IOException e) {
    		DebugLog.logTest("Error in Loading Survival Mod" + e.getMessage());
    	}
    	
    }

    /**
     * Posts to mainHandler so it may be called from worker or update threads; the visibility check
     * runs again on the main thread.
     */
    public void hideSplash(){
    	mainHandler.post(new Runnable() {
	        public void run() {
	        	DebugLog.logError("inside splash gone");
	        	if(splashLayout.getVisibility() != View.GONE)
	        	{
	        		splashLayout.setVisibility(View.GONE);	
	        	}
	        } 
	
        });
	}
    
	public void showTargetTooWeak() {
		// OK finishes the activity, so the player returns home with the result intent.
		Dialogs.showCancelDialog(this, "Target is too weak to fight",
				new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}, "Ok");
		
	}
	
	/**
	 * startBattleFromResponse() function
	 * Sets up side sprites and both unit lists of a battle from the server response.
	 * @param data: Response from server as an EWResponseData object.
	 */
	private void startBattleFromResponse(EWResponseData data) {
		
		try {
			// Copies the battle id and target into fightSync so a later sync reports the same
			// fight, and moves the scene to the response's mission page.
			battleId = data.battleID;
			fightSync.battleId = battleId;
			battleScene.setPageIndex(data.getMissionID());
			fightSync.targetId = targetUser;
			this.unitInfos = new UnitRepository().getAllUnits(this);
			// Each side's background uses the theater of the first unit on that side; an empty
			// side keeps its current background.
			if(data.getListTargetUnits().size() > 0){
				addSideSprites(false, rootScene, unitInfos.get(data.getListTargetUnits().get(0).metaInfoId).theater);	
			}
			if(data.getListUserUnits().size() > 0){
				addSideSprites(true, rootScene, unitInfos.get(data.getListUserUnits().get(0).metaInfoId).theater);
			}
			
			this.targetInfoList = data.listTargetInfo;
														
			// Enemies are placed before user units, and both use checkAttack true because this
			// path restores a battle already known to the server.
			addUnits(data.getListTargetUnits(), rootScene, unitInfos, true, true);
			
			this.userUnitList = data.getListUserUnits();			
			addUnits(data.getListUserUnits(), rootScene, unitInfos, false, true);
			
			// The HUD is shown but its unit panel stays hidden, since the units are already on the
			// field.
			getBattleHud().showHud();
			getBattleHud().hideUnitPanel();
						
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		
	}
    
	/**
	 * addSideSprites() function
	 * Adds the background sprite of one side of the battlefield depending on the theater.
	 * @param playerSide: true for the player's side (rotated), false for the target side.
	 * @param scene: The scene the sprites belong to. 
	 * @param theater: Theater that the battle occurs in.
	 */
	public void addSideSprites(boolean playerSide, Scene scene, int theater) {
	
		// Player backgrounds start at x 0 and target backgrounds at scaleX(35). If scaleX(35) were
		// 280, the target sprite would start at x 280.
		int starting = 0;
		int width = (int) ScreenLayout.scaleX(35);


		if(!playerSide)
			starting += width;
		
		Sprite bgSprite = null;
		// layer 0 holds the backgrounds
		scene.getChild(0).attachChild(new Sprite(ScreenLayout.scaleX(34), 0, textures.pvpDivider));
        // Theater 1 selects land, 2 sea and 3 air; any other value falls back to the sea
        // background.
        switch (theater) {
                case 1:
                	bgSprite = new Sprite(starting, 0, textures.landBg);
                	break;

                case 2:
                	bgSprite = new Sprite(starting, 0, textures.seaBg);
                	break;

                case 3:
                	bgSprite = new Sprite(starting, 0, textures.airBg);
                	break;

                default:
                	bgSprite = new Sprite(starting, 0, textures.seaBg);
                	break;
        }
                
		// The player's side is turned 180 degrees so its art faces the enemy side.
		if(playerSide)
			bgSprite.setRotation(180.0f);
    	
		if(!playerSide)
		{
			// targetArrow keeps the latest target-side background so resetTargetArrow can detach
			// it and draw another one.
			targetArrow = bgSprite;
		}
		scene.getChild(0).attachChild(bgSprite);
				
		// On the player side a second divider is attached after the background, so it is drawn on
		// top of the rotated sprite.
		if(playerSide){
			scene.getChild(0).attachChild(new Sprite(ScreenLayout.scaleX(34), 0,
					textures.pvpDivider));
		}
	}
	
	/**
	 * Places each unit in slot i of the enemy or user slot table, scaled from screen percentages.
	 * Enemies have 5 slots and users 6; a larger list throws, and the catch below logs it and
	 * stops placing units.
	 */
	public void addUnits(List<UnitProgressInfo> units, Scene scene, Hashtable<Integer, UnitInfo> unitInfos, boolean enemy, boolean checkAttack) throws IOException {		
		
		BattleUnit unit;
		
		try {
			for (int i = 0; i <units.size(); i++) {	
				
				//Initial settings, unit loc. etc.
				int increment = (i + 1) * 100 + 20;
				
				if (enemy)
				{
					unit = createEnemyUnit(Float.valueOf(ScreenLayout.scaleX(enemySlotPositions[i][0])),
							Float.valueOf(ScreenLayout.scaleY(enemySlotPositions[i][1])), units.get(i),
							unitInfos.get(units.get(i).metaInfoId), checkAttack);
					// In training step 6 each new enemy overwrites tutorialUnit, so the last one
					// placed carries the arrow.
					if(trainingStep == 6){
						tutorialUnit = unit;
					}
				}
				else
					unit = createUserUnit(ScreenLayout.scaleX(userSlotPositions[i][0]),
							ScreenLayout.scaleY(userSlotPositions[i][1]), units.get(i),
							unitInfos.get(units.get(i).metaInfoId), checkAttack);
				addUnitToScene(unit, scene);
			}
			
			// Fight timing starts only when the user side is placed, so one battle starts one
			// timed event.
			if(!enemy)
				this.trackFight(true);
			
			if(!this.survivalMode){
				this.getBattleHud().setUnitPanelVisible(false);
			}
			
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}
	
	public void hideSplashIfShown() {
		if(splashLayout.getVisibility() != View.GONE)
			this.hideSplash();			
	}
	
	protected void showSplash() {
		if(splashLayout.getVisibility() == View.GONE) {
			splashLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Resets userUnitList before placing anything. Survival fights add units at once; normal
	 * fights first ask the server to start the fight with the chosen list and the known targets.
	 */
	public void startFight(final ArrayList<UnitProgressInfo> list, final BattleOverlay overlay) {
		userUnitList = new ArrayList<UnitProgressInfo>();
				
		if(this.survivalMode) {
				
			addUnitsToBattle(list, null);

			this.dismissWorldMap();
			overlay.dismissAll();
			this.getBattleHud().showHud();
		}
		else
		{
			getBattleHud().setWaitSpinnerVisible(true);
			getBattleHud().showTouchBlocker();
								
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final SIGServerResponse response = battleRequests.fetchHelpAttack(targetUser, userInfo, list, targetInfoList);
						
						// Status 131 starts the fight: the new battle id goes into fightSync and
						// units are placed on the main thread. Status 169 shows the server's own
						// message; any other result shows a generic failure toast.
						if(response != null && response.getStatusCode() == 131)
						{
							
							battleId = response.getData().getEWuserdata().battleID;
							fightSync.battleId = battleId;
							battleScene.setPageIndex(battleScene.getRowIndex());		
							fightSync.targetId = targetUser;
										
							mainHandler.post(new Runnable() {										    
						        public void run() {
						        	addUnitsToBattle(list, response.getData().getEWuserdata().getHelpingUnitInformation());        
						        	getBattleHud().enableCallAllies();
						        } 
						
					        });

							// These calls run on the worker thread right after the post, so they
							// can run before the posted unit placement.
							dismissWorldMap();
							overlay.dismissAll();
							getBattleHud().showHud();
							
						}else if(response != null && response.getStatusCode() == 169)
						{
							Dialogs.postToast(EWBattleField.this, response.getMessage());
						}else{
							Dialogs.postToast(EWBattleField.this, GameStrings.fightStartFailed);
						}
					} catch(ErrorCodeException e){
						mainHandler.post(new Runnable() {
							public void run() {
								Dialogs.postToast(EWBattleField.this, GameStrings.connectFailed);
							}
						});
						
						// Returning from the catch still runs the finally block, so the spinner is
						// cleared while the overlays stay open.
						return;
					} catch (Exception e) {
						// For any other failure the map and overlays are closed before the toast,
						// leaving the player on the battlefield.
						dismissWorldMap();
						overlay.dismissAll();
										
					   	mainHandler.post(new Runnable() {
					        public void run() {
					        	Dialogs.postToast(EWBattleField.this, GameStrings.connectFailed);	
					        } 
					
				        });
					}finally{
						getBattleHud().setWaitSpinnerVisible(false);
						getBattleHud().hideTouchBlocker();
					}
				}
			}).start();	
		}
	}

	final void dismissWorldMap() {
		if(worldMap != null) {
			worldMap.dismissAll();
			worldMap = null;
		}
	}

	/**
	 * Merges a friend's unit into the list when the server supplied one. Friend units are created
	 * and counted in userUnitList but never attached to the scene. Each unit has its own try, so
	 * one failure skips only that unit.
	 */
	public void addUnitsToBattle(ArrayList<UnitProgressInfo> list, UnitProgressInfo mainUnit) {
		if(mainUnit != null)
			list = this.getBattleSupport().addFriendUnit(list, mainUnit);
		// Clears busy so the freshly placed units accept touches.
		busy = false;
		for (int i = 0; i < list.size(); i++) {
			try {
				BattleUnit unit = createUserUnit(ScreenLayout.scaleX(userSlotPositions[i][0]),
						ScreenLayout.scaleY(userSlotPositions[i][1]), list.get(i),
						this.unitInfos.get(list.get(i).metaInfoId), false);
				
				if(!list.get(i).isFriendUnit())
					addUnitToScene(unit, rootScene);
				
				userUnitList.add(list.get(i));
			}
			catch (Exception ex) {
				DebugLog.logError("unit loading failed " + ex);
			}
		}							
		this.hideSplashIfShown();
		this.getBattleHud().setUnitPanelVisible(false);
		this.trackFight(true);
	}
	
	/**
	 * Begin and end must use the same storyMission value, or the end call names a different event
	 * from the one started. Campaign fights add the id of the mission at the scene's page index.
	 */
	public void trackFight(boolean begin){
		if(begin){
			if(this.storyMission){
				HashMap<String,String> hashMap = new HashMap<String,String>();
	       		hashMap.put("Campaign ID", ""+this.pvpMissions.get(battleScene.getPageIndex()).getMissionId());
	       		Analytics.startTimedEvent("Campaign, Fight", hashMap);				
			}else{
				Analytics.startTimedEvent("Random, Fight");
			}
		}else{
			if(this.storyMission){
				Analytics.endTimedEvent("Campaign, Fight");				
			}else{
				Analytics.endTimedEvent("Random, Fight");
			}
		}
	}

	public void setBusy(boolean value){
		this.busy = value;
	}
	
	//Adds the unit to the unit layer of the scene and registers it for touches
	public Boolean addUnitToScene(BattleUnit unit, final Scene scene) {
		// Units go to layer 1 and are tracked in touchAreas as well as the scene, so endBattle can
		// clear both lists.
		int layer = 1;
		scene.getChild(layer).attachChild(unit);
		scene.registerTouchArea(unit);
		this.touchAreas.add(unit);
		return true;
	}

	/**
	 * Returns null for a null team. The unit gets its own TextureLoader for the sprite sheet while
	 * the fire strip comes from the shared loader, and its touch handler selects it as the
	 * attacker.
	 */
	public BattleUnit createUserUnit(float x, float y, final UnitProgressInfo team,
			final UnitInfo unitInfo, final boolean dynamicRank) throws IOException {
		BattleUnit unit = null;
			
		if (team == null) 
			return unit;
		TiledTextureRegion textureRegion = new TextureLoader(this).getTiledRegion(unitInfo.getImageName(),
				unitInfo.getTileColumns(), unitInfo.getTileRows(), unitInfo.getImageType());
		TiledTextureRegion fire = textureLoader.getTiledRegion("bg_fire", 1, 2, 0);

		unit = new BattleUnit(x, y,
				unitInfo, team,
				null, this, null, textureRegion, false, fire, battleScene.getTiledRegion(unitInfo.getRankId()), dynamicRank) {
			@Override
			public boolean onAreaTouched(final TouchEvent event,
					float touchAreaLocalX, float touchAreaLocalY) 
			{
				boolean value = true;
				// Touches are taken only by a visible, living unit while no action is pending and
				// layer 2 is empty; otherwise false lets the touch pass on.
				if (isVisible() && (getShape().health > 0) && !busy && !isLayerPopulated()) {
					
					if (event.getAction() == TouchEvent.ACTION_UP) {							
						// On release any pending power-up is applied to the unit, which is then
						// made the scene's selected unit and shown in the HUD.
						getPowerUpManager().applyPendingEffect(this);
						deselectUnit(this);
						if(battleHud != null){
							battleHud.setProfileVisible(false);
							battleHud.showUnit(this);
						}
						logUnitActivated(this.getInfo().getName());
																		
						// In tutorial step 6, tapping a user unit moves the arrow to the enemy the
						// player should attack.
						if(trainingStep == 6){
							showArrowOn(tutorialUnit);
						}
					}
				}else
					value = false;
				
				return value;
			}
		};
		
		// User sprites are mirrored to face right, toward the enemy side.
		unit.setFlippedHorizontal(true);
		// Engaged units join the battle scene only when dynamicRank is set; otherwise they stay on
		// screen outside the scene's unit list.
		if(!unit.getShape().isEngaged||dynamicRank)
			battleScene.addUnit(unit);
		highlightUnit(unit);
		return unit;
	}

	/**
	 * Returns null for a null team. The enemy's touch handler applies pending power-ups, checks
	 * energy, and on release starts an attack from the selected user unit.
	 */
	public BattleUnit createEnemyUnit(Float x, Float y, final UnitProgressInfo team,
			final UnitInfo unitInfo, final boolean dynamicRank) throws IOException {
		BattleUnit unit = null;

		if (team == null)
			return unit;

		TiledTextureRegion textureRegion = new TextureLoader(this).getTiledRegion(unitInfo.getImageName(),
				unitInfo.getTileColumns(), unitInfo.getTileRows(), unitInfo.getImageType());

		findUnitInfo(team.metaInfoId);
		
		TiledTextureRegion fire = textureLoader.getTiledRegion("bg_fire", 1, 2, 0);

		unit = new BattleUnit(x, y, unitInfo, team,
				null, this, null, textureRegion,true, fire, battleScene.getTiledRegion(unitInfo.getRankId()), dynamicRank) {
			@Override
			public boolean onAreaTouched(final TouchEvent event,
					float touchAreaLocalX, float touchAreaLocalY) 
			{
				boolean value = true;
				
				// Unlike user units, every touch action on a visible enemy applies the pending
				// power-up, not only the release.
				if (isVisible() && !isLayerPopulated()) {
					getPowerUpManager().applyPendingEffect(this);
					// With no energy left outside survival mode, the prompt offers purchase item 4
					// and no attack starts.
					if (getUserInfo().getEnergy() <= 0&&!survivalMode) 
					{											
						showInventoryPrompt(GameStrings.outOfEnergyWarning, 4);//Out of energy
					}
					else
					{
						//A dead unit cannot be attacked
						if (getShape().health <= 0)
							return value;

						// The attack starts only on release and only while no other action is
						// running; in tutorial step 6 the sync is marked as a tutorial fight.
						if (event.getAction() == TouchEvent.ACTION_UP && !busy) {
							selectUnit(this);
							
							if(trainingStep == 6){
								fightSync.isTautorial = true;
							}
						}
					}
				}else
					value = false;
				
				return value;
			}
		};
		// Enemy units are registered as touch areas in the battle scene, while addUnitToScene
		// registers them with the root scene.
		battleScene.addTouchArea(unit);
		return unit;
	}

	private BattleUnitInfo findUnitInfo(int id) { 
		return null;
	}	
	
	/**
	 * Does nothing until a user unit has been selected. Otherwise busy is set, which blocks all
	 * unit touches until something clears it, and the scene runs the attack on the tapped target.
	 */
	public void selectUnit(BattleUnit unit) {
		//Case for unit already selected
		if(battleScene.getSelectedUnit() != null)
		{
			busy = true;
			battleScene.setTargetUnit(unit);
			battleScene.onUnitSelected(unit);
			logUnitAttack(unit.getInfo().getName());	
		}		
	}
	
	public void deselectUnit(BattleUnit unit) {
		// Despite its name, this makes the given unit the scene's selected attacker.
		battleScene.setSelectedUnit(unit);
	}
	
	public void setInteractive(Boolean value) {
		// Both overloads invert the flag: passing true unlocks the scene, with turn depth 0 unless
		// one is given.
		battleScene.setLocked(!value,0);
	}	
	
	public void setInteractive(Boolean value, int turnDepth) {
		battleScene.setLocked(!value, turnDepth);
	}
	
	/**
	 * Runs only in tutorial step 6 and on the update thread, so the arrow is moved between
	 * entities only while the scene is not being drawn.
	 */
	private void highlightUnit(final BattleUnit unit){
		if(trainingStep == 6){
			runOnUpdateThread(new Runnable() { 
				public void run() {				
					if(arrowSprite!=null){
						if(unit!=arrowSprite.getParent()){
							// Old modifiers are cleared before detaching, or the loop from
							// animateArrow would stack on the new one.
							arrowSprite.clearEntityModifiers();
							arrowSprite.detachSelf();
							if(arrowParentUnit==null){
								arrowParentUnit = unit;
							}else if(arrowParentUnit.getInfo().getPriority()<unit.getInfo().getPriority()){
								arrowParentUnit = unit;
							}
							
							arrowParentUnit.attachChild(arrowSprite);								
						}
						// The arrow is centred over the unit and placed just above its top edge;
						// if the arrow is wider than the unit, x is clamped to 0.
						float x = unit.getWidth()/2 - arrowSprite.getWidth()/2;
						if(x<0)
							x=0;
						float y = 0 - arrowSprite.getHeight();

						arrowSprite.setPosition(x, y);
						animateArrow(arrowSprite, false);						
					}					
				} 
			}); 
		}
	}
		
	/**
	 * Same placement as highlightUnit but always onto the given sprite, without the priority
	 * check.
	 */
	public void showArrowOn(final BaseSprite unit){
		if(trainingStep == 6){
			runOnUpdateThread(new Runnable() { 
				public void run() {
					
					if(arrowSprite!=null){
						if(unit!=arrowSprite.getParent()){
							arrowSprite.clearEntityModifiers();
							arrowSprite.detachSelf();
							unit.attachChild(arrowSprite);								
						}
						float x = unit.getWidth()/2 - arrowSprite.getWidth()/2;
						if(x<0)
							x=0;
						float y = 0 - arrowSprite.getHeight();

						arrowSprite.setPosition(x, y);
						animateArrow(arrowSprite, false);						
					}					
				} 
			}); 
		}
	}
	
	/**
	 * Builds a new arrow texture on each call. The asset base path is switched to "gfx/" just for
	 * this load and then set back to "gfx/images/", which other texture loads rely on.
	 */
	public void attachArrow(final BaseSprite sprite, final boolean enemySide){
		if(trainingStep == 6){
			runOnUpdateThread(new Runnable() { 
				public void run() {	
					Texture TextureArrow = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
					TextureRegionFactory.setAssetBasePath("gfx/");
					TextureRegion arrowTextureRegion = TextureRegionFactory.createFromAsset(TextureArrow, 
			        		EWBattleField.this,"bg_arrow.png", 0, 0);
					Sprite arrowSprite = new Sprite(0, 0, arrowTextureRegion.getWidth(), arrowTextureRegion.getHeight(), arrowTextureRegion);
			        /* Now that the Texture has been loaded we need to tell the TextureManager to (re-)load it. */
					getEngine().getTextureManager().loadTexture(TextureArrow);
					TextureRegionFactory.setAssetBasePath("gfx/images/");
					sprite.attachChild(arrowSprite);					
					// Enemy-side arrows point sideways, sit at the sprite's origin and slide
					// horizontally; user-side arrows sit above the sprite and bob vertically.
					if(enemySide){
						arrowSprite.setRotation(-90.0f);
					}else{
						arrowSprite.setRotation(0.0f);
					}
					float x = sprite.getWidth()/2 - arrowSprite.getWidth()/2;
					if(x<0||enemySide)
						x=0;
					float y = 0;
					if(!enemySide)
						y = 0 - arrowSprite.getHeight();

					arrowSprite.setPosition(x, y);
					animateArrow(arrowSprite, enemySide);
				} 
			}); 
		}
	}

	/**
	 * Shows the battle result one second later. The timer task cancels its own timer so the timer
	 * thread ends, resets the intro flags, then builds the view on the UI thread.
	 */
	public void scheduleBattleResult(final boolean result){
		final Timer timer = new Timer();
		timer.schedule( 
				new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						GameConfig.tutorialShown = true ;
						GameConfig.skipIntro = false;
				        runOnUiThread(new Runnable() {                                
				                @Override
				                public void run() {
				                	BattleResultScene battleResultView = new BattleResultScene(EWBattleField.this, null, result);
				                	battleAudio.playSound(4, false);
									getBattleHud().setUnitPanelVisible(false);
									battleResultView.show3();
				                }
				        });
					}
				}, 
				1000 
		);
	}
	
	/**
	 * Same one-second flow as scheduleBattleResult, but shows the victory view with the bonus
	 * flag.
	 */
	public void scheduleVictory(final boolean isBonus){
		final Timer timer = new Timer();
		timer.schedule( 
				new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						GameConfig.tutorialShown = true ;
						GameConfig.skipIntro = false;
				        runOnUiThread(new Runnable() {                                
				                @Override
				                public void run() {
				                	VictoryScene battleResultView = new VictoryScene(EWBattleField.this, null, isBonus);
				                	battleAudio.playSound(4, false);
									getBattleHud().setUnitPanelVisible(false);
									battleResultView.show3();
				                }
				        });
					}
				}, 
				1000 
		);
	}
	public List<UnitProgressInfo> getUserUnits() {
		return userUnits;
	}

	public void setUserUnits(List<UnitProgressInfo> userUnits) {
		this.userUnits = userUnits;
	}

	public Scene getScene() {
		return rootScene;
	}

	public GameTextures getTextures() {
		return textures;
	}

	public BattleScene getBattleScene() {
		return battleScene;
	}

	public UnitUpgrader getUnitUpgrader() {
		return unitUpgrader;
	}

	public BattleHud getBattleHud() {
		return battleHud;
	}

	public TextureLoader getTextureLoader() {
		return textureLoader;
	}

	public FightSyncBO getFightSync() {
		return fightSync;
	}

	public void setFightSync(FightSyncBO fightSync) {
		this.fightSync = fightSync;
	}
		
    /**
     * Each font gets its own 256 by 256 texture; a texture must be loaded with the texture manager
     * before its font is loaded.
     */
    public void loadFonts(){
        fontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        titleFont =  new Font(fontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 24, true, Color.WHITE);
        
        getEngine().getTextureManager().loadTexture(fontTexture);
        getEngine().getFontManager().loadFont(titleFont);
        
        Texture darkFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        Texture brownFontTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
       
        darkFont =  new Font(darkFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 15, true, Color.parseColor("#3f3d3a"));
        brownFont =  new Font(brownFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 15, true, Color.parseColor("#72531e"));
        
        getEngine().getTextureManager().loadTextures(darkFontTexture, brownFontTexture);
        getEngine().getFontManager().loadFonts(darkFont, brownFont);

    }
	
	@Override
	public void onLoadComplete() {
		// Runs one second after loading. With no target the world map opens and input is
		// unblocked; in a campaign fight in another world, that world's missions are fetched if
		// the scene does not already hold them.
		mainHandler.postDelayed(new Runnable() {
	        public void run() {
	        	if(targetUser == 0)
	        	{
	        		worldId = getUserInfo().getPVP_World();
	        		worldMap = new PvpMapView(EWBattleField.this, null, false);
	        		worldMap.show3();
	        		hideSplashIfShown();
	        		resumeBattle();
	        	} else if(storyMission){
                    // load the missions of the world if it is not the user's world and not loaded yet
                    if(worldId != userInfo.getPVP_World() && !battleScene.getMissions().containsKey(worldId)) {
                    	DebugLog.logError("world to laod " + worldId);
	                    battleScene.refreshMissions(worldId);
                    }
	        	}
	        	
	        } 
	
        }, 1000);
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the current overlay unless it is the world map; otherwise it asks to
			// leave, but only while the splash is hidden.
			if (this.getCurrentOverlay() != null && !(this.getCurrentOverlay() instanceof PvpMapView)){
				this.getCurrentOverlay().closeWithSound();
			}else{
				if(splashLayout.getVisibility() != View.VISIBLE){
					showExitDialog();
				}
			}
			break;
		
		default:
			// Other keys go to the default handling.
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}		
	
	public void showExitDialog() {
			showConfirmDialog(GameStrings.returnToBaseText, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Leaving always syncs the fight with the server first. finish() is called
					// only from the sync's onComplete.
					if (survivalMode) {
						startSurvivalFight();	
					} 
					else{
						startNormalFight();
					} 

				}
			}, "Yes", new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}, "No", this.getCurrentOverlay());		 
	}

	/**
	 * Syncs the fight with the level set first. The activity finishes only in onComplete, so a
	 * failed sync leaves the player in the battle with a Retry dialog.
	 */
	public void startNormalFight() {

		try {
			 fightSync.setLevel(userInfo.getLevel());
			 battleScene.syncFight(fightSync, userInfo, new SyncCallback() {
				
				@Override
				public void onResponse(SIGServerResponse response) {
					// Any status other than 137 counts as failure; Retry starts the whole sync
					// again and Cancel just closes the dialog.
					if(response==null || response.getStatusCode()!=137){
					
							showConfirmDialog("Could not connect to internet, Do you want to Retry",
									new OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											startNormalFight();
										}
									}, "Retry", new OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}, "Cancel", null);
						}				
				}
				
				@Override
				public void onComplete(SIGServerResponse response) {
					finish();
				}

				@Override
				public void onError(Exception exception) {
					DebugLog.logError("sync respone exception  "+exception);
					showConfirmDialog("Could not connect to internet, Do you want to Retry",
							new OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									startNormalFight();
								}
							}, "Retry", new OnClickListener() {
	
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									
								}
							}, "Cancel", null);
					
				}

				@Override
				public void onSyncStart() {
					// Timing ends and input is blocked as soon as syncing starts, before any
					// response arrives.
					trackFight(false);
					pauseBattle();
				}
			});		
		} catch (final ErrorCodeException e) {
		}

	}
	
	/**
	 * Survival sync sends the placed user units keyed by unit id, no target units, and the
	 * spawner's current level; status 176 counts as success.
	 */
	public void startSurvivalFight () {

		try {
			
			 fightSync.setLevel(userInfo.getLevel());
			 // Reads userUnitList, so this relies on startFight having run in this activity.
			 fightSync.setListUserUnits(this.getUserUnitsById());
			 fightSync.setListTargetUnits(null);
			 
			 battleScene.syncFightAtLevel(fightSync, userInfo, unitSpawner.getLevel(), new SyncCallback() {
				
				@Override
				public void onResponse(SIGServerResponse response) {
					if(response==null || response.getStatusCode()!=176){
					
							showConfirmDialog("Could not connect to internet, Do you want to Retry",
									new OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											startSurvivalFight();
										}
									}, "Retry", new OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}, "Cancel", null);
						}				
				}
				
				@Override
				public void onComplete(SIGServerResponse response) {
					finish();
					
				}

				@Override
				public void onError(Exception exception) {
					DebugLog.logError("sync respone exception  "+exception);
					showConfirmDialog("Could not connect to internet,0 Do you want to Retry",
							new OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									startSurvivalFight();
								}
							}, "Retry", new OnClickListener() {
	
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									
								}
							}, "Cancel", null);
					
				}

				@Override
				public void onSyncStart() {
					trackFight(false);
					pauseBattle();
				}
			});
			
			
		} catch (final ErrorCodeException e) {
		}

	}

	
	/**
	 * Clears touch registration and battle ids on the calling thread, then rebuilds the layers on
	 * the update thread. Layer 0 is hidden and shown again around this, but the rebuild can run
	 * after it is shown.
	 */
	public void endBattle(boolean returnToBattleOptions) {
		rootScene.clearTouchAreas();
		touchAreas.clear();
		battleScene.setSyncDepth(0);
		battleScene.setTurnDepth(0);
		battleId = 0;
		battleScene.reset();
		// layer 0 holds the backgrounds, layer 1 the units
		rootScene.getChild(0).setVisible(false); 
		
		runOnUpdateThread(new Runnable() {
			public void run() {
				// Layer 0 is emptied and given fresh theater 1 backgrounds before layer 1 loses
				// its units.
				clearEntity(rootScene.getChild(0));
				addSideSprites(true, rootScene, 1);
				addSideSprites(false, rootScene, 1);
				clearEntity(rootScene.getChild(1));
				System.gc();
			}
		});
		
		// Campaign players go back to the world map; random fights fetch the same target again.
		if (returnToBattleOptions)
		{
			if(storyMission){				
		    	worldMap = new PvpMapView(this, null, true);		    	
		    	worldMap.show3();
			}else{
				startBattle(null);
			}
		}
		busy = false;
		rootScene.getChild(0).setVisible(true); 
	}

	/**
	 * Depth first from the last child, so detaching a child never shifts the index of one not yet
	 * visited.
	 */
	public void clearEntity(IEntity entity) {
		for (int i = entity.getChildCount() - 1; i >= 0; i--) {
			clearEntity(entity.getChild(i));
			entity.getChild(i).detachSelf();
		}
	}
	/**
	 * Swaps the target background on the update thread; if no target background was ever drawn,
	 * nothing happens.
	 */
	public void resetTargetArrow(final int theater){
		runOnUpdateThread(new Runnable() {
			public void run() {
				if(targetArrow!=null){
					targetArrow.detachSelf();
					addSideSprites(false, rootScene, theater);
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		DebugLog.logInfo("in On Destroy");
		super.onDestroy();
		// The HUD timer is stopped after the base teardown so it does not keep running after
		// destruction.
		if(battleHud != null){
			battleHud.stopTimer();
		}
	}

	/**
	 * Shows nothing while isDialogOpen is true, so a second request, callbacks included, is
	 * dropped rather than queued.
	 */
	public void showConfirmDialog(String message, OnClickListener yesListener,
								  String yesBtnText, OnClickListener noListener, String noBtnText, BattleOverlay overlay)
	{
		if(!this.isDialogOpen())
		{
			ConfirmDialog dialog = new ConfirmDialog(this, message, yesListener, yesBtnText, 
					noListener, noBtnText, overlay);
			dialog.show3();
			
		}
		
	}
	
	/**
	 * Same as the overload above but passes the currency flag to the dialog.
	 */
	public void showConfirmDialog(String message, OnClickListener yesListener,
			  String yesBtnText, OnClickListener noListener, String noBtnText, BattleOverlay overlay, boolean currencyDialog)
	{
		if(!this.isDialogOpen())
		{
			ConfirmDialog dialog = new ConfirmDialog(this, message, yesListener, yesBtnText, 
					noListener, noBtnText, overlay, currencyDialog);
			dialog.show3();
			
		}
	}


	
	public boolean isStoryMission() {
		return storyMission;
	}

	public boolean isBotUser() {
		return botUser;
	}

	public boolean isWorldMapScreen() {
		return isWorldMapScreen;
	}

	public boolean isMissionFlag() {
		return missionFlag;
	}

	public void setMissionFlag(boolean missionFlag) {
		// Outside campaign fights the call has no effect.
		if(storyMission){
			this.missionFlag = missionFlag;
		}
	}

	public Font getTitleFont() {
		return titleFont;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public int getTargetUser() {
		return targetUser;
	}

	public void setTargetUser(int targetUser) {
		this.targetUser = targetUser;
	}
	
	public BattleRequests getBattleRequests() {
		return battleRequests;
	}

	public int getBattleId() {
		return battleId;
	}

	/**
	 * @return the unitInfos
	 */
	public Hashtable<Integer, UnitInfo> getUnitInfos() {
		// Reloads all unit definitions whenever the table is null or empty.
		if(this.unitInfos == null || this.unitInfos.size() == 0)
			this.unitInfos = new UnitRepository().getAllUnits(this);
		return unitInfos;
	}

	public BattleAudio getBattleAudio() {
		return battleAudio;
	}

	public BaseScreenController getScreenController() {
		return screenController;
	}
	
	/**
	 * Despite its name, holds the latest target-side background sprite set by addSideSprites.
	 */
	public Sprite targetArrow;

	//Slot positions of enemy units in percent of the screen: {x, y}
	int[][] userSlotPositions = { {20, 27}, {4, 39}, {20, 45}, {2, 63}, {15, 58}, {6, 10} };
	//Slot positions of the enemy units in percent of the screen: {x, y}
	int[][] enemySlotPositions = { {65, 28}, {79, 32}, {67, 47}, {81, 55}, {71, 63} };	

	/**
	 * Built during construction with this activity; the requests it makes run only after
	 * onLoadResources.
	 */
	BattleRequests battleRequests = new BattleRequests(this);
	/**
	 * Mirrors units registered with the root scene so endBattle can clear them together.
	 */
	public ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>();
	
	// Event handler
	public final Handler mainHandler = new Handler();

	private UnitUpgrader unitUpgrader = new UnitUpgrader(this);
	
	/**
	 * Starts with zero ids; battleId and targetId are written when a fight starts, and the level
	 * just before each sync.
	 */
	FightSyncBO fightSync = new FightSyncBO(0, 0);
	
	//Battle id
	int battleId = 0;

	//Are we in the middle of a battle?
	boolean busy = false;
	
	public int battleMode = 1;
	
	/**
	 * -1 means no tutorial; only the value 6 is checked anywhere in this class.
	 */
	public int trainingStep = -1;
	
	private boolean dialogOpen=false;
	
	private BattleOverlay currentOverlay=null;
	
	private boolean resumed = false;
	
	RelativeLayout progressContainer = null;	
	
	public boolean backgrounded = false;
	/**
	 * Always overwritten in onLoadResources from the intent.
	 */
	public boolean survivalMode = true;
	
	private PlayHavenAds playHaven=null;
	
	private boolean isWorldMapScreen=false;
	
	/**
	 * Filled from UnitRepository when a battle starts and looked up by each unit's meta id.
	 */
	Hashtable<Integer, UnitInfo> unitInfos = new Hashtable<Integer, UnitInfo>(); 

	
	/**
	 * Created in onLoadResources; startSurvivalBattle draws waves from it and startSurvivalFight
	 * reports its level.
	 */
	public UnitSpawner unitSpawner = null;
	
	@Override
	protected void onStart() {
		
		Analytics.startSession(this);
		super.onStart();
	}
	@Override
	protected void onStop() {
		
		Analytics.endSession(this);
		super.onStop();
	}
	/*
	 * returns true if layer {2} has children
	 */
	public boolean isLayerPopulated(){
			// Any child under layer 2 counts, so every unit touch is ignored while such a child is
			// attached.
			if(rootScene.getChild(2).getChildCount()!=0){
				return true;
			}else{
				return false;
			}
	}
	
	public MissionStatusController getMissionStatus() {
		return missionStatus;
	}
	
	/**
	 * Both methods only toggle the spinner and touch blocker; the battle itself is not stopped or
	 * resumed here.
	 */
	public void pauseBattle(){
		getBattleHud().setWaitSpinnerVisible(true);
		getBattleHud().showTouchBlocker();
	}
	public void resumeBattle(){
		getBattleHud().setWaitSpinnerVisible(false);
		getBattleHud().hideTouchBlocker();
	}
	
	public boolean validateResponse(EWResponseData response, final BattleOverlay overlay){
		boolean validate = true;
		// A null response or an empty target list fails validation and shows Retry. Cancel
		// finishes only in random fights, so campaign players stay in the activity.
		if(response==null || response.listTargetInfo==null || response.listTargetInfo.size()<=0){
			validate = false;
			showConfirmDialog(GameStrings.connectFailed,
					  new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startBattle(overlay);
				}
			}, "Retry", 
			  new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
	  					if(!storyMission){
	  						finish();
	  					}
				}
				  }, "Cancel", getCurrentOverlay());	
		}
		return validate;
	}


	public PvpMapView getWorldMapScreen() {
		return worldMapScreen;
	}
	public void setWorldMapScreen(PvpMapView worldMapScreen) {
		this.worldMapScreen = worldMapScreen;
	}
	
	private void logUnitActivated(String name){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("UnitName", ""+name);
		if(this.storyMission){
			Analytics.logEvent("Campaign Arena, Activate Fight Unit", hashMap);			
		}else{
			Analytics.logEvent("Fight Arena, Activate Fight Unit", hashMap);
		}
		
	}
	private void logUnitAttack(String name){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("UnitName", ""+name);
		if(this.storyMission){
			Analytics.logEvent("Campaign Arena, Attack Enemy Unit", hashMap);			
		}else{
			Analytics.logEvent("Fight Arena, Attack Enemy Unit", hashMap);
		}
		
	}
	 /**
	  * Creates the offers screen on first use, but every call replaces purchaseHandler with a new
	  * one and attaches it, so callers should not keep an old handler.
	  */
	 public AvailOffersScreen getAvailOffersScreen() {
			
			if(this.availOffersScreen == null)
			{
				if(this.purchaseHandler == null)
				{
					this.initPurchaseHandler();
				}
				if(this.playHaven==null){
		        	this.initPlayHaven();
		        }
				this.availOffersScreen = new AvailOffersScreen(this, this.purchaseHandler);
				this.availOffersScreen.setPurchaseCallback(this);
			}
			
			this.purchaseHandler = new PurchaseHandler(this);

			this.availOffersScreen.setPurchaseHandler(this.purchaseHandler);
			return this.availOffersScreen;
	 }
	 
	 private void initPurchaseHandler(){
			this.purchaseHandler = new PurchaseHandler(this);
		}
	
	public ImageView getSplashImage() {
		return splashImage;
	}
	
	public RelativeLayout getProgressContainer() {
		return progressContainer;
	}
	
	/**
	 * Only sets the animation frames unless the game has been backgrounded. In that case the
	 * progress view is hidden and the frames shown on the UI thread, while the animation starts on
	 * the calling thread.
	 */
	public void startSplashAnimation() {
		splashImage.setBackgroundResource(R.drawable.progressbaranimation);
		AnimationDrawable frameAnimation = 
		     (AnimationDrawable) splashImage.getBackground();
		if(backgrounded){
			runOnUiThread(new Runnable() {  
			@Override
			public void run() {
				progressContainer.setVisibility(View.GONE);
				splashImage.setVisibility(View.VISIBLE);
			}
			});
			frameAnimation.start();
		}
	}
	
	public void stopSplashAnimation(){
		// Gets the running drawable before setting the resource again, so stop is called on the
		// animation that was playing.
		AnimationDrawable frameAnimation = 
			     (AnimationDrawable) splashImage.getBackground();
			splashImage.setBackgroundResource(R.drawable.progressbaranimation);
			frameAnimation.stop();
	}
	
	/**
	 * Shows the splash and marks the game as backgrounded; onResumeGame uses that flag to restart
	 * the animation.
	 */
	@Override
	public void onPauseGame() {
		this.showSplash();
		backgrounded=true;
		k.b();
		super.onPauseGame();
	}
	
	@Override
	public void onResumeGame() {
		if(backgrounded){
			this.startSplashAnimation();
		}
		super.onResumeGame();
	}
	
	public List<InAppData> getInAppOffers() {
		return inAppOffers;
	}
	
	public Hashtable<Integer, PVPWorldBO> getPvpWorlds() {
		return pvpWorlds;
	}

	public void setBattleSupport(BattleSupport battleSupport) {
		this.battleSupport = battleSupport;
	}

	public BattleSupport getBattleSupport() {
		return battleSupport;
	}

	public PowerUpManager getPowerUpManager() {
		return powerUpManager;
	}

	public HashMap<Integer, EWInventoryInfo> getPowerUpCollection() {
		return powerUpCollection;
	}
	
	public void resetTouchAreas() {
		for (int i = 0; i < this.touchAreas.size(); i++) {
		}
	}
	
	public void refreshTouchAreas() {
		for (int i = 0; i < this.touchAreas.size(); i++) {
		}
	}
	
	/**
	 * Keys the placed units by unit id; if two share an id, the later entry replaces the earlier.
	 */
	public Hashtable<Integer, UnitProgressInfo> getUserUnitsById(){
		Hashtable<Integer, UnitProgressInfo> hashtable = new Hashtable<Integer, UnitProgressInfo>();
		for (int i = 0; i < this.userUnitList.size(); i++) {
			hashtable.put(this.userUnitList.get(i).unitid, this.userUnitList.get(i));
		}
		return hashtable;
	}
	
	public PlayHavenAds getPlayHaven(){
		return playHaven;
	}
	public void initPlayHaven(){
		playHaven = new PlayHavenAds(this);
		playHaven.initPlayHaven();
		
	}
	@Override
	public void onPurchaseFailed(String message) {
	}
	@Override
	public void onPurchaseSucceeded(String message) {
    	// The purchase message is used as the key passed to getPrice.
    	k.a(message, "USD", getAvailOffersScreen().getPrice(message));
	}

	/**
     * Passes the billing result back to the offers screen.
     * @param requestCode
     * @param resultCode
     * @param data
     */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
           super.onActivityResult(requestCode, resultCode, data);
           // Only request code 10001 reaches the offers screen; other results stop at the base
           // class.
           if (requestCode == 10001) {
                
                  this.getAvailOffersScreen().onActivityResult(requestCode, resultCode, data);
           }
          
    }
	void initAnalytics(){
		k.a(this, "YOUR_GAMEANALYTICS_KEY", "YOUR_GAMEANALYTICS_SECRET");
		k.c();
		k.a(this);
	}
@Override
public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
	// Returning false leaves scene-level touches unconsumed, so unit touch areas handle input.
	return false;
}

/**
 * Set by showInventoryPrompt to the item the player chose to buy, and written into the result
 * intent by finish.
 */
private int resultAction = 0;

/**
 * Every exit path goes through here, so the home screen always gets an action code plus the user
 * units, user info, missions and power-ups. Only action 0 also carries the world map flag.
 */
@Override
public void finish() {

	Intent returnIntent = new Intent();

             // Actions 1 to 4 are copied as they are. Example: accepting the energy prompt sets 4,
             // so the result holds action 4.
             switch(resultAction){
				case 1:
					returnIntent.putExtra("ACTION_TO_BE_PERFORMED", 1);
					break;
				case 2:
					returnIntent.putExtra("ACTION_TO_BE_PERFORMED", 2);
					break;
				case 3:
					returnIntent.putExtra("ACTION_TO_BE_PERFORMED", 3);
					break;
				case 4:
					returnIntent.putExtra("ACTION_TO_BE_PERFORMED", 4);
					break;
				default:
					returnIntent.putExtra("ACTION_TO_BE_PERFORMED", 0);
					returnIntent.putExtra("isWorldMapScreen", isWorldMapScreen);
					break;
             }

             returnIntent.putExtra("userUnitInfo", new ArrayList<UnitProgressInfo>((this.userUnits)));
             returnIntent.putExtra("userInfo",userInfo);
             // Only the missions of the user's own world are returned, even if another world's
             // missions were loaded.
             returnIntent.putExtra("pvpMissions", (Serializable) battleScene.getMissions().get(userInfo.getPVP_World()));
             returnIntent.putExtra("powerUpCollection", new Hashtable<Integer, EWInventoryInfo>(this.getPowerUpCollection()));
   setResult(RESULT_OK, returnIntent); 
   super.finish();
}

public void showInventoryPrompt(String message, final int buyItem)
{
	showConfirmDialog(message, new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Back home, the panel for what was missing opens (4: energy).
			resultAction = buyItem;
			ResourcesInventoryView ew = new ResourcesInventoryView(EWBattleField.this, getCurrentOverlay());
    		ew.show3();
		}
	}, "Yes", new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}
	}, "No", this.getCurrentOverlay(), true);
	
}

/**
 * Yes opens the unit list for the theater. No ends a campaign battle without going back to the
 * world map, and does nothing in random fights.
 */
public void showUnitListPrompt(String message, final int theater)
{
	showConfirmDialog(message, new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			EmpireUnitListView ul = new EmpireUnitListView(EWBattleField.this, getCurrentOverlay(),theater);
			ul.show3();
		}
	}, "Yes", new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(storyMission){
				endBattle(false);
			}
		}
	}, "No", this.getCurrentOverlay(), true);
	
}
/**
 * Besides choosing the message, theaters 1 to 3 set the shop's selected theater; any other value
 * keeps the shop setting and returns the generic text.
 */
public String getUnitWarning(int theater){
	String str = "";
	switch(theater){
	case 1:
		str = GameStrings.groundForcesNeededText;
		ShopConfig.selectedTheater = 1;
		break;
	case 2:
		str = GameStrings.navalUnitsNeededText;
		ShopConfig.selectedTheater = 2;
		break;
	case 3:
		str = GameStrings.aircraftNeededText;
		ShopConfig.selectedTheater = 3;
		break;
	default:
		str ="You don't have units please go to your base and purchase some";
		break;
	
	}
	
	return  str;
}

public boolean isDialogOpen() {
	
	return dialogOpen;
}
public void setDialogOpen(boolean dialogOpen) {
	this.dialogOpen = dialogOpen;
}
public BattleOverlay getCurrentOverlay() {
	// Passed to dialogs and views as their parent, and checked by the back key handler.
	return currentOverlay;
}
public void setCurrentOverlay(BattleOverlay currentOverlay) {
	this.currentOverlay = currentOverlay;
}
public EWFonts getEwFonts() {
	return ewFonts;
}

}
