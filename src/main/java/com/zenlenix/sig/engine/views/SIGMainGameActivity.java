/*
 * Runs the game on AndEngine's base activity. It builds the zoomable camera and engine, then sets
 * up textures, fonts, the database and the game managers in onLoadResources. onLoadScene then
 * builds either the home scene with the game HUD or, when inTutorial is set, a friend city scene
 * with a neighbour HUD. Scene touches pan the camera, either directly or through the scroll and
 * pinch detectors, and a release acts on the tile under the finger according to currentJob.
 * Progress is kept in a SycnableUserGamePerformance that is synced on timers, when state is saved,
 * after the tutorial and before exit. Work on Android views is posted to the UI handler, and scene
 * detaching is queued on the update thread.
 */
package com.zenlenix.sig.engine.views;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crittercism.app.Crittercism;
import com.zenlenix.d.FacebookShare;
import com.zenlenix.sig.engine.ArrayIds;
import com.zenlenix.sig.engine.ImageIds;
import com.zenlenix.sig.engine.ViewIds;
import com.zenlenix.sig.engine.StringIds;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.boot.ActivityHolder;
import com.zenlenix.sig.engine.boot.BaseAudioManager;
import com.zenlenix.sig.engine.boot.BaseScreenController;
import com.zenlenix.sig.engine.boot.BillingManager;
import com.zenlenix.sig.engine.boot.CoinPurchaseListener;
import com.zenlenix.sig.engine.boot.CollectionManager;
import com.zenlenix.sig.engine.boot.EntityRegistry;
import com.zenlenix.sig.engine.boot.FightListFetcher;
import com.zenlenix.sig.engine.boot.GameHud;
import com.zenlenix.sig.engine.boot.GameLoader;
import com.zenlenix.sig.engine.boot.GameMap;
import com.zenlenix.sig.engine.boot.GameTextures;
import com.zenlenix.sig.engine.boot.HudFontLoader;
import com.zenlenix.sig.engine.boot.InventoryManager;
import com.zenlenix.sig.engine.boot.LoadingBar;
import com.zenlenix.sig.engine.boot.NeighbourHud;
import com.zenlenix.sig.engine.boot.SIGBasePlacement;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.boot.TextureLoader;
import com.zenlenix.sig.engine.boot.TutorialManager;
import com.zenlenix.sig.engine.boot.UnitProgressSource;
import com.zenlenix.sig.engine.database.DatabaseHelper;
import com.zenlenix.sig.engine.database.GameDataRepository;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.game.EggSlot;
import com.zenlenix.sig.engine.entity.Building;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.entity.BattleSprite;
import com.zenlenix.sig.engine.entities.Decoration;
import com.zenlenix.sig.engine.entities.Factory;
import com.zenlenix.sig.engine.entities.Footprint;
import com.zenlenix.sig.engine.entities.Placement;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.PurchaseCallback;
import com.zenlenix.sig.engine.notify.AppRestarter;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.MessageBanner;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.engine.notify.NumberFormatter;
import com.zenlenix.sig.engine.notify.ResponseCodec;
import com.zenlenix.sig.engine.notify.Settings2;
import com.zenlenix.sig.engine.notify.SyncCallback;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.engine.timers.BuildTimerManager;
import com.zenlenix.sig.engine.timers.RateAppPrompt;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.extension.input.touch.controller.MultiTouch;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector;
import org.anddev.andengine.extension.input.touch.detector.PinchZoomDetector.IPinchZoomDetectorListener;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ScrollDetector;
import org.anddev.andengine.input.touch.detector.ScrollDetector.IScrollDetectorListener;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The activity is itself the scene touch, scroll and pinch listener that onLoadScene registers.
 * The sync and purchase callbacks, onSceneSetup and onBeforeExit have empty bodies in this class.
 */
