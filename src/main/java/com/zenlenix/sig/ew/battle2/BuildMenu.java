/*
 * Builds and drives a scrolling build-and-shop menu on an AndEngine scene. loadResources fills
 * texture-region lists, image-id tables, a cost table and labels; open creates a sliding dialog, a
 * clip entity for item cards, a HUD with side arrows and a row of tabs. selectTab maps a tab
 * number through tabMapping to a category and calls one layout method, which places cards in two
 * rows across clipLayer and returns the right edge it reached. touchAreas mirrors every area
 * registered through addTouchArea, so pause and resume can drop and restore them. loadResources
 * must run before open, and open before selectTab.
 */
package com.zenlenix.sig.ew.battle2;

import android.util.DisplayMetrics;
import android.view.Display;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.database.GameDataRepository;
import com.zenlenix.sig.engine.database.UnitRepository;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.PowerUpsBO;
import com.zenlenix.sig.engine.dto.SIGGameObjectDTO;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.NumberFormatter;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.ew.battle.MilitaryBuilding;
import com.zenlenix.sig.ew.config.Tuning;
import com.zenlenix.sig.ew.utils.BuyDialogHelper;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.ew.utils.ScreenLifecycle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseBounceInOut;

/**
 * This is a customized menu class for the game menu
 */

public class BuildMenu implements ScreenLifecycle {

	/**
	 * Set from the default display in open; selectTab compares the laid-out right edge with
	 * screenWidth to decide whether the side arrows are shown.
	 */
	float screenWidth, screenHeight;
	/**
	 * Filled by loadBackgrounds at the end of loadResources; layoutBuildingsWide reads
	 * buttonBgRegion's width for the first placement of each buy button, so it must be loaded
	 * before that tab is shown.
	 */
	TextureRegion boxBgRegion, buttonBgRegion;

	private Texture menuLeftTexture;

	private Texture itemBgTexture, largeTextTexture,smallTextTexture;
	private TextureRegion menuLeftRegion;

	private TextureRegion itemBgRegion;

	private Font textFont,smallTextFont;
	private TextureRegion menuRightRegion;

	private TextureRegion dialogBgRegion;

	/**
	 * Holds the modifier most recently created by bounceIn; for item indexes of 8 and above
	 * bounceIn creates none, and its final call then acts on the one stored from an earlier item.
	 */
	MoveModifier bounceModifier;
	/**
	 * clipX and clipY are computed once per open and reapplied to clipLayer by layoutExpansions.
	 */
	private int clipX;
	private int clipY;

	public Sprite leftSprite, rightSprite, dialogSprite;
	public HUD hud;
	/**
	 * Keys 1 to 10; each value is {resource type 1..3, amount shown in the card header, number
	 * printed on the buy button next to the points icon}. Entry 5, {2, 550, 10}, yields a card
	 * headed "550 Coins" with the buyCoins image and a button reading 10.
	 */
	Hashtable<Integer, int[]> levelCosts;

	/**
	 * Created fresh in every open, holds all item cards of the current tab, and is detached and
	 * set to null by close.
	 */
	public ClipEntity clipLayer;

	/**
	 * Every area this menu registered with the scene, kept in step by addTouchArea and
	 * removeTouchArea; the list may hold an area more than once if it was added twice.
	 */
	public ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>();
	/**
	 * The screen that was current when open replaced it with this menu.
	 */
	public ScreenLifecycle previousScreen = null;

	/**
	 * Icons are only ever scaled down to fit this box, never up: a 200 by 170 image in layoutUnits
	 * gets 0.5 and 0.5, while a 60 by 50 image keeps scale 1.
	 */
	private final float maxIconWidth = 100;
	private final float maxIconHeight = 85;
	BuyDialogHelper buyDialogHelper = null;

	/**
	 * True from open until selectTab finishes; isDone reports it.
	 */
	public boolean active = false;
	/**
	 * Looked up with image id minus one, so the order from getAllBuildingsList has to line up with
	 * image ids counted from 1; an entry that fails to load is skipped and shifts every later one
	 * down.
	 */
	public List<TextureRegion> buildingRegions = new ArrayList<TextureRegion>();
	/**
	 * One tiled region per main tab, Tuning.maxShift entries, in tab order; createTabs reads them
	 * by position.
	 */
	public List<TiledTextureRegion> tabRegions = new ArrayList<TiledTextureRegion>();
	/**
	 * Filled in unit-table order from key 1, so index i belongs to unit id i + 1, which
	 * layoutUnits relies on.
	 */
	public List<TextureRegion> unitRegions = new ArrayList<TextureRegion>();
	/**
	 * Nine entries made of three images repeated three times; levelCosts types 1 to 3 only ever
	 * reach indexes 0 to 2.
	 */
	public List<TextureRegion> resourceRegions = new ArrayList<TextureRegion>();
	/**
	 * Parallel to socialLabels index for index; layoutSocial reads both with the same counter.
	 */
	public List<TextureRegion> socialRegions = new ArrayList<TextureRegion>();
	/**
	 * Land, sea and air tabs plus the back tab, four entries, matching the tabCount + 1 tabs built
	 * by createCategoryTabs.
	 */
	public List<TiledTextureRegion> categoryTabRegions = new ArrayList<TiledTextureRegion>();
	/**
	 * Holds the main tabs from createTabs and, once units are shown, the category tabs from
	 * createCategoryTabs; setSelectedTab highlights by position in this list.
	 */
	public List<AnimatedSprite> tabSprites = new ArrayList<AnimatedSprite>();
	/**
	 * Cards of the tab currently shown; clearItems and isItemArea use it to find what to detach
	 * and which touch areas belong to cards.
	 */
	public List<Sprite> itemSprites = new ArrayList<Sprite>();

	/**
	 * Keys "1" to "3", each mapped to the image ids of that object type parsed from getImageName.
	 */
	private Hashtable<String, int[]> imageIdsByType = null;
	/**
	 * Maps a tab number to a category number that selectTab dispatches on: tab 1 goes to 8
	 * (social), tab 2 to 1 (housing), tab 7 to 7 (expansions); tab 9 maps to 9, which no branch
	 * handles, so it lays out no cards.
	 */
	private Hashtable<String, String> tabMapping = null;
	private ArrayList<String> socialLabels = new ArrayList<String>();
	UnitRepository dataCache = null;
	float zoomScale = 1f;
	public float scrollX = 0f;
	public float scrollY = 0f;
	public boolean refreshPending = false;
	public boolean menuOpen = false;
	/**
	 * One-based number of the highlighted main tab; createTabs gives that tab animation frame 1.
	 */
	int selectedTab = 2;
	public boolean loaded = true;

	/**
	 * Unit category shown on the units tab, 1 to 3, taken from pendingLevel on each open;
	 * createCategoryTabs highlights the category tab with the same number.
	 */
	int levelFilter = 1;
	/**
	 * Number of category tabs; createCategoryTabs builds one more than this for the back tab.
	 */
	private int tabCount = 3;
	/**
	 * Current tutorial mission or null; with a mission set, only the tabs and buttons that lead to
	 * its target become touchable.
	 */
	private EWMission mission = null;
	/**
	 * Codes compared with buyDialogHelper.getPurchaseType to choose between the points price with
	 * its icon and the coin price with its icon.
	 */
	private int empirePointsType = 2;
	private int coinsType = 1;
	/**
	 * Entity id of a factory building, or 0 for none. Set by openFiltered, left as is by open and
	 * reset to 0 by clearItems; when set, layoutUnits shows only units of that building's theatre.
	 */
	int factoryFilter = 0;

	/**
	 * Volatile so that the write in clearItems is seen by a thread spinning in waitForRefresh.
	 */
	private volatile boolean waitFlag = false;
	boolean firstLoad = true;
	public volatile boolean enabled = true;

	EWMain game;

	/**
	 * 
	 * @param game
	 *            Current game instance
	 */
	public BuildMenu(EWMain game) {
		// Only stores the game; nothing can be shown before loadResources has run.
		this.game = game;
	}

	public void setFirstLoad(boolean load) {
		firstLoad = load;
	}

	/**
	 * 
	 * @return buydialog
	 */
	public BuyDialogHelper getUnlockChecker() {
		// Null until loadResources has created the helper.
		return buyDialogHelper;
	}

	/**
	 * Any exception, including a tutorial manager that is not a TutorialPointer, leaves mission
	 * null, so the menu then behaves as if no mission were running.
	 */
	private void loadMission() {
		try {
			mission = ((TutorialPointer) game.getTutorialManager()).currentTutorialMission();

		} catch (Exception e) {
			mission = null;
			DebugLog.logException(e);
		}
	}

