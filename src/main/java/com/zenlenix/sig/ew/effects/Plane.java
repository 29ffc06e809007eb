/*
 * Plane sprite that picks a random target unit when built and owns a missile on the effects layer
 * aimed at that unit. launchMissile starts a 1.3-second diagonal pass across the target. On each
 * update the plane checks its height, and the first time it drops below a point 100 pixels above
 * the target's y it fires the missile from its bottom centre.
 */
package com.zenlenix.sig.ew.effects;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.ew.battle.BattleUnit;

import java.io.IOException;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class Plane extends ManagedSprite {
	
	private Missile missile;
	private EWBattleField battleField;
	
	BattleUnit target;
	private boolean fired = false;
	public int index = 0;
	
	public Plane(float pX, float pY,
				final TiledTextureRegion pTiledTextureRegion, 
				EWBattleField bf, int slot, int index) {
		super(pX, pY, pTiledTextureRegion);
		this.battleField = bf;
		this.index = index;
				
		// The target is fixed for the plane's lifetime, so every later pass and missile aims at
		// the same unit.
		int target_lane = MathUtils.random(0, this.battleField.getBattleScene().getTouchAreas().size()-1);
		this.target = this.battleField.getBattleScene().getTouchAreas().get(target_lane);
		
		try {
			// The plane's index argument becomes the missile's damage.
			this.missile = new Missile(-50, -50, target, battleField.getTextureLoader().getTiledRegion("missile", 1, 2, 0).clone(), this.battleField,index);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.battleField.getScene().getChild(Layers.EFFECTS).attachChild(this.missile);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
	{
		if(this.target != null)
			if(this.getY() > this.target.getY()-100 && !fired)
			{
				fired = true;
				this.missile.launch(this.getX()+(this.getWidth()/2), this.getY() +this.getHeight(), 1, 2);
			}
		super.onManagedUpdate(pSecondsElapsed);
	}
		
	public Missile getMissile()
	{
		return this.missile;
	}
	
	public void launchMissile()
	{
		this.fired = false;
		this.registerEntityModifier(createFlightModifier(1));
	}
	
	public MoveModifier createFlightModifier(int slot){
		float startX = this.target.getX()-400;
		float endX = this.target.getX()+400;
		
		return new MoveModifier(1.3f, startX, endX, -200, 800, 
				new IEntityModifierListener() {
			
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {	}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {}
		}, EaseLinear.getInstance());
	}
}
