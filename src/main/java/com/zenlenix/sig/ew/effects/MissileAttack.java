/*
 * Flies a missile sprite over the effects layer onto one battle unit, then damages that unit. The
 * constructor builds the sprite and attaches it to the effects layer. play() calls start, launch
 * and finish in that order. launch() gives the sprite a one-second move-and-shrink animation whose
 * end triggers the explosion and the damage.
 */
package com.zenlenix.sig.ew.effects;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.ew.battle.BattleUnit;
import com.zenlenix.sig.engine.settings.Layers;

import java.io.IOException;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class MissileAttack extends Wave{

	EWBattleField field;
	BattleUnit target;
	Explosion missile;
	
	public MissileAttack(EWBattleField game, BattleUnit target, int capacity) {
		super();
		this.field = game;
		this.target = target;
		this.capacity = capacity;
		TiledTextureRegion plane = null;
		// On IOException the stack trace is printed, nothing is attached and missile stays null.
		try {
			plane =field.getTextureLoader().getTiledRegion(
					"power_missle", 1, 1, 0).clone();
			missile = new Explosion(-100,300, plane, field);
			field.getScene().getChild(Layers.EFFECTS).attachChild(missile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void play() {
		start();
		launch(0);
		finish();
	}

	@Override
	public void launch(int waveNumber) {
		// The flight begins the moment the modifier is registered; the damage comes later, when
		// the animation ends.
		missile.registerEntityModifier(createFlightModifier(0));
	}

	@Override
	public void finish() {
		
	}

	public ParallelEntityModifier createFlightModifier(int i){
		float toX,toY;
		float duration = 1;
		// Aims at the target's centre as read now: x 400 and width 100 give toX 450. A later move
		// of the target is not followed.
		toX = target.getX();
		toX += target.getWidth() / 2;
		toY = target.getY();
		toY += target.getHeight() / 2;
		// The move always starts at (-100, 100), not at the constructed (-100, 300), and runs at
		// constant speed.
		MoveModifier moveModifier = new MoveModifier(duration, -100, toX,100, toY, new IEntityModifierListener() {

            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

            }

            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

            	missile.explode();
            	// Damage is applied only after the sprite lands, with the negated capacity.
            	target.applyDamage(-capacity);
            }
            }, EaseLinear.getInstance());
		// Runs beside the move, so the missile shrinks from 3x to 0.8x during the same second.
		ScaleModifier scale = new ScaleModifier(duration, 3, 0.8f);
		
		return new ParallelEntityModifier(scale, moveModifier);
	}
}
