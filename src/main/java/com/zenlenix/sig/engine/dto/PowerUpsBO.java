/*
 * Holds one power-up's values, whether read from the PowerUp table or sent by the server, together
 * with the number the player owns. Every field but count has a matching setter, so a loader can
 * copy the values in one by one.
 */
package com.zenlenix.sig.engine.dto;

/**
 * A power-up from the PowerUp table or the server, with the count the player owns.
 */
public class PowerUpsBO {

	private int id;
	private String name;
	private int attack;
	private int theater;
	private String imageName;
	private int buyingAmount;
	private int type;
	private int turns;
	private int category;
	/**
	 * Owned amount. It is the only field without a setter, so no method of this class can change
	 * it.
	 */
	private int count;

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

	public int getAttack() {
		return attack;
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	public int getTheater() {
		return theater;
	}

	public void setTheater(int theater) {
		this.theater = theater;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public int getBuyingAmount() {
		return buyingAmount;
	}

	public void setBuyingAmount(int buyingAmount) {
		this.buyingAmount = buyingAmount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTurns() {
		return turns;
	}

	public void setTurns(int turns) {
		this.turns = turns;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getCount() {
		return count;
	}
}
