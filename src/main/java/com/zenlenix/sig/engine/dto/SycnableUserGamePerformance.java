/*
 * Accumulates a player's unsent game changes (currency, experience, energy and population deltas,
 * map growth, per-object records, inventory collections and sales, mission progress and egg slots)
 * and uploads them as one JSON snapshot. Most recording methods end in updateAcitonCount, which
 * bumps actionCount and, at ACTION_COUNT_LIMIT, starts sequentialSync on a new thread. That thread
 * locks this object and calls sync(), which refreshes object data from the activity in syncUpdate,
 * serialises the whole instance with Gson, posts it through ServerClient and checks the response
 * status. On status 11 the activity receives the response and initialize clears everything for the
 * next batch. merge folds another instance's pending changes into this one.
 */
package com.zenlenix.sig.engine.dto;

import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.game.EggSlot;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.entity.Building;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.model.EWOrderInfo;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.notify.SyncCallback;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.AppRestarter;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gson writes every non-static, non-transient field under its own name, so renaming or adding a
 * field here changes the JSON the server receives.
 */
public class SycnableUserGamePerformance implements Serializable{

	
	/**
	 * Set inside the lock in sequentialSync and cleared in its finally block; updateAcitonCount
	 * and syncGameActionBased read it so they do not start another sync while one is marked
	 * running.
	 */
	private boolean isSyncInProgress = false;
	public boolean isSyncInProgress() {
		return isSyncInProgress;
	}

	public void setSyncInProgress(boolean isSyncInProgress) {
		this.isSyncInProgress = isSyncInProgress;
	}

	private static final long serialVersionUID = 7056429801461927720L;
	/**
	 * A running total changed by UpdateInevntoryEnergy and summed in merge, kept apart from
	 * energyDelta, which energyGained grows.
	 */
	private int energyInInventory = 0;
	/**
	 * Deltas since the last sync: spending subtracts and gains add, so a purchase costing 100
	 * coins followed by a collection of 30 coins leaves coinsDelta at -70.
	 */
	private int cashDelta;
	private int coinsDelta;
	private int experienceDelta;
	private int energyDelta;
	private int populationDelta;
	private int mapRows;
	private int mapColumns;
	/**
	 * Recorded actions since the last sync; sync() sets it back to 0 after the response is
	 * handled, and so does initialize.
	 */
	private int actionCount;
	/**
	 * Set to one past the id of the last purchased object, for example 42 after buying object 41.
	 */
	private int nextGOID;
	
	public int getEnergyInInventory() {
		return energyInInventory;
	}

	public void setEnergyInInventory(int energyInInventory) {
		this.energyInInventory = energyInInventory;
	}

	/**
	 * Starts at 1 and goes back to 1 in initialize; here it is only read and written through its
	 * accessors.
	 */
	private int attemptCount = 1;
	private int deltaRows;
	private int deltaColumns;
	private int profileId;
	private int userId;
	/**
	 * Defaults to 2 and returns to 2 in initialize; merge copies the other instance's value over
	 * it.
	 */
	private int collectionNotificationStatus = 2;
	/**
	 * @return the collectionNotificationStatus
	 */
	public int getCollectionNotificationStatus() {
		return collectionNotificationStatus;
	}

	/**
	 * @param collectionNotificationStatus the collectionNotificationStatus to set
	 */
	public void setCollectionNotificationStatus(int collectionNotificationStatus) {
		this.collectionNotificationStatus = collectionNotificationStatus;
		// Changing the status counts toward the sync threshold, unlike setUserId below.
		updateAcitonCount();
	}

	/**
	 * @return the userId
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Both mission flags share one missionId, so whichever of missionCompleted and missionAccepted
	 * runs last decides the id that is sent.
	 */
	private boolean isMissionCompleted = false;
	private boolean isMissionAccepted = false;
	private int missionId = 0;
	private boolean IsEnergyFreezActive = false;
	
	
	
	/**
	 * With 30, the 30th counted action starts a sync; if a sync is running or blocked, each later
	 * action repeats the check, because actionCount only goes back to 0 when a sync gets through.
	 */
	private int ACTION_COUNT_LIMIT = 30;
	
	
	/**
	 * Transient, so it is not part of Java serialization; setActivity gives a deserialised copy its
	 * activity back. updateAcitonCount() dereferences it once the action limit is reached.
	 */
	transient SIGMainGameActivity mMain = null;

