/*
 * Generates enemy waves for the battlefield. nextWave draws a random unit type from a queue and
 * builds a list of UnitProgressInfo through selectUnits, which filters the battlefield's unit
 * infos by an id band tied to the current level. It then removes that type from the queue; when
 * the queue empties, the level rises and the queue refills. If a first-mode draw yields no units,
 * the spawner switches for good to an alternate mode that uses selectTopUnits over the
 * top-by-health units loaded at construction. scheduleNextWave runs nextWave once on a timer
 * thread and hands the result to the battlefield.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.database.UnitRepository;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.anddev.andengine.util.MathUtils;

public class UnitSpawner {

	EWBattleField battleField = null;
	private int level = 1;
	private int wave = 1;
	private List<Integer> unitIds = null;
	private int lastUnitType = -2;
	/**
	 * prevUnitType starts at -1, which no selection produces, so the first selection always calls
	 * resetTargetArrow.
	 */
	private int prevUnitType = -1;
	
	public UnitSpawner(EWBattleField battleField1)
	{
		battleField = battleField1;
		unitIds = new ArrayList<Integer>();
		resetQueue();
		
    	try {
			// Field initializers run before this body, so if the repository throws, units stays an
			// empty table and the alternate mode finds nothing to spawn.
			units = (new UnitRepository()).getTopUnitsByHealth(battleField);
		} catch (Exception e) {
			DebugLog.logTest("Top 15 Units" + e.getMessage());
		}
	}
	
	public int getLevel(){
		return level;
	}
	
	/**
	 * Type 3 is queued twice, so it is twice as likely to be picked; a pick removes every entry of
	 * its type, so each level draws five waves.
	 */
	public void resetQueue() {
		unitIds.add(1);
		unitIds.add(2);
		unitIds.add(3);
		unitIds.add(4);
		unitIds.add(5);
		unitIds.add(3);
	}
	
	private boolean alternateMode = false;
	public List<UnitProgressInfo> nextWave()
	{
		List<UnitProgressInfo> units = null;

		if (!alternateMode) {
				// An empty queue ends the level: the id band moves up by nine, wave restarts at 1,
				// and the recursive call draws from the refilled queue.
				if (unitIds.size() <= 0) {
					level++;
					resetQueue();
					wave = 1;
					try {
						Dialogs.postCenteredToast(battleField, "User Level"
								+ level);
					} catch (Exception e) {
					}
					return nextWave();
				}

				// wave is advanced only after selection, so getUnitsPerWave sizes this draw by the
				// current wave number.
				int unitId = unitIds.get(MathUtils.random(0, unitIds.size() - 1));
				units = selectUnits(unitId, new ArrayList<UnitProgressInfo>());
				removeFromQueue(unitId);
				wave++;

			} else {

				if (unitIds.size() <= 0) {
					level++;
					resetQueue();
					wave = 1;
					try {
						Dialogs.postCenteredToast(battleField, "User Level"
								+ level);
					} catch (Exception e) {
					}
					return nextWave();
				}			
				int unitId = unitIds.get(MathUtils.random(
						0, unitIds.size() - 1));
				 units = selectTopUnits(unitId, new ArrayList<UnitProgressInfo>());
				removeFromQueue(unitId);
				wave++;
				
			}
		
		// An empty first-mode draw flips to alternate mode permanently; the queue is cleared
		// before refilling so no leftover entries double up, and the recursive call produces the
		// wave from selectTopUnits.
		if (!alternateMode && units != null && units.size() <= 0) {
		 alternateMode =  true;
		wave = 1;
		unitIds.clear();
		resetQueue();
		units = nextWave();
		}
		
		return units;		
	}

	public void removeFromQueue(int unitId){
		
		for(int iCurr=0;iCurr<unitIds.size();iCurr++)
		{
			// Decrementing after remove re-checks the index the next element shifted into, so each
			// entry of that type, such as both 3s, is removed.
			if(unitId == unitIds.get(iCurr))
				unitIds.remove(iCurr--);
		}
	}
	
	public List<UnitProgressInfo> selectUnits(int unitId, ArrayList<UnitProgressInfo> new1) {

		// The caller's list is filled in place and returned, which lets the recursion below keep
		// appending to one list.
		ArrayList<UnitProgressInfo> unitProgresses = new1;

		switch(unitId)
		{
			case 1: 
				for(UnitInfo unitInfo:battleField.getUnitInfos().values())
				{
					if(unitProgresses.size() < getUnitsPerWave())
					{
						// The lower bound is exclusive: at level 1 getMinLevel is 1 and
						// getMaxLevel is 9, so ids 2 through 9 qualify; at level 2, ids 11 through
						// 18 qualify.
						if(unitInfo.getUnitId() > getMinLevel() && unitInfo.getUnitId() <= getMaxLevel() && unitInfo.getUnitType() == 1)
							unitProgresses.add(new UnitProgressInfo(unitInfo.getUnitId(), unitInfo.getUnitId(), 0, 0, unitInfo.getLevel(), 1, unitInfo.getUnitId(), unitInfo.getLevel(), false));
					}
				}
				lastUnitType = 1;
				break;
			case 2: 
				for(UnitInfo unitInfo:battleField.getUnitInfos().values())
				{
					if(unitInfo.getUnitId() > getMinLevel() && unitInfo.getUnitId() <= getMaxLevel() && unitInfo.getUnitType() == 2)
						unitProgresses.add(new UnitProgressInfo(unitInfo.getUnitId(), unitInfo.getUnitId(), 0, 0, unitInfo.getLevel(), 1, unitInfo.getUnitId(), unitInfo.getLevel(), false));
				}
				lastUnitType = 2;
				break;
			case 3:  
				for(UnitInfo unitInfo : battleField.getUnitInfos().values())
				{
					if(unitProgresses.size() < getUnitsPerWave())
					{
						if(unitInfo.getUnitId() > getMinLevel() && unitInfo.getUnitId() <= getMaxLevel() && unitInfo.getUnitType() == 3 )
							unitProgresses.add(new UnitProgressInfo(unitInfo.getUnitId(), unitInfo.getUnitId(), 0, 0, unitInfo.getLevel(), 1, unitInfo.getUnitId(), unitInfo.getLevel(), false));
					}
				}
				lastUnitType = 3;
				break;
			case 4:
				for(UnitInfo unitInfo:battleField.getUnitInfos().values())
				{
					
					if(unitInfo.getUnitId() > getMinLevel() && unitInfo.getUnitId() <= getMaxLevel() && unitProgresses.size() < getUnitsPerWave())
					{
						if(unitInfo.getUnitType() == 1 || unitInfo.getUnitType() == 3)
							unitProgresses.add(new UnitProgressInfo(unitInfo.getUnitId(), unitInfo.getUnitId(), 0, 0, unitInfo.getLevel(), 1, unitInfo.getUnitId(), unitInfo.getLevel(), false));
					}
				}
				// Mixed cases record a single type here (type 1 for case 4, type 2 for case 5), so
				// a top-up recursion below continues with that one type only.
				lastUnitType = 1;
				break;
			case 5: 
				for(UnitInfo unitInfo : battleField.getUnitInfos().values())
				{

					if(unitInfo.getUnitId() > getMinLevel() && unitInfo.getUnitId() <= getMaxLevel() && unitProgresses.size() < getUnitsPerWave())
					{
						if(unitInfo.getUnitType() == 3 || unitInfo.getUnitType() == 2)
							unitProgresses.add(new UnitProgressInfo(unitInfo.getUnitId(), unitInfo.getUnitId(), 0, 0, unitInfo.getLevel(), 1, unitInfo.getUnitId(), unitInfo.getLevel(), false));
					}
				}
				lastUnitType = 2;
				break;
		}
		
		if (lastUnitType != prevUnitType) {
			prevUnitType = lastUnitType;
			battleField.resetTargetArrow(lastUnitType);
		}
		
		// Tops up with lastUnitType while the list is non-empty and short; getUnitsPerWave is
		// re-rolled on each check and already-added units can be appended again, so the final size
		// depends on both.
		if(unitProgresses.size() > 0 && unitProgresses.size() < getUnitsPerWave())
		{
			return selectUnits(lastUnitType, unitProgresses);
		}

		return unitProgresses;
	}
	
