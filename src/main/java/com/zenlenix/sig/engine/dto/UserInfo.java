/*
 * Serializable holder for one user's profile and game state: identity and login data, currencies,
 * level and XP bounds, energy and booster timers, bank settings, fight counts, missions, map size
 * and start tile. Paired getters and setters mostly copy values in and out unchanged. setMinXP and
 * setMaxXP also log when given 0, and toString prints a fixed subset of the fields. Several fields
 * are public as well, so they can be changed without going through their setters.
 */
package com.zenlenix.sig.engine.dto;

import com.zenlenix.sig.engine.notify.DebugLog;

import java.io.Serializable;

public class UserInfo implements Serializable {
	
	private static final long serialVersionUID = 3184633440472400286L;
	
	/**
	 * getPassword returns password exactly as it was set; toString leaves it out.
	 */
	private String name, postalCode, emailId, password;
	/**
	 * Public and held as a String; its getter and setter pass it through without parsing.
	 */
	public String SurvivalModeStartTime;

	/**
	 * Plain current totals that are replaced through their setters; nothing in this class adds to
	 * them.
	 */
	private int coins, cash, goods;
	
	public int hasRated;
	
	/**
	 * dayCount and neighborCount are reached only as public fields; this class has no accessors
	 * for them.
	 */
	public int dayCount;
	
	public int neighborCount;
			
	private int level, xp, energy,profileId, mafiaSize, nextGOID,minXP,maxXp,cashInBank,PVP_World;
	
	private String imei;
	
	/**
	 * offLineSeconds and offlineTime are two separate fields with their own accessor pairs, so
	 * setting one leaves the other unchanged.
	 */
	private int maxEnergy, currentPopulation, maxPopulation, offLineSeconds, offlineTime, mapRows, mapColumns,id;
	
	public int energyInInventory;
	
	/**
	 * Remaining times and the rating are doubles passed through unchanged; no unit conversion or
	 * rounding happens here.
	 */
	private double energyRemainingTime,attackBoosterRemainingTime,defenseBoosterRemainingTime,averageRating;
	 
	/**
	 * Stored exactly as given to setBankTaxPercent, with no range check, so any float is kept.
	 */
	private float bankTaxPercent;
	
	private int maxDepositLimit;
	
	private boolean sendCollectionNotification;
	
	/**
	 * fightsWon, fightsLost and TotalFightCount are separate longs, and setting the won or lost
	 * count does not update the total.
	 */
	private long fightsWon;
	
	private long fightsLost;
	public int currDefaultMission;
	public int currStoryBasedMission;
	
	private long TotalFightCount;
	
	public int passCount;
	

	private int EnergyFreezTime;
	private double EnergyFreezRemainigTime;
	
	/**
	 * StartRow is public while StartColumn is private; both have accessors, and a direct write to
	 * StartRow is what getStartRow returns.
	 */
	public int StartRow;
	private int StartColumn;
	
	/**
	 * Public and also reachable through setTotalComments and setIsFeatured, so direct writes and
	 * setter calls change the same value.
	 */
	public int TotalComments;
	public boolean IsFeatured;
	
	public int getPVP_World(){
		return PVP_World;
	}
	public void setPVP_World(int pVP_ID)
	{
		this.PVP_World = pVP_ID;
	}
	public int getHasRated() {
		return hasRated;
	}

	public void setHasRated(int hasRated) {
		this.hasRated = hasRated;
	}
	
	public int getEnergyInInventory() {
		return energyInInventory;
	}
	
	public String getSurvivalModeStartTime() {
		return SurvivalModeStartTime;
	}

	public void setSurvivalModeStartTime(String SurvivalModeStartTime) {
		this.SurvivalModeStartTime = SurvivalModeStartTime;
	}

	public void setEnergyInInventory(int energyInInventory) {
		this.energyInInventory = energyInInventory;
	}

	/**
	 * The Passes accessors read and write passCount; there is no separate field with that name.
	 */
	public int getPasses() {
		return passCount;
	}

	public void setPasses(int Passes) {
		this.passCount = Passes;
	}
	
