/*
 * Holds one building's definition as a serializable set of public int and String fields, with
 * get/set pairs that read and write those same fields without checks or conversions. Nothing is
 * computed or validated here: costs, rewards, timers, texture grid and map footprint are whatever
 * a caller stores. Direct field writes and setter calls are interchangeable, except for the
 * private image URL. Some values can be reached through two accessor spellings that share one
 * field, while a few lowercase fields repeat capitalized names but are separate storage.
 */
package com.zenlenix.sig.engine.dto;

import java.io.Serializable;

/**
 * Only int and String fields are declared, so Java's default serialization can write every field
 * of an instance.
 */
public class buildingsBO implements Serializable {

	public int Id;

	public String Name;

	public int TimeDuration;
	public int ReceivedCash;
	public int RushCost;
	public int IsActive;
	public int Type;
	public int RequiredLevel;
	public int Purchasedcostcash;
	public int Sellprice;
	public int CreationXP;
	public int CollectionXP;
	public int Purchasedcostcoins;
	public int Population;
	/**
	 * This is the only private field, so code outside the class reads and writes the image URL
	 * only through getImageURL and setImageURL.
	 */
	private String ImageURL;
	public int requiredCoins;
	/**
	 * Starts at 89 rather than 0, so a building whose image name is never set still reports 89.
	 */
	public int imageName = 89;
	public int requiredEnergy;
	/**
	 * The texture grid defaults to one row by one column, while the map footprint fields below
	 * start at 0 until set.
	 */
	public int imageTextureRows = 1;
	public int imageTextureColumns = 1;

	public int occupyMapTileRows; // How row buildings occupies
	public int occupyMapTileCols; // How column buildings occupies
	public int payouts;

	public int storageCapacity;
	public int demolishPercentage;
	public int xpReceived;

	/**
	 * This field is separate from RushCost. getRushCost and setRushCost use the capitalized field,
	 * so a value stored here is seen only through direct field access.
	 */
	public int rushCost;
	/**
	 * This field is separate from Type, which getType and setType use, so the two can hold
	 * different values at once.
	 */
	public int type;
	public int animationFrame;// - active frame of buildings texture file

	public int energyReceived;
	public int coinsReceived;
	public int collectionId;
	public int receivedGoods;

