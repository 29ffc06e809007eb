/*
 * Missile sprite aimed at one battle unit, carrying its own hidden blast as a child. launch places
 * it, shows it and runs a 0.2-second eased flight to the target. When the flight ends the blast
 * plays once. After the blast's last frame, the missile and blast hide, updates stop and the
 * target takes the damage. reset lets the same missile be launched again.
 */
package com.zenlenix.sig.ew.effects;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.ew.battle.BattleUnit;

import java.io.IOException;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseCubicInOut;

public class Missile extends ManagedSprite {
	
	private EWBattleField battleField;
	BattleUnit target;
	ManagedSprite blast;
	
	public int damage =0;
	
	public Missile(float pX, float pY,
				BattleUnit unit,
				final TiledTextureRegion pTiledTextureRegion, EWBattleField bf, int damage) {
		super(pX, pY, pTiledTextureRegion);
		this.battleField = bf;
		this.target = unit;
		this.damage = damage;
	
		this.setFlippedVertical(true);
		
		try {
			// The blast is a child of the missile, so the negative half-tile offsets place it
			// around the missile's own origin and it moves with the missile.
			this.blast = new ManagedSprite(
									(-this.battleField.getTextureLoader().getTiledRegion("blast_animation", 2, 5, 0).getTileWidth())/2,
									(-this.battleField.getTextureLoader().getTiledRegion("blast_animation", 2, 4, 0).getTileHeight())/2,
									this.battleField.getTextureLoader().getTiledRegion("blast_animation", 2, 4, 0)
									);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.blast.setVisible(false);
		this.attachChild(this.blast);
	}
		
	public void launch(float sx, float sy, float angle, int slot)
	{				
		this.setPosition(sx, sy);
		this.setVisible(true);
		
		// Aims at the target's horizontal centre and a quarter of its height; a target at
		// (300,400) sized 80x120 gives the end point (340,430).
		this.registerEntityModifier(
				createFlightModifier(
										sx, 
										target.getX()+(target.getWidth()/2), 
										sy, 
										target.getY()+(target.getHeight()/4),
										new IEntityModifierListener() {
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier,	IEntity pItem) {}
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												blast.setVisible(true);
												blast.animate(100, false, new IAnimationListener() {
													@Override
													public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
														setVisible(false);
														pAnimatedSprite.setVisible(false);
														// Updates stay off after the hit; reset switches
														// them back on before the next launch.
														setIgnoreUpdate(true);
														if(Missile.this.target != null)
															Missile.this.target.applyDamage(-Missile.this.damage);
													}
												});

											}
										}
									)
				);
		
	}
	
	public void reset()
	{
		this.setIgnoreUpdate(false);
		this.setVisible(true);
		this.setPosition(-50, -50);
	}
	
	
	public ParallelEntityModifier createFlightModifier(float startX, float endX, float startY, float endY, IEntityModifierListener listener){
        // Move and scale share the 0.2-second duration; the listener is on the move, so the hit
        // runs when the move completes.
        MoveModifier mm = new MoveModifier(0.2f,startX,endX,startY,endY, listener, EaseCubicInOut.getInstance());
        ScaleModifier sm = new ScaleModifier(0.2f, 1.0f, 0.5f);
        return new ParallelEntityModifier(sm,mm);
	}
}