	public void setActivity(SIGMainGameActivity activity) {
		this.mMain = activity;
	}
	
	/**
	 * Per-object records keyed by game object id: type 4 objects go to GOSyncUnitInfoList, all
	 * others to GOSyncInfoList. Most methods create an empty record on first use, so a key's
	 * presence does not mean anything was recorded for it.
	 */
	private Hashtable<Integer, SyncableUserGameObjectsPerformance> GOSyncInfoList;
	private Hashtable<Integer, SyncableUserGameObjectsPerformance> GOSyncUnitInfoList;
	/**
	 * Keyed by item reference id; factory collections add to an entry's count, and sales add to
	 * its sell count and selling amount.
	 */
	private Hashtable<Integer, SyncableUserInventoryObject> inventoryList;
	private Hashtable<Integer, MissionProgressInfo> syncableUserMissions;
	
	/**
	 * Egg slots by string key; addUserEgg replaces any slot already stored under the same key.
	 */
	ConcurrentHashMap<String, EggSlot> userEggSlots = 	null;
	
	
	
	public SycnableUserGamePerformance(SycnableUserGamePerformance performance) {
	}
	
	/**
	 * Builds the empty collections so recording methods can use them at once. The user id is
	 * copied only when the HUD already has user info; otherwise it stays 0 until syncUpdate or
	 * setUserId sets it.
	 */
	public SycnableUserGamePerformance(SIGMainGameActivity context) {

		this.GOSyncInfoList = new Hashtable<Integer, SyncableUserGameObjectsPerformance>();
		this.GOSyncUnitInfoList = new Hashtable<Integer, SyncableUserGameObjectsPerformance>();
		this.inventoryList = new Hashtable<Integer, SyncableUserInventoryObject>();

		userEggSlots = new ConcurrentHashMap<String, EggSlot>();
		
		this.syncableUserMissions = new Hashtable<Integer, MissionProgressInfo>();
		
		if(context != null)
		{
			this.mMain = context;
			if(this.mMain.getGameHud() != null && this.mMain.getGameHud().getUserInfo() != null)
			{
				this.userId = this.mMain.getGameHud().getUserInfo().getId();	
			}
		}
	}

	
	public void addUserEgg(String key, EggSlot timerFacory){
		userEggSlots.put(key, timerFacory);
		updateAcitonCount();
	}
	

	/**
	 * Treats the amount as spending: 25 lowers coinsDelta by 25, and a negative amount raises it.
	 */
	public void updateCoinsDelta(int amount){
		coinsDelta -= amount;
		updateAcitonCount();
	}
	
	/**
	 * Changes the inventory energy total, not energyDelta; a negative value lowers it.
	 */
	public void UpdateInevntoryEnergy (int energy){
		this.energyInInventory += energy;
		updateAcitonCount();
	}
	
	
	/**
	 * Only the record's inventory flag changes; no currency delta is touched.
	 */
	public void addRemoveSIGGameObjectFromInventory(int gOID , int gameObjectType, int isInventory){
		Hashtable<Integer, SyncableUserGameObjectsPerformance> list;
		if(gameObjectType == 4){
			list = this.GOSyncUnitInfoList;
		}else{
			list = this.GOSyncInfoList;
		}		
		
		if(!list.containsKey(gOID))
		{
			list.put(gOID, new SyncableUserGameObjectsPerformance());
		}
		
		list.get(gOID).setIsInventory(isInventory);
		
		updateAcitonCount();
		
		
	}
	
	/**
	 * Records only the rushed flag, and updateSIGGameObjectRushBuyCount below does the same with
	 * the flag forced to true. A later purchase or collection that reports isRushed bumps the rush
	 * count and clears the flag again.
	 */
	public void SIGGameObjectRushBuy(int gOID, boolean isRushed)
	{
		if(!this.GOSyncInfoList.containsKey(gOID))
		{
			this.GOSyncInfoList.put(gOID, new SyncableUserGameObjectsPerformance());
		}
		
		this.GOSyncInfoList.get(gOID).setOrderisRushed(isRushed);
		updateAcitonCount();
	}
	
	public void updateSIGGameObjectRushBuyCount(int gOID){
		if(!this.GOSyncInfoList.containsKey(gOID))
		{
			this.GOSyncInfoList.put(gOID, new SyncableUserGameObjectsPerformance());
		}
		
		this.GOSyncInfoList.get(gOID).setOrderisRushed(true);
		updateAcitonCount();
	}

	