	public int getCurrDefaultMission() {
		return currDefaultMission;
	}

	public void setCurrDefaultMission(int currDefaultMission) {
		this.currDefaultMission = currDefaultMission;
	}
	
	public int getCurrStoryBasedMission() {
		return currStoryBasedMission;
	}

	public void setCurrStoryBasedMission(int currMission) {
		this.currStoryBasedMission = currMission;
	}
	
	public double getAttackBoosterRemainingTime() {
		return attackBoosterRemainingTime;
	}
	
	public double getDefenseBoosterRemainingTime() {
		return defenseBoosterRemainingTime;
	}
	
	public void setAttackBoosterRemainingTime(double remainingTime) {
		this.attackBoosterRemainingTime = remainingTime;
	}
	
	public void setDefenseBoosterRemainingTime(double remainingTime) {
		this.defenseBoosterRemainingTime = remainingTime;
	}
	
	public boolean isSendCollectionNotification() {
		return sendCollectionNotification;
	}
	
	public void setSendCollectionNotification(boolean isOn) {
		sendCollectionNotification = isOn;
	}
	
	public int getCashInBank() {
		return cashInBank;
	}
	
	public void setCashInBank(int cashInBank) {
		this.cashInBank = cashInBank;
	}
	
	public float getBankTaxPercent() {
		return bankTaxPercent;
	}
	
	public void setBankTaxPercent(float taxPercent) {
		this.bankTaxPercent = taxPercent;
	}
	
	public int getMaxDepositLimit() {
		return maxDepositLimit;
	}
	
	public void setMaxDepositLimit(int maxDepositLimit) {
		this.maxDepositLimit = maxDepositLimit;
	}
	
	public long getFightsWon() {
		return fightsWon;
	}
	
	public void setFightsWon(long fightsWon) {
		this.fightsWon = fightsWon;
	}
	
	public long getFightsLost() {
		return fightsLost;
	}
	
	public void setFightsLost(long fightsLost) {
		this.fightsLost = fightsLost;
	}
	
	public double getAverageRating() {
		return averageRating;
	}
	
	public void setAverageRating(double avgRating) {
		this.averageRating = avgRating;
	}
	
	public int getMinXP() {
		return minXP;
	}
	
	/**
	 * Stores the value first and then logs it as an error only when it is 0. The 0 is kept rather
	 * than rejected, and the log text is just the number.
	 */
	public void setMinXP(int minXP) {
		this.minXP = minXP;
		if(minXP == 0){
			DebugLog.logError(""+minXP);
		}
	}
	
	public int getMaxXP() {
		return maxXp;
	}
	
	/**
	 * Same pattern as setMinXP: the value lands in maxXp even when it is 0, and only the log marks
	 * that case.
	 */
	public void setMaxXP(int maxXP) {
		this.maxXp = maxXP;
		if(maxXP == 0){
			DebugLog.logError(""+maxXP);
		}
	}

	public int getMafiaSize() {
		return mafiaSize;
	}
	
	public void setMafiaSize(int mafiaSize) {
		this.mafiaSize = mafiaSize;
	}
	
	/**
	 * Returns the profile id of the user
	 */
	public int getProfileId() {
		return profileId;
	}
	
