/*
 * Shop-listing record for one catalogue building, filled through its setters one column at a time.
 * Only id and imageName can be read back here. The rewards, costs, duration, required level and
 * tile size are written but have no getter in this class.
 */
package com.zenlenix.sig.engine.dto;

/**
 * A catalogue building as listed in the shop, read from the local database.
 */
public class SIGGameObjectDTO {

	private int id;
	private String name;
	private String imageName;
	private int recievedCash;
	private int recievedXP;
	private int timeDuration;
	private int requiredCash;
	private int requiredCoins;
	private int requiredLevel;
	/**
	 * rows and columns are the catalogue size. Footprint takes such a size in the order columns,
	 * rows, so keep the two apart when passing them on.
	 */
	private int rows;
	private int columns;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setRecievedCash(int recievedCash) {
		this.recievedCash = recievedCash;
	}

	public void setRecievedXP(int recievedXP) {
		this.recievedXP = recievedXP;
	}

	public void setTimeDuration(int timeDuration) {
		this.timeDuration = timeDuration;
	}

	public void setRequiredCash(int requiredCash) {
		this.requiredCash = requiredCash;
	}

	public void setRequiredCoins(int requiredCoins) {
		this.requiredCoins = requiredCoins;
	}

	public void setRequiredLevel(int requiredLevel) {
		this.requiredLevel = requiredLevel;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}
}
