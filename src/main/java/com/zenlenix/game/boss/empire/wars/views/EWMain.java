package com.zenlenix.game.boss.empire.wars.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.zenlenix.game.boss.empire.wars.R;
import com.zenlenix.sig.engine.EWdto.EWInventoryInfo;
import com.zenlenix.sig.engine.boot.CollectionManager;
import com.zenlenix.sig.engine.boot.GameLoader;
import com.zenlenix.sig.engine.boot.GameTextures;
import com.zenlenix.sig.engine.boot.HudFontLoader;
import com.zenlenix.sig.engine.boot.NeighbourHud;
import com.zenlenix.sig.engine.dto.AvailOffersBO;
import com.zenlenix.sig.engine.dto.InAppData;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.entities.Placement;
import com.zenlenix.sig.engine.entity.Building;
import com.zenlenix.sig.engine.entities.Footprint;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.NumberFormatter;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.views.BaseGameDialog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.battle2.BattleAudio;
import com.zenlenix.sig.ew.battle2.BattleController;
import com.zenlenix.sig.ew.battle2.BattleSceneHolder;
import com.zenlenix.sig.ew.battle2.BuildMenu;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.EmpirePointsPurchaser;
import com.zenlenix.sig.ew.battle2.FightListController;
import com.zenlenix.sig.ew.battle2.InventoryManager;
import com.zenlenix.sig.ew.battle2.InventoryMenu;
import com.zenlenix.sig.ew.battle2.MissionDataStore;
import com.zenlenix.sig.ew.battle2.MissionTracker;
import com.zenlenix.sig.ew.battle2.PlacementManager;
import com.zenlenix.sig.ew.battle2.PowerUpManager;
import com.zenlenix.sig.ew.battle2.RushWidget;
import com.zenlenix.sig.ew.battle2.ServerResponseHandler;
import com.zenlenix.sig.ew.battle2.TiledMapScene;
import com.zenlenix.sig.ew.battle2.TutorialPointer;
import com.zenlenix.sig.ew.battle2.UnitDataLoader;
import com.zenlenix.sig.ew.battle2.UnitProgressManager;
import com.zenlenix.sig.ew.battle2.UnitUpgrader;
import com.zenlenix.sig.ew.battle.BuildingSprite;
import com.zenlenix.sig.ew.utils.AnimationScene;
import com.zenlenix.sig.ew.battle.CollectibleUnit;
import com.zenlenix.sig.ew.battle.MilitaryBuilding;
import com.zenlenix.sig.ew.utils.PlayHavenAds;
import com.zenlenix.sig.ew.utils.SocialManager;
import com.zenlenix.sig.friends.MissionPanel;

import com.google.gson.Gson;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;

/**
 * The game's main activity: the home base with its HUD, menus and managers. Battles run in
 * EWBattleField, started for a result.
 */
public class EWMain extends SIGMainGameActivity {

	private static final int BATTLE_REQUEST = 1;
	private static final int OFFER_WALL_REQUEST = 255;

	public boolean arrowActive;
	/** True while the open menu accepts touches (set by the menus' enableTouch). */
	public boolean inputLocked;
	public boolean isForeground;
	public int pendingAction;
	public boolean pvpActive;
	public SurfaceScrollDetector scrollDetector2;
	public boolean touchDisabled;
	public boolean worldMapScreen;

	private int sceneMode;
	private ArrayList<InAppData> inAppOffers = new ArrayList<InAppData>();
	private final LinkedList<MissionPanel> dialogQueue = new LinkedList<MissionPanel>();
	private MissionPanel shownDialog;
	private final LinkedList<Runnable> startUpSteps = new LinkedList<Runnable>();
	private boolean startedUp;

	private UnitProgressManager unitProgressManager;
	private PowerUpManager powerUpManager;
	private MissionTracker missionTracker;
	private MissionDataStore missionStore;
	private UnitUpgrader unitUpgrader;
	private BattleSceneHolder screenManager;
	private BuildMenu buildMenu;
	private InventoryMenu inventoryMenu;
	private RushWidget rushWidget;