Hashtable<Integer, UnitInfo> units = new Hashtable<Integer, UnitInfo>();
	
	/**
	 * Draws from the top-by-health units loaded in the constructor and repeats with lastUnitType
	 * while a pass adds units and the list is below the per-wave count.
	 */
	public List<UnitProgressInfo> selectTopUnits(int unitType, List<UnitProgressInfo> unitProgresses)
	{
		int sizeBefore = unitProgresses.size();
		switch(unitType)
		{
			case 1: 
				for(UnitInfo unitInfo : units.values())
				{
					if(unitProgresses.size() < getUnitsPerWave())
					{
						if(unitInfo.getUnitType() == 1)
						{
							int unitLevel = getUnitIdForLevel(unitInfo.getLevel());
							unitProgresses.add(new UnitProgressInfo(unitInfo.getUnitId(), unitInfo.getUnitId(), 0, 0, unitLevel, 1, unitInfo.getUnitId(), unitLevel, false));
						}
					}
				}
				lastUnitType = 1;
				break;
			case 2: 
				for(UnitInfo unitInfo:units.values())
				{
					if(unitProgresses.size() < getUnitsPerWave())
					{
						if(unitInfo.getUnitType() == 2)
						{
							int unitLevel = getUnitIdForLevel(unitInfo.getLevel());
							unitProgresses.add(new UnitProgressInfo(unitInfo.getUnitId(), unitInfo.getUnitId(), 0, 0, unitLevel, 1, unitInfo.getUnitId(), unitLevel, false));
						}
					}
				}
				lastUnitType = 2;
				break;
			case 3:  
				for(UnitInfo unitInfo : units.values())
				{
					if(unitProgresses.size() < getUnitsPerWave())
					{
						if(unitInfo.getUnitType() == 3)
						{
							int unitLevel = getUnitIdForLevel(unitInfo.getLevel());
							unitProgresses.add(new UnitProgressInfo(unitInfo.getUnitId(), unitInfo.getUnitId(), 0, 0, unitLevel, 1, unitInfo.getUnitId(), unitLevel, false));
						}
					}
				}
				lastUnitType = 3;
				break;
			case 4:
				
				for(UnitInfo unitInfo:units.values())
				{
					if(unitProgresses.size() < getUnitsPerWave())
					{
						if(unitInfo.getUnitType() == 1 || unitInfo.getUnitType() == 3)
						{
							int unitLevel = getUnitIdForLevel(unitInfo.getLevel());
							unitProgresses.add(new UnitProgressInfo(unitInfo.getUnitId(), unitInfo.getUnitId(), 0, 0, unitLevel, 1, unitInfo.getUnitId(), unitLevel, false));
						}
					}
				}
				lastUnitType = 1;
				break;
			case 5: 
				
				for(UnitInfo unitInfo : units.values())
				{
					if(unitProgresses.size() < getUnitsPerWave())
					{
						if(unitInfo.getUnitType() == 3 || unitInfo.getUnitType() == 2)
						{
							int unitLevel = getUnitIdForLevel(unitInfo.getLevel());
							unitProgresses.add(new UnitProgressInfo(unitInfo.getUnitId(), unitInfo.getUnitId(), 0, 0, unitLevel, 1, unitInfo.getUnitId(), unitLevel, false));
						}
					}
				}
				lastUnitType = 2;
				break;
		}
		
		if (lastUnitType != prevUnitType) {
			prevUnitType = lastUnitType;
			battleField.resetTargetArrow(lastUnitType);
		}
		
		if(unitProgresses.size() > sizeBefore && unitProgresses.size() < getUnitsPerWave())
		{
			unitProgresses = selectTopUnits(lastUnitType, unitProgresses);
		}

		return unitProgresses;
	}
	
	public int getMinLevel()
	{
		// Each level covers nine ids, so level 3 gives 19 to 27.
		int minLevel = (level -1) * 9 + 1;
		return minLevel;
	}

	public int getMaxLevel()
	{
		int maxLevel = level * 9;
		return maxLevel;
	}
	
	public void scheduleNextWave()
	{
		// A fresh Timer is made per call; cancelling inside the task ends its thread after this
		// single run, and nextWave executes on that thread rather than the caller's.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				timer.cancel();
				try {
					battleField.addUnits(nextWave(), battleField.getScene(), battleField.getUnitInfos(), true, false);

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, 1000);
	}
	
	public int getUnitIdForLevel(int level){
		// The hundreds come from the spawner's level field, not the parameter, so spawner level 9
		// with parameter 2 gives 202.
		return (this.level -7)*100 + level;
	}
	
	public final int maxUnits = 100;
	
	public int getUnitsPerWave(){
		
		int noOfUnits = 5;
		// Later waves roll larger ranges: wave 1 rolls 1 to 2 units and wave 5 rolls 4 to 5, while
		// any wave outside 1 to 5 falls back to 5.
		switch(wave)
		{
			case 1:
				noOfUnits = MathUtils.random(1, 2);
				break;
			case 2:
				noOfUnits = MathUtils.random(2, 3);
				break;
			case 3:
				noOfUnits = MathUtils.random(3, 4);
				break;
			case 4:
				noOfUnits = MathUtils.random(3, 5);
				break;
			case 5:
				noOfUnits = MathUtils.random(4, 5);
				break;
		}
		return noOfUnits;
	}
	
}
