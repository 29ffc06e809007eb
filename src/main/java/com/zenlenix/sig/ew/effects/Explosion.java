/*
 * Same blast behaviour as the artillery shell: a hidden blast sprite is made once on the effects
 * layer, and explode hides this sprite and plays the blast a single time at its position.
 */
package com.zenlenix.sig.ew.effects;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;
import com.zenlenix.sig.engine.settings.Layers;

import java.io.IOException;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Explosion extends ManagedSprite {
	
	EWBattleField battleField;
	
	private ManagedSprite blast;
	private boolean exploded = false;
	
	public Explosion(float pX, float pY,
						final TiledTextureRegion pTiledTextureRegion, EWBattleField bf) {
		super(pX, pY, pTiledTextureRegion);
		
		this.battleField = bf;
				
		
		try {
			this.blast = new ManagedSprite(
									(-this.battleField.getTextureLoader().getTiledRegion("blast_animation", 2, 5, 0).getTileWidth())/2,
									(-this.battleField.getTextureLoader().getTiledRegion("blast_animation", 2, 4, 0).getTileHeight())/2,
									this.battleField.getTextureLoader().getTiledRegion("blast_animation", 2, 4, 0)
									);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The blast stays hidden until explode, which repositions it, so the constructor offsets
		// are only its starting place.
		this.blast.setVisible(false);
		this.battleField.getScene().getChild(Layers.EFFECTS).attachChild(this.blast);
		
	}
	
	public void explode()
	{				
		this.setIgnoreUpdate(false);
		this.setVisible(false);
		this.blast.setPosition(getX()-(this.blast.getWidth()/2),getY()-( this.blast.getHeight()/2));
		this.blast.setVisible(true);
		// Plays at 100 ms per frame without looping; the listener hides the blast after its last
		// frame so a later explode can show it again.
		this.blast.animate(100, false, new IAnimationListener() {
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				pAnimatedSprite.setVisible(false);
			}
		});
	}

}
