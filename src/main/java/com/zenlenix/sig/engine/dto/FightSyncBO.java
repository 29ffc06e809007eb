package com.zenlenix.sig.engine.dto;

import java.util.Hashtable;
import java.util.Map;

/**
 * The result of one fight, sent to the server as objFightSyncBO: the fight's units keyed by unit
 * id (health, kills, rank, destroyed), the player's xp, energy and power-ups, and the outcome.
 * Each change marks the fight as pending until resetBO, after an accepted sync.
 */
public class FightSyncBO {

	public int battleId;
	public int targetId;
	public boolean isTautorial;
	private int level;
	private boolean isWon;
	private boolean isCompleted;
	private int xpGained;
	private int energyUsed;
	private int energyFromInventory;
	private int powerUpsUsed;
	private Hashtable<Integer, UnitProgressInfo> listUserUnits = new Hashtable<Integer, UnitProgressInfo>();
	private Hashtable<Integer, UnitProgressInfo> listTargetUnits = new Hashtable<Integer, UnitProgressInfo>();
	private Map<Integer, Integer> listPowerUpsUsed = new Hashtable<Integer, Integer>();
	private transient boolean pending;

	public FightSyncBO(int battleId, int targetId) {
		this.battleId = battleId;
		this.targetId = targetId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setListUserUnits(Hashtable<Integer, UnitProgressInfo> units) {
		listUserUnits = units;
	}

	public void setListTargetUnits(Hashtable<Integer, UnitProgressInfo> units) {
		listTargetUnits = units;
	}

	/**
	 * Records a unit placed on the field; its own object is updated as the fight goes on.
	 */
	public void addUnit(UnitProgressInfo unit, boolean target) {
		record(target, unit.unitid, unit.metaInfoId);
		(target ? listTargetUnits : listUserUnits).put(unit.unitid, unit);
	}

	private UnitProgressInfo record(boolean target, int unitId, int typeId) {
		if (listTargetUnits == null)
			listTargetUnits = new Hashtable<Integer, UnitProgressInfo>();
		Hashtable<Integer, UnitProgressInfo> units = target ? listTargetUnits : listUserUnits;
		UnitProgressInfo unit = units.get(unitId);
		if (unit == null) {
			unit = new UnitProgressInfo();
			unit.unitid = unitId;
			unit.metaInfoId = typeId;
			units.put(unitId, unit);
		}
		pending = true;
		return unit;
	}

	/**
	 * One player attack: the xp it earns, the energy it costs and the damage to the target.
	 */
	public void updateStats(int unitId, int xp, int damage, boolean destroyed, int targetUnitId, int energy, boolean target, int targetTypeId) {
		xpGained += xp;
		energyUsed -= energy;
		updateUnitStats(damage, destroyed, targetUnitId, target, targetTypeId);
	}

	public void updateUnitStats(int healthChange, boolean destroyed, int unitId, boolean target, int typeId) {
		UnitProgressInfo unit = record(target, unitId, typeId);
		unit.health = destroyed ? 0 : Math.max(0, unit.health + healthChange);
		unit.isDestroyed |= destroyed;
	}

	public void updateUnitKills(int unitId, boolean target, int typeId) {
		record(target, unitId, typeId).unitKills++;
	}

	public void unitUpgrade(int unitId, int rank, int typeId) {
		record(listTargetUnits != null && listTargetUnits.containsKey(unitId), unitId, typeId).rank = rank;
	}

	public void powerUpused() {
		powerUpsUsed++;
		pending = true;
	}

	public Map<Integer, Integer> getListPowerUpsUsed() {
		return listPowerUpsUsed;
	}

	public void energyMovedFromInventory(int energy) {
		energyFromInventory += energy;
		pending = true;
	}

	public void setWon(boolean won) {
		isWon = won;
		pending = true;
	}

	public void setCompleted(boolean completed) {
		isCompleted = completed;
		pending = true;
	}

	public boolean isSyncAble() {
		return pending;
	}

	/**
	 * After an accepted sync: the counters start again, the fight and its units stay.
	 */
	public void resetBO() {
		xpGained = 0;
		energyUsed = 0;
		energyFromInventory = 0;
		powerUpsUsed = 0;
		listPowerUpsUsed.clear();
		pending = false;
	}
}
