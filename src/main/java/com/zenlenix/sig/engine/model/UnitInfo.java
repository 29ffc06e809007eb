/*
 * Holds one catalogue row as plain int and String fields, each reachable through several getter
 * and setter aliases, so different screens read one stored value under their own names. Values
 * only enter through setters and leave through getters. The only logic is getSellPrice's fallback
 * and the two setters that also write theater. The class is Serializable, so a whole row can be
 * written out with Java serialization.
 */
package com.zenlenix.sig.engine.model;

import java.io.Serializable;

/**
 * A catalogue entry (unit or building) loaded from the Units or KhailKiInfradiMaloomat table.
 * UnitRepository's setter names come from another layout: each setter stores the meaning of the
 * Units column it is called with (setTimeToIdle gets attack, setUnlockLevel gets health, ...).
 */
public class UnitInfo implements Serializable {

	/**
	 * Pins the serialization version, so streams of this class stay readable after changes that
	 * keep the field layout compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id backs getId, getUnitId and getItemId. type backs getType, getCategory and getRankId.
	 * fromServer backs the five image-source getters. subType is read only through getBadgeIndex.
	 */
	private int id, type, status, fromServer, subType;
	private String name, imageName;
	/**
	 * These two are public, unlike the rest, so other code can assign theater or side directly
	 * without going through setHealthBonus or setActionType.
	 */
	public int theater, side;
	/** Footprint rows; footCols are its columns. */
	public int size;
	/**
	 * getPosY returns footCols. getTileRows and getTileColumns return the texture pair, which
	 * setImageGrow2/setImageTextureRows and setImageSeed/setImageTextureColumns fill.
	 */
	private int footCols, textureRows, textureCols;
	/**
	 * health is the value that getLevel, getMaxHealth and getTotalHealth return.
	 */
	private int attack, defence, health;
	/**
	 * cashPrice and demolishPercentage together give a building's sell price whenever sellPrice
	 * stays 0.
	 */
	private int pointsPrice, cashPrice, sellPrice, unlockAmount, rushCost, demolishPercentage;
	private int level, doUnlockLevel, buildTime, factoryId;
	/**
	 * count starts at 1 and is the only field with a non-zero default, so an entry whose setCount
	 * is never called reports a quantity of 1.
	 */
	private int cash, coins, xp, energy, storage, population, payouts, count = 1;
	private int requiredNeighbours, requiredGoods, roadRequired, energyReceived, collectionId,
			receivedGoods, actionType, animationFrame, extraValue;

	/**
	 * Boxes the primitive id, so the result is never null and compares by value with equals.
	 */
	public Integer getId() {
		return id;
	}

	public int getUnitId() {
		return id;
	}

	public int getItemId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageName() {
		return imageName;
	}

	public String getAssetName() {
		return imageName;
	}

	public String getIconName() {
		return imageName;
	}

	public String getIconRegion() {
		return imageName;
	}

	public String getTextureName() {
		return imageName;
	}

	public String getImageId() {
		return imageName;
	}

	public String getUnitImageId() {
		return imageName;
	}

	/** Units keep their image name in the column the reader calls description. */
	public String getDescription() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setDescription(String imageName) {
		this.imageName = imageName;
	}

	/** Building kind (1 house/business, 2 factory/military, 3 decoration) or unit tab (1 land, 2 sea, 3 air). */
	public int getType() {
		return type;
	}

	public int getCategory() {
		return type;
	}

	public int getRankId() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setActive(int active) {
		status = active;
	}

	public void setIsActive(int active) {
		status = active;
	}

	/** 1 when the art was downloaded from the server (a file), 0 for an asset. */
	public int getImageType() {
		return fromServer;
	}

	public int getImageSource() {
		return fromServer;
	}

	public int getRenderType() {
		return fromServer;
	}

	public int getTextureType() {
		return fromServer;
	}

	/** Passed as the texture source ("from") by the activity's building factory. */
	public int getFrameCount() {
		return fromServer;
	}

	public void setFromServer(int fromServer) {
		this.fromServer = fromServer;
	}

	public void setIsFromServer(int fromServer) {
		this.fromServer = fromServer;
	}

	/** Theatre: 1 land, 2 sea, 3 air. */
	public int getTheater() {
		return theater;
	}

	public int getTheatreId() {
		return theater;
	}

	public int getUnitType() {
		return theater;
	}

	public int getAttackType() {
		return theater;
	}

	public int getDetails() {
		return theater;
	}

	public int getStats() {
		return theater;
	}

	/**
	 * Writes the same value to both theater and side. setActionType also overwrites theater, so
	 * whichever of the two runs last decides getTheater. Only this method sets side.
	 */
	public void setHealthBonus(int theater) {
		this.theater = side = theater;
	}

	/**
	 * getPosX returns the footprint rows and getPosY the footprint columns, not a position.
	 */
	public int getPosX() {
		return size;
	}

	public int getPosY() {
		return footCols;
	}

	public void setImageMature(int rows) {
		size = rows;
	}

	public void setOccupyMapTileRows(int rows) {
		size = rows;
	}

	public void setImageGrow1(int cols) {
		footCols = cols;
	}

	public void setOccupyMapTileCols(int cols) {
		footCols = cols;
	}

	public int getTileRows() {
		return textureRows;
	}

	public int getTileColumns() {
		return textureCols;
	}

	public void setImageGrow2(int rows) {
		textureRows = rows;
	}

	public void setImageTextureRows(int rows) {
		textureRows = rows;
	}

	public void setImageSeed(int cols) {
		textureCols = cols;
	}

	public void setImageTextureColumns(int cols) {
		textureCols = cols;
	}

