/*
 * Loads the game's images into AndEngine textures and exposes the resulting regions as public
 * fields, adding to the set inherited from GameTextures. The constructor only hands the activity
 * to the superclass. All loading happens in loadTextures2, in a fixed order: the inherited loading
 * runs first, then named regions are requested from the activity's texture loader, then one
 * power-of-two Texture is allocated per image and a plain or tiled region is cut from a PNG under
 * gfx/ into it, and finally every one of those textures is passed to the engine's TextureManager.
 * Any exception ends the sequence early and is only logged.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.boot.GameTextures;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Drawing code reads these public region fields directly. Each field stays null until
 * loadTextures2 assigns it, and it also stays null if that method throws before reaching the
 * assignment.
 */
public class Assets extends GameTextures {
	
	/**
	 * These two 256x256 textures are created empty in loadTextures2 and loaded without any image
	 * placed on them. Every other texture in that method is a local variable, reachable afterwards
	 * only through the regions cut from it.
	 */
	public Texture primaryTexture;
	public Texture secondaryTexture;
	
	/**
	 * Tiled as 2 columns by 1 row, so tile index 0 is the left half of building_shadow.png and
	 * index 1 is the right half.
	 */
	public TiledTextureRegion buildingShadow;
	/**
	 * Tiled as 1 column by 1 row, so it has a single tile, index 0, covering the whole of
	 * hudclosebutton.png.
	 */
	public TiledTextureRegion hudCloseButton;
	/**
	 * Uses the same single-tile layout as hudCloseButton, cut from rank.png on a 32x32 texture.
	 */
	public TiledTextureRegion rankIcon;
	
	/**
	 * Cut from a texture only 4 by 8 pixels, so bg_prgresbar.png must fit inside that size when
	 * placed at the origin.
	 */
	public TextureRegion progressBarBackground;

	/**
	 * Comes from a 512x256 texture, half the width and half the height of the 1024x512 textures
	 * used by the other large panels.
	 */
	public TextureRegion panel3Background;
	
	
	/**
	 * These three regions each sit alone on a 1024x512 texture, the largest size this class
	 * allocates.
	 */
	public TextureRegion panel7Background;
	public TextureRegion charPanel2Background;
	public TextureRegion charPanel3Background;
	
	public TextureRegion panel3aBackground;
	public TextureRegion panel1GradientBackground;
	
	/**
	 * Each box background gets its own texture sized to its image, from 64x64 for box11 up to
	 * 512x128 for box5. All of them are placed at the origin of their texture.
	 */
	public TextureRegion boxBackground;
	public TextureRegion box2Background;
	public TextureRegion box3Background;
	public TextureRegion box4Background;
	public TextureRegion box5Background;
	public TextureRegion box6Background;
	public TextureRegion menuItemLock;

	public TextureRegion box9Background;
	public TextureRegion box10Background;
	public TextureRegion box11Background;
	public TextureRegion box12Background;
	
	/**
	 * Cut from bg_worldmap.png on its own 1024x512 texture. It is a different image from
	 * worldMapBackground, which comes from bg_world_map.png on a 64x64 texture.
	 */
	public TextureRegion worldMapFullBackground;
	
	
	/**
	 * Two frames, 2 columns by 1 row, from offer_three.png. The inherited offerThree field is
	 * filled from btn_animated.png instead.
	 */
	public TiledTextureRegion offerThree2;
	/**
	 * Two frames side by side on a 512x64 texture. If the image spans the full width, each frame
	 * is 256 pixels wide.
	 */
	public TiledTextureRegion largeButtonAnimated;
	public TextureRegion button3Background;
	
	
	/**
	 * Each of these two regions gets its own 32x32 texture.
	 */
	public TextureRegion smallCashBackground;
	public TextureRegion smallEpBackground;
	/**
	 * Each of these two regions has a 512x512 texture of its own.
	 */
	public TextureRegion girlBackground;
	public TextureRegion girlCheersBackground;
	
	
	public TextureRegion defenceBackground;
	public TextureRegion populationCountBackground;
	public TextureRegion wealthBackground;
	public TextureRegion healthBackground;
	public TextureRegion lockBackground;
	/**
	 * Four frames in a single row on a 256x64 texture. If the image uses the full width, each
	 * frame is 64 pixels wide.
	 */
	public TiledTextureRegion sparkleBackground;
	public TextureRegion expFillBackground;

	/**
	 * Each of these regions comes from a separate 64x64 texture, except the two bar strips.
	 * belowMenuBar uses a 512x64 texture and belowPopulationBar uses a 128x64 texture.
	 */
	public TextureRegion inventoryBackground;
	public TextureRegion scenarioBackground;
	public TextureRegion leaderBoardBackground;
	public TextureRegion worldMapBackground;
	public TextureRegion pointerBackground;
	public TextureRegion belowMenuBar;
	public TextureRegion belowPopulationBar;
	
