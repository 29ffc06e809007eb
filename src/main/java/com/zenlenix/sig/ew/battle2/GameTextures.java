/*
 * Loads the battle screen's HUD, background, panel, button, rank and effect images from the app's
 * assets into AndEngine textures, and exposes each image as a public region field for sprites to
 * use. The constructor only stores the Context, and every field stays null until loadTextures has
 * run once. That method creates one empty texture per image, then fills each texture from an asset
 * file placed at its top-left corner, building either a plain region or a tiled region split into
 * frames. At the end it hands all of the textures to the engine's texture manager in a single
 * call, so that their pixels are uploaded.
 */
package com.zenlenix.sig.ew.battle2;

import android.content.Context;

import com.zenlenix.game.boss.empire.wars.views.EWBattleField;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class GameTextures {

	/**
	 * Plain single-image regions; each one covers a whole image, not the whole texture that holds
	 * it.
	 */
	public TextureRegion levelBarBgA, levelBarBgB, levelBarBgC, landBg,
			seaBg, airBg, pvpDivider, energyBar, hudTopBar, userImage,
			hudBottomBg, flagBaseBg, restartButton, pauseButton, helpButton,
			powerupButton, boxBg, box2Bg;
	/**
	 * Two-column tiled region cut from the same level-bar image as the plain level-bar regions,
	 * but drawn from a separate, larger texture.
	 */
	public TiledTextureRegion levelBarTiles;
	public TiledTextureRegion flagBgTiles;
	public TextureRegion defenceBg, healthBg, attackBg;
	public TiledTextureRegion laneUnitFireTiles, unitFireTiles,
			blastAnimationTiles;
	public TiledTextureRegion rankTiles;
	public TextureRegion wonScreenBg, dialogBg;
	/**
	 * Used by loadTextures both to open asset files and, through a cast, to reach the engine; it
	 * has to be the battle field activity, not just any Context.
	 */
	Context context;
	public TextureRegion charPanel3Bg, crossIcon, girlCheersBg, girlBg,
			button3Bg;
	public TiledTextureRegion unitRankBgTiles;
	public TiledTextureRegion seaTabTiles, landTabTiles, airTabTiles;
	public TextureRegion panel1Bg, panel2Bg, panel3Bg, menuItemLock,
			smallEpBg, menuLeft, box6Bg, energyLargeBg, panel1GradientBg;
	public TiledTextureRegion postTiles, continueTiles;
	public TextureRegion winScreenTextPanel, smallPanel, passBgMedium,
			levelIcon, timerBg;
	public TiledTextureRegion buttonAnimatedTiles;
	public TextureRegion tutorialBg;
	public TiledTextureRegion fightContinueTilesA, fightContinueTilesB;
	public TextureRegion captainRank, majorRank, colonelRank, majorGeneralRank,
			generalRank;
	public TextureRegion energyBarBg, expFillBg, progressBarBg, levelBg,
			coinsBg, epIcon, cashBg, energyBg, levelBarBgD, closeButtonRegion, arrowRegion;

	/**
	 * Does no loading, so the caller has to call loadTextures before it reads any of the region
	 * fields.
	 */
	public GameTextures(Context context) {
		this.context = context;
	}

	/**
	 * Each asset image is decoded into its own texture, and the texture manager call at the end of
	 * the method receives every texture created here. A texture that is added above but left out
	 * of that call would still yield a region object here, but its image would not be uploaded.
	 * The cast at the end throws ClassCastException unless the stored Context is an EWBattleField.
	 */
	public void loadTextures() {
		// AndEngine's texture constructor needs power-of-two widths and heights, and every size in
		// this block follows that rule. Each texture has to be big enough for the image that is
		// later placed at 0,0: for example, a 512 by 64 texture holds an image of at most 512 by
		// 64 pixels.
		Texture post = new Texture(512, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture continueTex = new Texture(512, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture button_animated = new Texture(256, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture bg_tutorial = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture fightContinueTex = new Texture(512, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture captainRankTex = new Texture(32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture majorRankTex = new Texture(32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture colonelRankTex = new Texture(32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture major_generalRankTex = new Texture(32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture generalRankTex = new Texture(32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		Texture bg_cash = new Texture(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture ep_icon = new Texture(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture bg_coins = new Texture(128, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture bg_energy = new Texture(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture bg_lvl = new Texture(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The smallest level-bar texture, only 8 wide; bg_levelbar.png is loaded into it four
		// times, so that image can be at most 8 by 32 pixels.
		Texture bg_levelBar = new Texture(8, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture bg_levelBar_tiles = new Texture(32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The three theater backgrounds and the divider use TextureOptions.DEFAULT. Every other
		// texture here uses the bilinear premultiplied-alpha options.
		Texture theater_landBg = new Texture(1024, 1024,
				TextureOptions.DEFAULT);
		Texture theater_seaBg = new Texture(1024, 1024,
				TextureOptions.DEFAULT);
		Texture theater_airBg = new Texture(1024, 1024,
				TextureOptions.DEFAULT);
		Texture pvpDeviderTx = new Texture(512, 512,
				TextureOptions.DEFAULT);
		Texture energy_bar = new Texture(256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture topBar = new Texture(1024, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture boxBgTex = new Texture(128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture box2BgTex = new Texture(128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture userImageTex = new Texture(64, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture buttonAreaTopBgTex = new Texture(1024, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture flagBaseBgTex = new Texture(32, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture btnRestartTex = new Texture(256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture btnPauseTex = new Texture(256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture bgHelpTx = new Texture(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture bgPowerupTx = new Texture(128, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture flagTiles = new Texture(256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture laneUnitFireTx = new Texture(128, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture unitFireTx = new Texture(64, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture laneUnitExplosion = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture expFill = new Texture(256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A 4 by 8 texture, so the progress-bar image it holds can be no larger than that.
		Texture progressBarTx = new Texture(4, 8,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture dialogBgTx = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture wonScreenBgTx = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture rankBg = new Texture(32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture healthBgTx = new Texture(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture attackBgTx = new Texture(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture defenceBgTx = new Texture(32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture charPanel = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture crossIconTx = new Texture(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture button3BgTx = new Texture(256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture girlBgTx = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture girlCheersBgTx = new Texture(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture unitRankBgTile = new Texture(128, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture panel1BgTx = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture panel2BgTx = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture panel3BgTx = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture energybar_bgTx = new Texture(16, 16,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture timerBgTx = new Texture(128, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture levelIconTx = new Texture(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture seaTabTx = new Texture(256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture landTabTx = new Texture(256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture airTabTx = new Texture(256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture menuItemLockTx = new Texture(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture smallEpBgTx = new Texture(32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture menuLeftTx = new Texture(64, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture winScreenTextPanelTx = new Texture(512, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture smallPanelTx = new Texture(512, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture bgPassMediumTx = new Texture(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture box6BgTx = new Texture(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture energyLargeBgTx = new Texture(128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture panel1GradientBgTx = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture closeButtonTx = new Texture(64, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Texture arrowTx = new Texture(32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// The base path is static, so it also applies to any later createFromAsset call elsewhere.
		// Every file name below therefore resolves under gfx/, and names that start with images/
		// resolve under gfx/images/.
		TextureRegionFactory.setAssetBasePath("gfx/");
		// The last two arguments give 2 columns and 1 row, so the frames are numbered 0 and 1 from
		// left to right, and each frame is half the image's width.
		postTiles = TextureRegionFactory.createTiledFromAsset(post, context,
				"post.png", 0, 0, 2, 1);
		continueTiles = TextureRegionFactory.createTiledFromAsset(continueTex,
				context, "continue.png", 0, 0, 2, 1);

		winScreenTextPanel = TextureRegionFactory.createFromAsset(
				winScreenTextPanelTx, context, "win_screen_textpanel.png", 0, 0);
		smallPanel = TextureRegionFactory.createFromAsset(smallPanelTx,
				context, "small_panel.png", 0, 0);
		passBgMedium = TextureRegionFactory.createFromAsset(bgPassMediumTx,
				context, "bg_pass_med.png", 0, 0);
		levelIcon = TextureRegionFactory.createFromAsset(levelIconTx, context,
				"level_icon.png", 0, 0);
		timerBg = TextureRegionFactory.createFromAsset(timerBgTx, context,
				"timer_bg.png", 0, 0);
		buttonAnimatedTiles = TextureRegionFactory.createTiledFromAsset(
				button_animated, context, "btn_animated.png", 0, 0, 2, 1);
		tutorialBg = TextureRegionFactory.createFromAsset(bg_tutorial, context,
				"bg_tutorial.png", 0, 0);
		levelBg = TextureRegionFactory.createFromAsset(bg_lvl, context,
				"bg_lvl.png", 0, 0);
		cashBg = TextureRegionFactory.createFromAsset(bg_cash, context,
				"bg_cash.png", 0, 0);
		epIcon = TextureRegionFactory.createFromAsset(ep_icon, context,
				"ep_icon.png", 0, 0);
		coinsBg = TextureRegionFactory.createFromAsset(bg_coins, context,
				"bg_coins.png", 0, 0);
		energyBg = TextureRegionFactory.createFromAsset(bg_energy, context,
				"bg_energy.png", 0, 0);
		// The four level-bar regions all come from the same file and the same texture at 0,0. Each
		// call returns a separate region object over the same pixels, so four sprites can each
		// hold their own region.
		levelBarBgA = TextureRegionFactory.createFromAsset(bg_levelBar, context,
				"bg_levelbar.png", 0, 0);
		levelBarBgC = TextureRegionFactory.createFromAsset(bg_levelBar, context,
				"bg_levelbar.png", 0, 0);
		levelBarBgB = TextureRegionFactory.createFromAsset(bg_levelBar, context,
				"bg_levelbar.png", 0, 0);
		levelBarBgD = TextureRegionFactory.createFromAsset(bg_levelBar, context,
				"bg_levelbar.png", 0, 0);
		// Loads the same file into the 32 by 32 texture and cuts it into 2 columns. If the image
		// is 8 pixels wide, each frame is 4 by 32.
		levelBarTiles = TextureRegionFactory.createTiledFromAsset(
				bg_levelBar_tiles, context, "bg_levelbar.png", 0, 0, 2, 1);

		// These theater backgrounds each get a 1024 by 1024 texture of their own, which is the
		// largest size used in this method.
		landBg = TextureRegionFactory.createFromAsset(theater_landBg, context,
				"images/theater_bg_land.png", 0, 0);
		seaBg = TextureRegionFactory.createFromAsset(theater_seaBg, context,
				"images/theater_bg_sea.png", 0, 0);
		airBg = TextureRegionFactory.createFromAsset(theater_airBg, context,
				"images/theater_bg_air.png", 0, 0);
		pvpDivider = TextureRegionFactory.createFromAsset(pvpDeviderTx, context,
				"images/pvpdevider.png", 0, 0);
		energyBar = TextureRegionFactory.createFromAsset(energy_bar, context,
				"energybar.png", 0, 0);
		hudTopBar = TextureRegionFactory.createFromAsset(topBar, context,
				"hud_topbar.png", 0, 0);
		userImage = TextureRegionFactory.createFromAsset(userImageTex, context,
				"user_image.png", 0, 0);

		hudBottomBg = TextureRegionFactory.createFromAsset(buttonAreaTopBgTex,
				context, "hud_bottomBg.png", 0, 0);
		flagBaseBg = TextureRegionFactory.createFromAsset(flagBaseBgTex,
				context, "flag_baseBg.png", 0, 0);
		restartButton = TextureRegionFactory.createFromAsset(btnRestartTex,
				context, "btn-restart.png", 0, 0);
		pauseButton = TextureRegionFactory.createFromAsset(btnPauseTex,
				context, "btn_pause.png", 0, 0);
		// Three frames side by side: for an image 192 wide, the tiles are indexed 0, 1 and 2, and
		// each one is 64 wide.
		flagBgTiles = TextureRegionFactory.createTiledFromAsset(flagTiles,
				context, "flage_bg.png", 0, 0, 3, 1);
		helpButton = TextureRegionFactory.createFromAsset(bgHelpTx, context,
				"btn_help.png", 0, 0);
		powerupButton = TextureRegionFactory.createFromAsset(bgPowerupTx,
				context, "btn_powerup.png", 0, 0);
		boxBg = TextureRegionFactory.createFromAsset(boxBgTex, context,
				"box_bg.png", 0, 0);
		box2Bg = TextureRegionFactory.createFromAsset(box2BgTex, context,
				"box2_bg.png", 0, 0);

		healthBg = TextureRegionFactory.createFromAsset(healthBgTx, context,
				"bg_health.png", 0, 0);
		attackBg = TextureRegionFactory.createFromAsset(attackBgTx, context,
				"bg_attack.png", 0, 0);
		defenceBg = TextureRegionFactory.createFromAsset(defenceBgTx, context,
				"bg_defence.png", 0, 0);

		// Four frames in a single row. An image that fills the 128 by 32 texture gives four 32 by
		// 32 frames, indexed 0 to 3.
		laneUnitFireTiles = TextureRegionFactory.createTiledFromAsset(
				laneUnitFireTx, context, "images/lane_unit_fir_effect.png", 0,
				0, 4, 1);
		unitFireTiles = TextureRegionFactory.createTiledFromAsset(
				unitFireTx, context, "images/unit_fire_effect.png", 0, 0, 2,
				1);
		// Five columns and two rows make ten frames. The index runs along a row first, so 0 to 4
		// is the top row and 5 to 9 is the bottom row. An image of 500 by 200 would give frames of
		// 100 by 100.
		blastAnimationTiles = TextureRegionFactory.createTiledFromAsset(
				laneUnitExplosion, context, "images/blast_animation.png", 0, 0,
				5, 2);

		expFillBg = TextureRegionFactory.createFromAsset(expFill, context,
				"bg_exp_fill.png", 0, 0);
		progressBarBg = TextureRegionFactory.createFromAsset(progressBarTx,
				context, "bg_prgresbar.png", 0, 0);

		wonScreenBg = TextureRegionFactory.createFromAsset(wonScreenBgTx,
				context, "won_screen_bg.png", 0, 0);
		dialogBg = TextureRegionFactory.createFromAsset(dialogBgTx, context,
				"dialog_bg.png", 0, 0);
		// One column and one row, so this tiled region has a single frame, index 0, that covers
		// the whole rank image.
		rankTiles = TextureRegionFactory.createTiledFromAsset(rankBg, context,
				"rank.png", 0, 0, 1, 1);

		charPanel3Bg = TextureRegionFactory.createFromAsset(charPanel, context,
				"char_panel3_bg.png", 0, 0);
		crossIcon = TextureRegionFactory.createFromAsset(crossIconTx, context,
				"cross.png", 0, 0);

		button3Bg = TextureRegionFactory.createFromAsset(button3BgTx, context,
				"bg_button3.png", 0, 0);
		girlBg = TextureRegionFactory.createFromAsset(girlBgTx, context,
				"bg_girl.png", 0, 0);
		girlCheersBg = TextureRegionFactory.createFromAsset(girlCheersBgTx,
				context, "bg_girl_cheers.png", 0, 0);
		// Six frames in a row. With a 128-wide texture, an image that uses the full width gives
		// frames of about 21 pixels each, since 128 divided by 6 is roughly 21.3.
		unitRankBgTiles = TextureRegionFactory.createTiledFromAsset(
				unitRankBgTile, context, "unit_rank_bg.png", 0, 0, 6, 1);
		panel1Bg = TextureRegionFactory.createFromAsset(panel1BgTx, context,
				"bg_panel1.png", 0, 0);
		panel2Bg = TextureRegionFactory.createFromAsset(panel2BgTx, context,
				"bg_panel2.png", 0, 0);
		panel3Bg = TextureRegionFactory.createFromAsset(panel3BgTx, context,
				"bg_panel3.png", 0, 0);

		// A and B load the same file into the same texture at 0,0. A tiled region keeps its own
		// current frame index, so having two objects lets two sprites show different frames.
		fightContinueTilesA = TextureRegionFactory.createTiledFromAsset(
				fightContinueTex, context, "fight_continue.png", 0, 0, 2, 1);
		// Because B is placed at the same spot in fightContinueTex as A, the texture holds just
		// one copy of the image for both regions.
		fightContinueTilesB = TextureRegionFactory.createTiledFromAsset(
				fightContinueTex, context, "fight_continue.png", 0, 0, 2, 1);

		// Each of the five rank badges has its own 32 by 32 texture, so each badge image must fit
		// within 32 by 32.
		captainRank = TextureRegionFactory.createFromAsset(captainRankTex,
				context, "captian_rank.png", 0, 0);
		majorRank = TextureRegionFactory.createFromAsset(majorRankTex, context,
				"major_rank.png", 0, 0);
		colonelRank = TextureRegionFactory.createFromAsset(colonelRankTex,
				context, "colonel_rank.png", 0, 0);
		majorGeneralRank = TextureRegionFactory.createFromAsset(
				major_generalRankTex, context, "major_general_rank.png", 0, 0);
		generalRank = TextureRegionFactory.createFromAsset(generalRankTex,
				context, "general_rank.png", 0, 0);

		energyBarBg = TextureRegionFactory.createFromAsset(energybar_bgTx,
				context, "bg_energybar.png", 0, 0);

		// Each tab image is cut into two frames, index 0 and index 1, inside a 256 by 64 texture.
		seaTabTiles = TextureRegionFactory.createTiledFromAsset(seaTabTx,
				context, "tab_sea.png", 0, 0, 2, 1);
		airTabTiles = TextureRegionFactory.createTiledFromAsset(airTabTx,
				context, "tab_air.png", 0, 0, 2, 1);
		landTabTiles = TextureRegionFactory.createTiledFromAsset(landTabTx,
				context, "tab_land.png", 0, 0, 2, 1);

		menuItemLock = TextureRegionFactory.createFromAsset(menuItemLockTx,
				context, "menu_item_lock.png", 0, 0);

		smallEpBg = TextureRegionFactory.createFromAsset(smallEpBgTx, context,
				"bg_small_EP.png", 0, 0);

		menuLeft = TextureRegionFactory.createFromAsset(menuLeftTx, context,
				"menu_left.png", 0, 0);
		box6Bg = TextureRegionFactory.createFromAsset(box6BgTx, context,
				"box6_bg.png", 0, 0);

		energyLargeBg = TextureRegionFactory.createFromAsset(
				energyLargeBgTx, context, "bg_energy_large.png", 0, 0);
		panel1GradientBg = TextureRegionFactory.createFromAsset(
				panel1GradientBgTx, context, "bg_panel1_gradiant.png", 0, 0);
		closeButtonRegion = TextureRegionFactory.createFromAsset(closeButtonTx,
				context, "hudclosebutton.png", 0, 0);
		// This is the last region built. All the textures are then passed to the texture manager
		// together in one call.
		arrowRegion = TextureRegionFactory.createFromAsset(arrowTx, context,
				"arrow.png", 0, 0);

		((EWBattleField) context).getEngine().getTextureManager()
				.loadTextures(wonScreenBgTx, post, continueTex,
						winScreenTextPanelTx, smallPanelTx, bgPassMediumTx,
						ep_icon, levelIconTx, timerBgTx, button_animated,
						bg_tutorial, fightContinueTex, btnPauseTex,
						btnRestartTex, flagBaseBgTex, buttonAreaTopBgTex,
						userImageTex, flagTiles, bg_energy, bg_coins, bg_cash,
						topBar, energy_bar, bg_lvl, bg_levelBar, bg_levelBar_tiles,
						theater_landBg, theater_seaBg, boxBgTex, box2BgTex,
						healthBgTx, attackBgTx, defenceBgTx, pvpDeviderTx,
						laneUnitFireTx, unitFireTx, laneUnitExplosion,
						expFill, progressBarTx, rankBg, theater_airBg,
						dialogBgTx, charPanel, crossIconTx, panel1BgTx,
						panel2BgTx, panel3BgTx, button3BgTx, girlBgTx,
						girlCheersBgTx, unitRankBgTile, captainRankTex,
						majorRankTex, colonelRankTex, major_generalRankTex,
						generalRankTex, energybar_bgTx, landTabTx, airTabTx,
						seaTabTx, menuItemLockTx, smallEpBgTx, menuLeftTx,
						box6BgTx, energyLargeBgTx, panel1GradientBgTx,
						bgHelpTx, bgPowerupTx, closeButtonTx, arrowTx);

	}

}