	/**
	 * Places the object in its record, then charges cash and coins, adds experience and
	 * population, and advances nextGOID.
	 */
	public void SIGGameObjectPurachased( int gOID,  int x, int y, int rotation, int cashCost, 
										 int coinCost, int metaInfoID, int expGain, int gameObjectType, boolean isCashcoin, int popGain, boolean isRushed)
	{
		
		Hashtable<Integer, SyncableUserGameObjectsPerformance> list;
		if(gameObjectType == 4){
			list = this.GOSyncUnitInfoList;
		}else{
			list = this.GOSyncInfoList;
		}
		
		if(!list.containsKey(gOID))
		{
			list.put(gOID, new SyncableUserGameObjectsPerformance());
		}
		
		list.get(gOID).GameObjectsPlaced(x, y, rotation, cashCost, coinCost, expGain, metaInfoID, isCashcoin);

		this.cashDelta -= cashCost;
		this.coinsDelta -= coinCost;
		this.experienceDelta += expGain;
		this.populationDelta += popGain;
		this.nextGOID = gOID + 1;
		// A rushed purchase adds one to the record's rush count and resets its pending rushed
		// flag.
		if(isRushed)
		{
			list.get(gOID).updateRushCount(1);
			list.get(gOID).setOrderisRushed(false);
		}
		
		updateAcitonCount();
	
	}

	/**
	 * The record is keyed by the first argument, count, while gOID is passed into the record. Cash
	 * and coin gains are added, and population changes only for type 1, by adding popLoss as
	 * given.
	 */
	public void SIGGameObjectSoled(int count, int gOID, int cashGain,
			int coinsGain, int expGain, int gameObjectType, int popLoss) {
		Hashtable<Integer, SyncableUserGameObjectsPerformance> list;
		if(gameObjectType == 4){
			list = this.GOSyncUnitInfoList;
		}else{
			list = this.GOSyncInfoList;
		}
		
		if(!list.containsKey(count))
		{
			list.put(count, new SyncableUserGameObjectsPerformance());
		}
		
		list.get(count).SIGGameObjectSoled(cashGain, gOID, coinsGain, expGain, gameObjectType);

		cashDelta += cashGain;
		coinsDelta += coinsGain;
		if(gameObjectType == 1){
			populationDelta += popLoss;
		}
		updateAcitonCount();
	}

	/**
	 * Keyed by count, as in SIGGameObjectSoled; only the record's position changes.
	 */
	public void SIGGameObjectMoved(int count, int newX, int newY, int gameObjectType)
	{
		Hashtable<Integer, SyncableUserGameObjectsPerformance> list;
		if(gameObjectType == 4){
			list = this.GOSyncUnitInfoList;
		}else{
			list = this.GOSyncInfoList;
		}
		
		if(!list.containsKey(count))
		{
			list.put(count, new SyncableUserGameObjectsPerformance());
		}
		
		list.get(count).SIGGameObjectMoved(newX, newY);
		updateAcitonCount();
			
	}
	
	
	/**
	 * Collections always go to GOSyncInfoList, whatever gameNObjectType is; the type is only
	 * passed on to the record.
	 */
	public void SIGGameObjectCollected(int gOID, int cashGain, int coinsGain, int experienceGain, int gameNObjectType, boolean isRushed)
	{
		if(!this.GOSyncInfoList.containsKey(gOID))
		{
			this.GOSyncInfoList.put(gOID, new SyncableUserGameObjectsPerformance());
		}
		
		this.GOSyncInfoList.get(gOID).SIGGameObjectCollected(cashGain, coinsGain, experienceGain, gameNObjectType);
		
		this.cashDelta += cashGain;
		this.coinsDelta += coinsGain;
		this.experienceDelta += experienceGain;
		if(isRushed)
		{
			this.GOSyncInfoList.get(gOID).updateRushCount(1);
			this.GOSyncInfoList.get(gOID).setOrderisRushed(false);
		}
		
		updateAcitonCount();
	
	}
	
	/**
	 * Neither collection-count accessor counts as an action. getCollectionCount creates an empty
	 * record for an unknown id before reading it, so a read can add an entry that is later sent.
	 */
	public void setCollectionCount(int goId, int count) {
		if (!this.GOSyncInfoList.containsKey(goId)) {
			this.GOSyncInfoList.put(goId,
					new SyncableUserGameObjectsPerformance());
		}
		this.GOSyncInfoList.get(goId).setCollectionCount(count);
	}