	/**
	 * Set the profile id for this user
	 */
	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}
	
	/**
	 * Returns the password of the user
	 */
	public String getPassword() {
		return password;
	}
	
	/**
	 * Sets the password of the user
	 */
	public void setPassword(String pwd) {
		this.password = pwd;
	}
	
	/**
	 * Returns the offline seconds of user
	 */
	public int getOffLineSeconds() {
		return offLineSeconds;
	}
	
	/**
	 * sets the offline seconds of user
	 */
	public void setOffLineSeconds(int offLineSeconds) {
		this.offLineSeconds = offLineSeconds;
	}

	/**
	 * get the id of next GO the user can place
	 */
	public int getNextGOID() {
		return nextGOID;
	}
	
	/**
	 * sets the id of the next GO.
	 */
	public void setNextGOID(int nextGOID) {
		this.nextGOID = nextGOID;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getImei() {
		return imei;
	}

	public String getEmailId() {
		return emailId;
	}

	public int getCoins() {
		return coins;
	}

	public int getCash() {
		return cash;
	}

	public int getLevel() {
		return level;
	}

	public int getXp() {
		return xp;
	}
	
	public int getGoods() {
		return goods;
	}

	public int getEnergy() {
		return energy;
	}

	public int getMaxEnergy() {
		return maxEnergy;
	}

	public int getCurrentPopulation() {
		return currentPopulation;
	}

	public int getMaxPopulation() {
		return maxPopulation;
	}

	public int getOfflineTime() {
		return offlineTime;
	}

	public int getMapRows() {
		return mapRows;
	}

	public int getMapColumns() {
		return mapColumns;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void setCash(int cash) {
		this.cash = cash;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setXp(int xp) {
		this.xp = xp;
	}

	public void setGoods(int goods) {
		this.goods = goods;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public void setMaxEnergy(int maxEnergy) {
		this.maxEnergy = maxEnergy;
	}

	public void setCurrentPopulation(int currentPopulation) {
		this.currentPopulation = currentPopulation;
	}

	public void setMaxPopulation(int maxPopulation) {
		this.maxPopulation = maxPopulation;
	}

	public void setOfflineTime(int offlineTime) {
		this.offlineTime = offlineTime;
	}

	public void setMapRows(int mapRows) {
		this.mapRows = mapRows;
	}

	public void setMapColumns(int mapColumns) {
		this.mapColumns = mapColumns;
	}

	public double getEnergyRemainingTime() {
		return energyRemainingTime;
	}

	public void setEnergyRemainingTime(double energyRemainingTime) {
		this.energyRemainingTime = energyRemainingTime;
	}

	@Override
	public String toString() {
		// Includes imei and emailId but omits password, profileId and the bank, fight, mission,
		// booster and rating fields.
		return "UserInfo[id="+id+", name="+name+", postalCode="+postalCode+", imei="+imei+", emailId="+emailId+", coins="+coins+", cash="+cash+", level="+level+", xp="+xp+", goods="+goods+", energy="+energy+", maxEnergy="+maxEnergy+", currentPopulation="+currentPopulation+", maxPopulation="+maxPopulation+", offlineTime="+offlineTime+", mapRows="+mapRows+", mapColumns="+mapColumns+", energyRemainingTime="+energyRemainingTime+"]";
	}
	
	public void setTotalComments(int TotalComments)
	{
		this.TotalComments = TotalComments;
	}
	
	public int getTotalComments()
	{
		return this.TotalComments;
	}
	
	public void setIsFeatured(boolean isFeat)
	{
		this.IsFeatured = isFeat;
	}
	
	public boolean getIsFeatured()
	{
		return this.IsFeatured;
	}

	
	public int getStartRow()
	{
		return this.StartRow;
	}
	
	public void setStartRow(int startRow)
	{
		this.StartRow = startRow;
	}
	
	public int getStartColumn()
	{
		return this.StartColumn;
	}
	
	public void setStartColumn(int StartColumn)
	{
		this.StartColumn = StartColumn;
	}
	
	public void setTotalFightCount(long totalFightCount)
	{
		this.TotalFightCount = totalFightCount;
	}
	
	public long getTotalFightCount()
	{
		return this.TotalFightCount;
	}
	
	/**
	 * EnergyFreezRemainigTime is a double and EnergyFreezTime an int, each with its own setter, so
	 * setting one leaves the other unchanged.
	 */
	public void setEnergyFreezRemainigTime(double FreezRemainigTime)
	{
		this.EnergyFreezRemainigTime = FreezRemainigTime;
	}
	
	public double getEnergyFreezRemainigTime()
	{
		return this.EnergyFreezRemainigTime;
	}
	
	public void setEnergyFreezTime(int FreezTime)
	{
		this.EnergyFreezTime = FreezTime;
	}
	
	public int getEnergyFreezTime()
	{
		return this.EnergyFreezTime;
	}
}
