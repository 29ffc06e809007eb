/*
 * Collects the changes one game object goes through between syncs as one Serializable record:
 * placement, collection, moves, sales, factory orders, rushes and collected products. Each event
 * method adds its amounts onto running totals and overwrites positions, counts and ids with the
 * latest value. merge folds another record into this one: additive totals are summed, the rush
 * flag is ORed and collected order ids are appended. Values such as metaInfoID, type and isNew
 * take the other record's value.
 */
package com.zenlenix.sig.engine.dto;

import com.zenlenix.sig.engine.model.EWOrderInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * As its name suggests this class contains the performance-related stats of the user
 */
public class SyncableUserGameObjectsPerformance implements Serializable {

	private static final long serialVersionUID = -6944501988824105144L;
	
	private boolean OrderisRushed=false;
	private int rushCount=0;
	
	/**
	 * Ids of collected factory orders, in the order they were collected. merge appends the other
	 * record's ids after these and keeps duplicates.
	 */
	private List<Integer> orderList = new ArrayList<Integer>();
	
	public String toXML() {
		
		return null;
		
	}

	private boolean orderCancel = false;
	
	private int cashCollected = 0;

	private int coinsCollected = 0;

	private int pointsCollected = 0;

	private int energyCollected = 0;

	/**
	 * A tile value of 0 stands for "not set". SIGGameObjectSoled writes it back to 0, and merge
	 * tests for it.
	 */
	private int tileY = 0;
	
	private int tileX = 0;
	
	private int metaInfoID = 0;
	
	private int expGained, isInventory;
	
	/**
	 * Adds the data of the given performance to the current object.
	 * Tile position, product id and sell prices are only taken over when
	 * they are not yet set here.
	 */
	public void merge(SyncableUserGameObjectsPerformance performance)
	{
		pointsCollected+=performance.pointsCollected;
		energyCollected+=performance.energyCollected;
		remainingOrderCount=remainingOrderCount;
		deltaAttack+=performance.deltaAttack;
		deltaDefence+=performance.deltaDefence;
		coinsSpend+=performance.coinsSpend;
		energySpend+=performance.energySpend;
		orderCancel=orderCancel;
		sellPriceCoin = sellPriceCoin==0?performance.sellPriceCoin:sellPriceCoin;
		cashCollected+=performance.cashCollected;
		coinsCollected+=performance.coinsCollected;
		expGained+=performance.expGained;
		// Example: tileY 0 here and 7 in the other record gives 7. With tileY 4 here, the result
		// stays 4 whatever the other record holds.
		tileY = tileY==0?performance.tileY:tileY;
		tileX = tileX==0?performance.tileX:tileX;
		// metaInfoID, both purchase costs, type and isNew are overwritten rather than summed, so
		// the other record's value wins even when it is 0.
		metaInfoID = performance.metaInfoID;
		perchaseCostCash=performance.perchaseCostCash;
		perchaseCostCoins=performance.perchaseCostCoins;
		collectionCount+=performance.collectionCount;
		sellPriceCash = sellPriceCash==0?performance.sellPriceCash:sellPriceCash;
		objCount+=performance.objCount;
		type = performance.type;
		productID = productID==0?performance.productID:productID;
		cashSpend +=performance.cashSpend;
		isInventory = isInventory;
		isNew = performance.isNew;
		rushCount+=performance.rushCount;
		// The OR keeps a rush seen in either record. The loop then appends every order id of the
		// other record.
		OrderisRushed=OrderisRushed||performance.OrderisRushed;
		for(int i=0;i<performance.orderList.size();i++)
			orderList.add(performance.orderList.get(i));
		
	}
	
	public boolean isOrderisRushed() {
		return OrderisRushed;
	}

	public void setOrderisRushed(boolean orderisRushed) {
		OrderisRushed = orderisRushed;
	}

	public int getIsInventory() {
		return isInventory;
	}

	public void setIsInventory(int isInventory) {
		this.isInventory = isInventory;
	}

	public void setCollectionCount(int collectionCount) {
		this.collectionCount = collectionCount;
	}

	private int perchaseCostCash = 0;
	
	private int perchaseCostCoins = 0;
	
	private int collectionCount = 0;
	
	private int sellPriceCash = 0;
	
	private int sellPriceCoin = 0;
	
	private int remainingTime = 0;
	
	private int remainingOrderCount = 0;
	
	private int deltaAttack = 0;

	private int deltaDefence = 0;

	private int productID = 0;
	
	private int cashSpend = 0;

	private int coinsSpend = 0;

	private int energySpend = 0;
	