	public int getCollectionCount(int goId) {
		if (!this.GOSyncInfoList.containsKey(goId)) {
			this.GOSyncInfoList.put(goId,
					new SyncableUserGameObjectsPerformance());
		}
		return this.GOSyncInfoList.get(goId).getCollectionCount();
	}
	
	/**
	 * Charges the order's cost to the deltas and hands the order details to the object's record.
	 */
	public void SIGFactoryObjectOrderPlaced(int gOID, int cashCost, int coinCost, int orderID, int ewID, int orderQuantity)
	{
		
		
		if(!this.GOSyncInfoList.containsKey(gOID))
		{
			this.GOSyncInfoList.put(gOID, new SyncableUserGameObjectsPerformance());
		}
		
		this.GOSyncInfoList.get(gOID).SIGFactoryObjectOrderPlaced(cashCost, coinCost, orderID, ewID, orderQuantity);

		this.cashDelta -= cashCost;
		this.coinsDelta -= coinCost;
		
		updateAcitonCount();
	}
	
	/**
	 * Reads the id, the produced item and its amount from the building, so the building's output
	 * must be set before the call. A reference id not yet in inventoryList starts with the
	 * produced amount; otherwise the amount is added, so a count of 3 plus 5 gives 8.
	 */
	public void SIGFactoryObjectCollect(Building sIGGameObject,int experiance) {
		int gameObjectId = sIGGameObject.getData().getId();
		EWOrderInfo orderInfo = sIGGameObject.getOutput().getItem();
		int orderQuntity = sIGGameObject.getOutput().getAmount();
		this.experienceDelta += experiance;
		
		if( !this.GOSyncInfoList.containsKey(gameObjectId)){
			this.GOSyncInfoList.put(gameObjectId, new SyncableUserGameObjectsPerformance());
		}
		
		if( !this.inventoryList.containsKey(orderInfo.getReferenceId())){
			
			this.inventoryList.put(orderInfo.getReferenceId(), new SyncableUserInventoryObject(orderInfo.getReferenceId(), orderQuntity, 0, orderInfo.getType()));
		}else{
			this.inventoryList.get(orderInfo.getReferenceId()).setCount(this.inventoryList.get(orderInfo.getReferenceId()).getCount() + orderQuntity);
		}
		

		this.GOSyncInfoList.get(gameObjectId).SIGFactoryObjectCollect(orderQuntity, orderInfo, experiance);

		updateAcitonCount();
	}
	
	/**
	 * Sale income goes into cashDelta. A first sale creates an entry with zero produced count, and
	 * later sales add to it: 2 items for 40, then 3 for 60, give a sell count of 5 and an amount
	 * of 100.
	 */
	public void inventorySell(int referenceID, int count,int amount, int type)
	{
		this.cashDelta += amount;
		if( !this.inventoryList.containsKey(referenceID)){
			
			this.inventoryList.put(referenceID, new SyncableUserInventoryObject(referenceID, 0, count, type,amount));
		}else{
			this.inventoryList.get(referenceID).setSellCount(this.inventoryList.get(referenceID).getSellCount() + count);
			this.inventoryList.get(referenceID).setSellingAmount(this.inventoryList.get(referenceID).getSellingAmount() + amount);
		}
		
		updateAcitonCount();
		
	}
	
	public Hashtable<Integer, SyncableUserInventoryObject> getInventoryList() {
		return inventoryList;
	}

	public void setInventoryList(
			Hashtable<Integer, SyncableUserInventoryObject> inventoryList) {
		this.inventoryList = inventoryList;
	}
	/**
	 * Cancelling does not call updateAcitonCount, so it never triggers a sync by itself.
	 */
	public void SIGFactoryOrderCancel(int gOID)
	{
		if(!this.GOSyncInfoList.containsKey(gOID))
		{
			this.GOSyncInfoList.put(gOID, new SyncableUserGameObjectsPerformance());
		}
		
		this.GOSyncInfoList.get(gOID).cancelProductionOrder();
	}
	
	public void missionCompleted( int missionId )
	{
		isMissionCompleted = true;
		this.missionId = missionId;
		
		updateAcitonCount();
	}
	
	public void missionAccepted( int missionId )
	{
		isMissionAccepted = true;
		this.missionId = missionId;
		
		updateAcitonCount();
	}
	