	public TextureRegion populationBackground;
	public TextureRegion populationIcon;
	public TextureRegion friendBar;
	
	
	/**
	 * Sits on a 1024x64 texture, sixteen times as wide as it is tall, matching the shape of
	 * friendBar.
	 */
	public TextureRegion hudTopBarBackground;
	
	
	public TextureRegion coinsBackground;
	public TextureRegion energyBarBackground;
	/**
	 * These four fields are separate region objects cut from tutor.png at the same position on one
	 * shared 64x128 texture, so all four show the same pixels.
	 */
	public TextureRegion tutorialOne;
	public TextureRegion tutorialTwo;
	public TextureRegion tutorialThree;
	public TextureRegion tutorialFour;
	
	public TextureRegion arrowIcon;
	public TextureRegion energyBar;
	public TextureRegion timerBackground;
	public TextureRegion levelIcon;
	
	public TextureRegion dialogBackground;
	public TextureRegion panel1Background;
	public TextureRegion panel2Background;
	/**
	 * Both are plain single regions, from tab_messages.png and tab_news.png, and each has its own
	 * 64x128 texture.
	 */
	public TextureRegion messagesTab;
	public TextureRegion newsTab;
	
	
	public TextureRegion passBackground;
	public TextureRegion smallPassBackground;
	public TextureRegion smallCashIcon;
	
	
	public TextureRegion largeEnergyBackground;
	public TextureRegion sellIconBackground;
	public TextureRegion moveIconBackground;
	public TextureRegion defaultBackground;
	
	/**
	 * Each rank icon is a plain region on its own 32x32 texture. Unlike rankIcon, none of them is
	 * tiled.
	 */
	public TextureRegion captainRankIcon;
	public TextureRegion   majorRankIcon;
	public TextureRegion colonelRankIcon;
	public TextureRegion  majorGeneralRankIcon;
	public TextureRegion  generalRankIcon;
	
	/**
	 * Built from item_bg2.png on a 256x128 texture. itemBackground2 loads the same file again into
	 * a separate 256x64 texture.
	 */
	public TextureRegion itemBackgroundWide;
	
	public TextureRegion userImage;
	public TextureRegion neighbourAttackBackground;
	public TextureRegion yesIcon;
	/**
	 * Three frames side by side, indexed 0 to 2 from left to right.
	 */
	public TiledTextureRegion flagBackground;
	public TiledTextureRegion soundBackground;
	/**
	 * Eight frames in a single row on a 512x32 texture. If the image is 512 wide, each frame is 64
	 * pixels wide and tile 3 starts at x = 192.
	 */
	public TiledTextureRegion arrowAnimated;

    /**
     * Six frames in one row, indexed 0 to 5 from left to right, on a 512x64 texture.
     */
    public TiledTextureRegion cashAnimated;
	
  /**
   * Two frames side by side, from freeze_bg.png on a 256x64 texture.
   */
  public TiledTextureRegion freezeBackground;
  
  public TextureRegion giftItemsBackground;
	public TextureRegion betaIcon;
	/**
	 * Has a 32x64 texture of the same size as lockBackground.
	 */
	public TextureRegion unlockBackground;
	public TextureRegion timeBackground;
	public TextureRegion attackBackground;
	public TextureRegion itemBackground;
	public TextureRegion itemBackground2;
	public TextureRegion itemBackground3;
	
	
	public TextureRegion crossIcon;
	public TextureRegion shareRewardBackground;
	public TextureRegion acceptButton;
	public TextureRegion epIcon;
	public TextureRegion coinsLargeIcon;
	public TextureRegion mapExpendBackground;
	public TextureRegion neighbourBackground;
	public TextureRegion addNeighbourBackground;
	public TextureRegion newsMessagesBackground;
	public TextureRegion facebookBackground;
	public TextureRegion smsBackground;
	public TextureRegion emailBackground;
	public TextureRegion feedbackBackground;
	
	/**
	 * Each tab is split into 2 columns and 1 row, giving tile indexes 0 and 1 from a 256x64
	 * texture of its own.
	 */
	public TiledTextureRegion seaTab;
	public TiledTextureRegion landTab;
	public TiledTextureRegion airTab;
	
	
	
	/**
	 * The constructor only forwards the activity to GameTextures. This class fills its own region
	 * fields in loadTextures2, so those fields are not set by construction alone.
	 */
	public Assets(SIGMainGameActivity sigMainGameActivity) {
		
		super(sigMainGameActivity);

	}

