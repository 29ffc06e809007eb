/*
 * Animated shell sprite that owns a hidden blast sprite on the effects layer. When it explodes,
 * the shell hides and the blast plays once, centred on the shell's position, then hides again.
 */
package com.zenlenix.sig.ew.effects;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.settings.Layers;

import java.io.IOException;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class ArtilleryShell  extends ManagedSprite {

	private boolean hit = false;
	
	//acceleration due to gravity
	double gravity = 9.8;
	double velocityX = 0;
	double velocityY = 0;
	
	//bullet parameters
	private double angle = 45;
	private double speed = 100;

	EWBattleField battleField;
	
	private ManagedSprite blast;
	private boolean exploded = false;
	
	private float startX;
	private float startY;
	
	
	public ArtilleryShell(float pX, float pY,
						final TiledTextureRegion pTiledTextureRegion, EWBattleField bf) {
		super(pX, pY, pTiledTextureRegion);
		
		this.battleField = bf;
		
		this.startX = this.getX();
		this.startY = this.getY();
		
		try {
			// The blast goes on the same effects layer as the shell rather than becoming its
			// child, so its coordinates are layer coordinates and explode must position it
			// explicitly.
			this.blast = new ManagedSprite(
									(-this.battleField.getTextureLoader().getTiledRegion("blast_animation", 2, 5, 0).getTileWidth())/2,
									(-this.battleField.getTextureLoader().getTiledRegion("blast_animation", 2, 4, 0).getTileHeight())/2,
									this.battleField.getTextureLoader().getTiledRegion("blast_animation", 2, 4, 0)
									);
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.blast.setVisible(false);
		this.battleField.getScene().getChild(Layers.EFFECTS).attachChild(this.blast);
	}
	
	public void explode()
	{				
		this.setIgnoreUpdate(false);
		this.setVisible(false);
		// Offsetting by half the blast's size centres the blast on the shell's x/y; a 64-pixel
		// blast for a shell at (200,150) goes to (168,118).
		this.blast.setPosition(getX()-(this.blast.getWidth()/2),getY()-( this.blast.getHeight()/2));
		this.blast.setVisible(true);
		this.blast.animate(100, false, new IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				pAnimatedSprite.setVisible(false);
			}
		});
	}

}