	/**
	 * Map growth accumulates in deltaRows and deltaColumns; mapRows and mapColumns are only reset
	 * here or copied in merge. The cost is taken from coins.
	 */
	public void expandMap(int rows, int coloums, int cost){
		this.coinsDelta -= cost;
		this.deltaRows += rows;
		this.deltaColumns += coloums;
		
		updateAcitonCount();
	}
	
	
	/**
	 * Refreshes object data when an activity is attached, sends this whole object as JSON, and
	 * resets actionCount only after the response passes syncResponseHandling. A null response
	 * becomes error 2017. An ErrorCodeException is rethrown with the same message, cause and code,
	 * and any other exception is wrapped as 2020.
	 */
	public SIGServerResponse sync() throws ErrorCodeException
	{
		try
		{
			// UPDATE PERFORMANCE FROM MAIN GAME ACTIVITY BEFORE SENDING DATA TO SERVER
			if(mMain != null){
				syncUpdate();
			}
			// Gson skips the transient mMain, so the activity is never part of the payload.
			Gson  mapper = new GsonBuilder().create();
			String jsonObect = mapper.toJson(this);
			
			HashMap<String, String> params = new HashMap<String, String>();
	        params.put("jsonObject", jsonObect);
	        params.put("pageName", EngineSettings.syncDataUrl);
	        DebugLog.logError(jsonObect);
			SIGServerResponse response = syncServer(params);
			
			if(response == null){
				throw new ErrorCodeException("", new NullPointerException(), 2017);
			}
			syncResponseHandling(response);
			// Reached for every status that does not throw, not only 11. With another status the
			// pending deltas stay, but isSyncable turns false until a new action is recorded.
			actionCount = 0;
			
			AppRestarter.refresh(mMain);
			return response;
		}catch(ErrorCodeException ucfe){
			throw new ErrorCodeException(ucfe.getMessage(), ucfe.getCause(), ucfe.getErrorCode());
		}
		catch (Exception e) {
			throw new ErrorCodeException("", e, 2020);
		}
	}
	

