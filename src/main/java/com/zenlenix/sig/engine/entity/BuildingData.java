/*
 * Mutable state behind each placed map object. Its timer runs one cycle: setOrderTime arms it,
 * advance counts down while the object is busy and time is above 0, and isReady turns true once a
 * busy timer reaches 0 or below. Subclasses override isReady for objects that are always or never
 * ready.
 */
package com.zenlenix.sig.engine.entity;

/**
 * Run-time state of a placed map object: identity, tile, level, state and production timer.
 */
public class BuildingData {
	private int id;
	private int metaInfoId;
	private int row;
	private int column;
	private int level;
	private int state;
	/**
	 * Starts at 1, so an object counts as one until setCount says otherwise.
	 */
	private int quantity = 1;
	private int inventoryKey;
	private boolean rushed;
	private boolean inStore;
	private boolean pending;
	private boolean busy;
	private int remainingTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMetaInfoId() {
		return metaInfoId;
	}

	public void setMetaInfoId(int metaInfoId) {
		this.metaInfoId = metaInfoId;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getInventoryKey() {
		return inventoryKey;
	}

	public void setInventoryKey(int inventoryKey) {
		this.inventoryKey = inventoryKey;
	}

	public boolean isRushed() {
		return rushed;
	}

	public void setRushed(boolean rushed) {
		this.rushed = rushed;
	}

	public boolean isInStore() {
		return inStore;
	}

	public void setInStore(boolean inStore) {
		this.inStore = inStore;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public int getRemainingTime() {
		return remainingTime;
	}

	public void setRemainingTime(int seconds) {
		remainingTime = seconds;
	}

	/**
	 * Starts a production or business cycle of the given length.
	 */
	public void setOrderTime(int seconds) {
		remainingTime = seconds;
		busy = true;
	}

	/**
	 * True once a started cycle has run out.
	 */
	public boolean isReady() {
		// Not busy means no cycle was started, so a fresh object with 0 seconds is not ready.
		// Example: an order of 30 advanced by 20 and then by 20 leaves -10, so the object is
		// ready.
		return busy && remainingTime <= 0;
	}

	void advance(int seconds) {
		// Stops at the first step that reaches 0 or less, so remainingTime can end below 0 but
		// never keeps counting down.
		if (busy && remainingTime > 0) {
			remainingTime -= seconds;
		}
	}

	/**
	 * Takes the identity and place of the state this one replaces.
	 */
	void take(BuildingData old) {
		// State, inventory key, store, pending, busy and timer are not copied, so the new object
		// keeps its own values; for example, a SpriteData stays busy with its own 0 seconds.
		id = old.id;
		metaInfoId = old.metaInfoId;
		row = old.row;
		column = old.column;
		level = old.level;
		quantity = old.quantity;
		rushed = old.rushed;
	}
}
