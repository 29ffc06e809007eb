package com.zenlenix.sig.engine.boot;

import com.zenlenix.sig.engine.dto.SyncableUserInventoryObject;
import com.zenlenix.sig.engine.entity.Building;
import com.zenlenix.sig.engine.model.EWOrderInfo;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.HashMap;

/**
 * The player's stored items, keyed by item id, and reorders of factory production.
 */
public class InventoryManager {
	protected SIGMainGameActivity activity;
	private HashMap<Integer, SyncableUserInventoryObject> inventory = new HashMap<Integer, SyncableUserInventoryObject>();

	public InventoryManager(SIGMainGameActivity activity) {
		this.activity = activity;
	}

	public void setInventory(HashMap<Integer, SyncableUserInventoryObject> inventory) {
		this.inventory = inventory;
	}

	/**
	 * Adds amount of a produced item to its stored count.
	 */
	public void addToInventory(EWOrderInfo item, int amount) {
		SyncableUserInventoryObject stored = inventory.get(item.getReferenceId());
		if (stored == null) {
			inventory.put(item.getReferenceId(),
					new SyncableUserInventoryObject(item.getReferenceId(), amount, 0, item.getType()));
		} else {
			stored.addCount(amount);
		}
	}

	/**
	 * Orders the factory's next production; returns whether the order was placed. index is the
	 * caller's slot of the factory. The engine keeps no catalogue of products, so it places none;
	 * a game's manager orders its own.
	 */
	public boolean buyStructure(int index, Building factory) {
		return false;
	}
}
