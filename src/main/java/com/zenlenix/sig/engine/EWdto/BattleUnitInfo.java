/*
 * Carries one battle unit's data as a mutable bean: image and name, shop prices and unlock level,
 * combat stats, health, and coin and XP rewards. Callers either use the empty constructor and fill
 * fields through setters, or use the nine-argument constructor for the health, Theator, UnitID,
 * WarHeadID and reward values. Nothing is checked or derived: each setter stores its argument as
 * given, and each getter returns the stored value.
 */
package com.zenlenix.sig.engine.EWdto;

public class BattleUnitInfo {

String imageName;

String Name;
/**
 * These are package-private, so code outside EWdto reads and writes them only through the getters
 * and setters.
 */
int type,category,sellingAmount,buyingAmount,unlockLevel,Attack,Defence,Battleid;
/**
 * These are public as well as having accessors, so any code may change them directly without going
 * through the setters.
 */
public int TotalHealth,CurrHealth,Theator,UnitID,WarHeadID,ReceivedCoins,ReceivedXP;
/**
 * These are grid dimensions, reached through getRowCount/setRowCount and getColCount/setColCount,
 * whose names differ from the field names.
 */
int rowsCount,colsCount;


/**
 * Leaves every field at its Java default: zero for the ints and null for imageName and Name.
 */
public BattleUnitInfo(){}

public BattleUnitInfo(int TotalHealth,int CurrHealth,int Theator,int UnitID,int Att,int Def,int WarHeadID,int ReceivedCoins,int ReceivedXP){
	this.TotalHealth=TotalHealth;this.CurrHealth=CurrHealth;this.Theator=Theator;this.UnitID=UnitID;this.WarHeadID=WarHeadID;this.ReceivedCoins=ReceivedCoins;this.ReceivedXP=ReceivedXP;
}


public String getImageName() {
	return imageName;
}
public void setImageName(String imageName) {
	this.imageName = imageName;
}
public String getName() {
	return Name;
}
public void setName(String name) {
	Name = name;
}
public int getType() {
	return type;
}
public void setType(int type) {
	this.type = type;
}
public int getCategory() {
	return category;
}
public void setCategory(int category) {
	this.category = category;
}
public int getSellingAmount() {
	return sellingAmount;
}
public void setSellingAmount(int sellingAmount) {
	this.sellingAmount = sellingAmount;
}
public int getBuyingAmount() {
	return buyingAmount;
}
public void setBuyingAmount(int buyingAmount) {
	this.buyingAmount = buyingAmount;
}
public int getUnlockLevel() {
	return unlockLevel;
}
public void setUnlockLevel(int unlockLevel) {
	this.unlockLevel = unlockLevel;
}


public int getTotalHealth() {
	return TotalHealth;
}


public void setTotalHealth(int totalHealth) {
	TotalHealth = totalHealth;
}


public int getCurrHealth() {
	return CurrHealth;
}


public void setCurrHealth(int currHealth) {
	CurrHealth = currHealth;
}


public int getTheator() {
	return Theator;
}


public void setTheator(int theator) {
	Theator = theator;
}


public int getUnitID() {
	return UnitID;
}


public void setUnitID(int unitID) {
	UnitID = unitID;
}


public int getWarHeadID() {
	return WarHeadID;
}


public void setWarHeadID(int warHeadID) {
	WarHeadID = warHeadID;
}


public int getReceivedCoins() {
	return ReceivedCoins;
}


public void setReceivedCoins(int receivedCoins) {
	ReceivedCoins = receivedCoins;
}


public int getReceivedXP() {
	return ReceivedXP;
}


public void setReceivedXP(int receivedXP) {
	ReceivedXP = receivedXP;
}


public int getAttack() {
	return Attack;
}


public void setAttack(int attack) {
	Attack = attack;
}


public int getDefence() {
	return Defence;
}


public void setDefence(int defence) {
	Defence = defence;
}


public int getBattleid() {
	return Battleid;
}


public void setBattleid(int battleid) {
	Battleid = battleid;
}


public int getRowCount() {
	return rowsCount;
}


public void setRowCount(int rows) {
	rowsCount = rows;
}


public int getColCount() {
	return colsCount;
}


public void setColCount(int units) {
	colsCount = units;
}



}
