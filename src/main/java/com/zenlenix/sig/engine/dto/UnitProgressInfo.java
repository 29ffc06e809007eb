/*
 * Serializable record of one unit on a user's map: owner and unit ids, tile row and column,
 * health, rank, kills, and engaged, destroyed, inventory and friend flags. Most fields are public
 * and written directly. isEngaged is held as an int of 0 or 1 behind boolean accessors. Every
 * constructor that takes arguments sets rank to 1.
 */
package com.zenlenix.sig.engine.dto;

import java.io.Serializable;

public class UnitProgressInfo implements Serializable{

		 
	public int isEngagedbyRemoteUser;
	
	public int unitKills=0 ;


	private static final long serialVersionUID = 1L;

	/**
	 * id of the user
	 */
	public int userid;


	/**
	 * id of the unit
	 */
	public int unitid;

	/**
	 * metaInfoId
	 */
	public int metaInfoId;

	/**
	 * Tile Row
	 */
	public int rows;

	/**
	 * Tile Column
	 */
	public int columns;

	/**
	 * unitHealth
	 */
	public int health;

	/**
	 * total health
	 */
	public int totalHealth;

	/**
	 * isEngaged
	 */
	private int isEngaged;

	/**
	 * if unit is destroyed
	 */
	public boolean isDestroyed;

	/**
	 * unit Rank
	 */
	public int rank;
	
	/**
	 * If unit is in Inventory
	 */
	public int isInventory;
	private boolean isFriendUnit = false;
	
	
	/**
	 * Leaves every field at its Java default, so rank is 0 here rather than 1.
	 */
	public UnitProgressInfo() {
	}
	
	public UnitProgressInfo(int userid, int unitid, int rows, int columns,
			int health, int isEngaged, int metaInfoId, boolean isDestroyed) {
		super();
		this.userid = userid;
		this.unitid = unitid;
		this.metaInfoId = metaInfoId;
		this.rows = rows;
		this.columns = columns;
		this.health = health;
		this.isEngaged = isEngaged;
		this.isDestroyed = isDestroyed;
		this.rank = 1;
	}

	/**
	 * The trailing flag is stored in isInventory. This is the only constructor that sets it.
	 */
	public UnitProgressInfo(int userId, int unitId, int rowIndex,
			int columnIndex, int unitHealth, int isEngaged2,
			int metaInfoId2, boolean isDestroyed, int flag) {
		super();
		this.userid = userId;
		this.unitid = unitId;
		this.metaInfoId = metaInfoId2;
		this.rows = rowIndex;
		this.columns = columnIndex;
		this.health = unitHealth;
		this.isEngaged = isEngaged2;
		this.isDestroyed = isDestroyed;
		this.isInventory=flag;
		this.rank = 1;
		
	}
	/**
	 * constructor with total unit health
	 */
	public UnitProgressInfo(int userid, int unitid, int rows, int columns,
			int health, int isEngaged, int metaInfoId, int totalhealth,
			boolean isDestroyed) {
		super();
		this.userid = userid;
		this.unitid = unitid;
		this.metaInfoId = metaInfoId;
		this.rows = rows;
		this.columns = columns;
		this.health = health;
		this.isEngaged = isEngaged;
		this.isDestroyed = isDestroyed;
		this.rank = 1;
		// Only this constructor sets totalHealth; the other constructors leave it at 0.
		this.totalHealth=totalhealth;
	}

	/**
	 * Returns if unit is engaged
	 */
	public boolean getIsEngaged() {

		// Any non-zero value counts as engaged, not only 1.
		if(isEngaged==0){

			return false;
		}

		return true;
	}

	/***
	 * setting isEngaged
	 */
	public void setIsEngaged(boolean isEngaged) {

		if(isEngaged)
		this.isEngaged = 1;
		else
			this.isEngaged = 0;

	}
	
	public void setFriendUnit(boolean isFriendUnit){
		this.isFriendUnit = isFriendUnit;
	}
	
	public boolean isFriendUnit(){
		return this.isFriendUnit;
	}


}
