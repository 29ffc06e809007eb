/*
 * Acts as the listener of the delay that endTurnAfter puts on the battle scene. When the delay
 * finishes, it picks a random entry from the scene's touch areas and starts that unit's attack
 * sequence. A null or dead pick schedules another short delay, so the draw repeats until a living
 * unit comes up.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Delay listener: when the delay ends, a random living enemy attacks (the enemy side's turn).
 */
class EnemyTurnDelayListener implements IEntityModifierListener {

    final PowerUpManager owner;

    EnemyTurnDelayListener(PowerUpManager owner) {
        this.owner = owner;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            onEffectStarted(pModifier, pItem);
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
            applyRandomEffect(pModifier,pItem);
    }

	public void onEffectStarted(IModifier<IEntity> pModifier, IEntity pItem) 
	{
	}
	
	public void applyRandomEffect(IModifier<IEntity> pModifier, IEntity pItem) 
	{
				// With no touch areas nothing happens and no further delay is scheduled.
				if(((EWBattleField) owner.activity).getBattleScene().getTouchAreas().size() > 0)
				{
					// AndEngine's MathUtils.random includes both bounds, hence size − 1; with
					// three areas the index is 0, 1 or 2.
					int index = MathUtils.random(0, ((EWBattleField) owner.activity).getBattleScene().getTouchAreas().size()-1);
					
					if(((EWBattleField) owner.activity).getBattleScene().getTouchAreas().get(index) == null || ((EWBattleField) owner.activity).getBattleScene().getTouchAreas().get(index).getShape().health <= 0)
					{
						// A 0.01 s delay comes back into this method through a new listener, which
						// draws again.
						owner.endTurnAfter(null,0.01f);
					}
					else
					{
						// a lone unit below half health does not attack
						if(((EWBattleField) owner.activity).getBattleScene().getTouchAreas().size() == 1 && ((EWBattleField) owner.activity).getBattleScene().getTouchAreas().get(index).getShape().health < 
								(((EWBattleField) owner.activity).getBattleScene().getTouchAreas().get(index).getShape().totalHealth /2))
						{
							// Halving uses integers: total health 99 gives 49, so health 48
							// returns here while 49 attacks. This return schedules no new delay.
							return;
						}						
						
						((EWBattleField) owner.activity).getBattleScene().getTouchAreas().get(index).runAttackSequence();
					}
					
				}		
	}

}