	/**
	 * Fills the region lists by appending without clearing them first, so it is meant to run once;
	 * reloadResources rebuilds only the building regions, image-id table and unit regions.
	 */
	public void loadResources() {

		// Create and load resource for all region

		Texture dialogBgTexture = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		dialogBgRegion = TextureRegionFactory.createFromAsset(dialogBgTexture,
				game, "dialog_bg.png", 0, 0);
		game.getEngine().getTextureManager().loadTexture(dialogBgTexture);

		menuLeftTexture = new Texture(128, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		menuLeftRegion = TextureRegionFactory.createFromAsset(menuLeftTexture,
				game, "menu_left.png", 0, 0);
		// menu_right is packed into the same 128 by 256 texture as menu_left, at 50,50; the
		// texture is loaded once both regions are created.
		menuRightRegion = TextureRegionFactory.createFromAsset(
				menuLeftTexture, game, "menu_right.png", 50, 50);
		game.getEngine().getTextureManager().loadTexture(menuLeftTexture);

		// Load tap regions
		TiledTextureRegion tabRegion;
		// Loads one texture per tab from "tab1.png" up to "tab<maxShift>.png", indexed in the same
		// order as createTabs uses them.
		for (int i = 1; i <= Tuning.maxShift; i++) {

			Texture buildTabTexture = new Texture(256, 64,
					TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			// The last tab image has a single tile; the others have two, which stopAnimation(0)
			// and stopAnimation(1) switch between as unselected and selected.
			if (i == Tuning.maxShift) {
				tabRegion = TextureRegionFactory.createTiledFromAsset(
						buildTabTexture, game, "tab" + i + ".png", 0, 0, 1, 1);
			} else {
				tabRegion = TextureRegionFactory.createTiledFromAsset(
						buildTabTexture, game, "tab" + i + ".png", 0, 0, 2, 1);
			}

			game.getEngine().getTextureManager().loadTexture(buildTabTexture);
			tabRegions.add(tabRegion);
		}

		itemBgTexture = new Texture(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		itemBgRegion = TextureRegionFactory.createFromAsset(itemBgTexture,
				game, "itembackgorund.png", 0, 0);
		game.getEngine().getTextureManager().loadTexture(itemBgTexture);

		// instantiate a dialog helper for menu.
		buyDialogHelper = new BuyDialogHelper(game);
		GameDataRepository repo = new GameDataRepository();

		// Load in building id's
		ArrayList<UnitInfo> list = repo.getAllBuildingsList(game); 
		// Changes the factory-wide asset base path, so any later createFromAsset call resolves
		// under "gfx/images/".
		TextureRegionFactory.setAssetBasePath("gfx/images/");
		for (int i = 0; i < list.size(); i++) {
			try {
				// Image type 0 is loaded by bare id; any other type loads "<id>.png" through
				// getRegionSafe. An IOException only logs and skips that building, shifting later
				// list indexes.
				if (list.get(i).getImageType() == 0) {
					buildingRegions.add(game.getTextureLoader().getRegion(
							list.get(i).getImageId() + ""));
				} else {
					buildingRegions.add(game.getTextureLoader().getRegionSafe(
							list.get(i).getImageId() + ".png"));
				}
			} catch (IOException e) {
				DebugLog.logException(e);
			}
		}

		// Get image id numbers
		imageIdsByType = new Hashtable<String, int[]>();
		// Image names must be decimal integers, or Integer.parseInt throws and stops loading. Type
		// 2 gets one slot fewer because one of its objects is dropped by the id check below, which
		// holds only if that object is in type 2 exactly once; in types 1 and 3 a dropped object
		// leaves the last slot at 0.
		for (int i = 1; i <= 3; i++) {
			ArrayList<SIGGameObjectDTO> items = repo.getObjectsByType(game, i);
			int[] ints;
			if (i == 2) {
				ints = new int[items.size() - 1];
			} else {
				ints = new int[items.size()];
			}

			if (items != null && items.size() > 0) {
				int counter = 0;
				for (int x = 0; x < items.size(); x++) {
					// the object with id 38 is left out
					if (items.get(x).getId() != 38) { 
						ints[counter] = Integer.parseInt(items.get(x)
								.getImageName());
						counter++;
					}
				}
			}
			// A copy is stored, so the local array is not shared with the table.
			imageIdsByType.put(Integer.toString(i), ints.clone());
		}

		tabMapping = new Hashtable<String, String>();
		tabMapping.put("1", "8");
		tabMapping.put("2", "1");
		tabMapping.put("3", "2");
		tabMapping.put("4", "4");
		tabMapping.put("5", "5");
		tabMapping.put("6", "3");
		tabMapping.put("7", "7");
		tabMapping.put("8", "6");
		tabMapping.put("9", "9");

		// Load in unit id's
		for (int i = 1; i <= game.getUnitProgressSource().getUnitTable().size(); i++) {
			try {
				if (game.getUnitProgressSource().getUnitTable().get(i).getImageType() == 0) {
					unitRegions.add(game.getTextureLoader().getRegion(
							game.getUnitProgressSource().getUnitTable().get(i).getUnitImageId() + ""));
				} else {
					unitRegions.add(game.getTextureLoader().getRegionSafe(
							game.getUnitProgressSource().getUnitTable().get(i).getUnitImageId() + ".png"));
				}
			} catch (IOException e) {
				DebugLog.logException(e);
			}
		}

		game.getPowerUpManager().getPowerUps();

		// Types 1 to 4 are energy, 5 to 7 coins, 8 to 10 passes, as resourceName maps them;
		// layoutResources shows one card per entry in key order.
		levelCosts = new Hashtable<Integer, int[]>();
		levelCosts.put(1, new int[] { 1, 5, 5 });
		levelCosts.put(2, new int[] { 1, 10, 10 });
		levelCosts.put(3, new int[] { 1, 15, 15 });
		levelCosts.put(4, new int[] { 1, 25, 25 });
		levelCosts.put(5, new int[] { 2, 550, 10 });
		levelCosts.put(6, new int[] { 2, 1000, 15 });
		levelCosts.put(7, new int[] { 2, 2500, 35 });
		levelCosts.put(8, new int[] { 3, 2, 10 });
		levelCosts.put(9, new int[] { 3, 5, 20 });
		levelCosts.put(10, new int[] { 3, 10, 35 });

		for (int i = 1; i <= 3; i++) {
			resourceRegions.add(((Assets) game.getGameTextures()).largeEnergyBackground);
			resourceRegions.add(((Assets) game.getGameTextures()).buyCoins);
			resourceRegions.add(((Assets) game.getGameTextures()).passBackground);
		}

		socialRegions.add(((Assets) game.getGameTextures()).neighbourBackground);
		socialRegions.add(((Assets) game.getGameTextures()).addNeighbourBackground);
		socialRegions.add(((Assets) game.getGameTextures()).newsMessagesBackground);
		socialRegions.add(((Assets) game.getGameTextures()).facebookBackground);
		socialRegions.add(((Assets) game.getGameTextures()).smsBackground);
		socialRegions.add(((Assets) game.getGameTextures()).emailBackground);

		// Kept in the same order as socialRegions, since layoutSocial takes the label and image at
		// the same index.
		socialLabels.add("Neighbor");
		socialLabels.add("Add ");
		socialLabels.add("News");
		socialLabels.add("FaceBook");
		socialLabels.add("SMS");
		socialLabels.add("E-Mail");

		// Two frames in one column from "tab_back", used as the fourth, back category tab.
		TiledTextureRegion buyRegion = game.getTextureLoader().getTiledRegionFromDir("tab_back", 1, 2,
				true);

		categoryTabRegions.add(((Assets) game.getGameTextures()).landTab);
		categoryTabRegions.add(((Assets) game.getGameTextures()).seaTab);
		categoryTabRegions.add(((Assets) game.getGameTextures()).airTab);
		categoryTabRegions.add(buyRegion);


		// Both fonts are the shared labelFont; the text textures are loaded into the texture
		// manager, and only smallTextFont is handed to the font manager.
		largeTextTexture = new Texture(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		textFont =((EWFonts)game.getFonts()).labelFont; 
		game.getEngine().getTextureManager().loadTexture(largeTextTexture);

		smallTextTexture = new Texture(128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		smallTextFont =((EWFonts)game.getFonts()).labelFont; 
		game.getEngine().getTextureManager().loadTexture(smallTextTexture);
		game.getEngine().getFontManager().loadFont(smallTextFont);

		// Runs last, so buttonBgRegion exists before any layout reads it.
		loadBackgrounds();

	}

	/**
	 * Rebuilds building regions, the image-id table and unit regions after game data changes. It
	 * needs loadResources to have run first, because it clears imageIdsByType without creating it.
	 */
	public void reloadResources() {

		buildingRegions.clear();
		GameDataRepository repo = new GameDataRepository();

		// Load in building id's
		ArrayList<UnitInfo> list = repo.getAllBuildingsList(game); 
		TextureRegionFactory.setAssetBasePath("gfx/images/");
		for (int i = 0; i < list.size(); i++) {
			try {
				if (list.get(i).getImageType() == 0) {
					buildingRegions.add(game.getTextureLoader().getRegion(
							list.get(i).getImageId() + ""));
				} else {
					buildingRegions.add(game.getTextureLoader().getRegionSafe(
							list.get(i).getImageId() + ".png"));
				}
			} catch (IOException e) {
				DebugLog.logException(e);
			}
		}

		// Get image id numbers
		imageIdsByType.clear();
		// Same sizing and id-38 rule as loadResources, so the same precondition on type 2 applies.
		for (int i = 1; i <= 3; i++) {
			ArrayList<SIGGameObjectDTO> items = repo.getObjectsByType(game, i);
			int[] ints;
			if (i == 2) {
				ints = new int[items.size() - 1];
			} else {
				ints = new int[items.size()];
			}

			if (items != null && items.size() > 0) {
				int counter = 0;
				for (int x = 0; x < items.size(); x++) {
					// the object with id 38 is left out
					if (items.get(x).getId() != 38) { 
						ints[counter] = Integer.parseInt(items.get(x)
								.getImageName());
						counter++;
					}
				}
			}
			imageIdsByType.put(Integer.toString(i), ints.clone());
		}


		// Load in unit id's
		unitRegions.clear();
		// Units are reloaded before the table is read, so the loop bound and entries reflect the
		// new data.
		game.getUnitProgressSource().reloadUnits();
		for (int i = 1; i <= game.getUnitProgressSource().getUnitTable().size(); i++) {
			try {
				if (game.getUnitProgressSource().getUnitTable().get(i).getImageType() == 0) {
					unitRegions.add(game.getTextureLoader().getRegion(
							game.getUnitProgressSource().getUnitTable().get(i).getUnitImageId() + ""));
				} else {
					unitRegions.add(game.getTextureLoader().getRegionSafe(
							game.getUnitProgressSource().getUnitTable().get(i).getUnitImageId() + ".png"));
				}
			} catch (IOException e) {
				DebugLog.logException(e);
			}
		}

	}

	public void loadBackgrounds() {
		buttonBgRegion = null;
		boxBgRegion = null;
		boxBgRegion = game.getTextureLoader().loadRegion("box6_bg_decoratin",
				true);

		buttonBgRegion = game.getTextureLoader().loadRegion("bg_button4",
				true);
	}

	/**
	 * 
	 * @param zoom Initial zoom float value
	 * @param tab Initial tab selected
	 * @param levelFilter filter by factory id
	 */
	public void openFiltered(float zoom, int tab, int levelFilter) {
		// The parameter is a factory entity id, not a level; open leaves factoryFilter untouched,
		// so layoutUnits will filter by that factory's theatre.
		factoryFilter = levelFilter;
		open(zoom, tab);
	}

	/**
	 * 
	 * @param levelFilter filter by level type
	 * @param zoom Initial zoom float value
	 * @param tab Initial tab selected
	 */
	public void openWithLevel(int levelFilter, float zoom, int tab) {
		// open consumes pendingLevel and resets it to 1, so a later plain open shows unit category
		// 1.
		pendingLevel = levelFilter;
		open(zoom, tab);
	}

	/**
	 * Level handed from openWithLevel to the next open; 1 otherwise.
	 */
	private int pendingLevel = 1;

	/**
	 * 
	 * @param zoom Initial zoom float value
	 * @param tab Initial tab selected
	 */
	public void open(float zoom, int tab) {
		// Switches to scene mode 1 first, resetting the current job only when coming from another
		// mode.
		game.getGameHud().closeOverlays();
		active = true;
		if (game.getSceneMode() != 1) {
			game.resetJob();
			game.setSceneMode(1);
		}
		// Must run before createTabs, which checks hasNoMission to decide which tabs become
		// touchable.
		loadMission();
		zoomScale = zoom;
		selectedTab = tab;
		// Each open restarts with these flags set, whatever a previous session left behind.
		firstLoad = true;
		levelFilter = pendingLevel;
		pendingLevel = 1;
		loaded = true;
		enabled = true;

		Display display = game.getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth(); // deprecated
		screenHeight = display.getHeight(); // deprecated

		DisplayMetrics metrics = new DisplayMetrics();
		game.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Ratio of metric pixel width to display width; with widthPixels 1600 and a width of 800
		// it is 2, and the clip rectangle is scaled by it.
		final float density = metrics.widthPixels / screenWidth;
		// The camera is moved to a fixed point, so every coordinate below is derived from this
		// centre.
		game.getCamera().setCenter(176, 1560);
		DebugLog.logInfo("cliper cureent y 800 curent x "
				+ game.getCamera().getMaxX());
		// With a centre x of 176 and density 1: 176 minus 176 times 0.87 is 22.88, truncated to
		// 22. Screens taller than 320 use 0.85 instead below, giving 26.
		clipX = (int) ((int) (game.getCamera().getCenterX() - (game.getCamera().getCenterX() * .87f)) * density);
		clipY = (int) (game.getCamera().getMaxY() - ((int) game.getCamera().getCenterY() + 0.75046 * ScreenLayout.height));
		// An 800-wide screen at density 1 gives 754 by 1600 for a 480 height.
		int clipWidth = (int) ((int) (screenWidth * .9425f) * density);
		int clipHeight = (int) ((screenHeight * 2) );

		if (screenHeight > 320) {

			clipX = (int) (density * (int) ((game.getCamera().getCenterX() - (game.getCamera()
					.getCenterX() * .85f))));
		}

		// clip entity that holds the scrolling menu items
		clipLayer = new ClipEntity(clipX, clipY, clipWidth, clipHeight);

		// Starts the dialog one screen height below the camera centre, its left edge about 400
		// units left of centre; with the 800 width set below it spans the centre.
		float left = game.getCamera().getCenterX() - 400.02002f; 
		float top = game.getCamera().getCenterY() + ScreenLayout.height;
		dialogSprite = new Sprite(left, top, dialogBgRegion) {

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				// Returning true consumes any touch routed to the dialog background.
				return true;
			}
		};
		dialogSprite.setSize(800, ScreenLayout.height);

		game.getEngine().getScene().getChild(Layers.DIALOG_LAYER)
		.attachChild(dialogSprite);
		// A new scroll detector per open; the game becomes the scene touch listener with binding
		// on, and disableTouch turns that binding off again.
		game.scrollDetector2 = new SurfaceScrollDetector(game);
		game.getEngine().getScene().setOnSceneTouchListener(game);
		game.getEngine().getScene().setTouchAreaBindingEnabled(true);
		game.getEngine().getScene().setOnSceneTouchListenerBindingEnabled(true);
		// Tabs are children of dialogSprite, so they slide with it.
		createTabs();

		// slide the dialog up from below the screen
		float fromX = game.getCamera().getCenterX() - 400.02002f;
		// Slides from one height below centre to height/2.0111 above it in 0.8 s; for a height of
		// 480 that ends 238.7 above the centre.
		float toX = game.getCamera().getCenterX() - 400.02002f;
		float centerY = game.getCamera().getCenterY();
		float fromY = ScreenLayout.height + centerY;
		float toY = game.getCamera().getCenterY() - ScreenLayout.height / 2.0111f;
		MoveModifier slideModifier = new MenuSlideUpModifier(this, 0.8f, fromX, toX, fromY, toY) {

			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
			}
		};

		dialogSprite.registerEntityModifier(slideModifier);
		slideModifier.setRemoveWhenFinished(true);
		Tuning.endY = game.getCamera().getMaxX();
		// HUD coordinates are screen-relative: the left arrow sits at x 0 and the right one flush
		// against x 800, both centred vertically and hidden until selectTab decides.
		float leftSideY = ScreenLayout.height / 2
				- menuLeftRegion.getHeight() / 2;
		leftSprite = new Sprite(0f, leftSideY, menuLeftRegion);
		float rightSideX = 800 - menuRightRegion.getWidth();
		float rightSideY = ScreenLayout.height / 2
				- menuRightRegion.getHeight() / 2;
		rightSprite = new Sprite(rightSideX, rightSideY, menuRightRegion);

		hud = new HUD() {
		};
		hud.attachChild(leftSprite);
		hud.attachChild(rightSprite);

		leftSprite.setVisible(false);
		rightSprite.setVisible(false);
		// The menu HUD replaces the game HUD until close puts the game HUD back.
		game.getCamera().setHUD(hud);
		float startPos = 0.0f;
		// Tuning.enabled is a one-shot: the first open after it is set places the menu layer at
		// centre minus 400.002, and each later one 80 further left.
		if (Tuning.enabled) {
			startPos = game.getCamera().getCenterX() - 400.002f;
			Tuning.enabled = false;
		} else {
			startPos = game.getCamera().getCenterX() - 400.002f 
					- 80.0f;
		}
		// Only x changes; the layer keeps its current y.
		game.getScene().getChild(Layers.MENU_LAYER)
		.setPosition(startPos,
				game.getScene().getChild(Layers.MENU_LAYER).getY());
		game.getScene().getChild(Layers.MENU_LAYER).attachChild(clipLayer);

		menuOpen = true;
		((GameHud) game.getGameHud()).setMainButtonsVisible(false);
		// Recorded before replaceScene, while the screen manager still returns the previous
		// screen.
		previousScreen = game.getScreenManager().getScene(); 
		game.getScreenManager().replaceScene(this);

		game.getScene().getChild(Layers.MENU_LAYER).setVisible(true);
	}

	public void close() {
		// Resets the static scroll state that selectTab and clearItems also write, then removes
		// tab sprites and disables touch before posting teardown.
		game.getScene().getChild(Layers.MENU_LAYER).setVisible(false);
		Tuning.angle = 0.0f;
		Tuning.endX = 0.0f;
		Tuning.direction = 1;
		clearAnimations();
		disableTouch();
		// Both runnables run later on the update thread, after this method returns; dialogSprite,
		// hud, clipLayer and the arrows are nulled only there, so nothing may touch them after
		// close.
		game.getEngine().runOnUpdateThread(new CloseMenuRunnable(this));
		// reset view
		game.getEngine().runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				// Children are detached before their parents, and the arrows before the remaining
				// HUD children.
				dialogSprite.detachChildren();
				dialogSprite.detachSelf();
				clipLayer.detachChildren();
				clipLayer.detachSelf();

				hud.detachChild(leftSprite);
				hud.detachChild(rightSprite);
				hud.detachChildren();
				leftSprite = null;
				rightSprite = null;
				hud = null;
				dialogSprite = null;

				clipLayer = null;

			}
		});

		tabSprites.clear();
		// The game HUD is back on the camera at once, before the posted teardown runs.
		game.getCamera().setHUD(game.getGameHud()); 
	}

