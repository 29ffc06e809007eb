/*
 * Holds one inventory entry's id, name, image name and type, plus the number held. The
 * four-argument constructor leaves count at 0. addCount and minusCount change it by the given
 * amount, and minusCount does not stop at zero.
 */
package com.zenlenix.sig.engine.EWdto;

/**
 * An item in the game inventory (unit, building or power-up) and how many the player holds.
 */
public class EWInventoryInfo {

	private int id;
	private String name;
	private String imageName;
	private int type;
	private int count;

	public EWInventoryInfo() {
	}

	public EWInventoryInfo(int id, String name, String imageName, int type) {
		this.id = id;
		this.name = name;
		this.imageName = imageName;
		this.type = type;
	}

	public int getId() {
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

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void addCount(int amount) {
		count += amount;
	}

	/**
	 * With a count of 2, minusCount(3) leaves -1.
	 */
	public void minusCount(int amount) {
		count -= amount;
	}
}
