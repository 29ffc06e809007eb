/*
 * Manages a shield sprite and an EMP sprite attached to one battle unit, both centred on it and
 * hidden at first. Applying either effect adds its percent to one shared power total, then shows
 * and animates that effect's sprite and sets its flag. Setting power to zero or below hides both
 * sprites and clears both flags.
 */
package com.zenlenix.sig.ew.effects;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.ew.battle.BattleUnit;

import java.io.IOException;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

public class ShieldController 
{
	EWBattleField battleField;
	private int power = 0;
	private Boolean invulnerable = false;
	private Boolean empActive = false;

	private AnimatedSprite shield = null;
	private AnimatedSprite emp = null;	
	
	public ShieldController(EWBattleField battleField, BattleUnit target)
	{
		this.battleField = battleField;
		
		try {
			shield = new AnimatedSprite(0, 0, this.battleField.getTextureLoader().getTiledRegion("invur", 2, 3, 0));
			emp = new AnimatedSprite(0, 0, this.battleField.getTextureLoader().getTiledRegion("emp", 5, 5, 0));

			// Child coordinates are relative to the target, so half-size differences centre the
			// sprite; a 100-wide unit and a 60-wide sprite give x 20.
			emp.setPosition((target.getWidth()/2)-(emp.getWidth()/2), (target.getHeight()/2)-(emp.getHeight()/2));
			shield.setPosition((target.getWidth()/2)-(shield.getWidth()/2), (target.getHeight()/2)-(shield.getHeight()/2));
		} catch (IOException e) {
			e.printStackTrace();
		}

		target.attachChild(shield);
		target.attachChild(emp);
		
		this.shield.setVisible(false);
		this.emp.setVisible(false);		
	}
	
	
	
	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
		if(power <=0)
		{
			this.emp.setVisible(false);
			this.empActive = false;

			this.shield.setVisible(false);
			this.invulnerable = false;
		}
	}

	public Boolean isInvulnerable() {
		return invulnerable;
	}

	public Boolean isEmpActive() {
		return empActive;
	}

	

	public void applyEmp(int percent)
	{
		// Power is shared with invulnerability: applyInvulnerability(30) then applyEmp(20) leaves
		// 50.
		this.power += percent;
		this.emp.setVisible(true);
		this.empActive = true;
		this.emp.animate(100);
	}

	public void applyInvulnerability(int percent)
	{

		this.shield.animate(100);
		this.power += percent;
		this.shield.setVisible(true);
		this.invulnerable = true;
		
	}
	
}
