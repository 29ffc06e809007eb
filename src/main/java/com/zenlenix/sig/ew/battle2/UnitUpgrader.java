/*
 * Applies kill-based rank upgrades to battle units from a table of ranks keyed by level.
 * checkLevelUp finds the highest level whose kill threshold the unit has reached; if that beats
 * the unit's level, it reports the level to the fight sync, stores it and calls upgrade. upgrade
 * plays a scale pulse, raises total health and attack by the rank's percentages, refills health
 * and refreshes the battle HUD. The activity must be an EWBattleField for upgrade and the
 * animation listener to work.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.game.boss.empire.wars.views.UnitRanksPanel;
import com.zenlenix.sig.engine.dto.EWUnitRankDTO;
import com.zenlenix.sig.ew.battle.BattleUnit;

import java.util.Hashtable;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleAtModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.anddev.andengine.util.modifier.IModifier;

public class UnitUpgrader {
	/**
	 * Rank table keyed by level; each rank gives percent health and attack bonuses and the kills
	 * needed to reach it.
	 */
	Hashtable<Integer, EWUnitRankDTO> unitRanks = new Hashtable<Integer, EWUnitRankDTO>();
	BaseGameActivity activity = null;
	
	public UnitUpgrader(BaseGameActivity activity) {
		this.activity = activity;
	}

	public Hashtable<Integer, EWUnitRankDTO> getUnitRanks() {
		return unitRanks;
	}

	public void setUnitRanks(Hashtable<Integer, EWUnitRankDTO> unitRanks) {
		this.unitRanks = unitRanks;
	}	
	
	public EWUnitRankDTO getUnitRank(int level) {
		EWUnitRankDTO rank = null;
		try {
			// Levels above 5 are clamped to 5; a level with no entry yields null.
			if (level>5) level = 5;
			 rank = unitRanks.get(level);
		} catch (Exception e) {
			rank = unitRanks.get(5);
		}
		return rank;
	}
	
	public void upgrade(BattleUnit unit) {
		playUpgradeAnimation(unit);
		applyUpgradeStats(unit,false);
		((EWBattleField)activity).getBattleHud().setHealthText(unit.getShape().health);
		((EWBattleField)activity).getBattleHud().setAttackText(unit.getShape().getRank());
		unit.adjustHealth(0);		
	}
	
	public void applyUpgradeStats(BattleUnit unit, boolean skipHealth) {
		// Level 0 means unranked and leaves every stat unchanged.
		int toLevel = unit.getData().getLevel();

		if (toLevel != 0) {
			
			// Once the total exceeds the base max, the bonus compounds on the current total;
			// otherwise it is taken from the base. Example: base 100 with a 20 percent rank gives
			// 120, and a later 30 percent rank then gives 120 + 36 = 156.
			if (unit.getShape().getTotalHealth() > unit.getInfo().getMaxHealth()){
				unit.getShape().setTotalHealth(
						(int) (
								unit.getShape().getTotalHealth() 
								+ (unit.getShape().getTotalHealth()*unitRanks.get(toLevel).health/100)
								)
								);				
			} else {
				unit.getShape().setTotalHealth(
						(int) (
								unit.getInfo().getMaxHealth() 
								+ (unit.getInfo().getMaxHealth()*unitRanks.get(toLevel).health/100)
								)
								);					
			}


			// Attack, held as the shape's rank, follows the same rule against the base attack
			// value.
			if (unit.getShape().getRank() > unit.getInfo().getAttack()){
				unit.getShape().setRank(
						(int) (
								unit.getShape().getRank()
								+ (unit.getShape().getRank()*unitRanks.get(toLevel).attack/100)
								)
								);					
					}else{
						unit.getShape().setRank(
								(int) (
										unit.getInfo().getAttack()
										+ (unit.getInfo().getAttack()*unitRanks.get(toLevel).attack/100)
										)
										);					
					}
			
			// With skipHealth false the unit is fully healed to its new total.
			if (skipHealth == false) unit.getShape().health = unit.getShape().getTotalHealth();
			
			// With no higher rank, nextRankKills is set out of reach.
			if (unitRanks.containsKey(toLevel+1)) {
				unit.getShape().nextRankKills = unitRanks.get(toLevel + 1).unitKills;
			} else {
				unit.getShape().nextRankKills = 999999;
			}
		}		
	}
	
	private void playUpgradeAnimation(final BattleUnit unit){
		// The unit grows to 1.2 over half a second and shrinks back over another half, scaled
		// about its scale center.
		final ScaleAtModifier sm1 = new ScaleAtModifier(0.5f, 1f, 1.2f, unit.getScaleCenterX(), unit.getScaleCenterY());
		final ScaleAtModifier sm2 = new ScaleAtModifier(0.5f, 1.2f, 1f, unit.getScaleCenterX(), unit.getScaleCenterY());
		final SequenceEntityModifier sem = new SequenceEntityModifier(
				new IEntityModifier.IEntityModifierListener() {
					
					@Override
					public void onModifierStarted(IModifier<IEntity> arg0, IEntity arg1) {
					}
					@Override
					public void onModifierFinished(IModifier<IEntity> arg0, IEntity arg1) {
						// The ranks panel is shown once (pref UnitRankScreenStatus); as an overlay it
						// locks the battle's input until it closes.
						if(((EWBattleField)activity).getMissionStatus().isUnitRankScreenStatus()){
							new UnitRanksPanel((EWBattleField)activity, null).show3();
							((EWBattleField)activity).getMissionStatus().setUnitRankScreenStatus(false);
						}
					}
					},sm1,sm2);
		// The sequence is removed from the unit when it finishes, so repeated upgrades don't pile
		// up modifiers.
		sem.setRemoveWhenFinished(true);
		unit.registerEntityModifier(sem);
		// The badge is detached and reattached on the engine's update thread rather than on the
		// calling thread.
		activity.runOnUpdateThread(new Runnable(){
			@Override
			public void run() {
				if (unit.getBadge() != null)
				unit.getBadge().detachSelf();
				unit.attachBadge();
			};
		});
	}
		
	public void checkLevelUp(BattleUnit unit) {
		int toLevel = 0;
		
		// Hashtable order is arbitrary, so the loop keeps the largest qualifying level rather than
		// the last one seen. Example: with thresholds of 5, 15 and 30 kills for levels 1 to 3, a
		// unit with 20 kills gets level 2.
		for (Integer level : unitRanks.keySet()) {
			if (unit.getShape().kills >= unitRanks.get(level).unitKills && level > toLevel) {
				toLevel = level;
			}
		}
		
		// Only a rise triggers an upgrade; the new level is sent to the fight sync and stored
		// before applyUpgradeStats reads it.
		if (toLevel > unit.getData().getLevel()) {
			((EWBattleField)activity).getFightSync().unitUpgrade(unit.getData().getId(), toLevel, unit.getInfo().getId());
			unit.getData().setLevel(toLevel);
			upgrade(unit);
		}
	}	
	
}
