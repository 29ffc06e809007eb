/*
 * Loads the game's image assets into AndEngine textures and exposes them as public regions that
 * other code draws with. loadTextures2 first allocates one texture per image, then cuts a plain or
 * tiled region from each at the top-left corner, and finally hands every texture to the engine's
 * texture manager in one call. The regions stay null until loadTextures2 has run, and that call
 * needs the activity's engine to exist, since it reaches the texture manager through it.
 */
package com.zenlenix.sig.engine.boot;

import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameTextures {
	
	/**
	 * Serves both as the asset context for each createFromAsset call and as the source of the
	 * engine whose texture manager receives the textures.
	 */
	protected SIGMainGameActivity activity;

	/**
	 * Single-image regions; each is assigned in loadTextures2 and is null before then.
	 */
	public TextureRegion heyzapCircle;
	public TextureRegion progressCloud;
	public TextureRegion moveBg;
	public TextureRegion sellBg;
	public TextureRegion expFillCloud;
	public TextureRegion cloud;
	public TextureRegion arrowBg;
	public TextureRegion tutorialBg;
	public TextureRegion crossTutorial;
	public TextureRegion levelBg;
	public TextureRegion neighbourMessageBg;
	public TextureRegion cameraBg;
	public TextureRegion messageBg;
	public TextureRegion weaponsBg;
	public TextureRegion menuBg;
	public TextureRegion homeButton;
	public TextureRegion sendGiftBg;
	public TextureRegion rateBg;
	public TextureRegion hitListBg;
	public TextureRegion watchListBg;
	public TextureRegion cashBg;
	public TextureRegion expBg;
	public TextureRegion levelBarBg;
	public TextureRegion energyBg;
	public TextureRegion buyCoins;
	public TextureRegion cashIcon;
	/**
	 * Tiled regions split one image into equal frames by the column and row counts passed in
	 * loadTextures2; for example 2 by 1 gives two frames side by side, each half the image's
	 * width.
	 */
	public TiledTextureRegion tick;
	public TiledTextureRegion cross;
	public TiledTextureRegion upperLeftAngle;
	public TiledTextureRegion upperRightAngle;
	public TiledTextureRegion lowerLeftAngle;
	public TiledTextureRegion lowerRightAngle;
	public TextureRegion liveMsgBg;
	public TiledTextureRegion cashTiled;
	public TextureRegion fightBg;
	public TiledTextureRegion factoryStates;
	public TextureRegion okButtonBg;
	public TiledTextureRegion offerThree;
	public TextureRegion mapTileBg;
	public TextureRegion zoomInBg;
	public TextureRegion zoomOutBg;
	
	public TiledTextureRegion buttonAnimated;
	public TiledTextureRegion soundBg;
	
	/**
	 * Whole textures rather than regions: loadTextures2 allocates these two 256 by 256 textures
	 * and uploads them but places no image on them, and they are public so code elsewhere can
	 * reach them.
	 */
	public Texture extraTextureA;
	public Texture extraTextureB;
	
	/**
	 * Stores the activity only; no texture or region exists until loadTextures2 is called.
	 */
	public GameTextures(SIGMainGameActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Declared to throw Exception, so the caller has to handle any failure from the asset and
	 * texture calls. Call it once the engine is up.
	 */
	public void loadTextures2() throws Exception {
		
		// Every texture uses bilinear filtering with premultiplied alpha, and each width and
		// height here is a power of two. An image placed at 0,0 has to fit within its texture, so
		// a larger replacement asset needs a larger size here.
		Texture heyzapTex = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture okButtonBgTex = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// At 4 by 8, bg_prgresbar_cloud.png can be at most 4 pixels wide and 8 high.
		Texture cloudTex = new Texture(4, 8, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture cloudTex2 = new Texture(128, 8, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture cloudImgTex = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture tutorialBgTex = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture moveBgTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture sellBgTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture arrowBgTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture buttonAnimatedTex = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture okButtonBgTex2 = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture cameraBgTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture upperLeftAngleTex = new Texture(64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture upperRightAngleTex = new Texture(64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture lowerLeftAngleTex = new Texture(64, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture lowerRightAngleTex = new Texture(64,32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture messageBgTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture weaponsTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture bgLvlTex = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture menuBgTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture homeButtonTex = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture sendGiftTex = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture rateBgTex = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture hitListBgTex = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture watchListBgTex = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture neighbourMessageBgTex = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture cashBgTex = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture expBgTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// At 8 by 32, bg_levelbar.png can be at most 8 pixels wide and 32 high.
		Texture levelBarBgTex = new Texture(8, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture energyBgTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture soundTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture buyCoinsTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture liveMsgBgTex = new Texture(256, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture tickTex = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture crossTex = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture crossTutorialTex = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture cashTiledTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture fightBgTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture factoryStatesTex = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Assigned to fields rather than locals, so these two outlive the method while the others
		// are reachable only through their regions.
		extraTextureA = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		extraTextureB = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture mapTileTex = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture zoomInTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture zoomOutTex = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// A static setting on TextureRegionFactory: each file name below is read from gfx/ inside
		// the app's assets, and the prefix stays in force for later factory calls elsewhere until
		// something changes it. It has to be set before the first region is created.
		TextureRegionFactory.setAssetBasePath("gfx/");
		heyzapCircle = TextureRegionFactory.createFromAsset(heyzapTex, activity, "heyzap_circle.png", 0, 0);
		// offer_three.png goes into the 256 by 64 texture held in okButtonBgTex and is cut into
		// two frames side by side, each at most 128 by 64. bg_okbutton.png uses the separate 256
		// by 128 okButtonBgTex2.
		offerThree = TextureRegionFactory.createTiledFromAsset(okButtonBgTex, activity, "offer_three.png", 0, 0, 2, 1);
		progressCloud = TextureRegionFactory.createFromAsset(cloudTex, activity, "bg_prgresbar_cloud.png", 0, 0);
		expFillCloud = TextureRegionFactory.createFromAsset(cloudTex2, activity, "bg_exp_fill_cloud.png", 0, 0);
		cloud = TextureRegionFactory.createFromAsset(cloudImgTex, activity, "cloud.png", 0, 0);
		cameraBg = TextureRegionFactory.createFromAsset(cameraBgTex, activity, "bg_camera.png", 0, 0);
		tutorialBg = TextureRegionFactory.createFromAsset(tutorialBgTex, activity, "bg_tutorial.png", 0, 0);
		moveBg = TextureRegionFactory.createFromAsset(moveBgTex, activity, "bg_move.png", 0, 0);
		sellBg = TextureRegionFactory.createFromAsset(sellBgTex, activity, "bg_sell.png", 0, 0);
		
		// Two frames side by side; within the 256 by 128 texture each frame is at most 128 by 128.
		buttonAnimated = TextureRegionFactory.createTiledFromAsset(buttonAnimatedTex, activity, "btn_animated.png", 0, 0, 2, 1);
		okButtonBg = TextureRegionFactory.createFromAsset(okButtonBgTex2, activity, "bg_okbutton.png", 0, 0);
		
		arrowBg = TextureRegionFactory.createFromAsset(arrowBgTex, activity, "bg_arrow.png", 0, 0);
		// Each corner piece sits in its own 64 by 32 texture and is cut into two frames side by
		// side, so each frame is at most 32 by 32.
		upperLeftAngle = TextureRegionFactory.createTiledFromAsset(upperLeftAngleTex, activity, "bg_uper_left_angle.png", 0, 0, 2, 1);
		upperRightAngle = TextureRegionFactory.createTiledFromAsset(upperRightAngleTex, activity, "bg_uper_right_angle.png", 0, 0, 2, 1);
		lowerLeftAngle = TextureRegionFactory.createTiledFromAsset(lowerLeftAngleTex, activity, "bg_lower_left_angle.png", 0, 0, 2, 1);
		lowerRightAngle = TextureRegionFactory.createTiledFromAsset(lowerRightAngleTex, activity, "bg_lower_right_angle.png", 0, 0, 2, 1);
		fightBg = TextureRegionFactory.createFromAsset(fightBgTex, activity, "bg_fight.png", 0, 0);
		menuBg = TextureRegionFactory.createFromAsset(menuBgTex, activity, "bg_menu.png", 0, 0);
		homeButton = TextureRegionFactory.createFromAsset(homeButtonTex, activity, "home_button.png", 0, 0);
		sendGiftBg = TextureRegionFactory.createFromAsset(sendGiftTex, activity, "bg_send_gift.png", 0, 0);
		rateBg = TextureRegionFactory.createFromAsset(rateBgTex, activity, "bg_rate.png", 0, 0);
		hitListBg = TextureRegionFactory.createFromAsset(hitListBgTex, activity, "bg_hit_list.png", 0, 0);
		watchListBg = TextureRegionFactory.createFromAsset(watchListBgTex, activity, "bg_watch_list.png", 0, 0);
		neighbourMessageBg = TextureRegionFactory.createFromAsset(neighbourMessageBgTex, activity, "bg_message_neighbour.png", 0, 0);
		levelBarBg = TextureRegionFactory.createFromAsset(levelBarBgTex, activity, "bg_levelbar.png", 0, 0);
		expBg = TextureRegionFactory.createFromAsset(expBgTex, activity, "bg_exp.png", 0, 0);
		energyBg = TextureRegionFactory.createFromAsset(energyBgTex, activity, "bg_energy.png", 0, 0);
		messageBg = TextureRegionFactory.createFromAsset(messageBgTex, activity, "bg_message.png", 0, 0);
		cashBg = TextureRegionFactory.createFromAsset(cashBgTex, activity, "bg_cash.png", 0, 0);
		levelBg = TextureRegionFactory.createFromAsset(bgLvlTex, activity, "bg_lvl.png", 0, 0);
		buyCoins = TextureRegionFactory.createFromAsset(buyCoinsTex, activity, "buy_coins.png", 0, 0);
		liveMsgBg = TextureRegionFactory.createFromAsset(liveMsgBgTex, activity, "live_msg_bg.png", 0, 0);
		// tick.png sits in a 128 by 64 texture as two frames, each at most 64 by 64. cross.png is
		// tiled with a single 1 by 1 frame, so its one frame is the whole image.
		tick = TextureRegionFactory.createTiledFromAsset(tickTex, activity, "tick.png", 0, 0, 2, 1);
		cross = TextureRegionFactory.createTiledFromAsset(crossTex, activity, "cross.png", 0, 0, 1, 1);
		crossTutorial = TextureRegionFactory.createFromAsset(crossTutorialTex, activity, "cross_tutorial.png", 0, 0);

		// cash.png is placed twice into the same texture at the same 0,0 origin, once as a
		// one-frame tiled region and once as a plain region, so cashTiled and cashIcon cover the
		// same pixels.
		cashTiled = TextureRegionFactory.createTiledFromAsset(cashTiledTex, activity, "cash.png", 0, 0, 1, 1);
		cashIcon = TextureRegionFactory.createFromAsset(cashTiledTex, activity, "cash.png", 0, 0);
			
		// Cut into 3 columns by 2 rows, six frames, each a third of the image's width and half its
		// height; within the 512 by 256 texture a frame is at most 170 by 128.
		factoryStates = TextureRegionFactory.createTiledFromAsset(factoryStatesTex, activity, "factory_states.png", 0, 0, 3, 2);
		weaponsBg = TextureRegionFactory.createFromAsset(weaponsTex, activity, "bg_wepons.png", 0, 0);
		// Two frames side by side, each at most 64 by 128 within the 128 by 128 texture.
		soundBg = TextureRegionFactory.createTiledFromAsset(soundTex, activity, "bg_sound.png", 0, 0, 2, 1);
		mapTileBg = TextureRegionFactory.createFromAsset(mapTileTex, activity, "map_tile.png", 0, 0);
		zoomInBg = TextureRegionFactory.createFromAsset(zoomInTex, activity, "bg_zoom_in.png", 0, 0);
		zoomOutBg = TextureRegionFactory.createFromAsset(zoomOutTex, activity, "bg_zoom_out.png", 0, 0);
				
		// Uploads every texture allocated above in one call. A texture left out of this list is
		// never handed to the texture manager, so a texture added above must be added here as
		// well.
		activity.getEngine().getTextureManager().loadTextures(
				heyzapTex, 
				okButtonBgTex2, 
				cloudImgTex, 
				cloudTex2, 
				cloudTex, 
				okButtonBgTex, 
				cameraBgTex, 
				upperLeftAngleTex, 
				upperRightAngleTex, 
				lowerLeftAngleTex, 
				lowerRightAngleTex, 
				messageBgTex, 
				bgLvlTex, 
				weaponsTex, 
				menuBgTex, 
				homeButtonTex, 
				sendGiftTex, 
				rateBgTex, 
				hitListBgTex, 
				watchListBgTex, 
				neighbourMessageBgTex, 
				cashBgTex, 
				expBgTex, 
				levelBarBgTex, 
				energyBgTex, 
				soundTex,
				buyCoinsTex, 
				extraTextureA, 
				extraTextureB, 
				liveMsgBgTex, 
				tickTex, 
				crossTex, 
				cashTiledTex, 
				factoryStatesTex, 
				fightBgTex, 
				tutorialBgTex, 
				moveBgTex, 
				sellBgTex,
				arrowBgTex, 
				buttonAnimatedTex,
				mapTileTex,
				zoomInTex,
				zoomOutTex,
				crossTutorialTex );
	}
}
