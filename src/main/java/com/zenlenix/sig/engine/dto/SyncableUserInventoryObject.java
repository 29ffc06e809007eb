/*
 * Serializable record of one inventory item's id and type, with how many were generated, how many
 * sold and the total selling amount. merge takes over the other record's id and type and adds its
 * three counts onto these.
 */
package com.zenlenix.sig.engine.dto;

import java.io.Serializable;

public class SyncableUserInventoryObject implements Serializable {
	
	private static final long serialVersionUID = 474399796147883923L;
	
	private int id, generatedCount, sellCount, type;
	
	private int sellingAmount=0;
	
	/**
	 * This four-argument form starts sellingAmount at 0. The five-argument form takes it from
	 * amount instead.
	 */
	public SyncableUserInventoryObject(int id, int generatedCount, int sellCount, int type) {
		super();
		this.id = id;
		this.generatedCount = generatedCount;
		this.sellCount = sellCount;
		this.type = type;
		this.sellingAmount=0;
	}
	
	public SyncableUserInventoryObject(int id, int generatedCount, int sellCount, int type, int amount) {
		super();
		this.id = id;
		this.generatedCount = generatedCount;
		this.sellCount = sellCount;
		this.type = type;
		this.sellingAmount=amount;
	}

	public void merge(SyncableUserInventoryObject object){
		id = object.id;
		generatedCount += object.generatedCount;
		sellCount += object.sellCount;
		type = object.type;
		sellingAmount+=object.sellingAmount;
	}
	
	public int getSellingAmount() {
		return sellingAmount;
	}

	public void setSellingAmount(int sellingAmount) {
		this.sellingAmount = sellingAmount;
	}

	public int getId() {
		return id;
	}
	
	public int getSellCount() {
		return sellCount;
	}

	public void setSellCount(int sellCount) {
		this.sellCount = sellCount;
	}
	
	public int getType() {
		return type;
	}
	
	public int getCount() {
		return generatedCount;
	}
	
	public void setId(int id) {
		this.id = id;
	}

	public void setType(int type) {
		this.type = type;	
	}
	
	public void setCount(int count) {
		this.generatedCount = count;
	}
	
	/**
	 * Adds onto generatedCount, the same field getCount reads and setCount replaces. A count of 3
	 * plus 2 gives 5.
	 */
	public void addCount(int countToBeAdded){
		generatedCount+=countToBeAdded;
	}
	
	@Override
	public String toString() {
		return "SyncableUserInventoryObject[id="+id+", type="+type+", count="+generatedCount+"]";
	}
}