	/**
	 * Status 12 throws error 2019 with the activity's message. Status 103 shows a fatal dialog on
	 * the UI thread and returns normally, and every other status passes through. Both handled
	 * codes need mMain.
	 */
	public void syncResponseHandling(SIGServerResponse response) throws ErrorCodeException {
		
		switch(response.getStatusCode())
		{
			case 12:

				DebugLog.logError("syncfaild");
				throw new ErrorCodeException(mMain.getErrorMessage(2019), new Exception(), 2019);
				
				
			case 103:
				
				mMain.uiHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                       DebugLog.logError("syncfaild");
                       Dialogs.showFatalError(mMain, "Game data invalid, please reload game");
                    }
                });
				break;
				
			default:
				break;
				
				
		}

	}

	/**
	 * Starts a background sync whatever actionCount is, unless one is already marked in progress;
	 * a failure to start is only logged.
	 */
	public void syncGameActionBased()
	{
		try{
			if (!isSyncInProgress) {
				syncDataToSeverThreaded();
			}
		}catch(Exception e){
			DebugLog.logException(e);
		}
		
		
	}

	
	/**
	 * Creates a progress entry on first use, then overwrites its action count with the given value
	 * instead of adding to it.
	 */
	public void updateMissionProgressInfo(Integer missionId, int count)
	{
		if(!this.syncableUserMissions.containsKey(missionId))
		{
			this.syncableUserMissions.put(missionId, new MissionProgressInfo(0, 0));
		}

			
		this.syncableUserMissions.get(missionId).setActionCount(count);
		this.syncableUserMissions.get(missionId).setMissionId(missionId);
		
		updateAcitonCount();
			
		
	}
	
	/**
	 * Creates and executes PerformanceSyncTask on the activity's UI thread, so mMain must be set.
	 */
	public void syncDataToSeverThreaded() {
		
		mMain.runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		        new PerformanceSyncTask(SycnableUserGamePerformance.this).execute("");
		    }
		});

	}
	
	
	/**
	 * Gained energy accumulates in energyDelta, which merge sums and initialize sets to zero.
	 */
	public void energyGained(int amount)
	{
		this.energyDelta += amount;
		
		updateAcitonCount();
	}

	/**
	 * Runs after a successful sync. New empty collections replace the old ones, so a map obtained
	 * earlier through getInventoryList or getGOSyncInfoList no longer sees new records. userId,
	 * mMain and the action limit are kept.
	 */
	public void initialize() {
		this.GOSyncInfoList = new Hashtable<Integer, SyncableUserGameObjectsPerformance>();
		this.GOSyncUnitInfoList = new Hashtable<Integer, SyncableUserGameObjectsPerformance>();
		this.inventoryList = new Hashtable<Integer, SyncableUserInventoryObject>();
		this.syncableUserMissions = new Hashtable<Integer, MissionProgressInfo>();
		this.userEggSlots = new ConcurrentHashMap<String, EggSlot>();
		
		
		this.isSyncInProgress = false;
		this.cashDelta = 0;
		this.coinsDelta = 0;
		this.experienceDelta = 0;
		this.energyDelta = 0;
		this.populationDelta = 0;
		this.mapRows = 0;
		this.mapColumns = 0;
		this.actionCount = 0;
		this.nextGOID = 0;
		this.attemptCount = 1;
		this.deltaRows = 0;
		this.deltaColumns = 0;
		this.profileId = 0;
		this.collectionNotificationStatus = 2;
		this.isMissionCompleted = false;
		this.isMissionAccepted = false;
		this.missionId = 0;
		this.energyInInventory = 0;
		this.IsEnergyFreezActive = false;
	}


	/**
	 * Returns true if anything already exists at the path, even a file; otherwise it returns the
	 * result of mkdirs. Any exception gives false.
	 */
	public boolean makeDirectories(String path){
		boolean isDirectoryMade = false;
		try{
			if(!isDirectoryExist(path)){
				isDirectoryMade = new File(path).mkdirs();
			}else{
				isDirectoryMade = true;
			}
		}catch(Exception e){}

		return isDirectoryMade;
	}

	public boolean isDirectoryExist(String path){
		File file = new File(path);
		return file.exists();
	}
	
	/**
	 * True only for the MEDIA_MOUNTED state, so read-only or removed storage gives false, as does
	 * an exception.
	 */
	public boolean isSDCardAvailable(){
		boolean isSDCardAvailable = false;
		try{
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				isSDCardAvailable = true;
			} else {
				isSDCardAvailable = false;
			}
		}catch(Exception e){}
		return isSDCardAvailable;
	}

	public Hashtable<Integer, SyncableUserGameObjectsPerformance> getGOSyncInfoList()
	{
		return GOSyncInfoList;
	}

	public void setGOSyncInfoList(
			Hashtable<Integer, SyncableUserGameObjectsPerformance> gOSyncInfoList) {
		GOSyncInfoList = gOSyncInfoList;
	}


	/**
	 * Unlike the other lookups this never creates a record; it returns null for an unknown id or a
	 * missing list.
	 */
	public SyncableUserGameObjectsPerformance getGoSyncablePerformance(int ID)
	{
		return (GOSyncInfoList != null && GOSyncInfoList.containsKey(ID))?(GOSyncInfoList.get(ID)):null;
	}

	
	/**
	 * Only the first map is used, and a null first map returns null without contacting the server.
	 * An empty reply or one Gson can't parse becomes error 2017, and other exceptions become 2020.
	 * Being synchronized, it re-enters the lock that sequentialSync already holds.
	 */
	public synchronized SIGServerResponse syncServer(HashMap<String, String>... params) throws ErrorCodeException
	{
		SIGServerResponse responseObject = null;
		String response = "";

		try {

			if (params[0] != null) {
				response = ServerClient.sendParams(params[0]);
				DebugLog.logInfo(response);

				if("".equals(response))
				{
					throw new ErrorCodeException(mMain.getErrorMessage(2017), new NullPointerException(), 2017);
				}

				Gson  mapper = new GsonBuilder().create();

				try{
					responseObject = mapper.fromJson(response, SIGServerResponse.class);
				}catch(Exception e){
					DebugLog.logException(e);
					throw new ErrorCodeException(mMain.getErrorMessage(2017), e, 2017);
				}

			}
			
			return responseObject;
		}catch(ErrorCodeException ucfe){
			throw new ErrorCodeException(ucfe.getMessage(), ucfe.getCause(), ucfe.getErrorCode());
		}
		catch (Exception e) {
			throw new ErrorCodeException("", e, 2020);
		}
	}


	/**
	 * Overwrites each GOSyncInfoList record with data from the live entity of the same id:
	 * position from row and column, remaining time clamped at zero (-5 is sent as 0), meta info id
	 * and type. Records without a live entity, and every GOSyncUnitInfoList entry, stay as
	 * recorded. Exceptions are logged and swallowed, so the upload goes ahead with whatever was
	 * updated.
	 */
	public void syncUpdate() {

		ConcurrentHashMap<Integer, Building2> sIGGameObjectList = mMain.getEntityRegistry().getEntities();

		try
		{
		  	for(Integer key : this.GOSyncInfoList.keySet())
		  	{
		  		Building2 currentObject = sIGGameObjectList.get(key);
		  		if(currentObject != null){
		  		// Update Position
		  		this.GOSyncInfoList.get(key).SIGGameObjectMoved(currentObject.getData().getRow(), currentObject.getData().getColumn());
		  		
		  		if(currentObject.getData().getRemainingTime() < 0){
		  			GOSyncInfoList.get(key).setRemainingTime(0);
		  		}else{
		  			// Update order remaing Time
		  			GOSyncInfoList.get(key).setRemainingTime(currentObject.getData().getRemainingTime());
		  		}
		  		
		  		// Update metaInfoID
		  		this.GOSyncInfoList.get(key).setMetaInfoID(currentObject.getData().getMetaInfoId());
		  				  		
		  		this.GOSyncInfoList.get(key).setType(currentObject.getInfo().getType());
		  		}
		  		
		  	}
		  	
		  	// Picks up the HUD's user id, which the constructor may have missed.
		  	if(this.mMain.getGameHud() != null && this.mMain.getGameHud().getUserInfo() != null)
			{
				this.userId = this.mMain.getGameHud().getUserInfo().getId();
			}
		}catch (Exception e) {
			
			DebugLog.logException(e);
		}

	}

	public int getAttemptCount() {
		return attemptCount;
	}


	public void setAttemptCount(int attemptCount) {
		this.attemptCount = attemptCount;
	}


	/* Syncable if there is any action recorded */
	public boolean isSyncable() {
		// sync() and initialize both make this false. sequentialSync then skips the upload but
		// still runs its finally block.
		return actionCount > 0;
	}


	public int getProfileId() {
		return profileId;
	}


	public void setProfileId(int profileId) {
		this.profileId = profileId;
		
		// Setting the profile counts as an action, unlike the user id setter.
		updateAcitonCount();
	}
	
	/**
	 * @return the isMissionCompleted
	 */
	public boolean isMissionCompleted() {
		return isMissionCompleted;
	}


	/**
	 * @param isMissionCompleted the isMissionCompleted to set
	 */
	public void setMissionCompleted(boolean isMissionCompleted) {
		this.isMissionCompleted = isMissionCompleted;
	}


	/**
	 * @return the missionId
	 */
	public int getMissionId() {
		return missionId;
	}


	/**
	 * @param missionId the missionId to set
	 */
	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}

	/*
	 * Update action count; once ACTION_COUNT_LIMIT actions have been recorded
	 * a sync operation is started.
	 * */
	private void updateAcitonCount(){
		
		actionCount++;
		
		if (!isSyncInProgress() && actionCount >= ACTION_COUNT_LIMIT && !mMain.isSyncBlocked()) {
			
				DebugLog.logError("ACTION BESED SYNC");
				DebugLog.logError("ACTION COUNT : " + actionCount);
				
				// The activity acts as the SyncCallback and receives the start, response, error
				// and finished events.
				sequentialSync(mMain);
			
		}
		
	}
	
	/**
	 * Holds this object's lock for the whole upload, so two sequential syncs run one after
	 * another. The callback gets onSyncStart and onSyncResponse only when something is syncable,
	 * onSyncError on an ErrorCodeException, and onSyncFinished with null in every case.
	 */
	public void sequentialSync(final SyncCallback callback){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try{
					// One sync at a time, so the next one sends only what this one did not.
					synchronized(SycnableUserGamePerformance.this){
					setSyncInProgress(true);
					if(isSyncable()){
						callback.onSyncStart();
						
						SIGServerResponse response = sync();	        	
			        	// Only status 11 hands the response to the activity, refreshes the HUD's
			        	// user data and clears the pending changes through initialize.
			        	if(response != null && response.getStatusCode() == 11) {
			    			mMain.onSyncResponse(response);
			    			mMain.getGameHud().refreshUserInfo(response.getData().getUserData());
			    			
			    			SycnableUserGamePerformance.this.initialize();
			        	}
			        	
			        	callback.onSyncResponse(response);
					}
					}

				}catch(ErrorCodeException ece){
					
					callback.onSyncError(ece);
				}finally{
					// Runs after errors too, so the HUD flag and isSyncInProgress are released
					// whichever way the sync ended.
					mMain.getGameHud().syncFinished = true;
					SycnableUserGamePerformance.this.setSyncInProgress(false);
					callback.onSyncFinished(null);
				}
				
				
				
			}
		}).start();
	}


	/**
	 * Only stored and sent with the payload; initialize clears it and merge leaves it alone.
	 */
	public void setIsEnergyFreezActive(boolean isEnergyFreezActive) {
		this.IsEnergyFreezActive = isEnergyFreezActive;
	}
	
	public boolean isIsEnergyFreezActive(){
		return this.IsEnergyFreezActive;
	}


	/**
	 * Adds the other instance's deltas, action count and inventory energy, so a cashDelta of -100
	 * plus -50 gives -150. Map size, ids, notification status and mission fields are overwritten
	 * with its values. deltaRows, deltaColumns, nextGOID, attemptCount and the egg slots are left
	 * unchanged.
	 */
	public void merge(SycnableUserGamePerformance ONLINEsycnableUserGamePerformance) {
		
		this.isSyncInProgress = false;
		
		this.cashDelta += ONLINEsycnableUserGamePerformance.cashDelta;
		this.coinsDelta += ONLINEsycnableUserGamePerformance.coinsDelta;
		this.experienceDelta += ONLINEsycnableUserGamePerformance.experienceDelta;
		this.energyDelta += ONLINEsycnableUserGamePerformance.energyDelta;
		this.populationDelta += ONLINEsycnableUserGamePerformance.populationDelta;
		this.mapRows = ONLINEsycnableUserGamePerformance.mapRows;
		this.mapColumns = ONLINEsycnableUserGamePerformance.mapColumns;
		this.actionCount += ONLINEsycnableUserGamePerformance.actionCount;
		this.profileId = ONLINEsycnableUserGamePerformance.profileId;
		this.userId = ONLINEsycnableUserGamePerformance.userId;
		this.collectionNotificationStatus = ONLINEsycnableUserGamePerformance.collectionNotificationStatus;
		this.isMissionCompleted = ONLINEsycnableUserGamePerformance.isMissionCompleted;
		this.isMissionAccepted = ONLINEsycnableUserGamePerformance.isMissionAccepted;
		this.missionId = ONLINEsycnableUserGamePerformance.missionId;
		this.energyInInventory += ONLINEsycnableUserGamePerformance.energyInInventory;
		
		// In each map, a key that is absent here takes the other instance's object itself rather
		// than a copy, while a shared key hands off to that element's own merge.
		for(Integer key : ONLINEsycnableUserGamePerformance.GOSyncInfoList.keySet()){
			if(!this.GOSyncInfoList.containsKey(key)){
				this.GOSyncInfoList.put(key, ONLINEsycnableUserGamePerformance.GOSyncInfoList.get(key));
			}else{
				this.GOSyncInfoList.get(key).merge(ONLINEsycnableUserGamePerformance.GOSyncInfoList.get(key));
			}
		}
		
		for(Integer key : ONLINEsycnableUserGamePerformance.GOSyncUnitInfoList.keySet()){
			if(!this.GOSyncUnitInfoList.containsKey(key)){
				this.GOSyncUnitInfoList.put(key, ONLINEsycnableUserGamePerformance.GOSyncUnitInfoList.get(key));
			}else{
				this.GOSyncUnitInfoList.get(key).merge(ONLINEsycnableUserGamePerformance.GOSyncUnitInfoList.get(key));
			}
		}
		
		for(Integer key : ONLINEsycnableUserGamePerformance.inventoryList.keySet()){
			if(!this.inventoryList.containsKey(key)){
				this.inventoryList.put(key, ONLINEsycnableUserGamePerformance.inventoryList.get(key));
			}else{
				this.inventoryList.get(key).merge(ONLINEsycnableUserGamePerformance.inventoryList.get(key));
			}
		}
		
		for(Integer key : ONLINEsycnableUserGamePerformance.syncableUserMissions.keySet()){
			if(!this.syncableUserMissions.containsKey(key)){
				this.syncableUserMissions.put(key, ONLINEsycnableUserGamePerformance.syncableUserMissions.get(key));
			}else{
				this.syncableUserMissions.get(key).merge(ONLINEsycnableUserGamePerformance.syncableUserMissions.get(key));
			}
		}
		
	}
}