	public int getAttack() {
		return attack;
	}

	public int getPriority() {
		return attack;
	}

	public void setTimeToIdle(int attack) {
		this.attack = attack;
	}

	public int getDefense() {
		return defence;
	}

	public void setTimeToReady(int defence) {
		this.defence = defence;
	}

	/**
	 * Returns the value stored by setUnlockLevel, not the level field that getRequiredLevel and
	 * getUnlockLevel read.
	 */
	public int getLevel() {
		return health;
	}

	public int getMaxHealth() {
		return health;
	}

	public int getTotalHealth() {
		return health;
	}

	public void setUnlockLevel(int health) {
		this.health = health;
	}

	/** Price in empire points (the player's coins). */
	public int getPointsPrice() {
		return pointsPrice;
	}

	public int getEmpirePointsCost() {
		return pointsPrice;
	}

	public int getCoinCost() {
		return pointsPrice;
	}

	public void setNumToMature(int price) {
		pointsPrice = price;
	}

	public void setRequiredCoins(int price) {
		pointsPrice = price;
	}

	/** Price in coins (the player's cash). */
	public int getPrice() {
		return cashPrice;
	}

	public int getCashCost() {
		return cashPrice;
	}

	public int getBuyCost() {
		return cashPrice;
	}

	public int getCoinPrice() {
		return cashPrice;
	}

	public int getTrainCost() {
		return cashPrice;
	}

	public void setProductionCost(int price) {
		cashPrice = price;
	}

	public void setRequiredCash(int price) {
		cashPrice = price;
	}

	/** A unit's selling amount; a building sells for its demolish share of the price. */
	public int getSellPrice() {
		// Any positive sellPrice wins. Otherwise the price is cashPrice times the percentage, with
		// integer division: a price of 199 at 50 gives 9950 / 100 = 99. With no percentage set, it
		// gives 0.
		return sellPrice > 0 ? sellPrice : cashPrice * demolishPercentage / 100;
	}

	public void setTimesProduced(int price) {
		sellPrice = price;
	}

	public void setDemolishPercentage(int percent) {
		demolishPercentage = percent;
	}

	public int getUnlockCost() {
		return unlockAmount;
	}

	public void setUnlockAmount(int amount) {
		unlockAmount = amount;
	}

	/** Rush cost in empire points. */
	public int getCost() {
		return rushCost;
	}

	public void setRushCost(int cost) {
		rushCost = cost;
	}

	/**
	 * getRequiredLevel and getUnlockLevel return the same field, filled by either setTwitterReq or
	 * setRequiredLevel, so the last of those calls wins.
	 */
	public int getRequiredLevel() {
		return level;
	}

	public int getUnlockLevel() {
		return level;
	}

	public void setTwitterReq(int level) {
		this.level = level;
	}

	public void setRequiredLevel(int level) {
		this.level = level;
	}

	public int getFactoryLevel() {
		return doUnlockLevel;
	}

	public void setDoUnlockLevel(int level) {
		doUnlockLevel = level;
	}

	public int getBuildTime() {
		return buildTime;
	}

	public int getOrderTime() {
		return buildTime;
	}

	public int getProductionTime() {
		return buildTime;
	}

	/**
	 * Widens the whole-number buildTime to float, so 90 becomes 90.0f and the result never has a
	 * fractional part.
	 */
	public float getTotalTime() {
		return buildTime;
	}

	public void setTimeToMature(int time) {
		buildTime = time;
	}

	public void setTimeDuration(int time) {
		buildTime = time;
	}

	public void setImageSoil(int factoryId) {
		this.factoryId = factoryId;
	}

	public int getCash() {
		return cash;
	}

	public int getValue() {
		return cash;
	}

	public void setImgSelectedUnit(int cash) {
		this.cash = cash;
	}

	public void setReceivedCash(int cash) {
		this.cash = cash;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoinsReceived(int coins) {
		this.coins = coins;
	}

	public int getXp() {
		return xp;
	}

	public void setImgRush(int xp) {
		this.xp = xp;
	}

	public void setXpReceived(int xp) {
		this.xp = xp;
	}

	public int getUpkeep() {
		return energy;
	}

	public void setRequiredEnergy(int energy) {
		this.energy = energy;
	}

	public int getCapacity() {
		return storage;
	}

	public void setStorageAmount(int storage) {
		this.storage = storage;
	}

	public int getPopulationCost() {
		return population;
	}

	public void setPopulationLimit(int population) {
		this.population = population;
	}

	public int getMaxLevel() {
		return payouts;
	}

	public void setPayouts(int payouts) {
		this.payouts = payouts;
	}

	/** Units per order; no Units column holds it, so a unit order trains one. */
	public int getQuantity() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getBadgeIndex() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public void setRequiredNeighbours(int value) {
		requiredNeighbours = value;
	}

	public void setRequiredGoods(int value) {
		requiredGoods = value;
	}

	public void setRoadRequired(int value) {
		roadRequired = value;
	}

	public void setEnergyReceived(int value) {
		energyReceived = value;
	}

	public void setCollectionId(int value) {
		collectionId = value;
	}

	public void setReceivedGoods(int value) {
		receivedGoods = value;
	}

	public int getActionType() {
		return actionType;
	}

	/** A building's action type (amalKiKism) is also the theatre of the units it trains. */
	public void setActionType(int value) {
		// Because this also assigns theater, a later setHealthBonus replaces it again (and sets
		// side), while calling this after setHealthBonus leaves side at the earlier value.
		actionType = theater = value;
	}

	public void setAnimationFrame(int value) {
		animationFrame = value;
	}

	public void setExtraValue(int value) {
		extraValue = value;
	}
}