	/**
	 * Overrides the inherited loader. It first runs the superclass version, then builds this
	 * class's textures and regions, and ends by submitting all of them to the engine in one call.
	 */
	@Override
	public void loadTextures2(){
		// The whole body sits inside this try block. An exception at any step, including in the
		// superclass call, skips every later step, the final loadTextures call among them.
		try {

		// The inherited loading runs before anything else here. If it throws, none of this class's
		// textures are created.
		super.loadTextures2();
		
		
		// Asks the activity's texture loader for regions by name, always passing true. The return
		// values are discarded, so whatever these calls keep is held inside the loader. All of
		// these requests run before any Texture in this method is constructed.
		activity.getTextureLoader().loadRegion("bg_panel5", true);		
		
		activity.getTextureLoader().loadRegion("bg_pane_transparent", true);	
	
		activity.getTextureLoader().loadRegion("bg_text_box", true);
		
		activity.getTextureLoader().loadRegion("bg_panel1_pvp_map", true);	
		
		activity.getTextureLoader().loadRegion("map_lock-state", true);	
		activity.getTextureLoader().loadRegion("map_unlock-state", true);		
		
		activity.getTextureLoader().loadRegion("box_7_levelUp", true);		
		activity.getTextureLoader().loadRegion("char_panel2_bg_brown_levelup", true);	
		
		activity.getTextureLoader().loadRegion("bg_panel1_inapp", true);		
		activity.getTextureLoader().loadRegion("item_bg_inapp", true);
		activity.getTextureLoader().loadRegion("ep_inapp", true);		
		
	
		activity.getTextureLoader().loadRegion("user_dude", true);			
		
		activity.getTextureLoader().loadRegion("bg_panel1_userprofile", true);
		activity.getTextureLoader().loadRegion("badge", true);		
		activity.getTextureLoader().loadRegion("item_bg", true);		
		
		activity.getTextureLoader().loadRegion("bg_panel5", true);	
		activity.getTextureLoader().loadRegion("bg_panel3_brown_new", true);	
		
		activity.getTextureLoader().loadRegion("box7_bg_new", true);		
		
		
		activity.getTextureLoader().loadRegion("next-button", true);		
	
		activity.getTextureLoader().loadRegion("menu_left", true);			
		
	
		// The tiled result, requested with 1 and 2, is discarded. The newsTab and messagesTab
		// fields are filled later from tab_news.png and tab_messages.png instead.
		activity.getTextureLoader().getTiledRegionFromDir("newsTab", 1, 2, true);	
		activity.getTextureLoader().getTiledRegionFromDir("messageTab", 1, 2, true);	
		
		
		activity.getTextureLoader().loadRegion("bg_button5", true);	
		
		activity.getTextureLoader().loadRegion("bg_reward", true);	
		
		activity.getTextureLoader().loadRegion("bg_button3", true);	
	
		
		activity.getTextureLoader().loadRegion("char_panel2_bg_brown", true);	
		
		activity.getTextureLoader().loadRegion("cash", true);	
		
		activity.getTextureLoader().loadRegion("bg_panel6", true);	
		activity.getTextureLoader().loadRegion("item_bar_small", true);	
		activity.getTextureLoader().loadRegion("bg_neighbor_hud_top_bar", true);
	
		
		// These two are assigned to fields instead of locals, so they remain reachable after the
		// method returns. Both are included in the final load call.
		primaryTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		secondaryTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		
		
		// Each Texture here only reserves an atlas of the given size, filtered bilinearly and with
		// premultiplied alpha. Nothing reaches the GPU until the TextureManager call at the end.
		// Every width and height used is a power of two, from 4 to 1024.
		final Texture hudCloseButtonTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		final Texture buildingShadowTexture = new Texture(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		
		final Texture cloudTexture = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Both progress textures are 4 by 8 pixels, the smallest allocations in this method.
		final Texture progressCloudTexture = new Texture(4, 8, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		final Texture progressBarTexture = new Texture(4, 8, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		
		final Texture sparkleTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		

		final Texture expFillTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final Texture expFillCloudTexture = new Texture(128, 8, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		final Texture itemBg2Texture = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		final Texture flagBgTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        

        
        final Texture inventoryTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture scenarioTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture worldMapTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture leaderBoardTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture pointerTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture belowMenuBarTexture = new Texture(512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture belowPopulationBarTexture = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture populationTexture = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        final Texture populationIconTexture = new Texture(32, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        // friendBar and hudTopBar use 1024x64 strips, the widest and flattest shape allocated
        // here.
        final Texture friendBarTexture = new Texture(1024, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        
        final Texture hudTopBarTexture = new Texture(1024, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        
        final Texture coinsTexture = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        // At 16 by 16 pixels, this is the smallest square texture in the method.
        final Texture energyBgTexture = new Texture(16, 16, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture tutorTexture = new Texture(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        final Texture arrowTexture = new Texture(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture arrowAnimatedTexture = new Texture(512, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture soundTexture = new Texture(128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture energyBarTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        

        final Texture timerBgTexture = new Texture(128, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture levelIconTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        
        // Each 1024x512 texture holds 524,288 texels, which is 32 times the area of a 128x128 one.
        // These panel textures are the main cost of this method.
        final Texture dialogBgTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture panel1Texture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture panel2Texture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture panel3Texture = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture panel7Texture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture charPanel2Texture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture charPanel3Texture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture panel3aTexture = new Texture(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture panel1GradientTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        
        final Texture boxTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture box2Texture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture box3Texture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture box4Texture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture box5Texture = new Texture(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture box6Texture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture menuItemLockTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture box9Texture = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture box10Texture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture box11Texture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture box12Texture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture worldMapFullTexture = new Texture(1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        final Texture offerThreeTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture btnAnimatedTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture btnLargeAnimatedTexture = new Texture(512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture button3Texture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        
        final Texture smallCashTexture = new Texture(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture smallEpTexture = new Texture(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture girlTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture girlCheersTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        
        
        final Texture wealthTexture = new Texture(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // lock and unlock share the 32x64 shape, so their two images must each fit within 32 wide
        // by 64 high.
        final Texture lockTexture = new Texture(32, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture unlockTexture = new Texture(32, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture healthTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture attackTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture timeTexture = new Texture(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture populationCountTexture = new Texture(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture defenceTexture = new Texture(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture itemBgTexture = new Texture(1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture itemBg2bTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture itemBg3Texture = new Texture(512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture crossTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture shareRewardTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture btnAcceptTexture = new Texture(128, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
       
        final Texture reserveTexture = new Texture(256, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture epIconTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture coinsLargeTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture passTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        final Texture passSmallTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        final Texture cashSmallTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        final Texture energyLargeTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture mapExpendTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture neighbourTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture addNeighbourTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture newsMessagesTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture facebookTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture smsTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture emailTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture feedbackTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture tabSeaTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture tabLandTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture tabAirTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // The news and messages tabs are taller than they are wide, 64 by 128. The sea, land and
        // air tabs are wide strips of 256 by 64.
        final Texture tabNewsTexture = new Texture(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture tabMessagesTexture = new Texture(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture iconSellTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        final Texture defaultTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        final Texture iconMoveTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        final Texture userImageTexture = new Texture(64, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		 
        final Texture cashAnimatedTexture = new Texture(512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        final Texture rankTexture = new Texture(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		 
        // This texture is sized for the 4 by 3 grid cut from factory_states.png below.
        final Texture factoryStatesTexture = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        
        final Texture neighbourAttackTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
        final Texture yesTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		final Texture giftItemsTexture = new Texture(128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		final Texture captainRankTexture = new Texture(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final Texture majorRankTexture = new Texture(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final Texture colonelRankTexture = new Texture(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final Texture majorGeneralRankTexture = new Texture(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final Texture generalRankTexture = new Texture(32, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		final Texture betaTexture = new Texture(64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        
		final Texture freezeTexture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The base path is a static setting of the factory. Every later createFromAsset call
		// resolves its file name under gfx/, so cross.png is read from gfx/cross.png. It must
		// therefore be set before the first region is cut.
		TextureRegionFactory.setAssetBasePath("gfx/");
		
		
		// Places the PNG at (0,0) of its texture and splits it into a grid, given as columns then
		// rows. Here the grid is 2 by 1. The image must fit inside the texture from that corner.
		this.buildingShadow = TextureRegionFactory.createTiledFromAsset(buildingShadowTexture, this.activity, "building_shadow.png", 0, 0, 2, 1);

		// cloud and factoryStates are not declared in this class, so the values go into fields
		// inherited from GameTextures.
		this.cloud = TextureRegionFactory.createFromAsset(cloudTexture, this.activity, "cloud.png", 0, 0);
		
		// A 4 by 3 grid gives 12 tiles, indexed row by row as row*4 + column. Tile 5, for example,
		// is row 1, column 1, and tile 11 is the bottom-right cell.
		this.factoryStates = TextureRegionFactory.createTiledFromAsset(factoryStatesTexture, this.activity, "factory_states.png", 0, 0, 4, 3);		
		
		this.cashAnimated = TextureRegionFactory.createTiledFromAsset(cashAnimatedTexture, this.activity, "cash_animated.png", 0, 0, 6, 1);		

		this.freezeBackground = TextureRegionFactory.createTiledFromAsset(freezeTexture, this.activity, "freeze_bg.png", 0, 0, 2, 1);
		
		
		
		this.progressBarBackground = TextureRegionFactory.createFromAsset(progressBarTexture, activity, "bg_prgresbar.png", 0, 0);

		// progressCloud, like expFillCloud below, is an inherited field that this method fills.
		this.progressCloud = TextureRegionFactory.createFromAsset(progressCloudTexture, activity, "bg_prgresbar_cloud.png", 0, 0);
		

		this.sparkleBackground = TextureRegionFactory.createTiledFromAsset(sparkleTexture, this.activity, "bg_sparkle.png", 0, 0, 4, 1);
	
		this.expFillBackground = TextureRegionFactory.createFromAsset(expFillTexture, activity, "bg_exp_fill.png", 0, 0);
		this.expFillCloud = TextureRegionFactory.createFromAsset(expFillCloudTexture, activity, "bg_exp_fill_cloud.png", 0, 0);
		
		
        
		// First of two regions built from item_bg2.png. This one uses the 256x128 texture, so the
		// image must fit inside it.
		this.itemBackgroundWide = TextureRegionFactory.createFromAsset(itemBg2Texture, activity, "item_bg2.png", 0, 0);
		this.dialogBackground = TextureRegionFactory.createFromAsset(dialogBgTexture, activity, "dialog_bg.png", 0, 0);
		
		this.crossIcon = TextureRegionFactory.createFromAsset(crossTexture, activity, "cross.png", 0, 0);
		
		
		this.flagBackground = TextureRegionFactory.createTiledFromAsset(flagBgTexture, this.activity, "flage_bg.png", 0, 0, 3, 1);
	
		this.arrowAnimated = TextureRegionFactory.createTiledFromAsset(arrowAnimatedTexture, this.activity, "arrow_animated.png", 0, 0, 8, 1);
		
		this.soundBackground = TextureRegionFactory.createTiledFromAsset(soundTexture, this.activity, "bg_sound.png", 0, 0, 2, 1);
	
		
		this.inventoryBackground = TextureRegionFactory.createFromAsset(inventoryTexture, activity, "bg_inventory.png", 0, 0);
		
		this.scenarioBackground = TextureRegionFactory.createFromAsset(scenarioTexture, activity, "bg_scenario.png", 0, 0);
		this.worldMapBackground = TextureRegionFactory.createFromAsset(worldMapTexture, activity, "bg_world_map.png", 0, 0);
		
		this.leaderBoardBackground = TextureRegionFactory.createFromAsset(leaderBoardTexture, activity, "bg_leader_board.png", 0, 0);
		
		this.pointerBackground = TextureRegionFactory.createFromAsset(pointerTexture, activity, "bg_pointer.png", 0, 0);
	
		
		this.belowMenuBar = TextureRegionFactory.createFromAsset(belowMenuBarTexture, activity, "below_menu_bar.png", 0, 0);
		this.belowPopulationBar = TextureRegionFactory.createFromAsset(belowPopulationBarTexture, activity, "below_population_bar.png", 0, 0);
	
		this.populationBackground = TextureRegionFactory.createFromAsset(populationTexture, activity, "bg_population.png", 0, 0);
		this.populationIcon = TextureRegionFactory.createFromAsset(populationIconTexture, activity, "population_icon.png", 0, 0);

		this.hudTopBarBackground = TextureRegionFactory.createFromAsset(hudTopBarTexture, activity, "hud_topbar_bg.png", 0, 0);

		this.friendBar = TextureRegionFactory.createFromAsset(friendBarTexture, activity, "friend_bar.png", 0, 0);
		
		this.coinsBackground = TextureRegionFactory.createFromAsset(coinsTexture, activity, "bg_coins.png", 0, 0);
		this.energyBarBackground = TextureRegionFactory.createFromAsset(energyBgTexture, activity, "bg_energybar.png", 0, 0);
		
		this.timerBackground = TextureRegionFactory.createFromAsset(timerBgTexture, activity, "timer_bg.png", 0, 0);
		this.levelIcon = TextureRegionFactory.createFromAsset(levelIconTexture, activity, "level_icon.png", 0, 0);
		
		
		
		// All four tutorial regions cut the same file at the same origin of tutorTexture.
		this.tutorialOne = TextureRegionFactory.createFromAsset(tutorTexture, activity, "tutor.png", 0, 0);
		this.tutorialTwo = TextureRegionFactory.createFromAsset(tutorTexture, activity, "tutor.png", 0, 0);
		this.tutorialThree = TextureRegionFactory.createFromAsset(tutorTexture, activity, "tutor.png", 0, 0);
		this.tutorialFour = TextureRegionFactory.createFromAsset(tutorTexture, activity, "tutor.png", 0, 0);
		
		this.arrowIcon = TextureRegionFactory.createFromAsset(arrowTexture, activity, "arrow.png", 0, 0);
		
		this.energyBar = TextureRegionFactory.createFromAsset(energyBarTexture, activity, "energybar.png", 0, 0);
		
		
		
		// Each panel region is the only image on its texture. None of these textures is shared, so
		// each one can be sized to its own PNG.
		this.panel1Background = TextureRegionFactory.createFromAsset(panel1Texture, activity, "bg_panel1.png", 0, 0);
		this.panel2Background = TextureRegionFactory.createFromAsset(panel2Texture, activity, "bg_panel2.png", 0, 0);
		this.panel3Background = TextureRegionFactory.createFromAsset(panel3Texture, activity, "bg_panel3.png", 0, 0);
		this.panel7Background = TextureRegionFactory.createFromAsset(panel7Texture, activity, "bg_panel7.png", 0, 0);

		
		
		this.panel1GradientBackground = TextureRegionFactory.createFromAsset(panel1GradientTexture, activity, "bg_panel1_gradiant.png", 0, 0);

		this.charPanel2Background = TextureRegionFactory.createFromAsset(charPanel2Texture, activity, "char_panel2_bg.png", 0, 0);

		this.charPanel3Background = TextureRegionFactory.createFromAsset(charPanel3Texture, activity, "char_panel3_bg.png", 0, 0);

		
		this.panel3aBackground = TextureRegionFactory.createFromAsset(panel3aTexture, activity, "bg_panel3a.png", 0, 0);
		
		
		// Each box image goes at the origin of a texture of its own, so the texture sizes declared
		// above set the largest image each one can hold.
		this.boxBackground = TextureRegionFactory.createFromAsset(boxTexture, activity, "box_bg.png", 0, 0);
		this.box2Background = TextureRegionFactory.createFromAsset(box2Texture, activity, "box2_bg.png", 0, 0);
		this.box3Background = TextureRegionFactory.createFromAsset(box3Texture, activity, "box3_bg.png", 0, 0);
		this.box4Background = TextureRegionFactory.createFromAsset(box4Texture, activity, "box4_bg.png", 0, 0);
		this.box5Background = TextureRegionFactory.createFromAsset(box5Texture, activity, "box5_bg.png", 0, 0);
		this.box6Background = TextureRegionFactory.createFromAsset(box6Texture, activity, "box6_bg.png", 0, 0);
		this.menuItemLock = TextureRegionFactory.createFromAsset(menuItemLockTexture, activity, "menu_item_lock.png", 0, 0);

		this.box9Background = TextureRegionFactory.createFromAsset(box9Texture, activity, "box9_bg.png", 0, 0);
		this.box10Background = TextureRegionFactory.createFromAsset(box10Texture, activity, "box10_bg.png", 0, 0);
		this.box11Background = TextureRegionFactory.createFromAsset(box11Texture, activity, "box11_bg.png", 0, 0);
		this.box12Background = TextureRegionFactory.createFromAsset(box12Texture, activity, "box12_bg.png", 0, 0);
        
		
		
		this.worldMapFullBackground = TextureRegionFactory.createFromAsset(worldMapFullTexture, activity, "bg_worldmap.png", 0, 0);
		
		
		// offerThree2 takes its frames from offer_three.png. The inherited offerThree field on the
		// next line takes its frames from btn_animated.png.
		this.offerThree2 = TextureRegionFactory.createTiledFromAsset(offerThreeTexture, this.activity, "offer_three.png", 0, 0, 2, 1);
		this.offerThree = TextureRegionFactory.createTiledFromAsset(btnAnimatedTexture, this.activity, "btn_animated.png", 0, 0, 2, 1);
		this.largeButtonAnimated = TextureRegionFactory.createTiledFromAsset(btnLargeAnimatedTexture, this.activity, "btn_Large_animated.png", 0, 0, 2, 1);
		this.button3Background = TextureRegionFactory.createFromAsset(button3Texture, activity, "bg_button3.png", 0, 0);
		
		
		
		this.smallCashBackground = TextureRegionFactory.createFromAsset(smallCashTexture, activity, "bg_small_cash.png", 0, 0);
		this.smallEpBackground = TextureRegionFactory.createFromAsset(smallEpTexture, activity, "bg_small_EP.png", 0, 0);
		this.girlBackground = TextureRegionFactory.createFromAsset(girlTexture, activity, "bg_girl.png", 0, 0);
		this.girlCheersBackground = TextureRegionFactory.createFromAsset(girlCheersTexture, activity, "bg_girl_cheers.png", 0, 0);
		
		
		this.wealthBackground = TextureRegionFactory.createFromAsset(wealthTexture, activity, "bg_wealth.png", 0, 0);
		this.healthBackground = TextureRegionFactory.createFromAsset(healthTexture, activity, "bg_health.png", 0, 0);
		this.attackBackground = TextureRegionFactory.createFromAsset(attackTexture, activity, "bg_attack.png", 0, 0);
		this.defenceBackground = TextureRegionFactory.createFromAsset(defenceTexture, activity, "bg_defence.png", 0, 0);
		this.lockBackground = TextureRegionFactory.createFromAsset(lockTexture, activity, "bg_lock.png", 0, 0);
		this.unlockBackground = TextureRegionFactory.createFromAsset(unlockTexture, activity, "bg_unlock.png", 0, 0);
		this.timeBackground = TextureRegionFactory.createFromAsset(timeTexture, activity, "bg_time.png", 0, 0);
		this.populationCountBackground = TextureRegionFactory.createFromAsset(populationCountTexture, activity, "bg_populationcount.png", 0, 0);
		
		// item_bg.png gets a 1024x128 texture, the widest of the item backgrounds.
		this.itemBackground = TextureRegionFactory.createFromAsset(itemBgTexture, activity, "item_bg.png", 0, 0);
		// Second region from item_bg2.png, this time on a 256x64 texture, so the image can be at
		// most 64 pixels high here.
		this.itemBackground2 = TextureRegionFactory.createFromAsset(itemBg2bTexture, activity, "item_bg2.png", 0, 0);
		this.itemBackground3 = TextureRegionFactory.createFromAsset(itemBg3Texture, activity, "item_bg3.png", 0, 0);

		
		this.shareRewardBackground = TextureRegionFactory.createFromAsset(shareRewardTexture, activity, "share_reward.png", 0, 0);
		this.acceptButton = TextureRegionFactory.createFromAsset(btnAcceptTexture, activity, "btn_accept.png", 0, 0);
		
		
		
		this.epIcon = TextureRegionFactory.createFromAsset(epIconTexture, activity, "ep_icon.png", 0, 0);
		this.coinsLargeIcon = TextureRegionFactory.createFromAsset(coinsLargeTexture, activity, "coins_large_icon.png", 0, 0);
		
		this.passBackground = TextureRegionFactory.createFromAsset(passTexture, activity, "bg_pass.png", 0, 0);
		this.smallPassBackground = TextureRegionFactory.createFromAsset(passSmallTexture, activity, "bg_pass_small.png", 0, 0);
		this.smallCashIcon = TextureRegionFactory.createFromAsset(cashSmallTexture, activity, "cash_small.png", 0, 0);
		
		this.largeEnergyBackground = TextureRegionFactory.createFromAsset(energyLargeTexture, activity, "bg_energy_large.png", 0, 0);
		
		
		this.userImage = TextureRegionFactory.createFromAsset(userImageTexture, activity, "user_image.png", 0, 0);
		
		this.mapExpendBackground = TextureRegionFactory.createFromAsset(mapExpendTexture, activity, "bg_mapexpend.png", 0, 0);
		this.neighbourBackground = TextureRegionFactory.createFromAsset(neighbourTexture, activity, "bg_neighbour.png", 0, 0);
		
		this.addNeighbourBackground = TextureRegionFactory.createFromAsset(addNeighbourTexture, activity, "bg_addneigbhour.png", 0, 0);
		
		this.newsMessagesBackground = TextureRegionFactory.createFromAsset(newsMessagesTexture, activity, "bg_news_messages.png", 0, 0);
		this.facebookBackground = TextureRegionFactory.createFromAsset(facebookTexture, activity, "bg_facebook.png", 0, 0);
		this.smsBackground = TextureRegionFactory.createFromAsset(smsTexture, activity, "bg_sms.png", 0, 0);
		this.emailBackground = TextureRegionFactory.createFromAsset(emailTexture, activity, "bg_email.png", 0, 0);
		this.feedbackBackground = TextureRegionFactory.createFromAsset(feedbackTexture, activity, "bg_feedback.png", 0, 0);
		
		
		// The assignment order here (sea, air, land) has no effect, because each tab writes only
		// to its own texture.
		this.seaTab = TextureRegionFactory.createTiledFromAsset(tabSeaTexture, this.activity, "tab_sea.png", 0, 0, 2, 1);
		this.airTab = TextureRegionFactory.createTiledFromAsset(tabAirTexture, this.activity, "tab_air.png", 0, 0, 2, 1);
		this.landTab = TextureRegionFactory.createTiledFromAsset(tabLandTexture, this.activity, "tab_land.png", 0, 0, 2, 1);

		// These assignments fill the newsTab and messagesTab fields with plain regions,
		// independent of the tiled request made through the texture loader earlier.
		this.newsTab = TextureRegionFactory.createFromAsset(tabNewsTexture, activity, "tab_news.png", 0, 0);
		this.messagesTab = TextureRegionFactory.createFromAsset(tabMessagesTexture, activity, "tab_messages.png", 0, 0);
				
		this.sellIconBackground = TextureRegionFactory.createFromAsset(iconSellTexture, activity, "bg_icon_sell.png", 0, 0);
	
		this.moveIconBackground = TextureRegionFactory.createFromAsset(iconMoveTexture, activity, "bg_icon_move.png", 0, 0);
		this.defaultBackground = TextureRegionFactory.createFromAsset(defaultTexture, activity, "bg_default.png", 0, 0);

		
		// rankIcon uses a 1 by 1 grid, so the TiledTextureRegion holds one tile with index 0.
		this.rankIcon = TextureRegionFactory.createTiledFromAsset(rankTexture, this.activity, "rank.png", 0, 0, 1, 1);
		
		this.neighbourAttackBackground = TextureRegionFactory.createFromAsset(neighbourAttackTexture, activity, "bg_NeigbourAttack.png", 0, 0);
		this.yesIcon = TextureRegionFactory.createFromAsset(yesTexture, activity, "yes.png", 0, 0);

		
		this.giftItemsBackground = TextureRegionFactory.createFromAsset(giftItemsTexture, activity, "giftitems_bg.png", 0, 0);

		// Each rank file is read into its own 32x32 texture. The file names are used exactly as
		// written.
		this.captainRankIcon = TextureRegionFactory.createFromAsset(captainRankTexture, activity, "captian_rank.png", 0, 0);
		this.majorRankIcon = TextureRegionFactory.createFromAsset(majorRankTexture, activity, "major_rank.png", 0, 0);
		this.colonelRankIcon = TextureRegionFactory.createFromAsset(colonelRankTexture, activity, "colonel_rank.png", 0, 0);
		this.majorGeneralRankIcon = TextureRegionFactory.createFromAsset(majorGeneralRankTexture, activity, "major_general_rank.png", 0, 0);
		this.generalRankIcon = TextureRegionFactory.createFromAsset(generalRankTexture, activity, "general_rank.png", 0, 0);

	
	  
		// hudCloseButton uses the same 1 by 1 grid as rankIcon, cut from a 64x64 texture.
		this.hudCloseButton = TextureRegionFactory.createTiledFromAsset(hudCloseButtonTexture, this.activity, "hudclosebutton.png", 0, 0, 1, 1);

	  
		
		this.betaIcon = TextureRegionFactory.createFromAsset(betaTexture, activity, "beta.png", 0, 0);

		
		// Hands the textures in one varargs call to the engine's TextureManager, which uploads
		// them to OpenGL. Every Texture created above, including the two field textures, appears
		// in this list. Any new texture must be added here too, or its regions have nothing loaded
		// behind them.
		activity.getEngine().getTextureManager()
				.loadTextures(passSmallTexture, cashSmallTexture, offerThreeTexture, menuItemLockTexture, btnAnimatedTexture,
				buildingShadowTexture, progressCloudTexture, expFillCloudTexture, cloudTexture, rankTexture,
				factoryStatesTexture, cashAnimatedTexture, neighbourTexture, tabSeaTexture, iconSellTexture,
				iconMoveTexture, defaultTexture, energyLargeTexture, tabNewsTexture, passTexture, tabMessagesTexture,
				tabLandTexture, tabAirTexture, addNeighbourTexture, newsMessagesTexture, facebookTexture, emailTexture,
				feedbackTexture, smsTexture, primaryTexture, secondaryTexture, progressBarTexture, expFillTexture,
				sparkleTexture, itemBg2Texture, userImageTexture, flagBgTexture, inventoryTexture, scenarioTexture,
				pointerTexture, belowMenuBarTexture, belowPopulationBarTexture, populationTexture,
				populationIconTexture, hudTopBarTexture, friendBarTexture, coinsTexture, energyBgTexture, levelIconTexture,
				timerBgTexture, epIconTexture, dialogBgTexture, panel1Texture, panel2Texture, panel3Texture,
				charPanel2Texture, itemBg2bTexture, charPanel3Texture, boxTexture, box2Texture, box3Texture,
				box4Texture, box5Texture, box6Texture, itemBgTexture, crossTexture, shareRewardTexture,
				btnAcceptTexture, itemBg3Texture, reserveTexture, coinsLargeTexture, tutorTexture, arrowTexture,
				arrowAnimatedTexture, soundTexture, energyBarTexture, button3Texture, wealthTexture, healthTexture,
				attackTexture, defenceTexture, lockTexture, timeTexture, populationCountTexture,
				panel1GradientTexture, mapExpendTexture, smallCashTexture, smallEpTexture, girlTexture,
				girlCheersTexture, neighbourAttackTexture, yesTexture, unlockTexture, panel3aTexture,
				giftItemsTexture, captainRankTexture, majorRankTexture, colonelRankTexture, majorGeneralRankTexture,
				generalRankTexture, btnLargeAnimatedTexture, hudCloseButtonTexture, box9Texture, box10Texture,
				box11Texture, box12Texture, worldMapFullTexture, panel7Texture, betaTexture, freezeTexture,
				worldMapTexture, leaderBoardTexture);
	
		
		 } catch (Exception e) {
               // The exception is logged and the method returns normally, so the caller cannot
               // tell that loading failed. Fields assigned before the failure keep their regions,
               // later ones stay null, and no texture from this method is submitted.
               DebugLog.logException(e);
       }


	}
	
	
}
