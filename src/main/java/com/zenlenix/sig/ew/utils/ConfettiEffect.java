/*
 * Loads four confetti images into the engine when an instance is built. attachConfetti then builds
 * several particle systems that each draw one of those images and hangs them under a given entity,
 * so the constructor has to run first. All the systems share one emitter strip, one velocity
 * initializer, and the same scale, alpha and expiry modifiers. As a result they fall from the same
 * place with the same timing and differ only in image and colour.
 */
package com.zenlenix.sig.ew.utils;

import com.zenlenix.sig.engine.boot.ScreenLayout;

import javax.microedition.khronos.opengles.GL11;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.anddev.andengine.entity.particle.initializer.ColorInitializer;
import org.anddev.andengine.entity.particle.initializer.RotationInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ColorModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public class ConfettiEffect {

	/**
	 * Texture regions are assigned once in loadTextures3 and read by every particle system in
	 * attachConfetti; they stay null until the constructor has run.
	 */
	private TextureRegion starTexture;
	BaseGameActivity activity;
	private TextureRegion squareTexture;
	private TextureRegion ovalTexture;
	private TextureRegion ringTexture;
	
	public ConfettiEffect(BaseGameActivity activity){
		this.activity = activity;
		// Loading here means the regions exist before any caller can reach attachConfetti.
		loadTextures3();
	}
	
	void loadTextures3(){
		
		// Each image gets its own texture, so every region is placed at 0,0. The ring image uses a
		// 16x128 texture and the others use 64x64, all with power-of-two sides.
		Texture t1 = new Texture(16, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture t2 = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture t3 = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture t4 = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		final String ASSET_ROOT = "gfx/";
		
		// The base path is static state in the factory, so it also applies to any later
		// createFromAsset call elsewhere; the file names below resolve under gfx/.
		TextureRegionFactory.setAssetBasePath(ASSET_ROOT);
		
		ringTexture = TextureRegionFactory.createFromAsset(t1, activity, "confette_ring2.png",0,0);
		starTexture = TextureRegionFactory.createFromAsset(t2, activity, "confette_star.png",0,0);
		squareTexture= TextureRegionFactory.createFromAsset(t3, activity, "confette_squar.png",0,0);
		ovalTexture= TextureRegionFactory.createFromAsset(t4, activity, "confette_oval.png",0,0);
		
		// The regions can only be drawn after their textures are handed to the texture manager,
		// and this call hands over all four at once.
		activity.getEngine().getTextureManager().loadTextures(t1,t2, t3, t4);
	}
	
	/**
	 * Every call creates new particle systems and attaches them again, so calling it twice on the
	 * same entity doubles the confetti.
	 */
	public void attachConfetti(Entity doodleHouseVideos, Sprite child){
		
		// New particles get a horizontal speed between 0 and 1 and a vertical speed between 30 and
		// 120 units per second, so they drift almost straight down at varied rates.
		VelocityInitializer velocity = new VelocityInitializer(0f, 1,30, 120);
		// Create the AlphaModifier
		AlphaModifier alpha = new AlphaModifier(0.7f, 0.1f, 0,2);
		// Together with alpha, opacity falls from 0.7 to 0.1 over the first two seconds of a
		// particle's life and climbs back to 0.7 by second four.
		AlphaModifier alpha2 = new AlphaModifier(0.1f, 0.7f, 2,4);
		
		// Size grows from 0.1 to 0.4 over seconds 0 to 4; scale2 shrinks it back to 0.1 over
		// seconds 4 to 8.
		ScaleModifier scale = new ScaleModifier(0.1f, 0.4f, 0, 4);
		ScaleModifier scale2 = new ScaleModifier(0.4f, 0.1f, 4, 8);	
		
		// Particles are removed at 8 seconds, the same moment scale2 finishes shrinking them.
		ExpireModifier expire = new ExpireModifier(8);
		// A strip 800 wide and 10 high, centred at 45 percent of the screen width at the top edge.
		// Every system below spawns from this one object.
		RectangleParticleEmitter emitter = new RectangleParticleEmitter(ScreenLayout.scaleWidth(45), ScreenLayout.scaleHeight(0), 800, 10);
		
		// Built but never attached to the entity
		ParticleSystem yellowStars = new ParticleSystem(emitter, 5, 10, 100, starTexture);
		yellowStars.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		yellowStars.addParticleInitializer(velocity);
		yellowStars.addParticleInitializer(new ColorInitializer(1f,1f,0f));
		yellowStars.addParticleInitializer(new RotationInitializer(0f,360f));
		yellowStars.addParticleModifier(scale2);
		yellowStars.addParticleModifier(scale);
		yellowStars.addParticleModifier(scale);
		yellowStars.addParticleModifier(scale2);
		yellowStars.addParticleModifier(expire);
		yellowStars.addParticleModifier(alpha);
		yellowStars.addParticleModifier(alpha2);
		yellowStars.addParticleModifier(new ColorModifier(0f,1f,1f,1f,0f,1f,2.5f,5.5f));
		
		// Between 5 and 10 particles are spawned per second, and no more than 100 are alive at
		// once.
		ParticleSystem greenStars = new ParticleSystem(emitter, 5, 10, 100, starTexture);
		// Source-alpha with GL_ONE blending adds each particle's colour to what lies behind it, so
		// overlapping confetti brightens instead of hiding.
		greenStars.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		greenStars.addParticleInitializer(velocity);
		greenStars.addParticleInitializer(new ColorInitializer(0f,1f,0f)); 
		// Each particle starts at a random angle between 0 and 360 degrees.
		greenStars.addParticleInitializer(new RotationInitializer(0f,360f));
		greenStars.addParticleModifier(scale2);
		greenStars.addParticleModifier(scale);
		greenStars.addParticleModifier(scale);
		greenStars.addParticleModifier(scale2);
		greenStars.addParticleModifier(expire);
		greenStars.addParticleModifier(alpha);
		greenStars.addParticleModifier(alpha2);
		// Between 2.5 and 5.5 seconds of life the colour is moved toward white (1,1,1).
		greenStars.addParticleModifier(new ColorModifier(0f,1f,1f,1f,0f,1f,2.5f,5.5f));
		
		// Attaching makes the system a child of the entity, so it is updated and drawn along with
		// it.
		doodleHouseVideos.attachChild(greenStars);
		
		ParticleSystem greenRing = new ParticleSystem(emitter, 5, 10, 100, ringTexture);
		greenRing.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		greenRing.addParticleInitializer(velocity);
		greenRing.addParticleInitializer(new ColorInitializer(0f,1f,0f)); 
		greenRing.addParticleInitializer(new RotationInitializer(0f,360f));
		greenRing.addParticleModifier(scale2);
		greenRing.addParticleModifier(scale);
		greenRing.addParticleModifier(scale);
		greenRing.addParticleModifier(scale2);
		greenRing.addParticleModifier(expire);
		greenRing.addParticleModifier(alpha);
		greenRing.addParticleModifier(alpha2);
		// Here red and blue rise from 0 to 1 while green stays 1.
		greenRing.addParticleModifier(new ColorModifier(0f,1f,1f,1f,0f,1f,2.5f,5.5f));
		
		doodleHouseVideos.attachChild(greenRing);
		
		// Red square
		ParticleSystem redSquare = new ParticleSystem(emitter, 5, 10, 100, squareTexture);
		redSquare.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		redSquare.addParticleInitializer(velocity);
		redSquare.addParticleInitializer(new ColorInitializer(1F,0f,0f));
		redSquare.addParticleInitializer(new RotationInitializer(0f,360f));
		redSquare.addParticleModifier(scale2);
		redSquare.addParticleModifier(scale);
		redSquare.addParticleModifier(scale);
		redSquare.addParticleModifier(scale2);
		// Here red stays at 1 while green and blue climb from 0 to 1 between 2.5 and 5.5 seconds,
		// so red pieces turn white.
		redSquare.addParticleModifier(new ColorModifier(1f,1f,0f,1f,0f,1f,2.5f,5.5f));
		redSquare.addParticleModifier(expire);
		redSquare.addParticleModifier(alpha);
		redSquare.addParticleModifier(alpha2);
		
		doodleHouseVideos.attachChild(redSquare);
		
		
		
		ParticleSystem redRing = new ParticleSystem(emitter, 5, 10, 100, ringTexture);
		redRing.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		redRing.addParticleInitializer(velocity);
		redRing.addParticleInitializer(new ColorInitializer(1f,0f,0f)); 
		redRing.addParticleInitializer(new RotationInitializer(0f,360f));
		redRing.addParticleModifier(scale2);
		redRing.addParticleModifier(scale);
		redRing.addParticleModifier(scale);
		redRing.addParticleModifier(scale2);
		redRing.addParticleModifier(new ColorModifier(1f,1f,0f,1f,0f,1f,2.5f,5.5f));
		
		redRing.addParticleModifier(expire);
		redRing.addParticleModifier(alpha);
		redRing.addParticleModifier(alpha2);
		
		doodleHouseVideos.attachChild(redRing);
		
		
		// Same timing as the other systems, using the oval image tinted green.
		ParticleSystem greenOval = new ParticleSystem(emitter, 5, 10, 100, ovalTexture);
		greenOval.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		greenOval.addParticleInitializer(velocity);
		greenOval.addParticleInitializer(new ColorInitializer(0f,1f,0f)); 
		greenOval.addParticleInitializer(new RotationInitializer(0f,360f));
		greenOval.addParticleModifier(scale2);
		greenOval.addParticleModifier(scale);
		greenOval.addParticleModifier(scale);
		greenOval.addParticleModifier(scale2);
		greenOval.addParticleModifier(expire);
		greenOval.addParticleModifier(alpha);
		greenOval.addParticleModifier(alpha2);
		greenOval.addParticleModifier(new ColorModifier(0f,1f,1f,1f,0f,1f,2.5f,5.5f));
		
		doodleHouseVideos.attachChild(greenOval);
		
	}
}
