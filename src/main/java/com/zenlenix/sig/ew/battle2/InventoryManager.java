/*
 * Keeps the player's item bags and per-key FIFO queues, and places unit orders at factory
 * buildings. Four maps count items by id (owned, reserve, upgrade, build): adding an id already
 * present raises its count, and taking one lowers the count or removes the entry at the last copy.
 * Each bag is paired with a queue keyed by item id: owned with refunds, reserve with orders,
 * upgrade with sales and build with upgrades. Removing an item pops the head of its paired queue,
 * so each queue should be filled in step with its bag. placeOrder charges HUD cash and sets the
 * building's output and timer.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.game.boss.empire.wars.R;
import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.sig.engine.EWdto.EWInventoryInfo;
import com.zenlenix.sig.engine.entity.Building;
import com.zenlenix.sig.engine.model.EWOrderInfo;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.NumberFormatter;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.utils.GameUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InventoryManager extends com.zenlenix.sig.engine.boot.InventoryManager {

	/**
	 * Owned bag keyed by item id; each entry carries its own count, starting at 1.
	 */
	private HashMap<Integer, EWInventoryInfo> ownedItems = new HashMap<Integer,EWInventoryInfo>(); 
	private HashMap<Integer, EWInventoryInfo> reserveItems = new HashMap<Integer,EWInventoryInfo>();
	private HashMap<Integer, EWInventoryInfo> upgradeItems = new HashMap<Integer,EWInventoryInfo>();
	private HashMap<Integer, EWInventoryInfo> buildItems = new HashMap<Integer,EWInventoryInfo>();

	/**
	 * Separate unit map; addUnit replaces an entry, while addStockedUnit counts duplicates.
	 */
	private HashMap<Integer, EWInventoryInfo> units;
		
	/**
	 * Each queue maps a key to a list used first-in first-out: queue appends at the end and
	 * dequeue removes index 0.
	 */
	private HashMap<Integer, List<Integer>> queuedOrders;
	private HashMap<Integer, List<Integer>> queuedSales;	
	private HashMap<Integer, List<Integer>> queuedUpgrades;
	private HashMap<Integer, List<Integer>> queuedRefunds;
	
	/**
	 * Plain running total with no bounds check, so subtractBalance can drive it negative.
	 */
	private int balance;

	public InventoryManager(SIGMainGameActivity activity) {
		super(activity);
		
		setUnits(new HashMap<Integer,EWInventoryInfo>());
		queuedOrders = new HashMap<Integer,List<Integer>>();
		queuedSales = new HashMap<Integer,List<Integer>>();
		queuedUpgrades = new HashMap<Integer,List<Integer>>();
		queuedRefunds = new HashMap<Integer,List<Integer>>();
		
	}

	public void setBalance(int newBalance) {
		balance = newBalance;
	}
	
	public void addBalance(int amount) {
		balance += amount;
	}

	public void subtractBalance(int amount) {
		balance -= amount;
	}
	
	public HashMap<Integer, EWInventoryInfo> getOwnedItems() {
		return ownedItems;
	}	
	
	public HashMap<Integer, EWInventoryInfo> getReserveItems() {
		return reserveItems;
	}	
	
	public HashMap<Integer, EWInventoryInfo> getUpgradeItems() {
		return upgradeItems;
	}	
	
	public HashMap<Integer, EWInventoryInfo> getBuildItems() {
		return buildItems;
	}	
	
	//QUEUE METHODS
	public void queueOrder(int itemId, int buildingId) {
		// The list for a key is created on the first item queued under it.
		if (!queuedOrders.containsKey(buildingId))
			queuedOrders.put(buildingId, new ArrayList<Integer>());
		
		queuedOrders.get(buildingId).add(itemId);
	}	
	
	public Integer dequeueOrder(int buildingId) {
		// Returns 0, not null, when the key has no list or the list is empty, so callers cannot
		// tell that case from a queued 0.
		Integer id = 0;
		if (queuedOrders.containsKey(buildingId) && queuedOrders.get(buildingId).size() > 0) {
			id = queuedOrders.get(buildingId).get(0);
			queuedOrders.get(buildingId).remove(0);
		}
		return id;
	}
	
	public void queueSale(int itemId, int buildingId) {
		if (!queuedSales.containsKey(buildingId))
			queuedSales.put(buildingId, new ArrayList<Integer>());
		
		queuedSales.get(buildingId).add(itemId);
	}	
		
	public Integer dequeueSale(int buildingId) {
		Integer id = 0;
		if (queuedSales.containsKey(buildingId) && queuedSales.get(buildingId).size() > 0) {
			id = queuedSales.get(buildingId).get(0);
			queuedSales.get(buildingId).remove(0);
		}
		return id;
	}	
	
	/**
	 * Resets owned items and their refund queues together, so consumeOwnedItem cannot pop refunds
	 * for items no longer held; the other bags and queues are untouched.
	 */
	public void resetOwnedItems() {
		ownedItems = new HashMap<Integer,EWInventoryInfo>();
		
		queuedRefunds = new HashMap<Integer,List<Integer>>();
	}
	
	public void queueUpgrade(int itemId, int buildingId) {
		if (!queuedUpgrades.containsKey(buildingId))
			queuedUpgrades.put(buildingId, new ArrayList<Integer>());
		queuedUpgrades.get(buildingId).add(itemId);
	}	
		
	public Integer dequeueUpgrade(int buildingId) {
		Integer id = 0;
		if (queuedUpgrades.containsKey(buildingId) && queuedUpgrades.get(buildingId).size() > 0) {
			id = queuedUpgrades.get(buildingId).get(0);
			queuedUpgrades.get(buildingId).remove(0);
		}
		return id;
	}	
	
	public void queueRefund(int itemId, int buildingId) {
		if (!queuedRefunds.containsKey(buildingId))
			queuedRefunds.put(buildingId, new ArrayList<Integer>());
		queuedRefunds.get(buildingId).add(itemId);
	}
	
	public Integer dequeueRefund(int buildingId) {
		Integer id = 0;
		if (queuedRefunds.containsKey(buildingId) && queuedRefunds.get(buildingId).size() > 0) {
			id = queuedRefunds.get(buildingId).get(0);
			queuedRefunds.get(buildingId).remove(0);
		}
		return id;
	}
	
	//ADD NEW ITEM TO INVENTORY BAG
	public void addOwnedItem(int type, EWInventoryInfo item) {
		if (item  != null) {
			// For a duplicate id only the stored count rises; the passed object is dropped and the
			// first instance stays in the map.
			if (ownedItems.containsKey(item.getId())){
				ownedItems.get(item.getId()).addCount(1);
			} else {
				// For a new id the passed object itself is stored, with its count forced to 1.
				item.setCount(1);
				ownedItems.put(item.getId(), item);
			}
			// Each added copy pushes its type onto the refund queue for its id, so every copy has
			// one refund entry to pop later.
			queueRefund(type,item.getId());
		}		
	}	
	
	/**
	 * Overwrites any entry with the same id and leaves its count as given.
	 */
	public void addUnit(int type, EWInventoryInfo item) {
		if (item!=null) {
				units.put(item.getId(), item);
		}
	}

	public void addStockedUnit(int type, EWInventoryInfo item) {
		if (item!=null) {
			if (units.containsKey(item.getId())){
				units.get(item.getId()).addCount(1);
			} else {
				item.setCount(1);
				units.put(item.getId(), item);
			}
		}
	}

	/**
	 * Removes one copy and returns the refund type queued for it, in order of addition. It returns
	 * null when the id is not owned, and 0 if no refund was queued. Example: count 2 becomes 1,
	 * and the first queued type is returned.
	 */
	public Integer consumeOwnedItem(int itemId) {
		Integer id;
		if (ownedItems.containsKey(itemId)) {
			if (ownedItems.get(itemId).getCount() > 1) {
				ownedItems.get(itemId).minusCount(1);
			}		
			else
				ownedItems.remove(itemId);
			
			id = dequeueRefund(itemId);
		} else {
			id = null;
		}
		return id;			
	}	
	
	public void addReserveItem(EWInventoryInfo item) {
		if (item  != null) {
			if (reserveItems.containsKey(item.getId())){
				reserveItems.get(item.getId()).addCount(1);
			} else {
				item.setCount(1);
				reserveItems.put(item.getId(), item);
			}
		}
	}	

	public void addUpgradeItem(EWInventoryInfo item) {
		if (item  != null) {
			if (upgradeItems.containsKey(item.getId())){
				upgradeItems.get(item.getId()).addCount(1);
			} else {
				item.setCount(1);
				upgradeItems.put(item.getId(), item);
			}
		}
	}	
	
	public void addBuildItem(EWInventoryInfo item) {
		if (item  != null) {
			if (buildItems.containsKey(item.getId())){
				buildItems.get(item.getId()).addCount(1);
			} else {
				item.setCount(1);
				buildItems.put(item.getId(), item);
			}
		}
	}
	
	/**
	 * Type 1 takes from reserve and pops the order queue, 2 takes from upgrade and pops the sale
	 * queue, and 3 takes from build and pops the upgrade queue, each keyed by itemId. Any other
	 * type, or an absent item, returns null.
	 */
	public Integer takeItem(int itemId, int type) {
		Integer id = null;		
		if (type == 1) {
			if (reserveItems.containsKey(itemId)) {
				if (reserveItems.get(itemId).getCount() > 1) {
					reserveItems.get(itemId).minusCount(1);
				} else {
					reserveItems.remove(itemId);
				}
				id = dequeueOrder(itemId);
			}		
		} else if (type == 2) {
			if (upgradeItems.containsKey(itemId)) {
				if (upgradeItems.get(itemId).getCount() > 1) {
					upgradeItems.get(itemId).minusCount(1);
				} else {
					upgradeItems.remove(itemId);
				}
				id = dequeueSale(itemId);
			}	
		} else if (type == 3) {
			if (buildItems.containsKey(itemId)) {
				if (buildItems.get(itemId).getCount() > 1) {
					buildItems.get(itemId).minusCount(1);
				} else {
					buildItems.remove(itemId);
				}
				id = dequeueUpgrade(itemId);
			}							
		}
		return id;
	}	
	
	/**
	 * Orders again the unit that the factory yielded last, as the shop's order does.
	 */
	@Override
	public boolean buyStructure(int index, Building factory) {
		EWOrderInfo last = factory.getOutput().getLastItem();
		// The null check short-circuits, so the unit table is not looked up when the factory has
		// yielded nothing.
		return last != null && placeOrder(((EWMain) activity).getUnitProgressSource().getUnitTable().get(last.getItemId()), factory);
	}

	public boolean placeOrder(UnitInfo unit, Building building) {
		boolean result = false;
		EWOrderInfo order = GameUtils.createUnitRecord(unit, building);
		int orderCost = order.getCost();
		// Cash is checked before the building's state, so a short balance shows the dialog and
		// returns false even for a busy building.
		if (orderCost > activity.getGameHud().getCash()) {
			Dialogs.showMessageDialog(activity,"Sorry, you have insufficient cash");
		} else {
			// A building that already holds an item is left as is: nothing is charged, yet the
			// method still returns true.
			if(building.getOutput().getItem() == null) { //Are there no units being built?
				// Cash is deducted only when the order is actually set on the building.
				activity.getGameHud().addCash(-orderCost);
				
				building.getOutput().setItem( order );
				building.getData().setState(1);

				// Reports the placed order to the game-performance tracker with the building id,
				// cost and item id.
				activity.getUserGamePerformance().SIGFactoryObjectOrderPlaced(building.getData().getId(),
						orderCost,
						0,
						0,
						order.getItemId(),
						1);
				activity.getAssetLoader().showMessage("" + activity.getString(R.string.ORDER_PLACED) + NumberFormatter.format(unit.getBuildTime()));
				
				// Before tutorial stage 9 the order timer is fixed at 5 instead of the unit's
				// build time, and the tutorial is then moved on.
				if(activity.getTutorialManager().getStage() < 9)
					building.getData().setOrderTime(5);
				else
					building.getData().setOrderTime(unit.getBuildTime());
				
				building.getData().setState(1);
				
				if(activity.getTutorialManager().getStage() < 9)
					activity.getTutorialManager().advanceStage(4);
			}
			result = true;
		}
		return result;
	}

	public void setUnits(HashMap<Integer, EWInventoryInfo> units) {
		this.units = units;
	}

	public HashMap<Integer, EWInventoryInfo> getUnits() {
		return units;
	}

}
