/*
 * Keeps the power-up chosen for the current battle turn and applies it when applyPendingEffect
 * gets a unit on the matching side. It then hands the turn over through a delay on the scene that
 * fires EnemyTurnDelayListener. selectPower arms a mode and value, and applying it sets the mode
 * back to 0. The class also loads the power-up table lazily, copies stats into it and buys
 * power-ups through the server.
 */
package com.zenlenix.sig.ew.battle2;

import com.google.gson.GsonBuilder;
import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.database.PowerUpsLoader;
import com.zenlenix.sig.engine.dto.PowerUpsBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.ew.battle.BattleUnit;
import com.zenlenix.sig.ew.config.GameConfig;

import java.util.HashMap;
import java.util.Hashtable;

import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class PowerUpManager {

	/**
	 * Amount the armed mode applies; mode 9 uses it as a percentage of total health.
	 */
	private int powerUpValue;
	
	/**
	 * 0 means nothing is armed; applyPendingEffect acts on 3, 4, 5, 6 and 9.
	 */
	int mode = 0;

	private Hashtable<Integer, PowerUpsBO> powerUps ;
	
	BaseGameActivity activity;
	
	BattleUnit battleUnit;
	
	public PowerUpManager(BaseGameActivity activity)
	{
		this.activity = activity;
	}
	
	public void setPowerUps(Hashtable<Integer, PowerUpsBO> powerUps)
	{
		this.powerUps = powerUps;
	}
	
	public void applyPendingEffect(BattleUnit unit)
	{
		// The unit is stored even when nothing applies.
		this.battleUnit =  unit;
			switch(mode)
			{
				// Mode 3 waits for a left-side unit and acts on its attacker; the other modes wait
				// for a right-side unit. A unit on the wrong side leaves the mode armed for the
				// next call.
				case 3:
					if(unit.onLeftSide)
					{
						mode = 0;

						unit.getAttacker().applyEmp(powerUpValue);
						// The turn change is scheduled only if the battle scene has touch areas.
						if(((EWBattleField) activity).getBattleScene().getTouchAreas().size() > 0)
							endTurnAfter(null,1.0f);
					}
					break;
					
				case 4:
					if(!unit.onLeftSide)
					{
						mode = 0;
						battleUnit.applyDamage(powerUpValue);
						endTurnAfter(null,1.0f);
					}
					break;
					
				case 5:
					if(unit != null && !unit.onLeftSide)
					{
						// With no units the mode stays at 5, but the turn still ends.
						if(((EWBattleField) activity).getBattleScene().getUnits().size() > 0)
						{
							mode = 0;
							
							for(int i = 0 ; i < ((EWBattleField) activity).getBattleScene().getUnits().size() ; i++)
							{
								// Example: health 80, total 100 and value 30 give 110, which
								// exceeds 100, so applyDamage gets 20; with health 60 it gets 30.
								if(powerUpValue + ((EWBattleField) activity).getBattleScene().getUnits().get(i).getShape().health > 
								((EWBattleField) activity).getBattleScene().getUnits().get(i).getShape().totalHealth)
								{
									int damage = ((EWBattleField) activity).getBattleScene().getUnits().get(i).getShape().totalHealth - ((EWBattleField) activity).getBattleScene().getUnits().get(i).getShape().health;	
									((EWBattleField) activity).getBattleScene().getUnits().get(i).applyDamage(damage);
								}
								else
									((EWBattleField) activity).getBattleScene().getUnits().get(i).applyDamage(powerUpValue);
								
							}					
						}
						
						endTurnAfter(null,1.0f);
					}
					break;
				
				case 6:
					if(!unit.onLeftSide)
					{
						mode = 0;
						
						unit.getAttacker().applyInvulnerability(powerUpValue);
						
						endTurnAfter(null,1.0f);
					}
					break;
				
				case 9:
					if(!unit.onLeftSide)
					{
						mode = 0;
						
						// Example: value 50 with total health 40 adds 20 health.
						int initHealth = (powerUpValue * battleUnit.getShape().totalHealth)/100;
						
						battleUnit.adjustHealth(initHealth);

						battleUnit.registerEntityModifier(new SequenceEntityModifier(
								new ScaleModifier(0.5f, 1.0f, 1.3f),
								new ScaleModifier(0.5f, 1.3f, 1.0f)));
	
						endTurnAfter(null,1.0f);
					}
					break;
			}
		
	}
	
	/**
	 * After delay seconds on the battle field's scene, the listener makes a random living enemy
	 * attack.
	 */
	public void endTurnAfter(final BattleUnit battleUnit , float delay)
	{
		((EWBattleField) activity).getScene().registerEntityModifier(
				new DelayModifier(delay, new EnemyTurnDelayListener(this)));
	}
	
	public int getSelectedPower()
	{
		return mode;
	}
	
	public void selectPower(int mode , int powerUpValue)
	{
		this.mode = mode;
		this.powerUpValue = powerUpValue;
	}
	
	public Hashtable<Integer, PowerUpsBO> getPowerUps() 
	{
		// The table loads on first use. A loader failure returns an empty table that isn't stored,
		// so the next call tries again.
		if(powerUps == null)
		{
			try 
			{
				powerUps = new PowerUpsLoader().loadPowerUps(activity);
				
			} catch (Exception e) {
				return new Hashtable<Integer, PowerUpsBO>();
			}
			
		}
		
		return powerUps;
	}
	
	public void copyPowerUpStats(Hashtable<Integer, PowerUpsBO> currentPowerUps)
	{
		try {
			
			// Keys must run from 1 to the size of the given table. The first missing key or other
			// exception stops copying silently, and entries already copied stay.
			for(int i =1 ; i <= currentPowerUps.size(); i++)
			{
				powerUps.get(i).setAttack(currentPowerUps.get(i).getAttack());
				powerUps.get(i).setBuyingAmount(currentPowerUps.get(i).getBuyingAmount());
				powerUps.get(i).setTurns(currentPowerUps.get(i).getTurns());
			}
			
		} catch (Exception e) {
		}
		
	}
	
	public SIGServerResponse buyPowerUp(int powerUpId)
	{
		SIGServerResponse response = null;
		HashMap<String, String> params = new HashMap<String, String>();

		// userId comes from the HUD on the main view and from the battle field's user info
		// otherwise; any other activity sends none.
		if (activity instanceof EWMain) 
		{
			params.put("userId", ((EWMain)activity).getGameHud().getUserInfo().getId() + "");
		} 
		else if (activity instanceof EWBattleField) 
		{
			params.put("userId", ((EWBattleField)activity).getUserInfo().getId() + "");
		}
		params.put("pageName", GameConfig.buyPowerUpUrl);
		params.put("powerUpId", powerUpId + "");

		String data;
		try 
		{
			data = ServerClient.sendParams(params);

			// Gson is lenient here; any send or parse failure leaves the response null.
			response = new GsonBuilder().setLenient().create()
					.fromJson(data, SIGServerResponse.class);
		}
		catch (Exception e) 
		{

		}
		
		return response;
	}

}