	public void clearAnimations() {
		// Each runnable keeps its own sprite, so the list can be cleared right away while
		// detaching waits for the update thread; the tab touch areas stay registered.
		for (final AnimatedSprite sprite : tabSprites) {

			game.getEngine().runOnUpdateThread(new Runnable() {

				@Override
				public void run() {
					sprite.detachSelf();
				}
			});
		}

		tabSprites.clear();
	}

	/**
	 * Frame 0 is the unselected look; setSelectedTab then puts frame 1 on a single tab.
	 */
	public void stopAnimations() {
		for (AnimatedSprite sprite : tabSprites) {
			sprite.stopAnimation(0);
		}
	}

	public void clearItems() {
		Tuning.endX = 0.0f;
		Tuning.angle = 0.0f;
		// Clearing the filter here means the next units layout shows every theatre unless
		// openFiltered sets it again.
		factoryFilter = 0;
		// Both passes are posted and run in order on the update thread: every item is detached
		// first, then its children and modifiers are cleared. The runnables keep their own sprite
		// references, so the items' touch areas are unregistered and itemSprites is emptied below.
		for (final Sprite sprite : itemSprites) {
			game.getEngine().runOnUpdateThread(new Runnable() {

				@Override
				public void run() {
					sprite.detachSelf();
				}
			});
		}

		for (final Sprite sprite : itemSprites) {

			game.getEngine().runOnUpdateThread(new Runnable() {

				@Override
				public void run() {
					sprite.detachChildren();
					sprite.clearEntityModifiers();
				}
			});

		}

		// Walks backwards because removeTouchArea shrinks the list: removing index 3 of 5 leaves
		// the unvisited indexes 0 to 2 in place. isItemArea needs itemSprites, so this runs before
		// the list is cleared.
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			if (isItemArea(touchAreas.get(i))) {
				removeTouchArea(touchAreas.get(i));
			}
		}
		itemSprites.clear();

