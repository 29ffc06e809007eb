/*
 * Read-only holder of one daily gift: each of its six fields has a getter, and no setter or
 * constructor in this class assigns any of them.
 */
package com.zenlenix.sig.engine.dto;

/**
 * Today's gift: type 1 coins, 2 energy, 3 XP, 4 a unit (unitId), 5 EP.
 */
public class DailyGiftBO {

	private int id;
	private int type;
	private int quantity;
	private int dayCount;
	private String description;
	private int unitId;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getDayCount() {
		return dayCount;
	}

	public String getDescription() {
		return description;
	}

	public int getUnitId() {
		return unitId;
	}
}
