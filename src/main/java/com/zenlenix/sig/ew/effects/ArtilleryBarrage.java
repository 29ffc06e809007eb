/*
 * Builds a fixed set of animated artillery shells once and attaches them to the effects layer.
 * Each barrage sends every shell on a one-second drop from the upper left toward the centre of a
 * randomly chosen unit in the battle scene's touch areas. Each shell explodes when its drop ends.
 * Only the first shell's landing deals damage, hitting every unit in the touch areas with the
 * wave's capacity.
 */
package com.zenlenix.sig.ew.effects;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.ew.battle.BattleUnit;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.util.MathUtils;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class ArtilleryBarrage extends Wave {
	

	EWBattleField battleField;
	ArrayList<ArtilleryShell> shells;
	
	/**
	 * Number of shells the constructor creates; launch drives however many are in the list.
	 */
	private int shellCount = 5;
	
	public ArtilleryBarrage(EWBattleField bf, int capacity)
	{
		this.battleField = bf;
		this.capacity = capacity;
		
		int i= 0;
		
		this.shells = new ArrayList<ArtilleryShell>();
		
		for(i=0;i< this.shellCount;i++)
		{
			
			ArtilleryShell shell = null;
			
			try {
				// Each shell gets a clone of the tiled region rather than sharing one region
				// object.
				shell = new ArtilleryShell(-100, 300,this.battleField.getTextureLoader().getTiledRegion("bullet_artillery_barage", 1, 3, 0).clone(), this.battleField);
			} catch (IOException e) {
				e.printStackTrace();
			}
			shell.animate(100);
			this.shells.add(shell);
			this.battleField.getScene().getChild(Layers.EFFECTS).attachChild(shell);
		}

	}

	
	public void fireBarrage()
	{
		start();
		launch(0);
		finish();
	}
	
	@Override
	public void launch(int slot)
	{
		for(int i=0;i<this.shells.size();i++)
		{
			this.shells.get(i).registerEntityModifier(createDropModifier(i));
		}
	}
	
	
	@Override
	public void finish()
	{
		
	}
	
	public ParallelEntityModifier createDropModifier(final int shellIndex)
	{
		// A target is picked separately for each shell, so several shells may land on the same
		// unit.
		int target_lane = MathUtils.random(0, this.battleField.getBattleScene().getTouchAreas().size()-1);
		BattleUnit target = this.battleField.getBattleScene().getTouchAreas().get(target_lane);
		
		float startX = -100;
		float endX = target.getX() +target.getWidth()/2;
	
		float startY = 100;
		float endY = target.getY() +target.getHeight()/2;
	        
		MoveModifier mm = new MoveModifier(1,startX,endX,startY,endY, 
						new IEntityModifierListener() {
								
								@Override
								public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {}
								@Override
								public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
									shells.get(shellIndex).explode();
									// Only shell 0 applies damage, so five shells still hit each
									// unit once per barrage; a capacity of 50 passes -50 to every
									// unit's applyDamage.
									if(shellIndex ==0)
									{
										if(battleField.getBattleScene().getTouchAreas().size()>0)
										{
											for(int i=0;i<battleField.getBattleScene().getTouchAreas().size();i++)
											{
												battleField.getBattleScene().getTouchAreas().get(i).applyDamage(-ArtilleryBarrage.this.capacity);
											}
										}
									}
								}
					},
					EaseLinear.getInstance());
        // The scale runs from 3 down to 0.8 in parallel with the move, over the same one second.
        ScaleModifier sm = new ScaleModifier(1, 3f, 0.8f);
        return new ParallelEntityModifier(sm,mm);
	}
}