		// Releases any thread blocked in waitForRefresh.
		waitFlag = true;
		DebugLog.logError("clear colunm sprite and rest position menu touch");
		// reset the position of the menu layer
		game.getScene()
		.getChild(Layers.MENU_LAYER)
		.setPosition(
				game.getCamera().getCenterX() - 400.002f 
				- 60.0f, game.getScene()
				.getChild(Layers.MENU_LAYER).getY());
		// Only a hint to the runtime to collect the detached sprites.
		System.gc();
	}

	/**
	 * True when some ancestor of the area is a card in itemSprites; the area itself is not
	 * checked, which suits buttons and icons attached to a card.
	 */
	private boolean isItemArea(ITouchArea t) {
		// Touch areas that are not entities have no parent chain and count as not belonging to a
		// card.
		IEntity e = (t instanceof IEntity) ? ((IEntity) t).getParent() : null;
		while (e != null) {
			if (itemSprites.contains(e)) {
				return true;
			}
			e = e.getParent();
		}
		return false;
	}

	public void slideDown() {
		// Reverses open's slide with the current camera centre: from height/2.0111 above centre to
		// one height below, over 0.8 s, and SlideDownCloseListener handles the end.
		MoveModifier m = new MoveModifier(0.8f, game.getCamera().getCenterX() - 400.02002f,
				game.getCamera().getCenterX() - 400.02002f, game.getCamera().getCenterY() - ScreenLayout.height / 2.0111f, game.getCamera()
				.getCenterY() + ScreenLayout.height, new SlideDownCloseListener(this));

		dialogSprite.registerEntityModifier(m);
		m.setRemoveWhenFinished(true);
	}

	/**
	 * 
	 * @param tabIndex The index number of selected tab
	 */
	public void selectTab(int tabIndex) {
		// A tab number outside 1 to 9 has no mapping, and parseInt of the missing value throws
		// NumberFormatException.
		setSelectedTab(tabIndex);

		int index = Integer.parseInt(tabMapping
				.get(String.valueOf(tabIndex)));

		// Only categories 1 to 3 have an id array; other categories get null and are laid out from
		// other sources.
		int[] position = imageIdsByType.get(Integer.toString(index));
		// xCor starts from the limit left by the previous call, then limit becomes 120 for
		// spacing; a second call therefore starts at 120.
		int xCor = Tuning.limit;
		float left2 = game.getCamera().getCenterY() - ScreenLayout.height / 8.0f;
		Tuning.limit = 120;
		// x becomes the second row's top at centre plus 50; y is the first row's top, centre minus
		// height/3.5555, which is 135 above centre for a 480 height.
		float x = game.getCamera().getCenterY() + 50.0f;
		float y = game.getCamera().getCenterY() - ScreenLayout.height / 3.5555f;
		// Switch mapping for reorgin menu
		if (index >= 1 && index <= 3) {
			// Category 1 uses layoutBuildings, whose edge has 50 extra; 2 and 3 share
			// layoutBuildingsWide; 0 only logs an event and 9 does nothing.
			if (index == 1) {
				Analytics.logEvent("Build,Housing Tab");
			} else if (index == 2) {
				Analytics.logEvent("Build,Military Tab");
			} else if (index == 3) {
				Analytics.logEvent("Build,Decorations Tab");
			}
			if (position != null && index == 1) {
				xCor = layoutBuildings(position, xCor, y, 3.5555f, x, index);
			} else if (position != null && (index == 2 || index == 3)) {
				xCor = layoutBuildingsWide(position, xCor, y, 3.5555f, x,
						index);
			}
		} else if (index == 4) {

			Analytics.logEvent("Build,Units Tab");
			xCor = layoutUnits(xCor, y, 3.5555f, x);
		} else if (index == 7) {

			Analytics.logEvent("Build,Expansions Tab");
			xCor = layoutExpansions(xCor, y, 3.5555f, x);
		} else if (index == 5) {
			Analytics.logEvent("Build,Resources Tab");
			xCor = layoutResources(xCor, y, 3.5555f, x);
		} else if (index == 8) {
			Analytics.logEvent("Build,Social Tab");
			xCor = layoutSocial(xCor, y, 3.5555f, x);
		} else if (index == 6) {

			// The power-up category (6) logs no analytics event.
			xCor = layoutPowerUps(xCor, y, 3.5555f, x);

		} else if (index == 0) {
			Analytics.logEvent("Build,New Items Tab");
		}
		// Scroll limit from the edge reached: with xCor 1000, limit 120 and maxShift 9 it is 9 +
		// 1000 - 800 + 120 = 329.
		Tuning.endX = Tuning.maxShift + xCor - 800 + Tuning.limit;
		// When the cards end inside the screen, 700 against 800 for example, there is nothing to
		// scroll to and both arrows hide.
		if (xCor < screenWidth) {
			leftSprite.setVisible(false);
			rightSprite.setVisible(false);
		} else {
			leftSprite.setVisible(true);
			rightSprite.setVisible(true);
		}

		// Lets isDone report false once a tab has been laid out.
		active = false;
	}

	/**
	 * Slides an item up into place when it is one of the first eight items.
	 * 
	 * @param x index of the item
	 * @param y2 left coordinate of the item
	 * @param top top coordinate of the item
	 * @param item the item sprite
	 */
	public void bounceIn(int x, int y2, float top, final Sprite item) {
		// The modifier keeps x fixed at y2, which callers pass as the column's xCor, and moves y
		// from one height below top up to top, so it overrides the position the card was built
		// with.
		float startY = y2;
		float limitY = top;
		float endY = top + ScreenLayout.height;
		// Only the first eight items animate; from index 8 the layout methods build the card at
		// its final xCor and y2 instead.
		if (x < 8) {
			bounceModifier = new MoveModifier(0.8f, startY, startY, endY, limitY,
					EaseBounceInOut.getInstance()) {

				@Override
				protected void onModifierFinished(IEntity pItem) {
					super.onModifierFinished(pItem);
				}
			};
			item.registerEntityModifier(bounceModifier);
		}
		bounceModifier.setRemoveWhenFinished(true);

	}

	/**
	 * 
	 * @return Filter flag for the menu
	 */

	public boolean hasFactoryFilter() {
		// Any non-zero factory id counts as a filter.
		return !(factoryFilter == 0);
	}

	/**
	 * 
	 * @param list image ids of the buildings
	 * @param xCor Current left corrdiate
	 * @param y2 Top coordinate
	 * @param offset1 Divisor for the top of the first row
	 * @param left Top coordinate of the second row
	 * @param currentItem type of building category
	 * @return Edge of the slide
	 */
	public int layoutBuildings(final int[] list, int xCor, float y2,
			float offset1, float left, int currentItem) {

		// left2 and top are only a starting position: items 0 to 7 are moved by bounceIn, and
		// later ones are built at xCor and y2.
		int count = 0;
		float left2 = game.getCamera().getCenterX();
		float top = game.getCamera().getCenterY() - 500;

		for (int i = 0; i < list.length; i++) {
			final int id = list[i];

			// Status 0 entries are skipped without moving the layout, but the row choice below
			// still counts them through i.
			if (game.getEntityRegistry().getDefinitions().get(id).getStatus() == 0) {
				count++;
				continue;
			}
			if (i >= 8) {
				top = y2;
				left2 = xCor;
			}

			final Sprite menuItem = new Sprite(left2, top,
					((Assets) game.getGameTextures()).itemBackground);
			// Looks up the region by image id minus one, relying on buildingRegions order.
			final Sprite image = new Sprite(0, 0,
					buildingRegions.get(list[i] - 1)) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					return true;
				}
			};

			// During a mission, releasing the target's button unregisters it before the purchase
			// logic runs, so it responds only once.
			final AnimatedSprite animatableNumber = new HousingBuyButton(this, 0, 0,
					((Assets) game.getGameTextures()).buttonAnimated.clone(), currentItem, id, id) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Only ACTION_UP is checked, so touches of other kinds go straight to the
					// parent handler.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						if (!hasNoMission() && mission.getBuildingID() == id) {
							removeTouchArea(this);
						}
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};

			// Frame 1 is the resting look of the buy button.
			animatableNumber.stopAnimation(1);

			// The 10-unit padding shrinks icons a bit more: 200 by 170 gives 100/210 = 0.476 and
			// 85/180 = 0.472.
			float scaleX = maxIconWidth / (image.getWidth() + 10);
			float scaleY = maxIconHeight / (image.getHeight() + 10);
			if (!(scaleX < 1))
				scaleX = 1;

			if (!(scaleY < 1))
				scaleY = 1;
			image.setScale(scaleX, scaleY);
			count++;
			// An exception anywhere in the price or name labels is logged, and the card is still
			// built without them.
			try {
				String title = "";
				Sprite bonusCoin = null;
				// Points purchases show the points price with the points icon, coin purchases the
				// coin price with the coin icon; any other type leaves the button without a number
				// or icon.
				if (buyDialogHelper.getPurchaseType(game.getEntityRegistry().getDefinitions()
						.get(id)) == empirePointsType) {
					title = game.getEntityRegistry().getDefinitions().get(id).getPointsPrice() + "";
					bonusCoin = new Sprite(
							animatableNumber.getWidth() * .1f,
							animatableNumber.getHeight() * .07f,
							((Assets) game.getGameTextures()).epIcon);
					animatableNumber.attachChild(bonusCoin);
				} else if (buyDialogHelper.getPurchaseType(game.getEntityRegistry().getDefinitions()
						.get(id)) == coinsType) {
					title = game.getEntityRegistry().getDefinitions().get(id).getCoinPrice() + "";
					bonusCoin = new Sprite(
							animatableNumber.getWidth() * .1f,
							animatableNumber.getHeight() * .07f,
							((Assets) game.getGameTextures()).coinsLargeIcon);
					animatableNumber.attachChild(bonusCoin);
				}

				String subject = game.getEntityRegistry().getDefinitions().get(id).getName();
				
				// The text capacity equals the initial length, so the label can later hold at most
				// that many characters.
				ChangeableText bic = new ChangeableText(0, 0,
						((EWFonts)game.getFonts()).labelFont, title, title.length());
				

				ChangeableText houseSubject = new ChangeableText(0, 0,
						((EWFonts)game.getFonts()).labelFont, subject, subject.length());
				animatableNumber.attachChild(bic);
				// Centred on the button and lifted 2 units.
				bic.setPosition((animatableNumber.getWidth() / 2)
						- (bic.getWidth() / 2),
						(animatableNumber.getHeight() / 2)
						- (bic.getHeight() / 2) - 2);
				// add subject
				menuItem.attachChild(houseSubject);
				// Centred in a header band: for a 200-high card and 20-high text, 6.86 + 21.63 -
				// 10 gives 18.49.
				houseSubject.setPosition((menuItem.getWidth() - houseSubject
						.getWidth()) * 0.5f, (menuItem.getHeight() * 0.03432f)
								+ ((menuItem.getHeight() * 0.2163f / 2)
								- (houseSubject.getHeight() / 2)));

			} catch (Exception e) {
				DebugLog.logException(e);
			}

			menuItem.attachChild(image);
			// Places the icon in the left half of the card using its unscaled width, plus 13.
			image.setPosition(((menuItem.getWidth() / 2 - image.getWidth()) * 0.5f)
					+ 13,
					(menuItem.getHeight() - image.getHeight()) * 0.5f);
			menuItem.attachChild(animatableNumber);
			// The button sits centred at three quarters of the card height.
			animatableNumber.setPosition(
					(menuItem.getWidth() - animatableNumber.getWidth()) * 0.5f,
					menuItem.getHeight() * 0.75f);

			// if mission animate
			if (!hasNoMission() && mission.getBuildingID() == id
					&& mission.getMissionType() == 1) {
				((TutorialPointer) game.getTutorialManager()).attachArrow(
						animatableNumber, false);
			}
			// Three stat icons in a column at 0.36, 0.5 and 0.6 of the height, each with a value
			// to its right.
			Sprite diamond = new Sprite(menuItem.getWidth()
					* 0.58f, menuItem.getHeight()
					* 0.36f, ((Assets) game.getGameTextures()).wealthBackground);
			Sprite clock = new Sprite(menuItem.getWidth()
					* 0.58f, menuItem.getHeight()
					* 0.5f, ((Assets) game.getGameTextures()).timeBackground);
			Sprite food = new Sprite(menuItem.getWidth()
					* 0.58f, menuItem.getHeight()
					* 0.6f, ((Assets) game.getGameTextures()).populationCountBackground);
			menuItem.attachChild(diamond);
			menuItem.attachChild(clock);
			menuItem.attachChild(food);

			String value =  game.getEntityRegistry().getDefinitions().get(id).getValue()+"";
			ChangeableText cost = new ChangeableText(0,
					(menuItem.getHeight() * 0.33f), ((EWFonts)game.getFonts()).valueFont,
					value);
			// With the scale centre at 0,0, getWidthScaled measures from the left edge, so
			// subtracting it aligns the scaled text's right side exactly at 0.88 of the card
			// width.
			cost.setScaleCenter(0, 0);
			cost.setScale(0.7f);
			cost.setPosition((menuItem.getWidth() * 0.88f)
					- cost.getWidthScaled(), cost.getY());

			menuItem.attachChild(cost);
			String buildTime =  game.getEntityRegistry().getDefinitions().get(id).getBuildTime()+"";
			ChangeableText buildTextNumber = new ChangeableText(0,
					(menuItem.getHeight() * 0.46f), ((EWFonts)game.getFonts()).valueFont,
					buildTime);
			buildTextNumber.setScaleCenter(0, 0);
			buildTextNumber.setScale(0.7f);
			buildTextNumber
			.setPosition((menuItem.getWidth() * 0.88f)
					- buildTextNumber.getWidthScaled(),
					buildTextNumber.getY());

			menuItem.attachChild(buildTextNumber);
			// Upkeep goes through NumberFormatter and is trimmed before display.
			String energy =  (NumberFormatter.format(game.getEntityRegistry().getDefinitions().get(id).getUpkeep()));
			ChangeableText upkeepCost = new ChangeableText(0,
					(menuItem.getHeight() * 0.59f), ((EWFonts)game.getFonts()).valueFont,
					energy.trim());
			upkeepCost.setScaleCenter(0, 0);
			upkeepCost.setScale(0.7f);
			upkeepCost.setPosition((menuItem.getWidth() * 0.88f)
					- upkeepCost.getWidthScaled(), upkeepCost.getY());

			menuItem.attachChild(upkeepCost);

			// The card must be in clipLayer before bounceIn registers its modifier, so it is
			// clipped while it slides in.
			clipLayer.attachChild(menuItem);
			bounceIn(i, xCor, y2, menuItem);
			// The icon is always registered; its handler returns true, swallowing touches on the
			// picture.
			addTouchArea(image);

			itemSprites.add(menuItem);
			DebugLog.logInfo("object required level"
					+ game.getEntityRegistry().getDefinitions().get(id).getRequiredLevel()
					+ "current level" + game.getGameHud().getUserInfo().getLevel());

			// Unlocked items get a touchable button when no mission runs, or when the mission is
			// type 1 and targets this id; the two checks exclude each other, so it is added at
			// most once.
			if (game.getEntityRegistry().getDefinitions().get(id).getRequiredLevel() <= (game.getGameHud().getUserInfo()
					.getLevel())) {
				if (hasNoMission()) {
					addTouchArea(animatableNumber);
				}

				if (!hasNoMission() && mission.getBuildingID() == id
						&& mission.getMissionType() == 1) {
					addTouchArea(animatableNumber);
				}

			} else {
				// Locked items hide the button and cover the card with a "LEVEL n" badge.
				animatableNumber.setVisible(false);
				Sprite levelBg = new Sprite(0, 0,((Assets) game
						.getGameTextures()).levelBg);
				menuItem.attachChild(levelBg);

				String levelString = String.valueOf(game.getEntityRegistry().getDefinitions().get(id)
						.getRequiredLevel());
				String levelPrefix = "LEVEL ";
				ChangeableText levelText = new ChangeableText(0,
						0, ((EWFonts)game.getFonts()).levelFont, levelPrefix + levelString);
				levelBg.attachChild(levelText);

				// For a 100-high badge and 20-high text: 10.84 - 10 + 5.42 = 6.26.
				levelText.setPosition(
						(levelBg.getWidth() / 2)
						- (levelText.getWidth() / 2),
						(levelBg.getHeight()
								* 0.2168f / 2) 
								- (levelText.getHeight() / 2)
								+ (levelBg.getHeight() * 0.0542f));
			}

			// Even i sends the next card to the second row; odd i returns to the first and moves
			// the column right by limit + 20 + half the card width, 240 for limit 120 and a
			// 200-wide card.
			if ((i + 1) % 2 == 0) {
				y2 = game.getCamera().getCenterY() - ScreenLayout.height
						/ offset1;
				xCor = (int) (xCor
						+ (Tuning.limit + 20 + (menuItem
								.getWidth() / 2)));
			} else {
				y2 = left;
			}

		}
		// maxShift + xCor plus a 50 margin; selectTab derives the scroll limit from it.
		return Tuning.maxShift + xCor + 50;
	}

	/**
	 * 
	 * @param imageIds Ids for image that to be placed in the
	 *album
	 * @param xCor Current left corrdiate
	 * @param y2 Top coordinate
	 * @param offset1 Divisor for the top of the first row
	 * @param left Top coordinate of the second row
	 * @param currentItem type of building category
	 * @return Edge of the slide
	 */
	private int layoutBuildingsWide(final int[] imageIds, int xCor, float y2,
			float offset1, float left, final int currentItem) {
		// Same flow as layoutBuildings, with three differences: the scale has no 10-unit padding,
		// the button is first placed from buttonBgRegion's width and then re-centred by its own
		// width, and no 50 margin is added to the edge.
		int buildingCount = 0;
		float left2 = game.getCamera().getCenterX();
		float top = game.getCamera().getCenterY() - 500;

		for (int i = 0; i < imageIds.length; i++) {
			final int id = imageIds[i];
			if (game.getEntityRegistry().getDefinitions().get(id).getStatus() == 0) {
				buildingCount++;
				continue;
			}
			if (i >= 8) {
				top = y2;
				left2 = xCor;
			}

			final Sprite buildingImage = new Sprite(left2, top,
					((Assets) game.getGameTextures()).itemBackground);

			// The image is first centred on the card; its handler returns true, so touches on it
			// are swallowed.
			final Sprite rectBackground = new Sprite(buildingImage.getWidth()
					/ 2.0f - buildingRegions.get(imageIds[i] - 1).getWidth() / 2.0f,
					buildingImage.getHeight() / 2
							- buildingRegions.get(imageIds[i] - 1).getHeight()
							/ 2, buildingRegions.get(imageIds[i] - 1)) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {

					return true;
				}
			};

			// animate the number on the number
			final AnimatedSprite amountMeter = new MilitaryDecorBuyButton(this,
					((buildingImage.getWidth() / 2 - buttonBgRegion.getWidth() / 2)),
					buildingImage.getHeight() * 0.78f,
					((Assets) game.getGameTextures()).buttonAnimated.clone(), currentItem, id, id) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						if (!hasNoMission() && mission.getBuildingID() == id) {
							removeTouchArea(this);
						}
					}
					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			// Frame 1 is the resting look of the buy button.
			amountMeter.stopAnimation(1);

			float scaleX = (maxIconWidth) / (rectBackground.getWidth());
			float scaleY = (maxIconHeight) / (rectBackground.getHeight());
			if (!(scaleX < 1)) {
				scaleX = 1;
			}
			if (!(scaleY < 1)) {
				scaleY = 1;
			}

			rectBackground.setScale(scaleX, scaleY);
			buildingCount++;

			// Re-centres horizontally with the button's own width, keeping the y given at
			// construction.
			amountMeter.setPosition(
					buildingImage.getWidth() / 2 - amountMeter.getWidth() / 2,
					amountMeter.getY());
			try {
				String amountText = "";

				if (buyDialogHelper.getPurchaseType(game.getEntityRegistry().getDefinitions()
						.get(id)) == empirePointsType) {
					amountText = String.valueOf(game.getEntityRegistry().getDefinitions().get(id).getPointsPrice());

					Sprite daimond = new Sprite(amountMeter.getWidth() * .1f,
							amountMeter.getHeight() * .08f,
							((Assets) game.getGameTextures()).epIcon);
					amountMeter.attachChild(daimond);
				} else if (buyDialogHelper.getPurchaseType(game.getEntityRegistry().getDefinitions()
						.get(id)) == coinsType) {
					amountText = String.valueOf(game.getEntityRegistry().getDefinitions().get(id).getCoinPrice());

					Sprite coins = new Sprite(amountMeter.getWidth() * .1f,
							amountMeter.getHeight() * .08f,
							((Assets) game.getGameTextures()).coinsLargeIcon);
					amountMeter.attachChild(coins);
				}

				String subject = game.getEntityRegistry().getDefinitions().get(id).getName();

				ChangeableText bic = new ChangeableText(amountMeter.getWidth() * .5f, 0,
						((EWFonts)game.getFonts()).labelFont, amountText, amountText.length());
				
				ChangeableText houseSubject = new ChangeableText(
						buildingImage.getWidth() * .08f,
						buildingImage.getHeight() * .03f,
						((EWFonts)game.getFonts()).labelFont, subject, subject.length());
				houseSubject.setPosition((buildingImage.getWidth() / 2)
						- (houseSubject.getWidth() / 2),
						(buildingImage.getHeight() * 0.03432f)
						+ ((buildingImage.getHeight() * 0.2163f / 2)
						- (houseSubject.getHeight() / 2)));
				amountMeter.attachChild(bic);
				bic.setPosition((amountMeter.getWidth() / 2)
						- (bic.getWidth() / 2),
						(amountMeter.getHeight() / 2) - (bic.getHeight() / 2) - 2);
				buildingImage.attachChild(houseSubject);
			} catch (Exception e) {

				DebugLog.logException(e);
			}

			buildingImage.attachChild(rectBackground);
			buildingImage.attachChild(amountMeter);

			// if mission animate
			if (!hasNoMission() && mission.getBuildingID() == id
					&& mission.getMissionType() == 1) {
				((TutorialPointer) game.getTutorialManager()).attachArrow(
						amountMeter, false);
			}
			// The card must be in clipLayer before bounceIn animates it.
			clipLayer.attachChild(buildingImage);
			bounceIn(i, xCor, y2, buildingImage);
			addTouchArea(rectBackground);

			itemSprites.add(buildingImage);
			DebugLog.logInfo("object required level"
					+ game.getEntityRegistry().getDefinitions().get(id).getRequiredLevel()
					+ "current level" + game.getGameHud().getUserInfo().getLevel());

			// Same unlock rule as layoutBuildings: unlocked buttons are touchable with no mission
			// or for the mission's type 1 target, and locked ones show a level badge.
			if (game.getEntityRegistry().getDefinitions().get(id).getRequiredLevel() <= (game.getGameHud().getUserInfo()
					.getLevel())) {
				if (hasNoMission()) {
					addTouchArea(amountMeter);
				}

				if (!hasNoMission() && mission.getBuildingID() == id
						&& mission.getMissionType() == 1) {
					addTouchArea(amountMeter);
				}

			} else {
				amountMeter.setVisible(false);
				Sprite levelBg = new Sprite(0, 0,((Assets) game
						.getGameTextures()).levelBg);
				buildingImage.attachChild(levelBg);

				String levelString = String.valueOf(game.getEntityRegistry().getDefinitions().get(id)
						.getRequiredLevel());
				String levelPrefix = "LEVEL ";
				ChangeableText levelText = new ChangeableText(0,
						0, ((EWFonts)game.getFonts()).levelFont, levelPrefix + levelString);
				levelBg.attachChild(levelText);

				levelText.setPosition(
						(levelBg.getWidth() / 2)
						- (levelText.getWidth() / 2),
						(levelBg.getHeight()
								* 0.2168f / 2) 
								- (levelText.getHeight() / 2)
								+ (levelBg.getHeight() * 0.0542f));
			}

			// Same two-row stepping as layoutBuildings, with 20 extra per column.
			if ((i + 1) % 2 == 0) {
				y2 = game.getCamera().getCenterY() - ScreenLayout.height
						/ offset1;
				xCor = (int) (xCor
						+ (Tuning.limit + 20 + (buildingImage
								.getWidth() / 2)));
			} else {
				y2 = left;
			}

		}

		// maxShift + xCor, without the margin added for housing.
		return Tuning.maxShift + xCor;
	}

	/**
	 * 
	 * @param xCor Current left coordinate
	 * @param y2 Top coordinate
	 * @param offset1 Divisor for the top of the first row
	 * @param left Top coordinate of the second row
	 * @return Edge of the slide
	 */
	public int layoutUnits(int xCor, float y2, float offset1, float left) {
		// Without a factory filter, clearAnimations removes every tab sprite, the main tabs
		// included, and the four category tabs take their place on the dialog.
		if (!hasFactoryFilter()) {
			clearAnimations();
			createCategoryTabs();
		}
		float roundLeft2 = game.getCamera().getCenterX();
		float roundTop = game.getCamera().getCenterY() - 500;
		// One-based unit id kept equal to i + 1: both the skip paths and the end of the loop add
		// one, so unitRegions.get(i) always matches info.get(unitCount).
		int unitCount = 1;

		final Hashtable<Integer, UnitInfo> info = game.getUnitProgressSource().getUnitTable();
		int totalCount = 0;
		// totalCount counts only placed cards, so row choice and bounce index ignore skipped
		// units, unlike the building layouts.
		for (int i = 0; i < unitRegions.size(); i++) {

			// Units with status 0 are skipped, and so are units whose theatre differs from the
			// filtering factory's theatre; the factory entity must be a Building2.
			if (info.get(unitCount).getStatus() == 0
					|| (factoryFilter != 0 && ((Building2) game.getEntityRegistry()
							.getEntities().get(factoryFilter)).getInfo().getTheatreId() != info
							.get(unitCount).getTheatreId())) {
				if (factoryFilter != 0) {
					DebugLog.logInfo("factory theator  "
							+ ((Building2) game.getEntityRegistry().getEntities()
									.get(factoryFilter)).getInfo().getName());
				}

				unitCount++;

				continue;
			}

			// With no factory filter, only the category chosen by levelFilter is shown.
			if (game.getUnitProgressSource().getUnitTable().get(unitCount).getCategory() != levelFilter
					&& !hasFactoryFilter()) {
				unitCount++;
				continue;
			}
			// From the ninth placed card onward, cards are built at their final position because
			// bounceIn no longer moves them.
			if (totalCount >= 8) {
				roundTop = y2;
				roundLeft2 = xCor;
			}

			final Sprite menuItem = new Sprite(roundLeft2, roundTop,
					((Assets) game.getGameTextures()).itemBackground);
			// This first position is replaced once the image is attached below.
			final Sprite image = new Sprite((menuItem.getWidth()
					/ 3.0f - unitRegions.get(i).getWidth() / 2)
					- 10.0f, menuItem.getHeight()
					/ 2.3f
					- (unitRegions.get(i).getHeight() / 2),
					unitRegions.get(i));

			final int unitId = unitCount;
			// Releasing the button of the mission's target unit unregisters it, so it responds
			// once during a tutorial.
			final AnimatedSprite animatableNumber = new UnitBuyButton(this, 0, menuItem.getHeight()
					* 0.75f,
					((Assets) game.getGameTextures()).buttonAnimated.clone(), unitId, info) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						if (!hasNoMission() && mission.getBuildingID() == unitId) {
							removeTouchArea(this);
						}
					}

					return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			};
			animatableNumber.stopAnimation(1);

			// No padding here: 200 by 170 scales to 0.5 and 0.5.
			float scaleX = maxIconWidth / (image.getWidth());
			float scaleY = maxIconHeight / (image.getHeight());
			if (!(scaleX < 1))
				scaleX = 1;

			if (!(scaleY < 1))
				scaleY = 1;
			image.setScale(scaleX, scaleY);
			// In factory mode the button shows the training cost with the coin icon; otherwise it
			// shows the points price with the points icon.
			if (hasFactoryFilter()) {
				String subject = info.get(unitCount).getTrainCost() + "";
				ChangeableText msg = new ChangeableText(0, 0, ((EWFonts)game.getFonts()).labelFont,
						subject);

				animatableNumber.attachChild(msg);

				msg.setPosition(
						(animatableNumber.getWidth() / 2)
						- (msg.getWidth() / 2),
						(animatableNumber.getHeight() / 2)
						- (msg.getHeight() / 2) - 2);
				Sprite bonusCoin = new Sprite(animatableNumber.getWidth()
						* .1f, animatableNumber.getHeight() * .08f,
						((Assets) game.getGameTextures()).coinsLargeIcon);
				animatableNumber.attachChild(bonusCoin);
			} else {

				final String xpUnit = info.get(unitCount).getPointsPrice()
						+ "";
				ChangeableText bic = new ChangeableText(0, 0, ((EWFonts)game.getFonts()).labelFont,
						xpUnit);

				animatableNumber.attachChild(bic);

				bic.setPosition(
						(animatableNumber.getWidth() / 2)
						- (bic.getWidth() / 2),
						(animatableNumber.getHeight() / 2)
						- (bic.getHeight() / 2) - 2);
				Sprite bonusCoin = new Sprite(animatableNumber.getWidth()
						* .1f, animatableNumber.getHeight() * .08f,
						((Assets) game.getGameTextures()).epIcon);
				animatableNumber.attachChild(bonusCoin);
			}

			String.valueOf(info.get(unitCount).getDescription());

			menuItem.attachChild(image);
			image.setPosition(((menuItem.getWidth() / 2 - image.getWidth()) * 0.5f)
					+ 5,
					(menuItem.getHeight() - image.getHeight()) * 0.5f);
			menuItem.attachChild(animatableNumber);
			animatableNumber.setPosition(
					menuItem.getWidth() / 2 - animatableNumber.getWidth() / 2,
					animatableNumber.getY());

			// The badge shows the factory level in factory mode, otherwise the unlock level.
			final String levelText = hasFactoryFilter() ? info
					.get(unitCount).getFactoryLevel() + "" : info.get(unitCount).getUnlockLevel()
					+ "";

			final ChangeableText unitLabel = new ChangeableText(0,
					0, ((EWFonts)game.getFonts()).levelFont, "Level " + levelText);

			final Sprite textBg = new Sprite(0, 0,((Assets) game
					.getGameTextures()).levelBg);
			textBg.attachChild(unitLabel);

			unitLabel.setPosition((textBg.getWidth() / 2)
					- (unitLabel.getWidth() / 2),
					(textBg.getHeight() * 0.0542f)
					+ ((textBg.getHeight() * 0.2168f / 2)
					- (unitLabel.getHeight() / 2)));

			// A factory level above the player's level hides the button.
			if (factoryFilter != 0
					&& info.get(unitCount).getFactoryLevel() > game
					.getGameHud().getUserInfo().getLevel()) {
				animatableNumber.setVisible(false);
			}

			if (!hasNoMission()
					&& mission.getBuildingID() == unitCount
					&& mission.getMissionType() == 2) {
				((TutorialPointer) game.getTutorialManager()).attachArrow(
						animatableNumber, false);
			}
			// Attack value icon at 0.32 and defence value icon at 0.5 of the height, with values
			// at 0.33 and 0.54.
			Sprite diamond = new Sprite(menuItem.getWidth()
					* 0.55f, menuItem.getHeight()
					* 0.32f, ((Assets) game.getGameTextures()).attackBackground);
			Sprite attack = new Sprite(menuItem.getWidth()
					* 0.55f, menuItem.getHeight()
					* 0.5f,((Assets) game
							.getGameTextures()).defenceBackground);

			String attackValue = String.valueOf(info.get(unitCount).getAttack());
			ChangeableText attackText = new ChangeableText(menuItem.getWidth()
					* 0.75f, (menuItem.getHeight() * 0.33f),
					((EWFonts)game.getFonts()).valueFont, attackValue);
			attackText.setScaleCenter(0, 0);
			attackText.setScale(0.7f);
			attackText.setPosition(
					(menuItem.getWidth() * 0.88f)
					- attackText.getWidthScaled(), attackText.getY());

			String defValue = String.valueOf(info.get(unitCount)
					.getDefense());
			ChangeableText blockText = new ChangeableText(menuItem.getWidth()
					* 0.75f, (menuItem.getHeight() * 0.54f),
					((EWFonts)game.getFonts()).valueFont, defValue);
			blockText.setScaleCenter(0, 0);
			blockText.setScale(0.7f);
			blockText.setPosition(
					(menuItem.getWidth() * 0.88f)
					- blockText.getWidthScaled(), blockText.getY());
			menuItem.attachChild(blockText);
			menuItem.attachChild(attackText);

			menuItem.attachChild(diamond);
			menuItem.attachChild(attack);

			String subject2 = String.valueOf(info.get(unitCount).getName());

			// add subject
			final ChangeableText unitSubject = new ChangeableText(0,
					0, ((EWFonts)game.getFonts()).labelFont, subject2, subject2.length());

			menuItem.attachChild(unitSubject);
			unitSubject.setPosition((menuItem.getWidth() - unitSubject
					.getWidth()) * 0.5f, (menuItem.getHeight() * 0.03432f)
							+ ((menuItem.getHeight() * 0.2163f / 2)
							- (unitSubject.getHeight() / 2)));
			// Cover mode view with level
			textBg.setVisible(false);
			// Attached hidden; the checks below decide whether the level badge covers the stats.
			menuItem.attachChild(textBg);
			clipLayer.attachChild(menuItem);
			// Uses the placed-card count, so the first eight shown cards slide in even when units
			// were skipped.
			bounceIn(totalCount, xCor, y2, menuItem);
			totalCount++;

			itemSprites.add(menuItem);
			// Registered with no mission, or for a type 2 mission targeting this unit; later
			// checks may remove it again.
			if (hasNoMission()) {
				addTouchArea(animatableNumber);
			}

			if (!hasNoMission()
					&& mission.getBuildingID() == unitCount
					&& mission.getMissionType() == 2) {
				addTouchArea(animatableNumber);
			}

			// Check if factory associated unit is available before allowing
			// to be built
			if (factoryFilter != 0
					&& !game.getUnitProgressSource().getQueuedFlags()
					.containsKey(unitCount)) {
				// A unit missing from the queued flags in factory mode shows only the level badge;
				// the branch below can set visibility again.
				blockText.setVisible(false);
				attackText.setVisible(false);
				attack.setVisible(false);
				diamond.setVisible(false);
				textBg.setVisible(true);
			}

			// Check if the office level is met yet
			if (factoryFilter != 0
					&& info.get(unitCount).getFactoryLevel() > game
					.getGameHud().getUserInfo().getLevel()) {
				// In factory mode a factory level above the player's level removes the button's
				// touch area.
				removeTouchArea(animatableNumber);
			}

			// if factory level is not met yet defer
			if ((factoryFilter == 0 && info.get(unitCount)
					.getUnlockLevel() > game.getGameHud().getUserInfo().getLevel())
					|| (factoryFilter != 0 && info
							.get(unitCount).getFactoryLevel() > game.getGameHud()
							.getUserInfo().getLevel())) {
				// Block the menu sprite if factory level is too low
				blockText.setVisible(false);
				attackText.setVisible(false);
				attack.setVisible(false);
				diamond.setVisible(false);
				textBg.setVisible(true);

				removeTouchArea(animatableNumber);
			} else {
				// The visibility set in this branch replaces what the queued-flags check above
				// set.
				unitLabel.setVisible(false);
				blockText.setVisible(true);
				attackText.setVisible(true);
				attack.setVisible(true);
				diamond.setVisible(true);
				textBg.setVisible(false);
			}

			// Set selected is item has level required met
			if (hasNoMission()
					&& (factoryFilter != 0 && game.getUnitProgressSource().getQueuedFlags()
							.containsKey(unitCount))) {
				// In factory mode with no mission, a queued unit is shown and registered, even
				// after the lock check above removed it.
				animatableNumber.setVisible(true);
				addTouchArea(animatableNumber);

			}

			// totalCount is already incremented: after the first card it is 1, so the next goes to
			// the second row; after the second it is 2, so the column moves right by limit plus
			// half the card width.
			if ((totalCount) % 2 == 0) {
				y2 = game.getCamera().getCenterY() - ScreenLayout.height
						/ offset1;
				xCor = (int) (xCor
						+ (Tuning.limit + (menuItem.getWidth() / 2)));
			} else {
				y2 = left;
			}
			unitCount++;
		}

		// The edge plus a 50 margin.
		return xCor + 50;
	}

	/**
	 * 
	 * @param pText id of the bought item
	 * @param type tab screen name
	 * @param amount bought amount
	 * @param priceVal empire points price, zero for a coins purchase
	 * @param transactionObject whether the purchase succeeded
	 */
	public void trackBuyEvent(String pText, String type, int amount,
			int priceVal, boolean transactionObject) {
		HashMap<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("Tab Screen", type);
		eventParams.put("Build Item Id", pText);

		// Two events carry the same parameters: the purchase path and the path with its outcome.
		// priceVal 0 with a failed purchase logs "Build, Coins Buy" and then "Build, Coins Buy,
		// Failure".
		String path = "";
		String result = "";
		if (priceVal > 0) {
			path = "Build, Empire Points Buy";
			result = transactionObject ? path + ", Success" : path
					+ ", Failure";
		} else {
			path = "Build, Coins Buy";
			result = transactionObject ? path + ", Success" : path
					+ ", Failure";
		}
		Analytics.logEventWithParams(path, eventParams);
		Analytics.logEventWithParams(result, eventParams);
	}

	void trackTrainEvent(int unitId, Map<String, String> eventParams) {
		UnitInfo unitInfo = game.getUnitProgressSource().getUnitTable().get(unitId);
		// Only categories 1, 2 and 3 log an event; any other category logs nothing.
		switch (unitInfo.getCategory()) {
		case 1:
			Analytics.logEventWithParams("Train Artillery Unit", eventParams);
			break;
		case 2:
			Analytics.logEventWithParams("Train Neavy Unit", eventParams);
			break;
		case 3:
			Analytics.logEventWithParams("Train Air Unit", eventParams);
			break;
		}
	}

	/**
	 * 
	 * @param item
	 * @param building
	 * @return true if the building was bought
	 */
	public boolean purchase(UnitInfo item, MilitaryBuilding building) {
		boolean transactionObject;
		try {
			// The cost check runs first and short-circuits, so placeOrder is reached only when it
			// passes; both must succeed for true.
			if (buyDialogHelper.checkCashCost(item, this)
					&& game.getInventoryManager().placeOrder(item, building)) {
				((TutorialPointer) game.getTutorialManager()).attachArrow(
						building, false);
				building.refresh();

				// The building is registered only when the scene lacks it, so it is not added
				// twice.
				if (!game.getScene().getTouchAreas()
						.contains(building)) {
					addTouchArea(building);
				}
				transactionObject = true;
			} else {
				transactionObject = false;
			}

		} catch (Exception e) {
			// Any exception is logged and reported as a failed purchase.
			DebugLog.logException(e);
			transactionObject = false;
		}
		return transactionObject;
	}

	/**
	 * 
	 * @param xCor Current left coordinate
	 * @param y2 Top coordinate
	 * @param offset1 Divisor for the top of the first row
	 * @param left Top coordinate of the second row
	 * @return Edge of the slide
	 */
	public int layoutExpansions(int xCor, float y2, float offset1, float left) {
		float left2 = game.getCamera().getCenterX();
		// Puts clipLayer back at the position computed by open.
		clipLayer.setX(clipX);
		clipLayer.setY(clipY);
		int expansionTabCount = 1;
		int expansionCounter = 0;
		float top = 0;
		// Exactly two cards; expansionTabCount (1 or 2) tells the button which expansion it buys.
		while (expansionCounter < 2) {

			if (expansionCounter >= 8) {
				top = y2;
				left2 = xCor;
			}
			final Sprite menuItem = new Sprite(left2, top,
					((Assets) game.getGameTextures()).itemBackground);

			final Sprite buyButton = new ExpansionBuyButton(this,
					menuItem.getWidth() / 2
					- ((Assets) game.getGameTextures()).mapExpendBackground.getWidth() / 2,
							menuItem.getHeight() * 0.4f,
							((Assets) game.getGameTextures()).mapExpendBackground, expansionTabCount);

			// Card 1 shows the fence scale with the points icon, card 2 the fence span, gold bonus
			// and energy bonus; the details are attached only while the map is not out of bounds.
			if (expansionTabCount == 1) {
				Sprite daimond = new Sprite(
						menuItem.getWidth() * 0.58f,
						menuItem.getHeight() * 0.36f,
						((Assets) game.getGameTextures()).epIcon);

				String msg = "" + game.getGameMap().getFenceScale();

				ChangeableText _text = new ChangeableText(0,
						(menuItem.getHeight() * 0.36f),
						((EWFonts)game.getFonts()).valueFont, msg);
				_text.setPosition(menuItem.getWidth() * 0.88f - _text.getWidth(),
						_text.getY());
				_text.setScale(0.7f);
				ChangeableText expansionLabel = new ChangeableText(0, 0,
						((EWFonts)game.getFonts()).labelFont, "Expansion",
						"Expansion".length());
				expansionLabel.setPosition(
						(menuItem.getWidth() - expansionLabel.getWidth()) * 0.5f,
						(menuItem.getHeight() * 0.03432f)
						+ ((menuItem.getHeight() * 0.2163f / 2)
						- (expansionLabel.getHeight() / 2)));
				if (!buyDialogHelper.isMapOutOfBounds()) {
					menuItem.attachChild(_text);
					menuItem.attachChild(daimond);
					menuItem.attachChild(expansionLabel);
				}
			}
			if (expansionTabCount == 2) {

				Sprite daimond = new Sprite(menuItem.getWidth()
						* 0.58f, menuItem.getHeight()
						* 0.36f, ((Assets) game.getGameTextures()).smallPassBackground);

				final String xpValue = "" + game.getGameMap().getFenceSpan();
				ChangeableText _text = new ChangeableText(0,
						(menuItem.getHeight() * 0.35f),
						((EWFonts)game.getFonts()).valueFont, xpValue);
				_text.setScaleCenter(0, 0);
				_text.setScale(0.7f);

				_text.setPosition(
						(menuItem.getWidth() * 0.88f)
						- _text.getWidthScaled(), _text.getY());

				Sprite hutSub = new Sprite(menuItem.getWidth()
						* 0.58f, menuItem.getHeight()
						* 0.5f,((Assets) game
								.getGameTextures()).smallCashIcon);

				String rateValue = "" + game.getGameMap().getGoldBonus();
				ChangeableText rateText = new ChangeableText(0,
						(menuItem.getHeight() * 0.46f),
						((EWFonts)game.getFonts()).valueFont, rateValue);
				rateText.setScaleCenter(0, 0);

				rateText.setScale(0.7f);
				rateText.setPosition(
						(menuItem.getWidth() * 0.88f)
						- rateText.getWidthScaled(), rateText.getY());

				Sprite engergy = new Sprite(menuItem.getWidth()
						* 0.58f, menuItem.getHeight()
						* 0.6f,((Assets) game
								.getGameTextures()).populationIcon);

				String energyLabelValue = "" + game.getGameMap().getEnergyBonus();
				ChangeableText energyText = new ChangeableText(0,
						(menuItem.getHeight() * 0.59f),
						((EWFonts)game.getFonts()).valueFont, energyLabelValue);
				energyText.setScaleCenter(0, 0);
				energyText.setScale(0.7f);
				energyText.setPosition(
						(menuItem.getWidth() * 0.88f)
						- energyText.getWidthScaled(), energyText.getY());

				ChangeableText expansionLabel = new ChangeableText(0, 0,
						((EWFonts)game.getFonts()).labelFont, "Expansion",
						"Expansion".length());
				expansionLabel.setPosition(
						(menuItem.getWidth() - expansionLabel.getWidth()) * 0.5f,
						(menuItem.getHeight() * 0.03432f)
						+ ((menuItem.getHeight() * 0.2163f / 2)
						- (expansionLabel.getHeight() / 2)));
				if (!buyDialogHelper.isMapOutOfBounds()) {
					menuItem.attachChild(energyText);
					menuItem.attachChild(engergy);
					menuItem.attachChild(_text);
					menuItem.attachChild(daimond);
					menuItem.attachChild(rateText);
					menuItem.attachChild(hutSub);
					menuItem.attachChild(expansionLabel);
				}

			}

			// An out-of-bounds map shows "Full" on each card, and the button below stays attached
			// but is not registered for touch.
			if (buyDialogHelper.isMapOutOfBounds()) {

				ChangeableText addText = new ChangeableText(
						menuItem.getWidth() * 0.5f,
						menuItem.getHeight() * 0.08f,
						((EWFonts)game.getFonts()).labelFont, "Full");
				addText.setPosition(menuItem.getWidth() / 2 - addText.getWidth()
						/ 2, addText.getY());
				menuItem.attachChild(addText);
			}

			menuItem.attachChild(buyButton);
			buyButton.setPosition(
					((menuItem.getWidth() / 2 - buyButton.getWidth()) * 0.5f)
					+ 13,
					(menuItem.getHeight() - buyButton.getHeight()) * 0.5f);

			clipLayer.attachChild(menuItem);
			// Cards go into clipLayer before bounceIn animates them.
			bounceIn(expansionCounter, xCor, y2, menuItem);

			itemSprites.add(menuItem);

			if (!buyDialogHelper.isMapOutOfBounds()) {
				addTouchArea(buyButton);
			}

			// The column moves right after every second card by limit plus half the card width.
			if ((expansionCounter + 1) % 2 == 0) {
				y2 = game.getCamera().getCenterY() - ScreenLayout.height
						/ offset1;
				xCor = (int) (xCor
						+ (Tuning.limit + (menuItem
								.getWidth() / 2)));
			} else {
				y2 = left;
			}
			expansionCounter++;
			expansionTabCount++;

		}

		// Returned without any margin.
		return xCor;
	}

	/**
	 * 
	 * @param xCor Current left coordinate
	 * @param y2 Top coordinate
	 * @param offset1 Divisor for the top of the first row
	 * @param left Top coordinate of the second row
	 * @return Edge of the slide
	 */
	public int layoutResources(int xCor, float y2, float offset1, float left) {
		float left2 = game.getCamera().getCenterX();
		// buildingCount is always counter + 1, the levelCosts key of the current card.
		int buildingCount = 1;
		int counter = 0;
		float top = 0;

		// One card per levelCosts entry, ten in all.
		while (counter < levelCosts.size()) {

			if (counter >= 8) {
				left2 = xCor;
				top = y2;
			}

			final Sprite menuItem = new Sprite(left2, top,
					((Assets) game.getGameTextures()).itemBackground);

			// animate the number on the number
			final AnimatedSprite itemNumberSpriteSprite = new MainMenuResourcesSprite(this,
					menuItem.getWidth() * 0.13f,
					menuItem.getHeight() * 0.8f,
					((Assets) game.getGameTextures()).buttonAnimated.clone(), buildingCount);

			// Frame 1 is the resting look of the button.
			itemNumberSpriteSprite.stopAnimation(1);

			String resource = String.valueOf(levelCosts.get(buildingCount)[2]);

			final ChangeableText subject = new ChangeableText(0, 0,
					((EWFonts)game.getFonts()).labelFont, resource, resource.length());
			itemNumberSpriteSprite.attachChild(subject);
			subject.setPosition((itemNumberSpriteSprite.getWidth() / 2)
					- (subject.getWidth() / 2),
					(itemNumberSpriteSprite.getHeight() / 2)
					- (subject.getHeight() / 2) - 2);

			// The first value of the entry picks the image: type 2 uses resourceRegions[1].
			final Sprite rectBackground = new Sprite(menuItem.getWidth()
					/ 2 - resourceRegions.get(levelCosts.get(counter + 1)[0] - 1).getWidth() / 2,
					menuItem.getHeight()
					* 0.2f, resourceRegions.get(levelCosts.get(counter + 1)[0] - 1));

			// Header reads amount and resource name, such as "5 Energy" for entry 1.
			String resourceType = " "
					+ resourceName(levelCosts.get(buildingCount)[0]);
			String resourceText = String.valueOf(levelCosts.get(buildingCount)[1])
					+ resourceType;
			final ChangeableText upgradeText = new ChangeableText(
					menuItem.getWidth() * 0.4f, menuItem.getHeight()
					* 0.03f, ((EWFonts)game.getFonts()).labelFont,
					resourceText, resourceText.length());
			upgradeText.setPosition(
					(menuItem.getWidth() / 2) - (upgradeText.getWidth() / 2),
					(menuItem.getHeight() * 0.03432f)
					+ ((menuItem.getHeight() * 0.2163f / 2)
					- (upgradeText.getHeight() / 2)));

			menuItem.attachChild(itemNumberSpriteSprite);
			itemNumberSpriteSprite.setPosition(
					menuItem.getWidth() / 2
					- itemNumberSpriteSprite.getWidth() / 2,
					itemNumberSpriteSprite.getY());
			menuItem.attachChild(rectBackground);
			// Centred horizontally and dropped 10 below its 0.2-height start.
			rectBackground.setPosition(
					menuItem.getWidth() / 2 - rectBackground.getWidth() / 2,
					rectBackground.getY() + 10);
			menuItem.attachChild(upgradeText);

			Sprite bonusCoin = new Sprite(itemNumberSpriteSprite.getWidth()
					* 0.1f,
					itemNumberSpriteSprite.getHeight() * 0.08f,((Assets) game.getGameTextures())
					.epIcon);
			itemNumberSpriteSprite.attachChild(bonusCoin);

			clipLayer.attachChild(menuItem);
			bounceIn(counter, xCor, y2, menuItem);

			itemSprites.add(menuItem);
			// Resource buttons are registered regardless of any mission.
			addTouchArea(itemNumberSpriteSprite);

			counter++;
			buildingCount++;

			// counter is already incremented, so rows alternate as in layoutUnits.
			if ((counter) % 2 == 0) {
				y2 = game.getCamera().getCenterY() - ScreenLayout.height
						/ offset1;
				xCor = (int) (xCor
						+ (Tuning.limit + (menuItem
								.getWidth() / 2)));
			} else {
				y2 = left;
			}
		}

		return xCor;
	}

	/**
	 * 
	 * @param value resource type
	 * @return name of the resource
	 */
	private String resourceName(int value) {
		// Types other than 1 to 3 give an empty name, leaving only the amount and a space in the
		// header.
		String item = "";
		switch (value) {
		case 1:
			item = "Energy";
			break;
		case 2:
			item = "Coins";
			break;
		case 3:
			item = "Passes";
			break;
		}
		return item;
	}

	/**
	 * 
	 * @param xCor Current left coordinate
	 * @param y2 Top coordinate
	 * @param offset1 Divisor for the top of the first row
	 * @param left Top coordinate of the second row
	 * @return Edge of the slide
	 */
	public int layoutSocial(int xCor, float y2, float offset1, float left) {
		float left2 = game.getCamera().getCenterX();
		// socialChoice runs 1 to 6 and tells each sprite which action it stands for.
		int socialChoice = 1;
		int socialCounter = 0;
		float top = 0;
		// One card per social image, six in all.
		while (socialCounter < socialRegions.size()) {

			DebugLog.logInfo("social type");
			if (socialCounter >= 8) {
				left2 = xCor;
				top = y2;
			}
			final Sprite menuItem = new Sprite(left2, top,
					((Assets) game.getGameTextures()).itemBackground);

			String title = socialLabels.get(socialCounter);
			ChangeableText titleText = new ChangeableText(
					menuItem.getWidth()
					* 0.3f, menuItem.getHeight()
					* 0.07f, ((EWFonts)game.getFonts()).labelFont, title,
					title.length());
			titleText.setPosition(menuItem.getWidth() / 2 - titleText.getWidth()
					/ 2, titleText.getY());

			final Sprite socialSprite = new MainMenuSocialSprite(this,
					menuItem.getWidth() / 2
					- socialRegions.get(socialCounter).getWidth() / 2,
					menuItem.getHeight()
					* 0.3f, socialRegions.get(socialCounter), socialChoice);

			if (!hasNoMission()
					&& mission.getBuildingType() == socialChoice) {
				((TutorialPointer) game.getTutorialManager()).attachArrow(
						socialSprite, false);

			}
			// With a mission running, only the sprite whose choice equals the mission's building
			// type gets the arrow and becomes touchable.
			if (hasNoMission()) {
				addTouchArea(socialSprite);
			}
			if (!hasNoMission()
					&& mission.getBuildingType() == socialChoice) {
				addTouchArea(socialSprite);
			}

			socialChoice++;

			menuItem.attachChild(titleText);
			menuItem.attachChild(socialSprite);

			clipLayer.attachChild(menuItem);
			// Cards go into clipLayer before bounceIn animates them.
			bounceIn(socialCounter, xCor, y2, menuItem);

			itemSprites.add(menuItem);

			socialCounter++;
			// Two-row stepping on the incremented counter.
			if ((socialCounter) % 2 == 0) {
				y2 = game.getCamera().getCenterY() - ScreenLayout.height
						/ offset1;
				xCor = (int) (xCor
						+ (Tuning.limit + (menuItem
								.getWidth() / 2)));
			} else {
				y2 = left;
			}

		}

		return xCor;
	}

	/**
	 * 
	 * @param xCor Current left coordinate
	 * @param y2 Top coordinate
	 * @param offset1 Divisor for the top of the first row
	 * @param left Top coordinate of the second row
	 * @return Edge of the slide
	 */
	private int layoutPowerUps(int xCor, float y2, float offset1, float left) {
		// Power-ups are read with key contentCount + 1, so the keys must run from 1 to size.
		int contentCount = 0;
		while (contentCount < game.getPowerUpManager().getPowerUps().size()) {
			TextureRegion asset = null;
			try {
				asset = game.getTextureLoader().getRegion(
						((PowerUpsBO) game.getPowerUpManager().getPowerUps().get(contentCount + 1))
						.getImageName());
			} catch (IOException e) {
				// the item is created without an image
			}

			// The power-up image itself is the card, placed straight at xCor and y2 with no
			// slide-in.
			final Sprite menuItem = new Sprite(0, 0, asset);
			itemSprites.add(menuItem);

			String msg = tierLabel(((PowerUpsBO) game.getPowerUpManager().getPowerUps()
					.get(contentCount + 1)).getType());
			Text message = new Text(menuItem.getWidth()
					* 0.83f, menuItem.getHeight()
					* 0.05f, ((EWFonts)game.getFonts()).valueFont, msg);
			menuItem.attachChild(message);

			// Captured by the buy icon so each handler buys its own entry.
			final int powerUpKey = contentCount + 1;
			AnimatedSprite buyIcon = new AnimatedSprite(menuItem.getWidth()
					* 0.14f, menuItem.getHeight()
					* 0.85f,((Assets) game
							.getGameTextures()).buttonAnimated.clone()) {

				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Any release on the icon starts the purchase; every touch is consumed.
					if (pSceneTouchEvent.isActionUp()) {
						buyDialogHelper.buyPowerUp(powerUpKey, BuildMenu.this);
					}
					return true;
				}

			};
			buyIcon.stopAnimation(1);
			menuItem.attachChild(buyIcon);

			addTouchArea(buyIcon);

			String contentValueStr = ((PowerUpsBO) game.getPowerUpManager().getPowerUps()
					.get(contentCount + 1)).getBuyingAmount()
					+ "";
			Text iconValueText = new Text(0, 0,
					((EWFonts)game.getFonts()).labelFont, contentValueStr);

			iconValueText.setPosition(
					(buyIcon.getWidth() / 2) - (iconValueText.getWidth() / 2),
					(buyIcon.getHeight() / 2)
					- (iconValueText.getHeight() / 2));
			buyIcon.attachChild(iconValueText);
			Sprite daimond = new Sprite(buyIcon.getWidth()
					* 0.1f, buyIcon.getHeight()
					* 0.08f,((Assets) game
							.getGameTextures()).epIcon);
			buyIcon.attachChild(daimond);
			menuItem.setPosition(xCor, y2);
			clipLayer.attachChild(menuItem);
			// Parity is taken on contentCount + 1, so rows alternate as in the other layouts.
			if ((contentCount + 1) % 2 == 0) {
				y2 = game.getCamera().getCenterY() - ScreenLayout.height
						/ offset1;
				xCor = (int) (xCor
						+ (Tuning.limit + (menuItem
								.getWidth() / 2)));
			} else {
				y2 = left;
			}
			contentCount++;
		}

		return xCor;
	}

	/**
	 * 
	 * @param itemCounter power up type
	 * @return label shown on the power up
	 */
	String tierLabel(int itemCounter) {
		// Types 1 to 3 become "i", "ii" and "iii"; anything else becomes "0".
		String item;
		switch (itemCounter) {

		case 1:
			item = "i";
			break;
		case 2:
			item = "ii";
			break;
		case 3:
			item = "iii";
			break;
		default:
			item = "0";
			break;

		}
		return item;

	}

	public void createTabs() {
		// heightUnit is a sixtieth of the screen height.
		Tuning.heightUnit = 0.016666668f * ScreenLayout.height;
		// Tabs start at 6% of the dialog width and 5% of its height, each placed after the
		// previous one's width plus 12.
		float current = dialogSprite.getWidth() * 0.06f;
		Tuning.tabSpacing = 30;
		int tabCount = 1;
		for (int iSprite = 0; iSprite < Tuning.maxShift; iSprite++) {
			final int tabIndex = tabCount;
			final AnimatedSprite tab = new MenuTabButton(this, current,
					dialogSprite.getHeight() * 0.05f,
					tabRegions.get(iSprite), tabIndex);
			tab.stopAnimation(0);
			tabCount++;
			// The tab whose one-based number equals selectedTab gets frame 1.
			if (selectedTab == iSprite + 1) {
				tab.stopAnimation(1);
			}
			dialogSprite.attachChild(tab);

			// With a mission running, tabs in the loop stay untouchable; autoSelectMission enables
			// only the one leading to the target.
			if (hasNoMission()) {
				addTouchArea(tab);

			}
			tabSprites.add(tab);
			current = current + tab.getWidth() + 12;
		}

		// Needs at least nine tabs: the ninth is nudged 5 right and 20 up and is always
		// registered, mission or not.
		tabSprites.get(8).setPosition(5 + (tabSprites.get(8).getX()),
				tabSprites.get(8).getY() - 20);

		if (!hasNoMission()) {
			autoSelectMission();
		}

		addTouchArea(tabSprites.get(8));
	}

	/**
	 * 
	 * @return true if user has no mission
	 */
	public boolean hasNoMission() {
		// A null mission means no tutorial restrictions apply to tabs or buttons.
		return (mission == null);
	}

	/**
	 * 
	 * @return true if a tab was pointed at for the current mission
	 */
	public boolean autoSelectMission() {
		addTouchArea(tabSprites.get(8)); 
		mission.getBuildingID();
		boolean missionSelected = false;
		// Tab positions map through tabMapping: position 1 is tab 2 (housing), 2 is tab 3
		// (military), 3 is tab 4 (units) and 0 is tab 1 (social).
		if (mission.getBuildingType() == 1
				&& mission.getMissionType() == 1) {
			((TutorialPointer) game.getTutorialManager()).attachArrow(
					tabSprites.get(1), true);
			addTouchArea(tabSprites.get(1));
			missionSelected = true;
		} else if (mission.getBuildingType() == 2
				&& mission.getMissionType() == 1) {
			((TutorialPointer) game.getTutorialManager()).attachArrow(
					tabSprites.get(2), true);
			addTouchArea(tabSprites.get(2));
			missionSelected = true;
		}

		else if (mission.getBuildingType() == 4
				&& mission.getMissionType() == 2) {
			((TutorialPointer) game.getTutorialManager()).attachArrow(
					tabSprites.get(3), true);
			// The units tab gets the arrow, but no touch area is added for it here.
			missionSelected = true;
		}

		else if (mission.getMissionType() == 8) {
			((TutorialPointer) game.getTutorialManager()).attachArrow(
					tabSprites.get(0), true);
			addTouchArea(tabSprites.get(0));
			missionSelected = true;

		}
		// False when the mission matches none of these cases, leaving only the ninth tab
		// touchable.
		return missionSelected;
	}

	public void createCategoryTabs() {

		Tuning.heightUnit = 0.016666668f * ScreenLayout.height;
		float current = dialogSprite.getWidth() * 0.3f;
		Tuning.tabSpacing = 30;
		// Four tabs: three categories from 30% of the dialog width spaced by width plus 30, then
		// the back tab moved to 7% on the left.
		for (int i = 0; i < this.tabCount + 1; i++) {
			if (i == this.tabCount) {
				current = dialogSprite.getWidth() * 0.07f;
			}
			AnimatedSprite categoryTab = new CategoryTabButton(this, current,
					dialogSprite.getHeight() * 0.05f,
					categoryTabRegions.get(i), i + 1);

			categoryTab.stopAnimation(0);

			// Tab numbers are i + 1, so the one equal to levelFilter shows frame 1.
			if (i + 1 == levelFilter) {
				categoryTab.stopAnimation(1);
			}
			dialogSprite.attachChild(categoryTab);
			// Category tabs are touchable regardless of any mission.
			addTouchArea(categoryTab);

			tabSprites.add(categoryTab);
			float spacing = Tuning.tabSpacing;
			current = current + categoryTab.getWidth() + spacing;
		}
	}

	final void waitForRefresh() {
		// Spins on the calling thread until clearItems sets the flag, so it must not be called
		// from the thread that would run clearItems.
		while (!waitFlag) {
		}
		// Resets the flag so the next wait blocks until the next clearItems.
		waitFlag = false;
	}

	@Override
	public void pause() {
		// Unregisters every tracked area but keeps the list, so resume can register the same areas
		// again.
		unregisterTouchAreas();
		disableTouch();
	}

	@Override
	public void resume() {
		// Re-registers every area recorded in touchAreas and turns scene touch binding back on.
		registerTouchAreas();
		enableTouch();
	}

	public void registerTouchAreas()
	{
		// Registers in list order; an area recorded twice is registered twice.
		for (int i = 0; i < touchAreas.size(); i++)
		{
			game.getScene().registerTouchArea(touchAreas.get(i));
		}
	}

	public void unregisterTouchAreas()
	{
		// Walks the list without changing it, so resume sees the same areas.
		for (int i = 0; i < touchAreas.size(); i++)
		{
			game.getScene().unregisterTouchArea(touchAreas.get(i));
		}
	}

	public void addTouchArea(ITouchArea t)
	{
		// Registers with the scene and records, without checking for duplicates.
		game.getScene().registerTouchArea(t);
		touchAreas.add(t);
	}

	public void removeTouchArea(ITouchArea t)
	{
		// List removal drops only the first matching entry.
		game.getScene().unregisterTouchArea(t);
		touchAreas.remove(t);
	}

	private void disableTouch()
	{
		// Sets game.inputLocked to false and turns both binding flags off.
		game.inputLocked = false;
		game.getEngine().getScene().setTouchAreaBindingEnabled(false);
		game.getEngine().getScene()
		.setOnSceneTouchListenerBindingEnabled(false);
	}

	private void enableTouch() {
		// Sets game.inputLocked to true and turns both binding flags on.
		game.inputLocked = true;
		game.getEngine().getScene().setTouchAreaBindingEnabled(true);
		game.getEngine().getScene()
		.setOnSceneTouchListenerBindingEnabled(true);
	}

	/**
	 * 
	 * @param index Selected tab index
	 */
	private void setSelectedTab(int index) {
		selectedTab = index;
		// All tabs drop to frame 0 first; an index outside the list highlights none.
		stopAnimations();
		if (tabSprites != null && index - 1 >= 0
				&& index - 1 < tabSprites.size()) {
			tabSprites.get(index - 1).stopAnimation(1);
		}
	}

	@Override
	public void reset() {
		// Logs the screen close, and during a mission steps the tutorial back one step and runs it
		// again.
		GameUtils.trackScreenClose(getClass().getName());
		if (!hasNoMission()) {
			((TutorialPointer) game.getTutorialManager()).setCurrentStep(((TutorialPointer) game
					.getTutorialManager()).getCurrentStep() - 1);
			((TutorialPointer) game.getTutorialManager()).runTutorialStep();
		}
		game.getAudioManager().playSound(8, false);
		game.getGameHud().onResume();

		// The dialog slides out last, after the tutorial and HUD have been restored.
		slideDown();

	}

	@Override
	public boolean isDone() {
		// True from open until the first selectTab completes.
		return active;
	}
}