	/**
	 * Starts at Java's default of 0. Event methods overwrite it with the caller's count, while
	 * merge adds the other record's count.
	 */
	private int objCount;
	
	private int type = 0;
	
	private boolean isNew= false;
	
	/**
	 * Position, id, count and isNew are replaced, while purchase costs and experience add up.
	 * Placing twice before a sync therefore sums both prices.
	 */
	public void GameObjectsPlaced(int metaInfoID, int row, int col,
			int perchaseCostCash, int perchaseCostCoins, int expGained,
			int ObjectCount, boolean isNew) {
		this.tileY = row;
		this.tileX = col;
		this.metaInfoID = metaInfoID;
		this.perchaseCostCash += perchaseCostCash;
		this.perchaseCostCoins += perchaseCostCoins;
		this.expGained += expGained;
		this.objCount = ObjectCount;
		this.isNew =  isNew;
	}

	/**
	 * Each call counts as one collection whatever the amounts. From a fresh record, two calls with
	 * cash 10 and 15 leave collectionCount 2 and cashCollected 25.
	 */
	public void SIGGameObjectCollected(int cashCollected, int coinsCollected, int expGained, int ObjectCount) {
		collectionCount++;
		this.cashCollected += cashCollected;
		this.coinsCollected += coinsCollected;
		this.expGained += expGained;
		this.objCount = ObjectCount;

	}
	
	public void SIGGameObjectMoved(int tileRowIndex, int tileColumnIndex)
	{
		this.tileY = tileRowIndex;
		this.tileX = tileColumnIndex;
	}
	
	/**
	 * Sale prices add up across sales. Once the reported objCount reaches 0, the tile position is
	 * cleared back to 0.
	 */
	public void SIGGameObjectSoled(int cashPrice,int metaInfoId,int coinPrice, int objCount, int type)
	{
		this.sellPriceCash += cashPrice;
		this.sellPriceCoin += coinPrice;
		this.objCount = objCount;
		this.metaInfoID = metaInfoId;
		this.type = type;
		if (this.objCount == 0){
			tileY = 0;
			tileX = 0;
		}
	}

	/**
	 * Replaces the pending order count and product id with the latest order's values and adds its
	 * prices to the spend totals.
	 */
	public void SIGFactoryObjectOrderPlaced(int cashPrice, int coinPrice,
			int energyPrice, int productId, int orderCount) {

		this.remainingOrderCount = orderCount;
		this.productID = productId;
		cashSpend += cashPrice;
		coinsSpend += coinPrice;
		energySpend += energyPrice;
	}
	
	public void cancelProductionOrder() 
	{
		orderCancel = true;
	}
	
	/**
	 * info must not be null, because its getters are called. productID returns to 0, and attack
	 * and defence grow by the product's values times quantity: attack 3 with quantity 4 adds 12.
	 */
	public void SIGFactoryObjectCollect(int quantity, EWOrderInfo info, int expGained) {
		collectionCount++;
		productID = 0;
		deltaAttack += (info.getAttack()) * quantity;
		deltaDefence += (info.getDefence()) * quantity;
		orderList.add(info.getId());
		this.expGained += expGained;
	}
	

	public int getRemainingOrderCount() {
		return remainingOrderCount;
	}

	public void setRemainingOrderCount(int remainingOrderCount) {
		this.remainingOrderCount = remainingOrderCount;
	}

	public int getDeltaCash() {
		return cashCollected;
	}

	public int getDeltaCoin() {
		return coinsCollected;
	}

	public int getDeltaPoint() {
		return pointsCollected;
	}

	public int getDeltaEnergy() {
		return energyCollected;
	}

	public int getTileRowIndex() {
		return tileY;
	}

	public int getTileColumnIndex() {
		return tileX;
	}
	
	public int getMetaInfoID() {
		return metaInfoID;
	}

	public void setMetaInfoID(int metaInfoID) {
		this.metaInfoID = metaInfoID;
	}
	
	public int getPerchaseCostCash() {
		return perchaseCostCash;
	}

	public int getPerchaseCostEnergy() {
		return perchaseCostCoins;
	}
	
	public int getCollectionCount() {
		return collectionCount;
	}

	public int getSellPriceCash() {
		return sellPriceCash;
	}

	public int getSellPriceCoin() {
		return sellPriceCoin;
	}

	public void setRemainingTime(int time)
	{
		remainingTime = time;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void updateRushCount(int rushCount)
	{
		this.rushCount += rushCount;
	}
	
	public int getRushCount()
	{
		return rushCount;
	}
}
