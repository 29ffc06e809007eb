package com.zenlenix.sig.engine.model;

import java.io.Serializable;

/**
 * A production order or the product of a factory (a Maal row). Maal columns: 0 id, 1 the item id
 * credited to the inventory, 2 name, 3 cost, 4 attack, 5 defence, 6 type, 7 units per order,
 * 8 level, 9 time, 10 status, 11 building id, 12 image name.
 */
public class EWOrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int[] column = new int[12];
	private String name;
	private String imageName;

	public int getId() {
		return column[0];
	}

	public void setColumn0(int value) {
		column[0] = value;
	}

	public int getReferenceId() {
		return column[1];
	}

	public int getItemId() {
		return column[1];
	}

	public void setColumn1(int value) {
		column[1] = value;
	}

	public void setUnitId(Integer unitId) {
		column[1] = unitId;
	}

	public String getName() {
		return name;
	}

	public void setColumn2(String value) {
		name = value;
	}

	public void setUnitName(String value) {
		name = value;
	}

	public int getCost() {
		return column[3];
	}

	public void setColumn3(int value) {
		column[3] = value;
	}

	public void setCost(int value) {
		column[3] = value;
	}

	public int getAttack() {
		return column[4];
	}

	public void setColumn4(int value) {
		column[4] = value;
	}

	public int getDefence() {
		return column[5];
	}

	public void setColumn5(int value) {
		column[5] = value;
	}

	public int getType() {
		return column[6];
	}

	public void setColumn6(int value) {
		column[6] = value;
	}

	public void setUnitType(int value) {
		column[6] = value;
	}

	public int getUnitCount() {
		return column[7];
	}

	public void setColumn7(int value) {
		column[7] = value;
	}

	public void setQuantity(int value) {
		column[7] = value;
	}

	public void setColumn8(int value) {
		column[8] = value;
	}

	public void setLevel(int value) {
		column[8] = value;
	}

	public void setColumn9(int value) {
		column[9] = value;
	}

	public void setColumn10(int value) {
		column[10] = value;
	}

	public void setStatus(int value) {
		column[10] = value;
	}

	public void setColumn11(int value) {
		column[11] = value;
	}

	public void setBuildingId(int value) {
		column[11] = value;
	}

	public void setColumn12(String value) {
		imageName = value;
	}

	/** Clears a collected order: nothing left to collect, status back to 0. */
	public void reset() {
		column[7] = 0;
		column[10] = 0;
	}
}