	public String getImageURL() {
		return ImageURL;
	}

	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}

	/**
	 * requiredCash is declared further down. Java resolves a field anywhere in the class body, so
	 * its position does not matter here.
	 */
	public int getRequiredCash() {
		return requiredCash;
	}

	public void setRequiredCash(int requiredCash) {
		this.requiredCash = requiredCash;
	}

	public int getPurchasedcostcash() {
		return Purchasedcostcash;
	}

	public void setPurchasedcostcash(int purchasedcostcash) {
		Purchasedcostcash = purchasedcostcash;
	}

	public int getSellprice() {
		return Sellprice;
	}

	public void setSellprice(int sellprice) {
		Sellprice = sellprice;
	}

	public int getCreationXP() {
		return CreationXP;
	}

	public void setCreationXP(int creationXP) {
		CreationXP = creationXP;
	}

	public int getCollectionXP() {
		return CollectionXP;
	}

	public void setCollectionXP(int collectionXP) {
		CollectionXP = collectionXP;
	}

	public int getPurchasedcostcoins() {
		return Purchasedcostcoins;
	}

	public void setPurchasedcostcoins(int purchasedcostcoins) {
		Purchasedcostcoins = purchasedcostcoins;
	}

	public int getPopulation() {
		return Population;
	}

	public void setPopulation(int population) {
		Population = population;
	}

	public int getRushCost() {
		return RushCost;
	}

	public void setRushCost(int rushCost) {
		RushCost = rushCost;
	}

	public int getIsActive() {
		return IsActive;
	}

	public void setIsActive(int isActive) {
		IsActive = isActive;
	}

	/**
	 * This field starts at 0 like the other ints that have no initializer. Its place among the
	 * accessors has no effect on initialization.
	 */
	public int requiredCash;

	public int getId() {
		return Id;
	}

	public int getTimeDuration() {
		return TimeDuration;
	}

	public void setTimeDuration(int timeDuration) {
		TimeDuration = timeDuration;
	}

	public int getReceivedCash() {
		return ReceivedCash;
	}

	public void setReceivedCash(int receivedCash) {
		ReceivedCash = receivedCash;
	}

	public int getRequiredLevel() {
		return RequiredLevel;
	}

	public void setRequiredLevel(int requiredLevel) {
		RequiredLevel = requiredLevel;
	}

	public int getImageName() {
		return imageName;
	}

	public void setImageName(int imageName) {
		this.imageName = imageName;
	}

	public int getRequiredCoins() {
		return requiredCoins;
	}

	public void setRequiredCoins(int requiredCoins) {
		this.requiredCoins = requiredCoins;
	}

	public int getRequiredEnergy() {
		return requiredEnergy;
	}

	public void setRequiredEnergy(int requiredEnergy) {
		this.requiredEnergy = requiredEnergy;
	}

	public int getOccupyMapTileRows() {
		return occupyMapTileRows;
	}

	public void setOccupyMapTileRows(int occupyMapTileRows) {
		this.occupyMapTileRows = occupyMapTileRows;
	}

	public int getOccupyMapTileCols() {
		return occupyMapTileCols;
	}

	public void setOccupyMapTileCols(int occupyMapTileCols) {
		this.occupyMapTileCols = occupyMapTileCols;
	}

	public int getPayouts() {
		return payouts;
	}

	public void setPayouts(int payouts) {
		this.payouts = payouts;
	}

	public int getStorageCapacity() {
		return storageCapacity;
	}

	public void setStorageCapacity(int storageCapacity) {
		this.storageCapacity = storageCapacity;
	}

	public int getDemolishPercentage() {
		return demolishPercentage;
	}

	public void setDemolishPercentage(int demolishPercentage) {
		this.demolishPercentage = demolishPercentage;
	}

	public int getXpReceived() {
		return xpReceived;
	}

	public void setXpReceived(int xpReceived) {
		this.xpReceived = xpReceived;
	}

	public int getEnergyReceived() {
		return energyReceived;
	}

	public void setEnergyReceived(int energyReceived) {
		this.energyReceived = energyReceived;
	}

	public int getCoinsReceived() {
		return coinsReceived;
	}

	public void setCoinsReceived(int coinsReceived) {
		this.coinsReceived = coinsReceived;
	}

	public int getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(int collectionId) {
		this.collectionId = collectionId;
	}

	public int getReceivedGoods() {
		return receivedGoods;
	}

	public void setReceivedGoods(int receivedGoods) {
		this.receivedGoods = receivedGoods;
	}

	public int getImageTextureRows() {
		return imageTextureRows;
	}

	public void setImageTextureRows(int imageTextureRows) {
		this.imageTextureRows = imageTextureRows;
	}

	public int getImageTextureColumns() {
		return imageTextureColumns;
	}

	public void setImageTextureColumns(int imageTextureColumns) {
		this.imageTextureColumns = imageTextureColumns;
	}

	public int getAnimationFrame() {
		return animationFrame;
	}

	public void setAnimationFrame(int animationFrame) {
		this.animationFrame = animationFrame;
	}

	/**
	 * setId pairs with getId above; nothing stops two instances from holding the same Id.
	 */
	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * This is a second spelling of getTimeDuration over the same TimeDuration field, so both
	 * always return the same value. The receivedcash and requiredlevel pairs below work the same
	 * way.
	 */
	public int getTimeduration() {
		return TimeDuration;
	}

	/**
	 * Writing through either setTimeduration or setTimeDuration changes the one shared field, so
	 * the last call wins.
	 */
	public void setTimeduration(int timeDuration) {
		TimeDuration = timeDuration;
	}

	public int getReceivedcash() {
		return ReceivedCash;
	}

	public void setReceivedcash(int receivedCash) {
		ReceivedCash = receivedCash;
	}

	public int getRequiredlevel() {
		return RequiredLevel;
	}

	public void setRequiredlevel(int requiredLevel) {
		RequiredLevel = requiredLevel;
	}

	public int getType() {
		return Type;
	}

	/**
	 * The parameter is lowercase type, but the assignment targets the capitalized Type field, not
	 * the separate lowercase type field declared above.
	 */
	public void setType(int type) {
		Type = type;
	}
}
