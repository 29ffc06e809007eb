/*
 * Wave made of planes created once on the effects layer, each given the squadron's lane value as
 * its index. start, also reached through relaunch, rewinds each plane. It clears old modifiers and
 * parks the plane at y 0, one tile width left of x 0. It resets the plane's missile and, after a
 * delay of two seconds per plane position, begins its flight pass.
 */
package com.zenlenix.sig.ew.effects;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.settings.Layers;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.util.modifier.IModifier;

public class PlaneSquadron extends Wave {

	private EWBattleField battleField;
	
	ArrayList<Plane> planes;
	
	private boolean active = false;
	/**
	 * Only one plane is built, so its delay below is zero and its pass starts at once.
	 */
	private int planeCount = 1;
	
	public int lane = 0;
	
	public PlaneSquadron(EWBattleField bf, int slot)
	{
		super();
		
		this.battleField = bf;
		this.planes = new ArrayList<Plane>();
		
		this.lane = slot;
		
		int i= 0;
		
		for(i=0; i<this.planeCount; i++)
		{
			Plane plane = null; 
			try {
				plane = new Plane(0, 0, this.battleField.getTextureLoader().getTiledRegion("plane", 1, 1, 0).clone(), this.battleField, i, this.lane);
			} catch (IOException e) {
				e.printStackTrace();
			}

			this.planes.add(plane);
			this.battleField.getScene().getChild(Layers.EFFECTS).attachChild(plane);
		}
	}
	
	public void relaunch()
	{
		start();
	}
	
	@Override
	public void start()
	{
		
		this.active  = true;
		
		for(int i=0;i<this.planes.size(); i++)
		{

			// Clearing first stops a pass still in progress from running alongside the new one.
			this.planes.get(i).clearEntityModifiers();
			
			try {
				this.planes.get(i).setPosition(0 - this.battleField.getTextureLoader().getTiledRegion("plane", 4, 1, 0).getTileWidth(), 0);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			final int index = i;
			this.planes.get(i).registerEntityModifier(new DelayModifier(2*i, 
					new IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier,IEntity pItem) {}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							planes.get(index).launchMissile();
						}
			}));
			
			this.planes.get(i).getMissile().reset();
			this.planes.get(i).setScale(1);
			
		}
	
	}

}
