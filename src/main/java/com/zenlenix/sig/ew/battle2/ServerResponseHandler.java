/*
 * Turns the server's login response into game state, driven by loadUserData. It runs loadUserInfo
 * first (balance, settings, HUD, missions, tutorial step, map build, splash), then installs a
 * fresh inventory and loads the stored game objects, then the user's units and power-ups.
 * Inventory entries go to the EWMain inventory manager, while placed objects and units are built
 * through the engine and registered with the activity. Failures travel as ErrorCodeException
 * codes: 2025 shows a dialog and finishes the activity, 2024 only shows a dialog, both posted to
 * the activity's uiHandler.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.sig.engine.EWdto.EWInventoryInfo;
import com.zenlenix.sig.engine.boot.GameLoader;
import com.zenlenix.sig.engine.database.UnitRepository;
import com.zenlenix.sig.engine.dto.PowerUpsBO;
import com.zenlenix.sig.engine.dto.SIGGameObjectBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.entity.BaseProfile;
import com.zenlenix.sig.engine.entity.BattleSprite;
import com.zenlenix.sig.engine.entity.BattleSpriteData;
import com.zenlenix.sig.engine.entity.Building;
import com.zenlenix.sig.engine.entity.BuildingData;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.entity.Obstacle;
import com.zenlenix.sig.engine.entity.ObstacleData;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.settings.FeatureFlags;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle.BuildingSprite;
import com.zenlenix.sig.ew.battle.UnitStats;
import com.zenlenix.sig.ew.config.SpriteSizes;
import com.zenlenix.sig.ew.utils.GameUtils;

import java.util.Hashtable;
import java.util.List;

public class ServerResponseHandler extends GameLoader {

	public ServerResponseHandler (SIGMainGameActivity main) {
		super(main);
	}

	@Override
	public boolean loadUserData(SIGServerResponse serverResponse) {

		// Returns false only when the response has no data; once data exists it returns true even
		// when loading failed and the error was handled below.
		if (serverResponse.getData() != null) {
			try {
				if(serverResponse.getData().getUserData()!=null){

				// User info goes first because it creates the HUD and builds the map before any
				// object or unit is added.
				loadUserInfo(serverResponse);
				if (serverResponse.getData().getInfoObjects() != null) {
					// A new InventoryManager is installed before loadGameObjects, so the items
					// that placeGameObject adds go into an empty manager.
					activity.setInventoryManager(new InventoryManager(activity));
					((EWMain)activity).getInventoryManager().setBalance(serverResponse.getData().getUserData().getEnergyInInventory());
					// The balance that loadUserInfo put on the previous manager is set again on
					// the new one just above, before the objects are loaded into it.
					loadGameObjects(serverResponse.getData().getInfoObjects());
					((EWMain)activity).applyServerData(serverResponse);
				}
				if (serverResponse.getData().getEWuserdata() == null || serverResponse.getData().getEWuserdata() != null ) {
					loadUserUnits(serverResponse);
				}
				// Runs only when the server sent a power-up table; its entries go into the
				// inventory manager installed above.
				if (serverResponse.getData().getEWuserdata().getUserPowerUps() != null) {
					loadPowerUps(serverResponse);
				}

				}else{
					// Data with no user record is treated like a failed user-info load, code 2025,
					// so the activity exits.
					throw new ErrorCodeException("", new NullPointerException(), 2025);
				}
			} catch (ErrorCodeException exception) {
				// 2025: response data missing, 2024: info object could not be loaded
				switch (exception.getCode()) {
				// Only ErrorCodeException is caught here, and a code other than 2024 or 2025 leads
				// to no action. For 2025, finish is called right away while the dialog runs later,
				// when the UI handler reaches it.
				case 2025:
					activity.uiHandler.post(new ExitOnErrorRunnable(this));
					activity.finish();
					break;
				case 2024:
					activity.uiHandler.post(new ErrorMessageRunnable(this));
					break;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Reads the server's power-up table by the keys 1 to n, n being the size of the power-up
	 * manager's catalogue; with 3 catalogue entries keys 1, 2 and 3 are read and any other key is
	 * ignored. Name, image and theater come from the catalogue entry for the power-up's id, the
	 * count from the server.
	 */
	private void loadPowerUps(SIGServerResponse ws) {
		Hashtable<Integer,PowerUpsBO> powerUps = ws.getData().getEWuserdata().getUserPowerUps();
		
		for(int i=1; i<= (((EWMain)activity).getPowerUpManager().getPowerUps().size()); i++ ){
			EWInventoryInfo invInfo = new EWInventoryInfo();
			
			if(powerUps.get(i)!=null){
				invInfo.setId(powerUps.get(i).getId());
				invInfo.setName(((EWMain)activity).getPowerUpManager().getPowerUps().get(powerUps.get(i).getId()).getName());
				invInfo.setImageName(((EWMain)activity).getPowerUpManager().getPowerUps().get(powerUps.get(i).getId()).getImageName());
				invInfo.setType(((EWMain)activity).getPowerUpManager().getPowerUps().get(powerUps.get(i).getId()).getTheater());
				invInfo.setCount(powerUps.get(i).getCount());
		
						((EWMain)activity).getInventoryManager().addUnit(powerUps.get(i).getId(),invInfo);
			}
		}
	}
	
	@Override
	public void placeGameObject(Building2 entity,
			List<SIGGameObjectBO> infoObjectList, SIGGameObjectBO gameObject,
			Hashtable<Integer, UnitInfo> registry, int index) {
		// Only objects held in inventory are handled here; all others take the engine's placement.
		// By the registry entry's type, 1 adds a reserve item and queues an order, 2 an upgrade
		// item and a sale, 3 a build item and an upgrade; any other type builds the item but adds
		// it nowhere.
		if (gameObject.isInventory == 1) {			
			// Its id stays its own when it is placed: no new object takes it.
			activity.getEntityRegistry().reserveId(gameObject.gameObjID);
			EWInventoryInfo inventoryItem = new EWInventoryInfo();
			inventoryItem.setId(gameObject.metaInfoID);
			inventoryItem.setName(registry.get(gameObject.metaInfoID).getName());
			inventoryItem.setImageName(registry.get(gameObject.metaInfoID).getImageName());
			inventoryItem.setType(registry.get(gameObject.metaInfoID).getTheater());
			if(registry.get(gameObject.metaInfoID).getType()==1){
				((EWMain)activity).getInventoryManager().addReserveItem(inventoryItem);
				((EWMain)activity).getInventoryManager().queueOrder(gameObject.gameObjID, gameObject.metaInfoID);
			}else if(registry.get(gameObject.metaInfoID).getType()==2){
				((EWMain)activity).getInventoryManager().addUpgradeItem(inventoryItem);
				((EWMain)activity).getInventoryManager().queueSale(gameObject.gameObjID, gameObject.metaInfoID);
			}else if(registry.get(gameObject.metaInfoID).getType()==3){
				((EWMain)activity).getInventoryManager().addBuildItem(inventoryItem);
				((EWMain)activity).getInventoryManager().queueUpgrade(gameObject.gameObjID, gameObject.metaInfoID);
			}
		} else {
			super.placeGameObject(entity, infoObjectList, gameObject, registry,
					index);
		}
	}
	
	/**
	 * Replaces the progress list and queued flags, then walks the units: inventory units become
	 * owned items keyed by unitid, others are created from the unit table's entry, set up by
	 * initUnit and added as buildings. An entry that throws is skipped and the rest still load; an
	 * empty list adds nothing.
	 */
	void loadUserUnits(SIGServerResponse serverResponse) {
		// register all the static units and install their attributes
		((EWMain)activity).getUnitProgressSource().setProgressList(serverResponse.getData().getEWuserdata().getListUserUnits());
		List<UnitProgressInfo> list = serverResponse.getData().getEWuserdata().getListUserUnits();
		((EWMain)activity).getUnitProgressSource().setQueuedFlags(serverResponse.getData().getEWuserdata().getUnlockedUnits());
		if (list.size() > 0) {
			for (UnitProgressInfo unitInfo:list) {
				try {
					if (unitInfo.isInventory == 1) {
						EWInventoryInfo inventoryItem = new EWInventoryInfo();
						inventoryItem.setId(unitInfo.metaInfoId);
						inventoryItem.setName(((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitInfo.metaInfoId).getName());
						inventoryItem.setImageName(((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitInfo.metaInfoId).getImageName());
						inventoryItem.setType(((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitInfo.metaInfoId).getTheater());
						((EWMain)activity).getInventoryManager().addOwnedItem(unitInfo.unitid,inventoryItem);
					}else{
						activity.addBuilding(initUnit(((EWMain)activity).createUnit(((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitInfo.metaInfoId)), unitInfo));
					}
				} catch (Exception exception) {
				}
			}
		}
	}

	/**
	 * Same walk as loadUserUnits for a list passed in, which also becomes the progress list; the
	 * queued flags are left as they are.
	 */
	public void loadUnitList(List<UnitProgressInfo> list) {
		((EWMain)activity).getUnitProgressSource().setProgressList(list);
		if (list.size() > 0) {
			for (UnitProgressInfo unitInfo:list) {
				try {
					if (unitInfo.isInventory == 1) {
						EWInventoryInfo inventoryItem = new EWInventoryInfo();
						inventoryItem.setId(unitInfo.metaInfoId);
						inventoryItem.setName(((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitInfo.metaInfoId).getName());
						inventoryItem.setImageName(((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitInfo.metaInfoId).getImageName());
						inventoryItem.setType(((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitInfo.metaInfoId).getTheater());
						((EWMain)activity).getInventoryManager().addOwnedItem(unitInfo.unitid,inventoryItem);
					}else{
						activity.addBuilding(initUnit(((EWMain)activity).createUnit(((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitInfo.metaInfoId)), unitInfo));
					}
				} catch (Exception exception) {
				}
			}
		}
	}

	/**
	 * Gives the entity a profile from its progress record and battle stats from the server's
	 * health, engaged flag and kills plus total health and attack from the unit's info; the entity
	 * must be a BuildingSprite or the casts throw. In the tutorial no widget is added.
	 */
	public Building2 initUnit(Building2 entity, UnitProgressInfo progressInfo) {
		entity.setProfile(new BaseProfile(progressInfo));
		((BuildingSprite)entity).setShape(new UnitStats(progressInfo.health, entity.getInfo().getTotalHealth(), progressInfo.getIsEngaged(), progressInfo.unitKills, 0, entity.getInfo().getAttack(),false));
		if (!activity.isInTutorial()) {
			((EWMain)activity).getUnitProgressSource().addWidget((BuildingSprite)entity);
		}
		return entity;
	}

	@Override
	public void loadUserInfo(SIGServerResponse serverResponse) throws ErrorCodeException {
		try {
			UserInfo userInfo = serverResponse.getData().getUserData();

			((EWMain)activity).getInventoryManager().setBalance(userInfo.getEnergyInInventory());
			
			// The remaining energy time is truncated to an int, so 12.9 gives 12.
			EngineSettings.retryCount = Double.valueOf(userInfo.getEnergyRemainingTime()).intValue();
			
			FeatureFlags.enabled = userInfo.isSendCollectionNotification();
			DebugLog.logInfo("Notification allowed: "+FeatureFlags.enabled);
			
			((EWMain)activity).getUnitUpgrader().setUnitRanks(serverResponse.getData().getEWuserdata().unitRankList);
			activity.createHud(userInfo);
			((EWMain)activity).getMissionTracker().setProgressInfo(serverResponse.getData().getEWuserdata().getMissionProgressDTO());
			((EWMain)activity).getMissionTracker().setMissions(serverResponse.getData().getEWuserdata().getListMissions());
			// The tutorial goes on at the player's mission; one past the tutorial's ends it.
			((EWMain)activity).getTutorialManager().moveToStep(userInfo.getCurrDefaultMission());
			// Runs after createHud, because it rebuilds the map from this user's bounds.
			applyUserInfo(userInfo);
			// As in the engine's loader: once the map is created the splash goes (then the rate prompt).
			activity.finishSplash();
			((EWMain)activity).getMissionStore().setSelectedMission(serverResponse.getData().getEWuserdata().currPVPMission);
			
		    // The timer that syncs every five minutes starts only after user info and the map
		    // have been applied.
		    if (activity.getCollectionManager() != null) {
		    	activity.getCollectionManager().start();
		    }
		    ((EWMain)activity).setInAppOffers(serverResponse.getData().getInAppData());
		} catch (ErrorCodeException error) {
			// An ErrorCodeException from a call here keeps its code; any other exception is logged
			// and becomes 2025, which makes loadUserData exit.
			throw new ErrorCodeException(error.getMessage(), error.getCause(), error.getCode());
		} catch (Exception exception) {
			DebugLog.logException(exception);
			throw new ErrorCodeException("", exception, 2025);
		}
	}
	
	@Override
	protected void onNewUserStatus(boolean isActive) {
		// Only an active status logs the tutorial start event; an inactive one does nothing.
		if (isActive) {
			Analytics.logEvent("Tutorial, Start");
		}
	}

	/**
	 * Copies the bounds into the static SpriteSizes fields and into the map, then builds the map
	 * and its grid; the setters run before create so the build sees this user's bounds. Any
	 * failure is reported as 2025.
	 */
	public void applyUserInfo(UserInfo userInfo) throws ErrorCodeException {
		try {
			SpriteSizes.startRow =  userInfo.getStartRow();
			SpriteSizes.startColumn =  userInfo.getStartColumn();
			SpriteSizes.mapRows =  userInfo.getMapRows();
			SpriteSizes.mapColumns =  userInfo.getMapColumns();

			((TiledMapScene)activity.getGameMap()).setStartRow(userInfo.getStartRow());
			((TiledMapScene)activity.getGameMap()).setStartColumn(userInfo.getStartColumn());
			((TiledMapScene)activity.getGameMap()).setMapRows(userInfo.getMapRows());
			((TiledMapScene)activity.getGameMap()).setMapColumns(userInfo.getMapColumns());
			
			((TiledMapScene)activity.getGameMap()).create();
			((TiledMapScene)activity.getGameMap()).logic.initGrid();
		} catch (Exception exception) {
			throw new ErrorCodeException("", exception, 2025);
		}
	}


	/**
	 * Adds the given units without replacing the progress list or the flags; each entry is
	 * otherwise handled as in loadUnitList.
	 */
	public void refreshUnits(List<UnitProgressInfo> progressList) {
		
		if (progressList.size() > 0) {
			for (UnitProgressInfo unitInfo:progressList) {
				try {
					if (unitInfo.isInventory == 1) {
						EWInventoryInfo inventoryItem = new EWInventoryInfo();
						inventoryItem.setId(unitInfo.metaInfoId);
						inventoryItem.setName(((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitInfo.metaInfoId).getName());
						inventoryItem.setImageName(((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitInfo.metaInfoId).getImageName());
						inventoryItem.setType(((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitInfo.metaInfoId).getTheater());
						((EWMain)activity).getInventoryManager().addOwnedItem(unitInfo.unitid,inventoryItem);
					}else{
						activity.addBuilding(initUnit(((EWMain)activity).createUnit(((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitInfo.metaInfoId)), unitInfo));
					}
				} catch (Exception exception) {
				}
			}
		}
	}
	
	@Override
	public Building2 initGameObject(Building2 entity, SIGGameObjectBO info) throws ErrorCodeException {
		try {
			DebugLog.logInfo("CALLEDC loadGameObjectFromInfoObject");
			entity.setProfile(new BaseProfile(info));
		
			// 1: unit, 2: building, 3: obstacle
			switch (entity.getInfo().getType()) {
			case 1:
				((BattleSprite)entity).setData(new BattleSpriteData());
				break;
			// A building with product id 0 gets no output item but is started all the same.
			case 2:
				((Building)entity).setData(new BuildingData());
				if(info.productID!=0){
					((Building)entity).getOutput().setItem(GameUtils.createUnitRecord(new UnitRepository().getUnitById(activity,info.productID), (Building)entity));
					// Integer division, so 120/30 gives 4 and 130/30 also gives 4. A unit count
					// of 0 throws, which ends up as 2024.
					int level = ((Building)entity).getInfo().getCapacity()/((Building)entity).getOutput().getItem().getUnitCount();
					((Building)entity).getOutput().setAmount(level);
				}
				((Building)entity).start();
				break;
			case 3:
				((Obstacle)entity).setData(new ObstacleData());
				break;
			}
				
			// Registration comes last, after the type setup succeeded, and is skipped in the
			// tutorial.
			entity.setCount(info.count);
			if (!activity.isInTutorial()) {
				activity.getEntityRegistry().putEntity(entity);
			}
		} catch (Exception exception) {
			DebugLog.logInfo("EXCEPTION OCCURED IN loadGameObjectFromInfoObject");
			DebugLog.logException(exception);
			// Reserves the gameObjID so a half-built object does not stay registered, then
			// reports 2024.
			activity.getEntityRegistry().reserveId(info.gameObjID);
			throw new ErrorCodeException("", exception, 2024);
		}
		return entity;
	}
}