public class SIGMainGameActivity extends BaseGameActivity implements
		PurchaseCallback, SyncCallback, IOnSceneTouchListener,
		IPinchZoomDetectorListener, IScrollDetectorListener {

	/**
	 * Static, so every instance shares it; onCreate shows it and then posts its dismissal back
	 * through the UI handler.
	 */
	public static ProgressDialog loadingDialog = null;

	protected Scene scene;
	protected SIGBasePlacement basePlacement;
	protected TutorialManager tutorialManager;
	protected GameTextures gameTextures;
	protected TextureLoader textureLoader;
	protected HudFontLoader hudFontLoader;
	protected CollectionManager collectionManager;
	protected BaseScreenController screenController;
	protected BaseAudioManager audioManager;
	protected NotificationManager notificationManager;
	protected ActivityHolder activityHolder2;

	protected CoinPurchaseListener coinPurchaseListener;
	protected InventoryManager inventoryManager;
	protected FightListFetcher fightListFetcher;

	/**
	 * The unsent progress record; saveAndExit replaces it after a successful sync, and
	 * setPendingPerformance replaces it with a fresh one.
	 */
	public SycnableUserGamePerformance userGamePerformance;
	public EntityRegistry entityRegistry;

	public RelativeLayout splashLayout;
	public LinearLayout footerLayout;

	private ResponseCodec responseCodec;
	private BuildTimerManager buildTimers;
	private MessageBanner assetLoader;
	private SurfaceScrollDetector scrollDetector;
	private PinchZoomDetector pinchZoomDetector;
	private ActivityHolder activityHolder;
	/**
	 * Written by setPendingPerformance and setSyncingPerformance and read back through
	 * getPendingPerformance.
	 */
	private SycnableUserGamePerformance pendingPerformance;
	private ConcurrentHashMap<String, EggSlot> eggSlots;

	protected BillingManager billingManager;
	FacebookShare facebookShare;

	protected ZoomCamera camera;
	protected GameMap gameMap;
	protected GameLoader gameLoader;
	protected GameHud gameHud;
	protected NeighbourHud neighbourHud;
	protected Engine engine;

	/**
	 * When each averaging period ends, the average frame duration is written into the HUD debug
	 * text. onLoadScene registers it, and a failure while writing is ignored so the update loop
	 * keeps running.
	 */
	FPSLogger fpsLogger = new FPSLogger() {
		@Override
		protected void onHandleAverageDurationElapsed(float aAverageDuration) {
			super.onHandleAverageDurationElapsed(aAverageDuration);
			try {
				if (gameHud != null) {
					gameHud.setDebugText("" + aAverageDuration);
				}
			} catch (Exception e) {

			}

		}

	};

	public boolean ready = true;

	private boolean isBusy = false;

	private boolean isGameLoaded = false;

	/**
	 * Counts press and move events since the last release; ACTION_UP sets it back to zero.
	 */
	private int touchCount = 0;

	/**
	 * The zoom factor when the current pinch began; every pinch callback multiplies this value
	 * rather than the live zoom.
	 */
	private float pinchStartZoom = 0;
	/**
	 * The last zoom computed by a pinch or a zoom button; it may lie outside 0.5 to 1.5 even
	 * though the camera never took that value.
	 */
	private float zoomTarget = 0;

	/**
	 * When true, createScene builds a friend city scene and onLoadScene installs the neighbour HUD
	 * instead of the game HUD; isSyncBlocked also reads it.
	 */
	protected boolean inTutorial = false;
	/**
	 * Handed to loadFriendCity when a friend city scene is built.
	 */
	protected int mode = 0;

	/**
	 * Decides what a touch release does: 2 selects the building under the finger, 3 offers to sell
	 * it, and the other values do nothing on release.
	 */
	private int currentJob = 1;

	protected LoadingBar loadingBar = new LoadingBar(this);

	public boolean resumeLoadingAnimation = false;

	/**
	 * onLoadScene replaces it with the profile id from the loader's server response; if any part
	 * of that response is missing, the previous value stays.
	 */
	public int profileId = 1;

	/** True while a popup or a sliding menu holds the input. */
	public boolean inputBlocked;
	/** Set on leaving a friend's base or a battle; the next HUD frame refreshes the views once. */
	public boolean pendingShow;
	/** Set by showSplash; the friend view hides the splash on its first frame. */
	public boolean splashVisible;
	/** Set when the textures must be loaded again; the HUD reloads them on its next frame. */
	public boolean texturesDirty;
	/** The Android views laid over the game HUD. */
	public View hudBarsLayout;

	/**
	 * Opened in onLoadResources, and closed on destroy and as soon as the back key shows the exit
	 * question.
	 */
	DatabaseHelper databaseHelper = null;

	/**
	 * The HUD is kept in neighbourHud, so onLoadScene and onKeyDown later reach this same
	 * instance.
	 */
	public NeighbourHud createNeighbourHud() {
		this.neighbourHud = new NeighbourHud(this);
		return this.neighbourHud;

	}

	/**
	 * Reports whether the camera centre has moved more than 40 scene units on either axis since
	 * the last recorded centre, then records the current centre, so two calls in a row compare
	 * successive positions. For example, a last centre of (400, 240) and a current one of (430,
	 * 290) gives true through the y difference of 50.
	 */
	public boolean hasCameraMoved() {
		boolean hasMoved = Math.abs(lastCameraX - this.camera.getCenterX()) > 40.0F
				|| Math.abs(lastCameraY - this.camera.getCenterY()) > 40.0F;
		lastCameraX = this.camera.getCenterX();
		lastCameraY = this.camera.getCenterY();
		return hasMoved;
	}

	public void setTouchCount(int count) {
		touchCount = count;
	}

	public FightListFetcher getFightListFetcher() {
		return fightListFetcher;
	}

	public InventoryManager getInventoryManager() {
		return inventoryManager;
	}

	public void setInventoryManager(InventoryManager manager) {
		this.inventoryManager = manager;
	}

	/**
	 * The purchase listener is built first because BillingManager.getInstance takes it as an
	 * argument; setup runs only when the manager is first created.
	 */
	public BillingManager getBillingManager() {
		if (billingManager == null) {
			initCoinPurchaseListener();
			billingManager = BillingManager.getInstance(this,
					coinPurchaseListener);
			billingManager.setup(this);
		}
		return billingManager;
	}

	public BuildTimerManager getBuildTimers() {
		if (buildTimers == null) {
			buildTimers = new BuildTimerManager(this);
		}
		return buildTimers;
	}

	/**
	 * Ids 1, 4 and 5 clear both HUD indicators, 2 shows only the first and 3 shows only the
	 * second. Any other id leaves the indicators unchanged but is still stored. Ids 1 to 5 need
	 * gameHud to exist.
	 */
	public void setCurrentJob(int id) {
		switch (id) {
		case 1:
		case 4:
		case 5:
			gameHud.setIndicatorOneVisible(false);
			gameHud.setIndicatorTwoVisible(false);
			break;
		case 2:
			gameHud.setIndicatorOneVisible(true);
			gameHud.setIndicatorTwoVisible(false);
			break;
		case 3:
			gameHud.setIndicatorOneVisible(false);
			gameHud.setIndicatorTwoVisible(true);
			break;
		default:
			break;
		}
		currentJob = id;
		DebugLog.logError("set current job to " + id);
	}

	public int getCurrentJob() {
		return currentJob;
	}

	/**
	 * Built on first use if onLoadResources has not already made one.
	 */
	public GameLoader getGameLoader() {
		if (gameLoader == null) {
			gameLoader = new GameLoader(this);
		}
		return gameLoader;
	}

	/**
	 * A call made before onLoadEngine logs an error and returns null instead of throwing; getScene
	 * and getCamera behave the same way for their fields.
	 */
	@Override
	public Engine getEngine() {
		if (this.engine == null)
			DebugLog.logError("You are getting null mEngine object");
		return this.engine;
	}

	public Scene getScene() {
		if (this.scene == null)
			DebugLog.logError("You are getting null mScene object");
		return this.scene;
	}

	public ZoomCamera getCamera() {
		if (this.camera == null)
			DebugLog.logError("You are getting null mZoomCamera object");
		return this.camera;
	}

	public BaseScreenController getScreenController() {
		return this.screenController;
	}

	public void setScreenController(BaseScreenController sc) {
		this.screenController = sc;
	}

	public GameMap getGameMap() {
		return this.gameMap;
	}

	public void setGameMap(GameMap gameMap) {
		this.gameMap = gameMap;
	}

	public EntityRegistry getEntityRegistry() {
		return this.entityRegistry;
	}

	public void setEntityRegistry(EntityRegistry entityRegistry) {
		this.entityRegistry = entityRegistry;
	}

	public TutorialManager getTutorialManager() {
		return tutorialManager;
	}

	public CollectionManager getCollectionManager() {
		return this.collectionManager;
	}

	public GameTextures getGameTextures() {
		return this.gameTextures;
	}

	public HudFontLoader getFonts() {
		return this.hudFontLoader;
	}

	public MessageBanner getAssetLoader() {
		return assetLoader;
	}

	public GameHud getGameHud() {
		return this.gameHud;
	}

	public void setGameHud(GameHud gameHud) {
		this.gameHud = gameHud;
	}

	public TextureLoader getTextureLoader() {
		return this.textureLoader;
	}

	public SIGBasePlacement getBasePlacement() {
		return this.basePlacement;
	}

	/**
	 * Any build or sell job is left before the dialog opens.
	 */
	public NoticeDialog createNoticeDialog() {
		resetJob();
		return new NoticeDialog(this, null);
	}

	protected GameTextures createTextures() {
		return new GameTextures(this);
	}

	protected CollectionManager createCollectionManager() {
		return new CollectionManager(this);
	}

	public MessageDialog createMessageDialog() {
		return new MessageDialog(this, null);
	}

	public RatingDialog createRatingDialog() {
		return new RatingDialog(this, null);
	}

	/** Asks the player to rate the game; games show their own popup. */
	public void showRateDialog() {
		createRatingDialog().show();
	}

	public GameLoader createGameLoader() {
		return new GameLoader(this);
	}

	public BaseGameDialog createInfoDialog() {
		return new InfoDialog(this, null);
	}

	public boolean locked = false;
	public Boolean isWaiting = false;

	/**
	 * Chooses debug mode from the SDK version: above 4, crash reporting starts and debug mode is
	 * off; otherwise debug mode is on. If starting crash reporting throws anything, including an
	 * Error, debug mode is also on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			if (EngineSettings.sdkVersion > 4) {
				EngineSettings.debugMode = false;
				Crittercism.init(getApplicationContext(),
						"YOUR_CRITTERCISM_APP_ID", "", "");
			} else {
				EngineSettings.debugMode = true;
			}
		} catch (Exception e) {
			EngineSettings.debugMode = true;
		} catch (Throwable oor) {
			EngineSettings.debugMode = true;
		}

		// The dialog is shown at once; the thread below only posts its dismissal through
		// uiHandler, because Android views may be changed only on the UI thread.
		loadingDialog = ProgressDialog.show(SIGMainGameActivity.this,
				"Please Wait!", "Loading Game Assets...", true);
		try {

			(new Thread() {
				public void run() {
					try {
						Thread.sleep(0);
					} catch (InterruptedException e) {
					}
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();

						}
					});
				}
			}).start();
		} catch (Exception e) {

		}

		loadingBar.initScreenWidth();
	};

	@Override
	protected void onSetContentView() {
		try {
			super.setContentView(ArrayIds.arrayId);
			DebugLog.logInfo("Main Game Activity - On onSetContentView");

			splashLayout = (RelativeLayout) this
					.findViewById(ViewIds.splashLayout);
			footerLayout = (LinearLayout) this.findViewById(ViewIds.footerLayout);
			hudBarsLayout = this.findViewById(ViewIds.hudBarsLayout);
			loadingBar.findViews();

			mRenderSurfaceView = (RenderSurfaceView) this
					.findViewById(ViewIds.renderSurfaceView);

			// Passing false to the GLSurfaceView chooser asks for an EGL configuration without a
			// depth buffer.
			mRenderSurfaceView.setEGLConfigChooser(false);
			mRenderSurfaceView.setRenderer(this.engine);

		} catch (Exception e) {
			this.finish();
		}
	}

	@Override
	public Engine onLoadEngine() {
		Engine ret;
		try {
			DebugLog.logInfo("Main Game Activity - On LoadEngine");
			ScreenLayout.initialize(this);

			this.camera = new ZoomCamera(0, 0, 800.0F,
					ScreenLayout.height);

			EngineOptions engineOptions = new EngineOptions(true,
					ScreenOrientation.LANDSCAPE, new RatioResolutionPolicy(
							800.0F,
							ScreenLayout.height), this.camera);

			engineOptions.setNeedsMusic(true);
			engineOptions.setNeedsSound(true);

			engineOptions.getRenderOptions().disableExtensionVertexBufferObjects();

			this.engine = new Engine(engineOptions);

			ret = this.engine;
		} catch (Exception e) {
			DebugLog.logException(e);
			ret = null;
		}
		return ret;
	}

	/**
	 * Sets the retry limit in Settings2 to 2 on every call, but builds the map only on the first
	 * call; later calls keep the existing map.
	 */
	public void initGameMap() {
		Settings2.maxAttempts = 2;
		if (gameMap == null) {
			setGameMap(new GameMap(this));
		}

	}

	@Override
	public void onLoadResources() {
		try {
			// The same id serves as both the session id and the device number.
			EngineSettings.sessionId = EngineSettings.imeiNumber = resolveDeviceId();
			EngineSettings.key = createSecretKey();

			databaseHelper = new DatabaseHelper(this);
			try {
				databaseHelper.installDatabase();
			} catch (IOException e) {
				DebugLog.logError("Unable to create new database");
				DebugLog.logException(e);
			}
			DebugLog.logInfo("Main Game Activity - On onLoadResources");
			this.textureLoader = new TextureLoader(this);
			this.gameTextures = createTextures();
			this.gameTextures.loadTextures2();
			this.hudFontLoader = createFontLoader();
			this.hudFontLoader.loadFonts();
			this.basePlacement = new SIGBasePlacement(this);
			this.entityRegistry = new EntityRegistry(this);
			this.assetLoader = new MessageBanner(this);
			this.collectionManager = createCollectionManager();
			this.userGamePerformance = new SycnableUserGamePerformance(this);
			this.gameLoader = this.createGameLoader();
			this.inventoryManager = new InventoryManager(this);

			this.activityHolder = new ActivityHolder(this);
			this.fightListFetcher = new FightListFetcher(this);
			this.tutorialManager = createTutorialManager();
			this.screenController = new BaseScreenController(this);
			audioManager = getAudioManager();
			audioManager.initialize();
			audioManager.apply(getScreenController().getState());
			this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			this.activityHolder2 = new ActivityHolder(this);

			responseCodec = new ResponseCodec();
			// The cipher key and user name come from static ResponseCodec helpers; the codec
			// instance above is kept separately in responseCodec.
			EngineSettings.cipherKey = ResponseCodec.generateCipherKey();
			EngineSettings.userName = ResponseCodec.getUserName(this);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * Prefers the telephony device id and falls back to the Android id when that id is null, empty
	 * or cannot be read.
	 */
	private String resolveDeviceId() {
		String deviceId = "";
		try {
			final TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tManager.getDeviceId();
			if (deviceId == null || deviceId.length() == 0) {
				deviceId = getAndroidId();
			}
		} catch (Exception e) {
			DebugLog.logException(e);
			deviceId = getAndroidId();
		}
		return deviceId;
	}

	protected HudFontLoader createFontLoader() {
		return new HudFontLoader(this);
	}

	/**
	 * Created on first use; onLoadResources then initialises it and applies the screen
	 * controller's state.
	 */
	public BaseAudioManager getAudioManager() {
		if (this.audioManager == null)
			this.audioManager = new BaseAudioManager(this);

		return this.audioManager;
	}

	public TutorialManager createTutorialManager() {
		return new TutorialManager(this);
	}

	public SycnableUserGamePerformance getUserGamePerformance() {
		return this.userGamePerformance;
	}

	public void setUserGamePerformance(
			SycnableUserGamePerformance userGamePerformance) {
		this.userGamePerformance = userGamePerformance;
	}

	@Override
	public Scene onLoadScene() {
		Scene ret = null;
		DebugLog.logInfo("Main Game Activity - onLoadScene");
		DebugLog.logError("inside onLoadScene");
		// The detach is queued on the update thread, so the count logged next may not yet include
		// this swap.
		swapScenes(scene, this.gameHud);
		DebugLog.logInfo("count = " + detachedCount);
		System.gc();
		try {
			createScene();

			applyTimeBackground();

			this.initGameMap();

			this.engine.registerUpdateHandler(fpsLogger);

			try {
				if (!this.inTutorial) {
					// When the load reports failure, the bare scene is shown and returned at once,
					// without a HUD, detectors or touch listener.
					if (!this.gameLoader.load()) {
						this.engine.setScene(scene);
						return scene;
					}
					if (!EngineSettings.debugMode)
						Crittercism.setUsername(this.gameHud.getUserInfo()
								.getName());
					this.onSceneSetup();
					if (neighbourHud != null) {
						neighbourHud.hideHomeButton();
					}
					this.gameHud
							.setSideButtonsVisible(MultiTouch
									.isSupportedByAndroidVersion());
					this.gameHud
							.setSideButtonsHidden(MultiTouch
									.isSupported(this));
					this.gameHud.resetHud();
					this.camera.setHUD(this.gameHud);

					this.gameHud.onResume();
				} else {
					if (this.gameHud != null) {
						this.gameHud.hideHud();
					}
					this.camera.setHUD(this.createNeighbourHud());
				}

				this.updateTutorialStage();
				this.updateCameraBounds();

				// The detectors are rebuilt on every load. The pinch detector stays null where
				// multitouch is unavailable, and handleTouch then feeds only the scroll detector.
				this.scrollDetector = new SurfaceScrollDetector(this);
				if (MultiTouch.isSupportedByAndroidVersion()) {
					// Throws exception if not supported by the
					// Android version.
					try {
						this.pinchZoomDetector = new PinchZoomDetector(this);
					} catch (final MultiTouchException e) {
						this.pinchZoomDetector = null;
					}
				} else {
					this.pinchZoomDetector = null;
				}

				// Only the home base sets up building placement.
				if (!this.inTutorial) {
					this.basePlacement.initialize();
				}
				this.scene.setOnSceneTouchListener(this);
				this.camera.setZoomFactor(1);
				this.engine.setScene(this.scene);
				loadingBar.onSceneLoaded();
				try {
					profileId = gameLoader.getServerResponse().getData()
							.getUserData().getProfileId();
				} catch (Exception e) {

				}
				ret = this.scene;
			} catch (Exception e) {
				DebugLog.logException(e);
				ret = this.scene;
			}
		} catch (Exception e) {
			// Reached when building the scene fails. createScene has already cleared inTutorial,
			// so the reposted onLoadScene rebuilds the home scene once this call returns null.
			Dialogs.postToast(this,
					"Unable to load Friends Map, Going Back to Users Map");
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					onLoadScene();
				}
			});
		}

		return ret;
	}

	/**
	 * Does nothing until a scene or HUD exists. It clears the touched tile at once, then queues on
	 * the update thread a depth-first detach of the old scene's tree, followed by detaching both
	 * scenes' direct children, so nothing is removed while the engine draws. A failure in one
	 * child detach is logged and the next still runs.
	 */
	public void swapScenes(final Scene oldScene, final Scene newScene) {
		if (scene != null || gameHud != null) {
			basePlacement.setTouchedTile(null);
			runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					detachEntity(oldScene);
					try {
						oldScene.detachChildren();
					} catch (Exception e) {
						DebugLog.logException(e);
					}
					try {
						newScene.detachChildren();
					} catch (Exception e) {
						DebugLog.logException(e);
					}
				}
			});


		}

	}

	/**
	 * Jumps the tutorial to stage 10 once the player has at least 10 XP, outside a friend city,
	 * and not at stage 9; otherwise the manager only syncs its stage. Needs the game HUD for the
	 * XP.
	 */
	protected void updateTutorialStage() {
		if (this.getGameHud().getUserInfo().getXp() >= 10
				&& !this.inTutorial
				&& this.tutorialManager.getStage() != 9) {
			this.tutorialManager.advanceStage(10);
		} else {
			this.tutorialManager.syncStage();
		}
	}

	/**
	 * Horizontally, the bounds run from the left edge of the near tile to the right edge of the
	 * side tile. Vertically, they run from one tile height above the origin tile to the far tile's
	 * y. Each side is widened by EngineSettings.areaSize. For example, a near tile at x 0 with
	 * width 64 and an areaSize of 100 gives a left bound of 0 - 32 - 100 = -132.
	 */
	public void updateCameraBounds() {
		camera.setBounds(gameMap.getNearTile().getTileX()
				- gameMap.getNearTile().getTileWidth() / 2
				- EngineSettings.areaSize,
				gameMap.getSideTile().getTileX()
						+ gameMap.getSideTile().getTileWidth() / 2
						+ EngineSettings.areaSize, gameMap.getOriginTile()
						.getTileY()
						- gameMap.getOriginTile().getTileHeight()
						- EngineSettings.areaSize, gameMap.getFarTile()
						.getTileY() + EngineSettings.areaSize);

		// Centres on the centre tile, raised by half its height.
		camera.setCenter(gameMap.getCenterTile().getTileX(), gameMap
				.getCenterTile().getTileY()
				- gameMap.getCenterTile().getTileHeight() / 2);
		// A HUD tap before any scene touch compares against this centre (hasCameraMoved).
		lastCameraX = camera.getCenterX();
		lastCameraY = camera.getCenterY();

		camera.setBoundsEnabled(true);
	}

	/**
	 * Every scene gets Layers.LAYER_COUNT empty entities as its layers, which addBuilding then
	 * reaches by index. For a friend city, any failure clears inTutorial and is rethrown as code
	 * 2011.
	 */
	public void createScene() throws Exception {
		this.scene = null;
		System.gc();
		if (inTutorial) {
			try {
				scene = createFriendCityScene();
				for (int i = 0; i < Layers.LAYER_COUNT; i++) {
					scene.attachChild(new Entity());
				}
				((FriendCityScene) this.scene).loadFriendCity(this.mode);
				// Turns the game HUD off while a friend city is shown; needs gameHud to exist
				// already.
				gameHud.setHudActive(false);
			}
			catch (ErrorCodeException e) {
				inTutorial=false;
				throw new ErrorCodeException(e.getMessage(), e, 2011);
			} catch (Exception e) {
				inTutorial=false;
				throw new ErrorCodeException(e.getMessage(), e, 2011);
			}
		} else {
			this.scene = new Scene();
			for (int i = 0; i < Layers.LAYER_COUNT; i++) {
				scene.attachChild(new Entity());
			}
		}
	}

	public FriendCityScene createFriendCityScene() {
		return new FriendCityScene(this);
	}

	@Override
	public void onLoadComplete() {
	}

	/**
	 * Runs in two posted steps. At once, it finishes the loading bar if the splash is still
	 * showing. About 1.1 seconds later, it resets the bar, hides the splash and calls
	 * showTutorial; that call happens even if the splash was already gone.
	 */
	public void finishSplash() {
		this.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				DebugLog.logError("inside splash gone");
				if (splashLayout.getVisibility() != View.GONE) {
					loadingBar.finishLoading();
					DebugLog.logError("loading finished"
							+ EngineSettings.offset);
				}
			}
		});
		this.uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (splashLayout.getVisibility() != View.GONE) {
					loadingBar.resetLoading();
					splashLayout.setVisibility(View.GONE);
				}
				showTutorial();
			}
		}, 1100);
	}

	/**
	 * Shows the rating prompt only when RateAppPrompt finds the player eligible.
	 */
	protected void showTutorial() {
		RateAppPrompt prompt = new RateAppPrompt(this);
		prompt.showIfEligible();
	}

	private boolean isSplashShown;
	private float touchX = 0f, touchY = 0f;

	private float lastCameraX = 0f, lastCameraY = 0f;

	public float getTouchX() {
		return touchX;
	}

	public float getTouchY() {
		return touchY;
	}

	public void setTouchY(float touchY) {
		this.touchY = touchY;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent te) {
		MotionEvent e = te.getMotionEvent();
		switch (te.getAction()) {
		case TouchEvent.ACTION_DOWN:
			DebugLog.logError("ACTION_DOWN IS CALLED");
			lastCameraX = this.camera.getCenterX();
			lastCameraY = this.camera.getCenterY();
			touchX = e.getX();
			touchY = e.getY();
			// fall through: a press also pans the camera
		case TouchEvent.ACTION_MOVE:
			// Pans by hand only when no scroll detector exists. A finger moving 10 pixels right
			// moves the centre 10 units left, so the map follows the finger. With the detector
			// present, onScroll does the panning instead.
			if (this.scrollDetector == null) {
				this.camera.setCenter(
						this.camera.getCenterX() + (touchX - e.getX()),
						this.camera.getCenterY() + (touchY - e.getY()));
			}
			touchX = e.getX();
			touchY = e.getY();
			touchCount++;
		default:
			this.handleTouch(te);
			break;
		case TouchEvent.ACTION_UP:
			DebugLog.logError("ACTION_UP IS CALLED");
			touchCount = 0;
			lastCameraX = this.camera.getCenterX();
			lastCameraY = this.camera.getCenterY();
			switch (currentJob) {
			case 2: {
				// te.getX() is in scene coordinates, unlike the screen coordinates kept in touchX,
				// so the tile lookup matches the map.
				this.buildAt(te.getX(), te.getY());
				return true;
			}
			case 3: {
				this.sellAt(te.getX(), te.getY());
				return true;
			}
			}
		}
		return true;
	}

	/**
	 * Offers a sale only for a building, and only while no other building is waiting to be placed;
	 * the message carries the unit's name and sell price.
	 */
	public void sellAt(float x, float y) {
		DynamicTMXTile tile = gameMap.getTiledMap().getTMXTileAt(x, y);
		if (tile != null) {
			Building building = buildingOn(tile);
			if (building != null && this.basePlacement.getPendingBuilding() == null) {
				final UnitInfo unit = building.getInfo();
				final String message = "Do you want to sell \"" + unit.getName() + "\" for $"
						+ unit.getSellPrice();
				showSellDialog(building, message);
			}
		}
	}

	/** The building on the tile; a unit or empty ground gives null. */
	private Building buildingOn(DynamicTMXTile tile) {
		Building2 found = gameMap.getBuildingGrid().getBuildingAt(tile);
		return found instanceof Building ? (Building) found : null;
	}

	public void showSellDialog(final Building building, final String message) {
		new ObjectDialog(this, null, message, building).show();
	}

	/**
	 * Empty ground, a unit, or a pending placement does nothing; otherwise the HUD overlays close
	 * and basePlacement selects the building.
	 */
	public void buildAt(float x, float y) {
		DynamicTMXTile tile = gameMap.getTiledMap().getTMXTileAt(x, y);
		if (tile != null) {
			Building building = buildingOn(tile);
			if (building != null && basePlacement.getPendingBuilding() == null) {
				this.getGameHud().closeOverlays();
				basePlacement.selectBuilding(building);
			}
		}
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		boolean consumed = false;
		switch (pKeyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (getUserGamePerformance() != null && getUserGamePerformance().isSyncInProgress()) {
				Dialogs.showToast(this, "Saving your game, please wait!");
			} else if (!this.inTutorial && getGameHud() != null
					&& this.getGameHud().isHudActive()) {
				Dialogs.showUserDialog(this, getString(StringIds.exitConfirmation),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								saveAndExit();
							}
						}, "Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						}, "No");
				// The database closes as soon as the exit question appears, whatever the answer
				// turns out to be.
				if (databaseHelper != null) {
					this.databaseHelper.close();
				}
			} else {
				if (inTutorial && this.neighbourHud != null) {
					try {
						this.neighbourHud.goHome();
					} catch (Exception e) {
						
					}
				} else if (getGameHud() != null) {
					getGameHud().resetHud();
				}
			}
			consumed = true;

			break;
		default:
			consumed = super.onKeyDown(pKeyCode, pEvent);
		}
		return consumed;
	}

	/**
	 * Works on a background thread so the sync does not block the UI thread. It syncs if anything
	 * is recorded, swaps in a fresh record, runs onBeforeExit and kills the process. On failure it
	 * asks, on the UI thread, whether to continue. Continue restarts through AppRestarter with the
	 * current record and then kills the process; Cancel leaves the game running.
	 */
	public void saveAndExit() {
		final ProgressDialog dialog = Dialogs.showProgress(this, "Saving game data.. ");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (userGamePerformance.isSyncable()) {
						userGamePerformance.sync();
						userGamePerformance = new SycnableUserGamePerformance(SIGMainGameActivity.this);
					}
					onBeforeExit();
					android.os.Process.killProcess(android.os.Process.myPid());
				} catch (final Exception e) {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							Dialogs.showUserDialog(SIGMainGameActivity.this,
									"Continue may cause you loose your game progress", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											AppRestarter.restart(SIGMainGameActivity.this, userGamePerformance);
											onBeforeExit();
											android.os.Process
													.killProcess(android.os.Process.myPid());
										}
									}, "Continue", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
										}
									}, "Cancel");
						}
					});

				}
			}
		}).start();
	}

	public void onBeforeExit() {
		
	}

	@Override
	protected void onDestroy() {
		DebugLog.logInfo("in On Destroy");
		super.onDestroy();

		if (collectionManager != null)
			collectionManager.stop();

		if (this.databaseHelper != null) {
			this.databaseHelper.close();
		}
		System.gc();
		Analytics.logEvent("Close SIG Game");
	}

	/**
	 * basePlacement places a freshly built building. When exists is set, the building is also
	 * marked with state 1.
	 */
	public void placeBuilding(final int itemId, final boolean exists)
			throws IOException, ErrorCodeException {
		final Building item = this.createBuilding(itemId);
		this.basePlacement.placeBuilding(item, false);
		if (exists) {
			item.getData().setState(1);
			// Stored buildings are kept in the inventory under their catalogue id.
			item.getData().setInventoryKey(itemId);
		}
	}

	/**
	 * Loads the unit by catalogue id, builds its tiled texture from the unit's asset and grid
	 * size, and picks the class by unit type. Type 1 gets a cloned cash region, type 2 a cloned
	 * factory region and type 3 none. Any other type returns null. Each building takes the next id
	 * from the entity registry.
	 */
	public Building createBuilding(final int itemId) throws IOException {
		final GameDataRepository gameData = new GameDataRepository();
		final UnitInfo unit = gameData.getBuildingById(this, itemId);
		final TiledTextureRegion texture = this.textureLoader.getTiledRegion(unit.getAssetName(),
				unit.getTileColumns(), unit.getTileRows(), unit.getFrameCount());
		Building ret = null;

		switch (unit.getType()) {
		case 1:

			// Each building gets its own clone of the region, so two buildings never share one.
			final Placement progressRegion = new Placement(0, 0, this.gameTextures.cashTiled.clone());
			ret = new BattleSprite(this, this.entityRegistry.getNextId(), itemId, 0, 0, texture,
					unit, new Footprint(unit.getPosX(), unit.getPosY()), progressRegion);
			DebugLog.logInfo("new Business Created");

			// Before tutorial stage 9, a new type 1 building starts at level 5; from stage 9
			// onward it starts at the unit's maximum level.
			if (getTutorialManager().getStage() < 9) {
				ret.getData().setLevel(5);
			} else {
				ret.getData().setLevel(ret.getInfo().getMaxLevel());
			}
			break;
		case 2:
			final Placement factoryRegion = createFactoryRegion();
			ret = new Factory(this, this.entityRegistry.getNextId(), itemId, 0, 0, texture, unit,
					new Footprint(unit.getPosX(), unit.getPosY()), factoryRegion);
			DebugLog.logInfo("new Factory Created");
			break;
		case 3:
			ret = new Decoration(this, this.entityRegistry.getNextId(), itemId, 0, 0, texture,
					unit, new Footprint(unit.getPosX(), unit.getPosY()), null);
			DebugLog.logInfo("new Business Created");
			break;
		default:
			;
		}
		return ret;
	}

	@Override
	protected void onPause() {
		try {
			DebugLog.logInfo("inside onPause");
			if (this.audioManager != null) {
				audioManager.pause();
			}
			super.onPause();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			if (userGamePerformance != null && userGamePerformance.isSyncable() && !userGamePerformance.isSyncInProgress()) {
				userGamePerformance.syncDataToSeverThreaded();
			}
		} catch (Exception e) {
			try {
				AppRestarter.restart(this, userGamePerformance);
			} catch (Exception ee) {
				DebugLog.logException(ee);
			}
			DebugLog.logException(e);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		DebugLog.logInfo("inside onStop");
		Analytics.stop(this);
		if (collectionManager != null) {
			collectionManager.setNotificationsEnabled(true);
		}
		super.onStop();

	}

	@Override
	protected void onStart() {
		DebugLog.logInfo("inside onStart");
		Analytics.start(this);
		Analytics.logEvent("Start SIG Game");
		super.onStart();

	}

	@Override
	protected void onRestart() {
		DebugLog.logInfo("inside onReStart");
		if (collectionManager != null) {
			collectionManager.setNotificationsEnabled(false);
		}
		super.onRestart();

	}

	@Override
	protected void onResume() {
		DebugLog.logInfo("inside onResume");
		if (audioManager != null) {
			audioManager.resume(getScreenController().getState());
		}
		super.onResume();
	}

	@Override
	public void onPauseGame() {
		DebugLog.logInfo("inside onPauseGame");
		super.onPauseGame();

	}

	@Override
	public void onResumeGame() {
		DebugLog.logInfo("inside onResumeGame");
		if (this.resumeLoadingAnimation)
			this.loadingBar.startAnimation();
		super.onResumeGame();
		if (this.gameHud != null) {
			this.gameHud.onResume();
		}
		if (this.splashLayout != null) {
			DebugLog.logInfo("Goning Splash Image");
		}

	}

	/**
	 * Unlike createBuilding(int), this path gives the building id 0 and registers it for touches
	 * on the current scene.
	 */
	public Building loadBuilding(final int itemId) throws IOException, ErrorCodeException {
		final GameDataRepository gameData = new GameDataRepository();
		return this.createBuilding(gameData.getBuildingById(this, itemId));
	}

	/**
	 * A null unit becomes code 2032, which getErrorMessage turns into the parametersMissing
	 * string. Type 1 is given state 1. Every result is registered as a touch area on the current
	 * scene.
	 */
	public Building createBuilding(final UnitInfo unit) throws IOException, ErrorCodeException {
		if (unit == null) {
			throw new ErrorCodeException("", new NullPointerException(),
					2032);
		}
		final TiledTextureRegion texture = this.textureLoader.getTiledRegion(unit.getAssetName(),
				unit.getTileColumns(), unit.getTileRows(), unit.getFrameCount());
		Building ret = null;
		switch (unit.getType()) {
		case 1:
			final Placement progressRegion = new Placement(0, 0, this.gameTextures.cashTiled.clone());
			ret = new BattleSprite(this, 0, unit.getId(), 0, 0, texture,
					unit, new Footprint(unit.getPosX(), unit.getPosY()), progressRegion);

			ret.getData().setState(1);
			break;
		case 2:
			final Placement factoryRegion = this.createFactoryRegion();
			ret = new Factory(this, 0, unit.getId(), 0, 0, texture, unit,
					new Footprint(unit.getPosX(), unit.getPosY()), factoryRegion);
			break;
		case 3:
			ret = new Decoration(this, 0, unit.getId(), 0, 0, texture, unit,
					new Footprint(unit.getPosX(), unit.getPosY()), null);
			break;
		default:
			;
		}
		this.scene.registerTouchArea(ret);
		return ret;
	}

	public int detachedCount = 0;

	/**
	 * Works depth first: each child's subtree is emptied before the child detaches itself, and
	 * each detach adds one to detachedCount. Walking from the last index down keeps the remaining
	 * indices valid as children leave. For example, a scene with 3 layers of 2 sprites each adds
	 * 9.
	 */
	public void detachEntity(IEntity entity) {
		for (int i = entity.getChildCount() - 1; i >= 0; i--) {
			detachEntity(entity.getChild(i));
			entity.getChild(i).detachSelf();
			detachedCount++;
		}
	}

	public Placement createFactoryRegion() {
		return new Placement(0, 0, this.gameTextures.factoryStates.clone());
	}

	@Override
	public void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent,
			float pDistanceX, float pDistanceY) {
		final float zoomFactor = this.camera.getZoomFactor();
		this.camera.offsetCenter(-pDistanceX / zoomFactor, -pDistanceY / zoomFactor);
	}

	@Override
	public void onPinchZoom(PinchZoomDetector pPinchPinchZoomDetector, TouchEvent pTouchEvent,
			float pZoomFactor) {
		zoomTarget = pinchStartZoom * pZoomFactor;
		if (zoomTarget <= 1.5F
				&& zoomTarget >= 0.5F) {
			this.camera.setZoomFactor(zoomTarget);
		}
	}

	@Override
	public void onPinchZoomFinished(PinchZoomDetector pPinchPinchZoomDetector,
			TouchEvent pTouchEvent, float pZoomFactor) {
		zoomTarget = pinchStartZoom * pZoomFactor;
		if (zoomTarget <= 1.5F
				&& zoomTarget >= 0.5F) {
			this.camera.setZoomFactor(zoomTarget);
		}
	}

	@Override
	public void onPinchZoomStarted(PinchZoomDetector pPinchPinchZoomDetector,
			TouchEvent pSceneTouchEvent) {
		pinchStartZoom = this.camera.getZoomFactor();
	}

	/**
	 * Steps by 0.05 inside 0.5 to 1.5, and a step past a limit is dropped. From 1.48, zoomIn
	 * computes 1.53, so the zoom stays at 1.48; zoomOut mirrors this at the lower limit.
	 */
	public void zoomIn() {
		zoomTarget = this.camera.getZoomFactor() + 0.05F;
		if (zoomTarget <= 1.5F
				&& zoomTarget >= 0.5F) {
			this.camera.setZoomFactor(zoomTarget);
		}
	}

	public void zoomOut() {
		zoomTarget = this.camera.getZoomFactor() - 0.05F;
		if (zoomTarget <= 1.5F
				&& zoomTarget >= 0.5F) {
			this.camera.setZoomFactor(zoomTarget);
		}
	}

	/**
	 * The pinch detector sees every event first. While it reports zooming, the scroll detector is
	 * disabled; the next press enables it again, so a pinch does not also pan. Exceptions are
	 * dropped, such as those from events that arrive before the detectors exist.
	 */
	public void handleTouch(final TouchEvent te2code) {
		try {
			if (this.pinchZoomDetector != null) {
				this.pinchZoomDetector.onTouchEvent(te2code);

				if (this.pinchZoomDetector.isZooming()) {
					this.scrollDetector.setEnabled(false);
				} else {
					if (te2code.isActionDown()) {
						this.scrollDetector.setEnabled(true);
					}
					this.scrollDetector.onTouchEvent(te2code);
				}
			} else {
				this.scrollDetector.onTouchEvent(te2code);
			}
		} catch (Exception e) {

		}
	}

	public void setMode(final int mode) {
		this.mode = mode;
	}

	public boolean isInTutorial() {
		return inTutorial;
	}

	public void setInTutorial(boolean inTutorial) {
		this.inTutorial = inTutorial;
	}

	public RenderSurfaceView getRenderSurfaceView() {
		return this.mRenderSurfaceView;
	}

	public FacebookShare getFacebookShare() {
		if (facebookShare == null) {
			facebookShare = new FacebookShare(this);
		}
		return facebookShare;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (facebookShare != null) {
			try {
				this.facebookShare.onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				DebugLog.logException(e);
			}
		}

		if (requestCode == 10001) {
			getBillingManager().onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Derives a PBEWithMD5AndDES key from a fixed password and EngineSettings.salt with 100
	 * iterations, so the salt must be set before onLoadResources calls this. Returns null if the
	 * algorithm is unavailable or the derivation fails.
	 */
	public SecretKey createSecretKey() {
		SecretKeyFactory factory;
		SecretKey key = null;
		PBEKeySpec keySpec = new PBEKeySpec("YOUR_PBE_PASSWORD".toCharArray(),
				EngineSettings.salt, 100);
		try {
			factory = SecretKeyFactory
					.getInstance("PBEWithMD5AndDES");
			key = factory.generateSecret(keySpec);
		} catch (NoSuchAlgorithmException ignored) {
		} catch (Exception e) {
			DebugLog.logException(e);
		}

		return key;
	}

	// Maps an error code to the message shown to the user.
	public String getErrorMessage(int errorCode) {
		// A code with no case gives an empty string. Codes 63 and 78 share a message, as do 85 and
		// 2032. Code 2030 takes its text from Messages instead of a string resource.
		String ret = "";

		switch (errorCode) {
		case 5:
			ret = getString(StringIds.invalidResponse);
			break;
		case 63:
		case 78:
			ret = this.getString(StringIds.serverError);
			break;
		case 71:
			ret = this.getString(StringIds.unauthorisedError);
			break;
		case 85:
			ret = this.getString(StringIds.parametersMissing);
			break;
		case 2010:
			ret = this.getString(StringIds.illegalCharacter);
			break;
		case 2017:
			ret = this.getString(StringIds.requestValidationFailed);
			break;
		case 2018:
			ret = this.getString(StringIds.connectionError);
			break;
		case 2019:
			ret = this.getString(StringIds.syncInvalidSession);
			break;
		case 2020:
			ret = this.getString(StringIds.syncIntegrityError);
			break;
		case 2024:
			ret = getString(StringIds.clientProtocolError);
			break;
		case 2025:
			ret = getString(StringIds.ioError);
			break;
		case 2030:
			ret = Messages.insufficientCash;
			break;
		case 2031:
			ret = this.getString(StringIds.invalidSession);
			break;
		case 2032:
			ret = this.getString(StringIds.parametersMissing);
			break;
		}
		return ret;
	}

	public void showShopDialog() {
		new ShopDialog(this, null).show();
	}

	public void showItemDialog(final Factory building) {
		new ItemDialog(this, null, building).show();
	}

	public void showGiftDialog(BaseGameDialog parent, final Factory building, final int itemId) {
		new GiftDialog(this, null, building, itemId).show();
	}

	public void showTradeDialog() {
		// The dialog is shown before its refresh is scheduled.
		TradeDialog dialog = new TradeDialog(this, null, false);
		dialog.show();
		dialog.scheduleRefresh();
	}

	public void showHelpDialog() {
		new HelpDialog(this, null).show();
	}

	public void showPopupDialog() {
		PopupDialog dialog = new PopupDialog(this, null);
		dialog.show();
		dialog.refresh();
	}

	public void showSettingsDialog() {
		// The dialog is shown, refreshed and marked pending, in that order.
		SettingsDialog dialog = new SettingsDialog(this, null);
		dialog.show();
		dialog.refresh();
		dialog.markPending();
	}

	public void startSyncTask() {
		final ProgressDialog dialog = Dialogs.getLoading(this, getString(StringIds.syncingMessage));
		// The loading dialog is handed to the task through execute.
		final SyncTask task = new SyncTask(this);
		task.execute(dialog);
	}

	/**
	 * A false result from checkHackingSoftware and an exception from it are treated the same way:
	 * the message for code 2031 is shown with a single Exit button that finishes the activity.
	 */
	public void validateSession() {
		boolean action = false;
		try {
			action = this.gameLoader.checkHackingSoftware(this);
		} catch (Exception e) {

		}
		if (!action) {
			Dialogs.showCancelDialog(
					this,
					getErrorMessage(2031),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface arg0, final int arg1) {
							finish();
						}
					}, "Exit");
		}
	}

	public void createHud(final UserInfo userInfo) {
		// The HUD starts from the user's cash, coins and level. It is then set up, bound to the
		// user info, and shows EngineSettings.retryCount formatted as hint text.
		this.gameHud = new GameHud(this, userInfo.getCash(), userInfo.getCoins(),
				userInfo.getLevel(), 0);
		this.gameHud.setupHud();
		this.gameHud.bindUserInfo(userInfo);
		this.gameHud.setHintText(NumberFormatter.format(EngineSettings.retryCount));
		this.setGameHud(this.gameHud);
	}

	// Darkens the background outside the configured daytime hours.
	public void applyTimeBackground() {
		// The daytime colour, kept for the hours from maxLevel through maxUnits.
		ColorBackground back = new ColorBackground(.75686276f, .82352941f, .84313726f);
		int hourOfDay = GregorianCalendar.getInstance().get(Calendar.HOUR_OF_DAY);
		DebugLog.logInfo("hour of day: " + hourOfDay);
		// Hours before maxLevel or after maxUnits are dark. Brightness rises from 0 at midnight
		// toward maxLevel, and falls from maxUnits toward 24, using integer division for the step.
		// If maxLevel were 6, hour 3 gives 255 / 6 = 42, times 3 = 126, close to half brightness.
		// The same grey goes to all four channels, alpha included.
		if (hourOfDay < EngineSettings.maxLevel || hourOfDay > EngineSettings.maxUnits) {
			float brightness = 0;
			if (hourOfDay <= EngineSettings.maxLevel) {
				brightness = (255 / EngineSettings.maxLevel * hourOfDay);
			} else if (hourOfDay >= EngineSettings.maxUnits) {
				brightness = (255 / (24 - EngineSettings.maxUnits) * (24 - hourOfDay));
			}
			back = new ColorBackground(brightness / 255, brightness / 255, brightness / 255,
					brightness / 255);
		}
		this.scene.setBackground(back);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DebugLog.logInfo("in onConfigurationChanged Overriden Function");
		super.onConfigurationChanged(newConfig);
	}

	public void onSceneSetup() {

	}

	public void showNotification(String notificationTitle, String notificationMessage,
			String notificationContentMessage) {
		DebugLog.logInfo("inside notification method...");
		int icon = ImageIds.firstImageId;
		CharSequence tickerText = notificationMessage;
		CharSequence contentTitle = notificationTitle;
		CharSequence contentText = notificationContentMessage;
		long when = System.currentTimeMillis();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, getIntent(),
				PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(this).setSmallIcon(icon).setTicker(tickerText).setWhen(when)
				.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		if (notificationManager != null) {
			notificationManager.notify(1, notification);
		}
	}

	/**
	 * Walks the tree from the root view. Each view's background callback is cleared before a
	 * group's children are removed, so the drawables no longer refer to the views.
	 */
	public void clearViews() {
		View view = findViewById(ViewIds.rootView);
		clearView(view);
		System.gc();
	}

	private void clearView(View view) {
		if (view != null) {
			if (view != null && view.getBackground() != null)
				view.getBackground().setCallback(null);
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					clearView(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	/**
	 * Only jobs 2 and 3 are reset, and job 2 also cancels the pending placement. Both end in job
	 * 1, which hides both HUD indicators.
	 */
	public void resetJob() {
		if (currentJob == 2 || currentJob == 3) {
			if (currentJob == 2) {
				getBasePlacement().cancel();
			}
			setCurrentJob(1);
		}
	}

	/**
	 * Posted through uiHandler, so any thread may call it; showSplash changes the view directly
	 * and must run on the UI thread.
	 */
	public void hideSplash() {
		DebugLog.logError("HIDING SPLASH 2");
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				splashLayout.setVisibility(View.GONE);
			}
		});
	}

	public void showSplash() {
		splashVisible = true;
		splashLayout.setVisibility(View.VISIBLE);
	}

	public void reloadTextures() {
		try {
			gameTextures.loadTextures2();
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/** Lays the Android views over the HUD out again. */
	public void refreshViews() {
		// Posted to the UI thread so that other threads may call it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hudBarsLayout.requestLayout();
				hudBarsLayout.invalidate();
			}
		});
	}

	/** Leaves a friend's base: the next scene load builds the home scene. */
	public void exitNeighbour() {
		// Marks the activity busy first; afterSceneChange clears the flag again.
		beforeSceneChange();
		setInTutorial(false);
	}

	@Override
	public void runOnUpdateThread(final Runnable pRunnable) {
		super.runOnUpdateThread(pRunnable);
	}

	public void onSyncResponse(SIGServerResponse response) {

	}

	/**
	 * Not cancellable, so the player must press one of the two buttons to close it.
	 */
	public void showConfirmDialog(final String message,
			final DialogInterface.OnClickListener ok, final String okButton,
			final DialogInterface.OnClickListener cancel, final String cancelButton) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(SIGMainGameActivity.this);
		builder.setMessage(message).setCancelable(false).setPositiveButton(okButton, ok)
				.setNegativeButton(cancelButton, cancel);
		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	public void showMessage() {
		new SimpleMessageDialog(this, null).show();
	}

	/**
	 * Shows one non-cancellable button, using the first label and listener.
	 */
	public void showNegativeDialog(String string, DialogInterface.OnClickListener onClickListener,
			String button, DialogInterface.OnClickListener onClickListener2, String button2, boolean negativeOnly) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(SIGMainGameActivity.this);

		builder.setMessage(string).setCancelable(false)
				.setNegativeButton(button, onClickListener);
		final AlertDialog dialog = builder.create();
		dialog.show();

	}

	public LoadingBar getLoadingBar() {
		return this.loadingBar;
	}

	public String getAndroidId() {
		return android.provider.Settings.System.getString(super.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	@Override
	public void onSyncFailed(SIGServerResponse response) {
	}

	/**
	 * Always returns null in this class.
	 */
	public UnitProgressSource getUnitProgressSource() {
		return null;
	}

	protected void initCoinPurchaseListener() {
		this.coinPurchaseListener = new CoinPurchaseListener(this);
	}

	public boolean isTutorialShown() {
		return isSplashShown;
	}

	public boolean isSplashDone() {
		return isGameLoaded;
	}

	public boolean isBusyFlag() {
		return isBusy;
	}

	@Override
	public void onSyncError(Exception e) {
	}

	@Override
	public void onSyncStart() {
	}

	@Override
	public void onSyncSuccess(SIGServerResponse response) {
	}

	@Override
	public void onMessage(String msg) {
	}

	@Override
	public void onStatus(String msg) {
	}

	public void setBusy(boolean isBusy) {
		this.isBusy = isBusy;
	}

	public SycnableUserGamePerformance getPendingPerformance() {
		return pendingPerformance;
	}

	/**
	 * Keeps the given record and starts a fresh current one, so later progress goes into a new
	 * record.
	 */
	public void setPendingPerformance(SycnableUserGamePerformance pendingPerformance) {
		this.pendingPerformance = pendingPerformance;
		setUserGamePerformance(new SycnableUserGamePerformance(this));
	}

	/**
	 * Folds the given record into the current one through merge; needs userGamePerformance to
	 * exist.
	 */
	public void mergePerformance(SycnableUserGamePerformance performance) {
		this.userGamePerformance.merge(performance);
	}

	/**
	 * Puts a map object on its row and column and makes it touchable.
	 */
	public void addBuilding(Building2 building) {
		// Positions the object from its data's column and row and registers it in the building
		// grid, where buildingOn finds it. It is then attached to the object layer and registered
		// for touches, which needs the layers that createScene attaches.
		building.setPositionOnTile(gameMap.getLayer().getTMXTile(building.getData().getColumn(),
				building.getData().getRow()));
		gameMap.getBuildingGrid().registerBuilding(building);
		scene.getChild(Layers.OBJECT_LAYER).attachChild(building);
		scene.registerTouchArea(building);
	}

	/**
	 * The player's egg slots as the server last sent them.
	 */
	public void setEggSlots(ConcurrentHashMap<String, EggSlot> eggSlots) {
		this.eggSlots = eggSlots;
	}

	public BaseGameDialog createDialog() {
		return new LoadableDialog(this, null);
	}

	/**
	 * Returns the current scene, which restoreScreen can later put back on the engine.
	 */
	public Scene getPreviousScreen() {
		return scene;
	}

	public void restoreScreen(Scene previous) {
		engine.setScene(previous);
	}

	/**
	 * Unlike setPendingPerformance, this keeps the current record in place.
	 */
	public void setSyncingPerformance(SycnableUserGamePerformance performance) {
		pendingPerformance = performance;
	}

	public void stopGame() {
		// Stops collection and releases audio, skipping any manager that was never created.
		if (collectionManager != null) {
			collectionManager.stop();
		}
		if (audioManager != null) {
			audioManager.releaseAudio();
		}
	}

	/**
	 * No sync starts while a friend's city is shown or before the HUD exists.
	 */
	public boolean isSyncBlocked() {
		return inTutorial || gameHud == null;
	}

	/**
	 * Starts a background sync only on the home base with a HUD, when progress is waiting and no
	 * sync is running.
	 */
	public void onFiveMinutes() {
		if (!isSyncBlocked() && userGamePerformance.isSyncable() && !userGamePerformance.isSyncInProgress()) {
			userGamePerformance.syncDataToSeverThreaded();
		}
	}

	public void onFifteenMinutes() {
		validateSession();
	}

	/**
	 * Redraws the HUD from its own user info; needs gameHud to exist.
	 */
	public void onSyncComplete() {
		gameHud.refreshUserInfo(gameHud.getUserInfo());
	}

	/** Sends what is recorded, if anything: PerformanceSyncTask takes a sync with nothing to send as a failure. */
	public void onTutorialComplete() {
		if (userGamePerformance.isSyncable() && !userGamePerformance.isSyncInProgress()) {
			userGamePerformance.syncDataToSeverThreaded();
		}
	}

	public void beforeSceneChange() {
		setBusy(true);
	}

	public void afterSceneChange() {
		setBusy(false);
	}

	public void openCashShop() {
		showShopDialog();
	}

	/**
	 * openBuyCoins and openFightList both open the same popup dialog.
	 */
	public void openBuyCoins() {
		showPopupDialog();
	}

	public void openMessages() {
		showHelpDialog();
	}

	public void openWeapons() {
		showTradeDialog();
	}

	public void openFightList() {
		showPopupDialog();
	}

}