	@Override
	protected void onSetContentView() {
		super.onSetContentView();
		findViewById(R.id.shout_arrow).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				arrowActive = true;
				new ShoutOutDialog(EWMain.this, null).show();
			}
		});
	}

	@Override
	public void onLoadResources() {
		super.onLoadResources();
		inventoryManager = new InventoryManager(this);
		fightListFetcher = new FightListController(this);
		basePlacement = new PlacementManager(this);
		unitProgressManager = new UnitProgressManager(this);
		powerUpManager = new PowerUpManager(this);
		missionTracker = new MissionTracker(this);
		missionStore = new MissionDataStore(this);
		unitUpgrader = new UnitUpgrader(this);
		screenManager = new BattleSceneHolder(this);
		buildMenu = new BuildMenu(this);
		buildMenu.loadResources();
		inventoryMenu = new InventoryMenu(this);
		inventoryMenu.loadTextures();
		rushWidget = new RushWidget(this);
	}

	/** Store purchases at home are credited through the Empire Points purchaser. */
	@Override
	protected void initCoinPurchaseListener() {
		coinPurchaseListener = new EmpirePointsPurchaser(this);
	}

	@Override
	protected GameTextures createTextures() {
		return new Assets(this);
	}

	@Override
	protected HudFontLoader createFontLoader() {
		return new EWFonts(this);
	}

	/** The home's collector: coins and XP from housing as well as the engine's factory collection. */
	@Override
	protected CollectionManager createCollectionManager() {
		return new BattleController(this);
	}

	@Override
	public GameLoader createGameLoader() {
		return new ServerResponseHandler(this);
	}

	@Override
	public TutorialPointer createTutorialManager() {
		return new TutorialPointer(this);
	}

	/** The friend view's HUD (FriendMapView casts it). */
	@Override
	public NeighbourHud createNeighbourHud() {
		neighbourHud = new NeighborScene(this);
		return neighbourHud;
	}

	@Override
	public void initGameMap() {
		if (gameMap == null) {
			setGameMap(new TiledMapScene(this));
		}
		super.initGameMap();
	}

	@Override
	public void createHud(UserInfo userInfo) {
		gameHud = new GameHud(this, userInfo.getCash(), userInfo.getCoins(), userInfo.getLevel(), 0);
		gameHud.setupHud();
		gameHud.bindUserInfo(userInfo);
		gameHud.setHintText(NumberFormatter.format(EngineSettings.retryCount));
		// The message banner (order placed, collected, ...) moves onto the new HUD, as the engine's HUD puts it.
		getAssetLoader().getBanner().detachSelf();
		gameHud.attachChild(getAssetLoader().getBanner());
	}

	@Override
	public void showRateDialog() {
		enqueueDialog(new RateGamePopup(this, null));
	}

	/**
	 * After a successful load, the start-up steps run one after the other, each once the popup of the
	 * one before has closed (or it had none): new content, daily gift, news, special offer.
	 * Coming home from a visit loads the scene again; the steps ran at the start, and those left
	 * waiting while visiting run now.
	 */
	@Override
	public void onSceneSetup() {
		uiHandler.post(new Runnable() {
			public void run() {
				dequeueDialog(null);
			}
		});
		if (startedUp) {
			return;
		}
		startedUp = true;
		final List<AvailOffersBO> offers = gameLoader.getServerResponse().getData().getEWuserdata().getOfferBO();
		startUpSteps.clear();
		startUpSteps.add(new Runnable() {
			public void run() {
				UnitDataLoader unitLoader = new UnitDataLoader(EWMain.this, new AnimationScene());
				unitLoader.checkNewUnits();
				enqueueDialog(unitLoader.getDialog());
			}
		});
		startUpSteps.add(new Runnable() {
			public void run() {
				new DailyGiftPresenter(EWMain.this).start();
			}
		});
		startUpSteps.add(new Runnable() {
			public void run() {
				new SocialManager(EWMain.this, 3).refresh(false);
			}
		});
		startUpSteps.add(new Runnable() {
			public void run() {
				new OfferDisplayLauncher(EWMain.this).showOffer(offers == null || offers.isEmpty() ? null : offers.get(0));
			}
		});
	}

	/** Once the base shows, the tutorial shows its step. */
	@Override
	protected void showTutorial() {
		super.showTutorial();
		getTutorialManager().runTutorialStep();
	}

	/** Status 5 of the login: the player registers first. */
	@Override
	public BaseGameDialog createDialog() {
		return new RegisterDialog(this, null);
	}

	/** Called by the loader once the player's objects are in (the HUD exists by then): loads the story missions. */
	public void applyServerData(SIGServerResponse response) {
		missionStore.loadStoryMissionsAsync(0);
	}

	/** A save's reply holds the player's units as the server has them, trained ones among them. */
	@Override
	public void onSyncResponse(SIGServerResponse response) {
		if (response.getStatusCode() == 11) {
			getUnitProgressSource().setProgressList(response.getData().getEWuserdata().getListUserUnits());
		}
	}

	@Override
	public GameHud getGameHud() {
		return (GameHud) gameHud;
	}

	@Override
	public Assets getGameTextures() {
		return (Assets) gameTextures;
	}

	public EWFonts getFonts() {
		return (EWFonts) hudFontLoader;
	}

	@Override
	public BattleAudio getAudioManager() {
		if (audioManager == null) {
			audioManager = new BattleAudio(this);
		}
		return (BattleAudio) audioManager;
	}

	@Override
	public TutorialPointer getTutorialManager() {
		return (TutorialPointer) tutorialManager;
	}

	@Override
	public InventoryManager getInventoryManager() {
		return (InventoryManager) inventoryManager;
	}

	@Override
	public PlacementManager getBasePlacement() {
		return (PlacementManager) basePlacement;
	}

	@Override
	public TiledMapScene getGameMap() {
		return (TiledMapScene) gameMap;
	}

	@Override
	public UnitProgressManager getUnitProgressSource() {
		return unitProgressManager;
	}

	public PowerUpManager getPowerUpManager() {
		return powerUpManager;
	}

	public MissionTracker getMissionTracker() {
		return missionTracker;
	}

	public MissionDataStore getMissionStore() {
		return missionStore;
	}

	/** Holds the unit ranks from the login; battles get them through the intent. */
	public UnitUpgrader getUnitUpgrader() {
		return unitUpgrader;
	}

	/** The progress popup over a training building, with its Rush button. */
	public RushWidget getRushWidget() {
		return rushWidget;
	}

	public BattleSceneHolder getScreenManager() {
		return screenManager;
	}

	public BuildMenu getLeftScrollHelper() {
		return buildMenu;
	}

	public InventoryMenu getRightScrollHelper() {
		return inventoryMenu;
	}

	public ArrayList<InAppData> getInAppOffers() {
		return inAppOffers;
	}

	public void setInAppOffers(ArrayList<InAppData> offers) {
		inAppOffers = offers;
	}

	public int getSceneMode() {
		return sceneMode;
	}

	public void setSceneMode(int mode) {
		sceneMode = mode;
	}

	public void setInputLocked(boolean locked) {
		inputLocked = locked;
	}

	/** Shows the base scene again. */
	public void loadCurrentScene() {
		engine.setScene(scene);
	}

	/** The game's buildings: housing (type 1) is a CollectibleUnit, type 2 a MilitaryBuilding. */
	@Override
	public Building createBuilding(int itemId) throws IOException {
		return toGameBuilding(super.createBuilding(itemId));
	}

	@Override
	public Building createBuilding(UnitInfo info) throws IOException, ErrorCodeException {
		Building building = super.createBuilding(info);
		scene.unregisterTouchArea(building);
		building = toGameBuilding(building);
		scene.registerTouchArea(building);
		return building;
	}

	private Building toGameBuilding(Building building) {
		Building own;
		if (building.getInfo().getType() == 1) {
			own = new CollectibleUnit(this, building.getData().getId(), building.getData().getMetaInfoId(), 0, 0,
					building.getTextureRegion(), building.getInfo(), building.getFootprint(),
					new Placement(0, 0, gameTextures.cashTiled.clone()));
		} else if (building.getInfo().getType() == 2) {
			own = new MilitaryBuilding(this, building.getData().getId(), building.getData().getMetaInfoId(), 0, 0,
					building.getTextureRegion(), building.getInfo(), building.getFootprint(), createFactoryRegion());
		} else {
			return building;
		}
		own.setData(building.getData());
		if (own instanceof CollectibleUnit) {
			// A house starts its first earning cycle as after a collection.
			((CollectibleUnit) own).getState().setReadyToCollect(false);
			own.getData().setRemainingTime(own.getInfo().getProductionTime());
		}
		return own;
	}

	/**
	 * Starts placing a unit: id is its server id, from 1 for a bought unit and 2 for one taken from
	 * the inventory entry inventoryKey (placement takes state 1 as "from the inventory").
	 */
	public void placeUnitOnMap(UnitInfo info, int id, int from, int inventoryKey, boolean close)
			throws IOException, ErrorCodeException {
		BuildingSprite unit = createUnit(info);
		unit.getData().setId(id);
		unit.getData().setState(from == 2 ? 1 : 0);
		unit.getData().setInventoryKey(inventoryKey);
		basePlacement.placeBuilding(unit, close);
	}

	/**
	 * A unit on the base: a BuildingSprite (initUnit casts to it) on a copy of its catalogue entry
	 * with type 4, the type by which placement, HUD and sync tell units from buildings.
	 */
	public BuildingSprite createUnit(UnitInfo info) throws IOException {
		UnitInfo unit = new Gson().fromJson(new Gson().toJson(info), UnitInfo.class);
		unit.setType(4);
		BuildingSprite sprite = new BuildingSprite(this, 0, info.getId(), 0, 0, textureLoader.getTiledRegion(info.getAssetName(),
				info.getTileColumns(), info.getTileRows(), info.getFrameCount()), unit,
				new Footprint(info.getPosX(), info.getPosY()), null);
		return sprite;
	}

	/** Opens the free-offers wall (SponsorPay). */
	public void openOfferWall() {
		startActivityForResult(SponsorPayPublisher.getIntentForOfferWallActivity(this, EngineSettings.sessionId),
				OFFER_WALL_REQUEST);
	}

	public void showPlayHavenMenu() {
		PlayHavenAds ads = new PlayHavenAds(this);
		ads.initPlayHaven();
		ads.loadPlacement(PlayHavenAds.gameLaunchEvent);
	}

	public void showHudBars() {
		setHudBarsVisibility(View.VISIBLE);
	}

	public void hideHudBars() {
		setHudBarsVisibility(View.GONE);
	}

	private void setHudBarsVisibility(final int visibility) {
		runOnUiThread(new Runnable() {
			public void run() {
				hudBarsLayout.setVisibility(visibility);
			}
		});
	}

	/** Chartboost is not part of this build; only its state is logged. */
	public void logChartBoostStatus() {
		DebugLog.logInfo("Chartboost: not integrated");
	}

	public void retrySync() {
		startSyncTask();
	}

	/** Popups shown one at a time; a closing popup (or a step with none, null) lets the next one, or the next start-up step on the own base, show. */
	public void enqueueDialog(MissionPanel panel) {
		dialogQueue.add(panel);
		dequeueDialog(null);
	}

	public void dequeueDialog(MissionPanel panel) {
		// The new-content dialog that a failed download's Retry shows stands for the queued one.
		if (panel == shownDialog || panel instanceof DialogBox) {
			shownDialog = dialogQueue.poll();
			if (shownDialog != null) {
				shownDialog.show2();
			} else if (!startUpSteps.isEmpty() && !isInTutorial()) {
				runOnUiThread(startUpSteps.poll());
			}
		}
	}

	/** Syncs, then fights targetUserId (0 for the story campaign). */
	public void runServerTask(boolean storyMission, int targetUserId, boolean survival) {
		new SyncTask(this, storyMission, targetUserId, survival).execute((Object[]) new ProgressDialog[1]);
	}

	public void runServerTask(boolean storyMission, int targetUserId, int world) {
		new SyncTask(this, storyMission, targetUserId, world).execute((Object[]) new ProgressDialog[1]);
	}

	public void launchBattleField(int targetUser, boolean storyMission, boolean botUser, int world,
			boolean survival) {
		Intent intent = new Intent(this, EWBattleField.class);
		intent.putExtra("userInfo", getGameHud().getUserInfo());
		intent.putExtra("targetUser", targetUser);
		intent.putExtra("userUnitInfo", getUnitProgressSource().getProgressList());
		intent.putExtra("unitRankList", copy(unitUpgrader.getUnitRanks()));
		intent.putExtra("botUser", botUser);
		intent.putExtra("isStoryBasedMission", storyMission);
		intent.putExtra("world", world);
		intent.putExtra("isSurvivalMode", survival);
		intent.putExtra("isWorldMapScreen", worldMapScreen);
		intent.putExtra("InAppOffers", inAppOffers);
		intent.putExtra("powerUpList", copy(powerUpManager.getPowerUps()));
		intent.putExtra("powerUpCollection", copy(getInventoryManager().getUnits()));
		intent.putExtra("pvpMissions", copy(missionStore.getStoryMissions()));
		intent.putExtra("pvpWorlds", copy(missionStore.getPvpWorlds()));
		startActivityForResult(intent, BATTLE_REQUEST);
	}

	private static <K, V> HashMap<K, V> copy(Map<K, V> map) {
		return map == null ? null : new HashMap<K, V>(map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == BATTLE_REQUEST && resultCode == RESULT_OK && data != null) {
			getGameHud().refreshUserInfo((UserInfo) data.getSerializableExtra("userInfo"));
			getUnitProgressSource().setProgressList(
					(ArrayList<UnitProgressInfo>) data.getSerializableExtra("userUnitInfo"));
			getInventoryManager().setUnits(new HashMap<Integer, EWInventoryInfo>(
					(Map<Integer, EWInventoryInfo>) data.getSerializableExtra("powerUpCollection")));
			worldMapScreen = data.getBooleanExtra("isWorldMapScreen", false);
			pendingAction = data.getIntExtra("ACTION_TO_BE_PERFORMED", 0);
			getGameHud().handlePendingAction();
			// Back on the base: its next frame refreshes the views and shows a fought tutorial step as done.
			pendingShow = true;
		}
	}

	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}
}
