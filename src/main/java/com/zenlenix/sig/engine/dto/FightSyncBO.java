package com.zenlenix.sig.engine.dto;

import java.util.Hashtable;

/**
 * The result of one fight, sent to the server as objFightSyncBO.
 */
public class FightSyncBO {

	public int battleId;
	public int targetId;
	public boolean isTautorial;
	private int level;
	private Hashtable<Integer, UnitProgressInfo> listUserUnits;
	private Hashtable<Integer, UnitProgressInfo> listTargetUnits;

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
}
