/*
 * Describes one unit type as a serializable record of public fields, filled mostly through one
 * nineteen-argument constructor and then changed through plain get/set pairs. The constructor
 * copies each argument into the field of the same name in a single pass. Image name and URL,
 * occupied tiles, texture grid, type, active flag, doUnlockLevel and receivedCash are not
 * constructor arguments. They keep their defaults until a setter or a direct write supplies them.
 * No accessor checks or transforms a value.
 */
package com.zenlenix.sig.engine.dto;

import java.io.Serializable;

public class unitsData implements Serializable{
	/**
	 * Defaults to "a" rather than null, so a unit whose image name is never set still returns a
	 * non-null string.
	 */
	public String imageName = "a";
	public int rowsOccupied; 
	public int colsOccupied; 
	/**
	 * The texture grid defaults to one row and one column, whereas the occupied tile counts above
	 * start at 0.
	 */
	public int textureRegionRows = 1;
	public int textureRegionCols = 1;
	public int type;
	public int isActive;

	public String imageURL;
	/**
	 * Stored separately from unlockLevel, with its own accessors; neither value is derived from
	 * the other.
	 */
	public int doUnlockLevel;
	/**
	 * These are nineteen int fields in one declaration. The constructor fills every one except
	 * receivedCash.
	 */
	public int id  ,attcak, defence,buyingAmount,sellingAmount,
					theator,timeToMature,unlockLevel, Health, receivedXP, 
					receivedCoins, warHeadId, isDailyGift, isInventory, rushCost, 
					fectoryId, unlockAmount,productionCost,receivedCash;
	public String name;
	/**
	 * This is the only constructor, so every instance must be given all nineteen values when it is
	 * created. The arguments are positional and nearly all int, so swapping two of them, for
	 * example attcak and defence, still compiles but stores each value in the other field.
	 */
	public unitsData(int id, String name,int attcak,int defence,int buyingAmount,int sellingAmount,int theator,
						int timeToMature,int unlockLevel, int Health, int receivedXP, int receivedCoins, int warHeadId,
						int isDailyGift, int isInventory, int rushCost, int fectoryId, int unlockAmount,int productionCost){
		this.id = id;
		this.name = name;
		this.attcak = attcak;
		this.defence = defence;
		this.buyingAmount = buyingAmount;
		this.sellingAmount = sellingAmount;
		this.theator = theator;
		this.timeToMature = timeToMature;
		this.unlockLevel = unlockLevel;
		// Health is capitalized, and the parameter of the same name shadows it, so the this
		// qualifier is what makes this line assign the field rather than the parameter.
		this.Health = Health;
		this.receivedXP = receivedXP;
		this.receivedCoins = receivedCoins;
		this.warHeadId = warHeadId;
		this.isDailyGift = isDailyGift;
		this.isInventory = isInventory;
		this.rushCost = rushCost;
		this.fectoryId = fectoryId;
		this.unlockAmount = unlockAmount;
		// receivedCash has no constructor parameter, so it stays 0 until setReceivedCash is called
		// or the field is written directly.
		this.productionCost = productionCost;
	}
	public String getImageURL() {
		return imageURL;
	}
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	public String getImageName() {
		return imageName;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
	public int getRowsOccupied() {
		return rowsOccupied;
	}
	public void setRowsOccupied(int rowsOccupied) {
		this.rowsOccupied = rowsOccupied;
	}
	public int getColsOccupied() {
		return colsOccupied;
	}
	public void setColsOccupied(int colsOccupied) {
		this.colsOccupied = colsOccupied;
	}
	public int getTextureRegionRows() {
		return textureRegionRows;
	}
	public void setTextureRegionRows(int textureRegionRows) {
		this.textureRegionRows = textureRegionRows;
	}
	public int getTextureRegionCols() {
		return textureRegionCols;
	}
	public void setTextureRegionCols(int textureRegionCols) {
		this.textureRegionCols = textureRegionCols;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getIsActive() {
		return isActive;
	}
	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}
	public int getDoUnlockLevel() {
		return doUnlockLevel;
	}
	public void setDoUnlockLevel(int doUnlockLevel) {
		this.doUnlockLevel = doUnlockLevel;
	}
	public int getId() {
		return id;
	}
	
	/**
	 * This is the only route besides direct field access that sets receivedCash. The constructor
	 * leaves it at 0.
	 */
	public int getReceivedCash() {
		return receivedCash;
	}
	public void setReceivedCash(int receivedCash) {
		this.receivedCash = receivedCash;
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
	public int getAttcak() {
		return attcak;
	}
	public void setAttcak(int attcak) {
		this.attcak = attcak;
	}
	public int getDefence() {
		return defence;
	}
	public void setDefence(int defence) {
		this.defence = defence;
	}
	public int getBuyingAmount() {
		return buyingAmount;
	}
	public void setBuyingAmount(int buyingAmount) {
		this.buyingAmount = buyingAmount;
	}
	public int getSellingAmount() {
		return sellingAmount;
	}
	public void setSellingAmount(int sellingAmount) {
		this.sellingAmount = sellingAmount;
	}
	public int getTheator() {
		return theator;
	}
	public void setTheator(int theator) {
		this.theator = theator;
	}
	public int getTimeToMature() {
		return timeToMature;
	}
	public void setTimeToMature(int timeToMature) {
		this.timeToMature = timeToMature;
	}
	public int getUnlockLevel() {
		return unlockLevel;
	}
	public void setUnlockLevel(int unlockLevel) {
		this.unlockLevel = unlockLevel;
	}
	public int getHealth() {
		return Health;
	}
	/**
	 * The parameter is lowercase health, so the bare assignment reaches the Health field without
	 * needing a this qualifier.
	 */
	public void setHealth(int health) {
		Health = health;
	}
	public int getReceivedXP() {
		return receivedXP;
	}
	public void setReceivedXP(int receivedXP) {
		this.receivedXP = receivedXP;
	}
	public int getReceivedCoins() {
		return receivedCoins;
	}
	public void setReceivedCoins(int receivedCoins) {
		this.receivedCoins = receivedCoins;
	}
	public int getWarHeadId() {
		return warHeadId;
	}
	public void setWarHeadId(int warHeadId) {
		this.warHeadId = warHeadId;
	}
	public int getIsDailyGift() {
		return isDailyGift;
	}
	public void setIsDailyGift(int isDailyGift) {
		this.isDailyGift = isDailyGift;
	}
	/**
	 * isInventory, like isDailyGift and isActive, is stored as an int rather than a boolean. This
	 * class allows any int value.
	 */
	public int getIsInventory() {
		return isInventory;
	}
	public void setIsInventory(int isInventory) {
		this.isInventory = isInventory;
	}
	public int getRushCost() {
		return rushCost;
	}
	public void setRushCost(int rushCost) {
		this.rushCost = rushCost;
	}
	public int getFectoryId() {
		return fectoryId;
	}
	public void setFectoryId(int fectoryId) {
		this.fectoryId = fectoryId;
	}
	public int getUnlockAmount() {
		return unlockAmount;
	}
	public void setUnlockAmount(int unlockAmount) {
		this.unlockAmount = unlockAmount;
	}
	public int getProductionCost() {
		return productionCost;
	}
	public void setProductionCost(int productionCost) {
		this.productionCost = productionCost;
	}

}
