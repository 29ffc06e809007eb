/*
 * Shows a sliding inventory dialog whose tabs lay out item cards the player taps to place a
 * building, deploy a unit or move stocked energy into play. loadTextures must run once before
 * open, which builds the dialog, tabs and clip container, slides the dialog up and lays out the
 * requested tab when the slide ends. Each layout returns the next free column x, which selectTab
 * turns into a scroll bound in Tuning. Touch areas go through addTouchArea so pause and resume can
 * toggle them. slideOut clears the cards as its animation starts and calls close when it ends,
 * which detaches everything and reactivates the previous screen.
 */
package com.zenlenix.sig.ew.battle2;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.EWdto.EWInventoryInfo;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.PowerUpsBO;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.ew.config.Tuning;
import com.zenlenix.sig.ew.utils.BuyDialogHelper;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.ew.utils.ScreenLifecycle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.SurfaceScrollDetector;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBounceInOut;

/**
 * Inventory menu screen.
 */
public class InventoryMenu implements ScreenLifecycle {
	/**
	 * HUD built by open for the two arrow sprites; it also reloads textures when main flags them
	 * dirty, and close sets it to null once it is detached.
	 */
	HUD hud;
	/**
	 * Every area passed to addTouchArea, in registration order; removeTouchArea drops one, and
	 * pause and resume walk this list to unregister and re-register them all.
	 */
	public ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>();
	/**
	 * The screen manager's scene captured by open just before this screen replaces it, and
	 * reactivated by close.
	 */
	public ScreenLifecycle previousLifecycle = null;
	BuyDialogHelper buyHelper = null;

	public List<TextureRegion> textureRegions = new ArrayList<TextureRegion>();
	/**
	 * One tiled region per tabNames entry, in tab order, so index i belongs to tab number i + 1;
	 * loadTabs builds a sprite from each.
	 */
	public List<TiledTextureRegion> tabRegions = new ArrayList<TiledTextureRegion>();
	/**
	 * Tab sprites in the same order as tabRegions; highlightTab and applyMissionTabs reach tab n
	 * at index n - 1.
	 */
	public List<AnimatedSprite> tabSprites = new ArrayList<AnimatedSprite>();
	/**
	 * Item cards currently attached to clipEntity; clearItems queues their removal and empties
	 * this list at once.
	 */
	public List<Sprite> itemSprites = new ArrayList<Sprite>();

	/**
	 * Maps tab numbers "1" to "7" to the suffix of each tab image; the loops over it assume the
	 * keys run without gaps from "1" up to its size.
	 */
	private Hashtable<String, String> tabNames = null;
	/**
	 * Each inventory field is replaced with the inventory manager's current map whenever its tab
	 * is laid out, so it holds whatever was last shown.
	 */
	private HashMap<Integer, EWInventoryInfo> unitInventory = null;
	private HashMap<Integer, EWInventoryInfo> housingInventory = null;
	private HashMap<Integer, EWInventoryInfo> militaryInventory = null;
	private HashMap<Integer, EWInventoryInfo> decorationInventory = null;

	/**
	 * Zoom passed to open, given back to the camera by close only when no other dialog or popup
	 * remains.
	 */
	float savedZoom = 1.00f;
	/**
	 * Down and up x are shared by every item button: an up within 50 px of the last down counts as
	 * a tap, so a horizontal drag of 50 px or more does not trigger a button.
	 */
	public float touchDownX = 0f;
	public float touchUpX = 0f;

	public Sprite leftSprite;
	public Sprite rightSprite;

	/**
	 * The sliding dialog background; tabs and the no-items label are its children and move with
	 * it.
	 */
	public Sprite menuSprite;
	private Texture menuTexture;
	private TextureRegion leftRegion;
	private TextureRegion rightRegion;
	private Texture itemTexture;
	private TextureRegion itemBgRegion;
	private Texture buildTexture;
	private TextureRegion buildRegion;
	/**
	 * Recreated on every open by createNoItemsText and attached to menuSprite.
	 */
	private ChangeableText noItemsText;

	/**
	 * Icons are only scaled down to fit these bounds, never enlarged; see the ratio clamps in the
	 * layout methods.
	 */
	private final float itemMaxHeight = 85;
	private final float itemMaxWidth = 100;

	/**
	 * Top-left corner of clipEntity, derived in open from the camera centre.
	 */
	private int slotX;
	private int slotY;
	/**
	 * Most recent card slide created by animateItem; clearItems unregisters this modifier from
	 * every card.
	 */
	MoveModifier slideModifier;
	/**
	 * Current tutorial mission, or null when it could not be read; null makes every tab touchable
	 * and skips the tutorial arrows.
	 */
	private EWMission mission = null;
	/**
	 * Mirrors noItemsText visibility so clearItems hides the label only when it is shown.
	 */
	private boolean noItemsVisible = false;

	/**
	 * Container for the item cards, attached to the menu layer by open and detached by close.
	 */
	public ClipEntity clipEntity;
	EWMain main;
	/**
	 * Set by an item button's up event when it counts as a tap, then consumed and cleared by the
	 * branch that runs the button's action.
	 */
	public boolean tapDetected = false;

	/**
	 * open sets this true; place buttons clear it so close does not resume the game HUD while a
	 * building or unit waits to be put on the map.
	 */
	public boolean restoreHudOnClose = true;
	private TextureRegion dialogBgRegion;

	/**
	 * Only stores the activity; loadTextures must still be called before open.
	 */
	public InventoryMenu(EWMain main) {
		this.main = main;
	}

	/**
	 * Reads the tutorial's current mission through a cast to TutorialPointer; any exception, a
	 * failed cast included, leaves mission null and is logged.
	 */
	private void loadMission() {
		try {
			mission = ((TutorialPointer) main.getTutorialManager())
					.currentTutorialMission();
		} catch (Exception e) {
			mission = null;
			DebugLog.logException(e);
		}
	}

	/**
	 * Creates and loads every texture the menu uses and fresh empty inventory maps; each call
	 * appends seven more regions to tabRegions, while loadTabs reads indices 0 to 6.
	 */
	public void loadTextures() {
		buyHelper = new BuyDialogHelper(main);

		// The asset base path is global to TextureRegionFactory; it is set to gfx/ here and
		// switched to gfx/images/ at the end, which is the path later asset loads elsewhere see.
		TextureRegionFactory.setAssetBasePath("gfx/");
		Texture dialogBgTexture = new Texture(1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		dialogBgRegion = TextureRegionFactory.createFromAsset(dialogBgTexture,
				main, "dialog_bg.png", 0, 0);
		main.getEngine().getTextureManager().loadTexture(dialogBgTexture);

		// One 128x256 texture holds both arrow images, the left one at (0,0) and the right one at
		// (50,50).
		menuTexture = new Texture(128, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		this.leftRegion = TextureRegionFactory.createFromAsset(menuTexture,
				this.main, "menu_left.png", 0, 0);
		this.rightRegion = TextureRegionFactory.createFromAsset(menuTexture,
				this.main, "menu_right.png", 50, 50);

		main.getEngine().getTextureManager().loadTexture(menuTexture);

		tabNames = new Hashtable<String, String>();
		tabNames.put("1", "2");
		tabNames.put("2", "3");
		tabNames.put("3", "4");
		tabNames.put("4", "5");
		tabNames.put("5", "6");
		tabNames.put("6", "8");
		tabNames.put("7", "9");

		Texture texture;
		int numText = tabNames.size();
		// The last tab image is cut as a single frame, the others as two side by side: frame 0
		// unselected and frame 1 selected, which is what the stopAnimation(0) and stopAnimation(1)
		// calls switch between.
		for (int i = 1; i <= numText; i++) {
			DebugLog.logError("tab loading " + i);
			// Each tab gets its own 256x64 texture.
			texture = new Texture(256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			tabRegions.add((i == tabNames.size() ? TextureRegionFactory
					.createTiledFromAsset(texture, main, "tab"
							+ tabNames.get(String.valueOf(i)) + ".png", 0, 0, 1, 1)
					: TextureRegionFactory.createTiledFromAsset(texture, main,
							"tab" + tabNames.get(String.valueOf(i))
									+ ".png", 0, 0, 2, 1)));
			main.getEngine().getTextureManager().loadTexture(texture);
		}

		itemTexture = new Texture(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.itemBgRegion = TextureRegionFactory.createFromAsset(itemTexture,
				this.main, "itembackgorund.png", 0, 0);
		main.getEngine().getTextureManager().loadTexture(itemTexture);

		buildTexture = new Texture(128, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.buildRegion = TextureRegionFactory.createFromAsset(buildTexture,
				this.main, "build.png", 0, 0);
		main.getEngine().getTextureManager().loadTexture(buildTexture);

		// Leaves the base path pointing at gfx/images/ for whatever loads assets next.
		TextureRegionFactory.setAssetBasePath("gfx/images/");
		// Empty until a layout method replaces them with the inventory manager's maps.
		unitInventory = new HashMap<Integer, EWInventoryInfo>();
		housingInventory = new HashMap<Integer, EWInventoryInfo>();
		militaryInventory = new HashMap<Integer, EWInventoryInfo>();
		decorationInventory = new HashMap<Integer, EWInventoryInfo>();

	}

	/**
	 * Opens the menu at the given tab number, where 1 to 6 lay out items; zoomFactor is only saved
	 * for close. Order matters: the mission is read before loadTabs, menuSprite exists before
	 * loadTabs and createNoItemsText, and the HUD and lifecycle swap come last.
	 */
	public void open(final float zoomFactor, final int tab) {

		main.getGameHud().closeOverlays();

		// Switching into scene mode 1 resets the current job first; if already in mode 1, nothing
		// is reset.
		if (main.getSceneMode() != 1) {
			main.resetJob();
			main.setSceneMode(1);
		}
		// Must run before loadTabs and the layouts, which consult mission to choose touchable tabs
		// and arrow targets.
		loadMission();

		savedZoom = zoomFactor;
		restoreHudOnClose = true;

		Display display = main.getWindowManager().getDefaultDisplay();
		float width = display.getWidth();
		float height = display.getHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		main.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Ratio of the metrics width to the display width, used to scale the horizontal slot
		// offset and dialog width; it is 1 whenever both report the same width.
		float widthZoomFactor = metrics.widthPixels / width;

		// All later positions are taken from the camera centre, so pinning it here gives the
		// dialog, cards and clip area fixed coordinates.
		this.main.getCamera().setCenter(176, 1560);
		DebugLog.logInfo("cliper cureent y 800 curent x "
				+ this.main.getCamera().getMaxX());

		// With centre x 176 and factor 1: 176 - 176 * 0.87 = 22.88, cut to 22 by the inner cast
		// before scaling; the taller-screen branch below recomputes it with 0.85, giving 26.
		slotX = (int) ((int) (this.main.getCamera().getCenterX() - this.main
				.getCamera().getCenterX() * .87f) * widthZoomFactor);
		// Puts the clip area's top 0.75046 layout heights plus the centre y below the camera's max
		// y.
		slotY = (int) (this.main.getCamera().getMaxY() - (0.75046 * ScreenLayout.height + (int) this.main
				.getCamera().getCenterY()));

		// Dialog width is 94.25% of the display width, so 800 gives 754; the clip height is twice
		// the display height.
		int dialogWidth = (int) ((int) (width * 0.9425f) * widthZoomFactor);
		int itemHeight = (int) (2.0f * height);

		// wider slot offset on taller screens
		if (height > 320) {
			slotX = (int) ((int) (this.main.getCamera().getCenterX() - this.main
					.getCamera().getCenterX() * .85f) * widthZoomFactor);
		}

		// Holds every item card; its rectangle comes from the slot and dialog values above.
		clipEntity = new ClipEntity(slotX, slotY, dialogWidth, itemHeight);

		// use camera for dialog box
		menuSprite = new TextureSprite(main.getCamera().getCenterX() - 400.02002f, main.getCamera().getCenterY()
				+ ScreenLayout.height, dialogBgRegion) {

			// The dialog starts one layout height below the camera centre and 400 px left of it,
			// centring an 800 px wide dialog; dithering is turned on each time it initialises
			// drawing.
			@Override
			protected void onInitDraw(GL10 pGL) {
				super.onInitDraw(pGL);
				GLHelper.enableDither(pGL);
			}
		};

		// Fixed 800 px width regardless of the display width, with the full layout height.
		float menuWidth = 800;
		// reduce size to width of screen
		menuSprite.setSize(menuWidth, ScreenLayout.height);

		// The dialog lives on the dialog layer; close counts that layer's children after removing
		// it to decide whether to restore the game view.
		this.main.getEngine().getScene().getChild(Layers.DIALOG_LAYER).attachChild(menuSprite);

		// A fresh scroll detector for main on each open.
		main.scrollDetector2 = new SurfaceScrollDetector(main);

		// Scene touches go to main and both bindings are turned on; close and disableTouch turn
		// the bindings off again.
		this.main.getEngine().getScene().setOnSceneTouchListener(main);
		this.main.getEngine().getScene().setTouchAreaBindingEnabled(true);
		this.main.getEngine().getScene().setOnSceneTouchListenerBindingEnabled(true);

		// Needs menuSprite as parent and width source for the tabs, and mission for which tabs get
		// touch areas.
		loadTabs();

		// Slides the dialog in 0.8 s from one layout height below the centre to centre y minus
		// height / 2.0111; with height 480 and centre y 1560 it stops near 1321.3. This local
		// hides the field of the same name, which stays untouched.
		MoveModifier slideModifier = new MoveModifier(0.8f, main.getCamera().getCenterX() - 400.02002f,
				main.getCamera().getCenterX() - 400.02002f, main.getCamera().getCenterY()
						+ ScreenLayout.height,
				main.getCamera().getCenterY() - (ScreenLayout.height / 2.0111f)) {
			@Override
			protected void onModifierFinished(Object pItem) {
				// this is needed to load first tab immediately
				selectTab(tab);
				// Input is let through only once the dialog is in place and the first tab has been
				// laid out.
				main.inputBlocked = false;
				super.onModifierFinished(pItem);
			}
		};
		menuSprite.registerEntityModifier(slideModifier);
		slideModifier.setRemoveWhenFinished(true);

		// Must exist before the slide ends, since selectTab shows it for an empty tab.
		createNoItemsText();

		Tuning.endY = main.getCamera().getMaxX();

		// Left arrow at x 0 and right arrow flush against x 800, both centred vertically in the
		// layout height; both start hidden.
		leftSprite = new Sprite(0, ScreenLayout.height / 2 - leftRegion.getHeight() / 2, leftRegion);
		rightSprite = new Sprite(800 - rightRegion.getWidth(), ScreenLayout.height / 2
				- rightRegion.getHeight() / 2, rightRegion);

		/* Attach a HUD to the Camera. */
		hud = new HUD() {

			// After the normal draw, a pending texture reload runs here on the rendering thread,
			// then the UI thread swaps the loading animation for its container and refreshes the
			// views.
			@Override
			protected void onManagedDraw(GL10 pGL, Camera pCamera) {
				super.onManagedDraw(pGL, pCamera);

				if (main.texturesDirty) {
					main.reloadTextures();
					// Cleared right after the reload so it runs once per time the flag is raised.
					main.texturesDirty = false;

					main.runOnUiThread(new Runnable() {
						public void run() {
							main.getLoadingBar().getAnimationView().setVisibility(View.GONE);
							main.getLoadingBar().getContainer().setVisibility(View.VISIBLE);
							main.refreshViews();
						}
					});

				}
			}

		};
		hud.attachChild(leftSprite);
		hud.attachChild(rightSprite);
		leftSprite.setVisible(false);
		rightSprite.setVisible(false);
		// The camera shows this HUD while the menu is open; close puts the game HUD back.
		main.getCamera().setHUD(hud);

		float defaultMenuOffset = 80f;
		float menuOffset;

		// A one-shot Tuning.enabled flag places the menu layer at centre x minus 400.002 and
		// clears the flag; otherwise it goes a further 80 px left. With centre x 176 that is
		// -224.002 or -304.002.
		if (Tuning.enabled) {
			menuOffset = main.getCamera().getCenterX() - 400.002f;
			Tuning.enabled = false;
		} else {
			menuOffset = main.getCamera().getCenterX() - 400.002f - defaultMenuOffset;
		}

		main.getScene().getChild(Layers.MENU_LAYER).setPosition(menuOffset,
				main.getScene().getChild(Layers.MENU_LAYER).getY());
		main.getScene().getChild(Layers.MENU_LAYER).attachChild(clipEntity);
		((GameHud) main.getGameHud()).setMainButtonsVisible(false);
		// Saved before replaceScene so close can return to this screen.
		previousLifecycle = main.getScreenManager().getScene();
		main.getScreenManager().replaceScene(this);
		main.getScene().getChild(Layers.MENU_LAYER).setVisible(true);
	}

	/**
	 * Tears the menu down: hides the layer, resets the shared scroll values, queues tab removal,
	 * then on the update thread detaches the HUD, dialog and clip area and, when no dialog or
	 * popup remains, restores the game view. slideOut calls it when its exit animation ends.
	 */
	public void close() {

		this.main.getScene().getChild(Layers.MENU_LAYER).setVisible(false);
		this.main.inputLocked = false;
		Tuning.angle = 0;
		Tuning.endX = 0;
		Tuning.direction = 1;
		// Each tab's removal is queued with its own sprite captured, so clearing tabSprites at the
		// end of this method does not affect the queued work.
		removeTabSprites();

		this.main.getEngine().getScene().setTouchAreaBindingEnabled(false);
		this.main.getEngine().getScene().setOnSceneTouchListenerBindingEnabled(false);

		leftSprite = null;
		rightSprite = null;

		// Detaching scene entities is queued to the update thread, as AndEngine expects for
		// changes to the scene graph.
		this.main.getEngine().runOnUpdateThread(new Runnable() {

			public void run() {

				main.getEngine().getScene().detachChild(hud);
				main.getEngine().getScene().getChild(Layers.DIALOG_LAYER).detachChild(menuSprite);
				main.getEngine().getScene().getChild(Layers.MENU_LAYER).detachChild(clipEntity);

				// Counted after menuSprite is detached, so only other dialogs and popups keep the
				// game view from being restored.
				if ((main.getScene().getChild(Layers.DIALOG_LAYER).getChildCount() + main
						.getScene().getChild(Layers.POPUP_LAYER).getChildCount()) <= 0) {
					main.getCamera().setZoomFactor(savedZoom);
					// False after a place button was used, so the game HUD is not resumed while
					// placement is under way.
					if (restoreHudOnClose) {
						main.getGameHud().onResume();
					}
					((GameHud) main.getGameHud()).closeMenuSlide();
					main.pvpActive = false;
					// While a building from the inventory waits to be placed, the HUD stays down.
					if (!main.getGameHud().getTopPanel().isVisible() && main.getBasePlacement().getPendingBuilding() == null) {
						main.getGameHud().setMainButtonsVisible(true);
					}
				}

				// Runs whether or not the game view was restored.
				main.getScreenManager().activateScene(previousLifecycle);

				clipEntity = null;

				hud = null;
			}
		});
		// The queued removals hold their own sprite references, so this clear does not stop them.
		tabSprites.clear();
		// Runs right away on the calling thread, before the queued detach.
		main.getCamera().setHUD(main.getGameHud());
	}

	/**
	 * Queues one update-thread task per tab that unregisters its touch area and detaches it from
	 * menuSprite; the list itself is left for the caller to clear.
	 */
	public void removeTabSprites() {
		for (final AnimatedSprite sprite : tabSprites) {
			main.getEngine().runOnUpdateThread(new Runnable() {
				public void run() {
					removeTouchArea(sprite);
					menuSprite.detachChild(sprite);
				}
			});
		}
	}

	/**
	 * Removes the current cards: hides the no-items label, resets the scroll values and queues two
	 * passes per card on the update thread, the first dropping the card's slide and touch areas,
	 * the second detaching its children and the card. Queued tasks run in order, so every first
	 * pass finishes before any card is detached.
	 */
	public void clearItems() {

		if (noItemsVisible) {
			hideNoItems();
		}

		Tuning.endX = 0;
		Tuning.angle = 0;

		for (final Sprite sprite : itemSprites) {

			main.getEngine().runOnUpdateThread(new Runnable() {
				public void run() {

					try {

						// Only the modifier currently held in slideModifier is unregistered.
						sprite.unregisterEntityModifier(slideModifier);

						// Each child of the card is handed to removeTouchArea as a Sprite; an
						// exception stops the rest of that card and is only logged.
						for (int i = 0; i < sprite.getChildCount(); i++) {
							removeTouchArea((Sprite) sprite.getChild(i));
						}

					} catch (Exception e) {
						DebugLog.logException(e);
					}
				}

			});
		}
		for (final Sprite sprite : itemSprites) {

			main.getEngine().runOnUpdateThread(new Runnable() {
				public void run() {
					sprite.detachChildren();
					clipEntity.detachChild(sprite);
				}

			});
		}
		// Emptied now; the queued tasks already hold the sprites they need.
		itemSprites.clear();
		DebugLog.logError("clear colunm sprite and rest position menu touch");
		// Moves the menu layer back to centre x minus 460.002, 60 px left of the plain open
		// position, keeping its y.
		this.main
				.getScene()
				.getChild(Layers.MENU_LAYER)
				.setPosition(
						this.main.getCamera().getCenterX() - 400.002f - 60,
						this.main.getScene().getChild(Layers.MENU_LAYER).getY());
	}

	/**
	 * Plays the dialog's exit: a 0.8 s move from its open position back to one layout height below
	 * the centre. The listener clears the cards and removes the arrows when the move starts and
	 * calls close when it finishes.
	 */
	public void slideOut() {

		// no input until slide out is complete
		main.setInputLocked(false);

		MoveModifier modifier = new MoveModifier(0.8f, main.getCamera().getCenterX() - 400.02002f,
				main.getCamera().getCenterX() - 400.02002f, main.getCamera().getCenterY()
						- ScreenLayout.height / 2.0111f, main.getCamera().getCenterY()
						+ ScreenLayout.height, new IEntityModifierListener() {
					@Override
					public void onModifierFinished(IModifier pModifier, IEntity pItem) {
						onSlideFinished(pModifier, pItem);
					}

					public void onSlideStarted(IModifier<IEntity> iModifier,
							IEntity iEntity) {

						// Cards are cleared as soon as the exit starts, not after it.
						clearItems();

						// hide pre-existing HUD as soon as above animation
						// starts
						main.getEngine().runOnUpdateThread(new Runnable() {
							// A NullPointerException here, from hud or either arrow being null, is
							// ignored.
							public void run() {
								try {
									hud.detachChild(leftSprite);
									hud.detachChild(rightSprite);
								} catch (NullPointerException e) {

								}
							}
						});

					}

					public void onSlideFinished(IModifier<IEntity> iModifier,
							IEntity iEntity) {
						close();
					}

					@Override
					public void onModifierStarted(IModifier pModifier,
							IEntity pItem) {

						onSlideStarted(pModifier, pItem);

					}
				});
		menuSprite.registerEntityModifier(modifier);

	}

	/**
	 * Puts every tab back on frame 0, its unselected look.
	 */
	public void stopTabSprites() {
		for (AnimatedSprite sprite : tabSprites) {
			sprite.stopAnimation(0);
		}
	}

	/**
	 * Cards with index below 8 slide over 0.8 s with a bounce from one layout height under their
	 * row up to (endX, endY); cards from index 8 on get no slide and keep the position they were
	 * built at. Each new slide is stored in slideModifier.
	 */
	public void animateItem(final int i, final int endX, float endY, final Sprite sprite) {

		if (i < 8) {
			slideModifier = new MoveModifier(0.8f, endX, endX, endY + ScreenLayout.height, endY,
					EaseBounceInOut.getInstance()) {
				@Override
				protected void onModifierFinished(Object pItem) {
					sprite.unregisterEntityModifier(slideModifier);
				}
			};
			sprite.registerEntityModifier(slideModifier);
		}

		// Applies to whatever slideModifier holds, which for index 8 or more is the slide of an
		// earlier card.
		slideModifier.setRemoveWhenFinished(true);

	}

	/**
	 * Highlights the tab, lays out its cards in two rows starting at the column x held in
	 * Tuning.limit, and stores the scroll bound. Tab 1 is housing, 2 decorations, 3 units, 4
	 * resources, 5 military and 6 power-ups; any other number lays out nothing. Tabs 1 to 5 log an
	 * analytics event.
	 */
	public void selectTab(int tab) {
		highlightTab(tab);

		// Read before Tuning.limit is set to 120 below, so the first column starts at whatever
		// Tuning.limit held before this call.
		int endX = Tuning.limit;
		float rowTab1 = main.getCamera().getCenterY() - ScreenLayout.height / 8.0f;
		Tuning.limit = 120;

		// down from top
		float intial1 = main.getCamera().getCenterY() + 50;

		// Top row y, centre y minus a 3.5555th of the layout height, about 1425 for centre 1560
		// and height 480; the layouts recompute the same value from rowFactor whenever they start
		// a new column. The second row uses centre y plus 50.
		float rowTab2 = main.getCamera().getCenterY() - ScreenLayout.height / 3.5555f;

		if (tab == 1) {
			endX = layoutHousing(endX, rowTab2, 3.5555f, intial1);
			Analytics.logEvent("Inventory, Housing Tab");
		}
		if (tab == 2) {
			endX = layoutDecorations(endX, rowTab2, 3.5555f, intial1);
			Analytics.logEvent("Inventory,Decorations Tab");
		}
		if (tab == 5) {
			endX = layoutMilitary(endX, rowTab2, 3.5555f, intial1);
			Analytics.logEvent("Inventory,Military Tab");
		}
		if (tab == 3) {
			endX = layoutUnits(endX, rowTab2, 3.5555f, intial1);
			Analytics.logEvent("Inventory,Units Tab");
		}
		if (tab == 4) {
			endX = layoutResources(endX, rowTab2, 3.5555f, intial1);
			Analytics.logEvent("Inventory,Resources Tab");
		}
		if (tab == 6) {
			endX = layoutPowerUps(endX, rowTab2, 3.5555f, intial1);
		}

		// Turns the final column x into a scroll bound: a layout returning 1000 gives endX 200 and
		// Tuning.endX 200 + 120 = 320; one returning 300 gives -380.
		endX = endX - 800;

		Tuning.endX = endX + Tuning.limit;
	}

	/**
	 * Lays out two fixed cards, passes and energy, from the player's current counts; both buttons
	 * close the menu on a tap, and the energy one first moves stocked energy into play with
	 * useStockEnergy.
	 */
	public int layoutResources(int endX, float rowy, float rowFactor, float intial1) {
		int counter = 1;
		// Only columns 0 and 1 are filled: the label and the amount shown.
		String[][] cost = new String[2][3];
		float y = rowy;

		cost[0][0] = "Passes";
		cost[0][1] = String.valueOf(main.getGameHud().getUserInfo().getPasses());

		cost[1][0] = "Energy";
		cost[1][1] = String.valueOf(main.getGameHud().getUserInfo().getEnergyInInventory());

		for (int i = 0; i < 2; i++) {
			// Icon index 2 into resourceRegions for passes and 0 for energy.
			int spriteIndex = 2;
			if (i == 1) {
				spriteIndex = 0;
			}
			// Both cards are built at their final (endX, y) and then slide in from below via
			// animateItem.
			final Sprite closet = new Sprite(endX, y, ((Assets) main
					.getGameTextures()).box6Background);

			Sprite icon = new Sprite(closet.getWidth() / 2
					- main.getLeftScrollHelper().resourceRegions.get(spriteIndex).getWidth() / 2, 0.2f
					* closet.getHeight(), main.getLeftScrollHelper().resourceRegions.get(spriteIndex));

			// add icon into box
			ChangeableText amount = new ChangeableText(0f, 0f, ((EWFonts) main.getFonts()).labelFont,
					cost[i][1], cost[i][1].length());

			// counter is 1 for passes and 2 for energy; the button compares against 2.
			final int count = counter;
			final AnimatedSprite boxR_1 = new AnimatedSprite(0.14f * closet.getWidth(), 0.8f * closet.getHeight(),
					((Assets) main.getGameTextures()).buttonAnimated.clone()) {

				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					// Item buttons share one pattern: an up returns to frame 0 and marks a tap if
					// within 50 px of the down; a down records x, shows frame 1 and claims the
					// event while visible; a non-down event with a pending tap runs the action and
					// clears the flag. Since the up branch runs first, the releasing up itself
					// runs the action. Down at 300 then up at 340 is a tap; up at 360 is not.
					boolean myReturn = true;

					if (pSceneTouchEvent.isActionUp()) {
						touchUpX = pSceneTouchEvent.getX();
						if (Math.abs(touchDownX - touchUpX) < 50) {
							tapDetected = true;
						}
						stopAnimation(0);
					}
					if (pSceneTouchEvent.isActionDown()) {
						touchDownX = pSceneTouchEvent.getX();
						stopAnimation(1);
						myReturn = isVisible();
					} else if (tapDetected) {
						main.getAudioManager().playSound(9, false);

						if (count == 2) {
							useStockEnergy();
						}

						slideOut();
						tapDetected = false;
					} else {
						myReturn = false;
					}
					return myReturn;
				}
			};
			// Centres the button horizontally at three quarters of the card height, replacing the
			// constructor position.
			boxR_1.setPosition(0.5f * (closet.getWidth() - boxR_1.getWidth()),
					closet.getHeight() * 0.75f);

			// Frame 1 until touched; an up event puts it on frame 0.
			boxR_1.stopAnimation(1);
			counter++;
			closet.attachChild(boxR_1);
			closet.attachChild(icon);
			// Centres the icon and moves it 10 px below where it was built.
			icon.setPosition(closet.getWidth() / 2 - icon.getWidth() / 2, icon.getY() + 10);
			amount.setPosition(boxR_1.getWidth() * 0.4f, boxR_1.getHeight() * 0.1f);

			// Label text with room for 15 characters.
			closet.attachChild(new ChangeableText(closet.getWidth() * 0.05f, closet.getHeight() * 0.05f,
					((EWFonts) main.getFonts()).labelFont, cost[i][0],
					"FPS............".length()));

			boxR_1.attachChild(amount);

			this.clipEntity.attachChild(closet);

			// Both indices are below 8, so both cards slide.
			animateItem(i, endX, y, closet);
			itemSprites.add(closet);
			addTouchArea(boxR_1);

			// After the second card the row returns to the top and endX moves right by
			// Tuning.limit plus half a card width, so the method returns the x of the next free
			// column.
			if ((i + 1) % 2 == 0) {
				y = main.getCamera().getCenterY() - ScreenLayout.height / rowFactor;
				endX = (int) (endX + (Tuning.limit + (closet.getWidth() / 2)));
			} else {
				y = intial1;
			}
		}

		return endX;
	}

	/**
	 * Shows one card per power-up whose matching inventory unit, keyed i + 1, has a count of 1 or
	 * more, with the power-up's type as a roman numeral and the count on a button. Cards are
	 * placed straight at their column without a slide.
	 */
	private int layoutPowerUps(int endX, float rowy, float rowFactor, float intial) {

		float x = main.getCamera().getCenterX();
		float y = rowy + ScreenLayout.height;

		// Incremented before use, so the first shown card is 1 and the column check below fires
		// from the eighth shown card.
		int counter = 0;
		Sprite closet;
		for (int i = 0; i < main.getPowerUpManager().getPowerUps().size(); i++) {

			if ((null != main.getInventoryManager().getUnits().get(i + 1))) {

				if (main.getInventoryManager().getUnits().get(i + 1).getCount() >= 1) {

					counter++;
					TextureRegion closetRegion = null;

					// Any failure to load the unit's own image, I/O or otherwise, falls back to
					// the standard card background.
					try {
						closetRegion = main.getTextureLoader().getRegion(
								main.getInventoryManager().getUnits().get(i + 1).getImageName());
					} catch (IOException e) {
						closetRegion = ((Assets) main.getGameTextures()).box6Background;
					} catch (Exception e) {
						closetRegion = ((Assets) main.getGameTextures()).box6Background;

					}

					// from the 8th item on, start at the current column
					if (counter >= 8) {
						x = endX;
						y = rowy;
					}
					closet = new Sprite(x, y, closetRegion);

					itemSprites.add(closet);
					// power type

					String powerType = romanNumeral(((PowerUpsBO) main.getPowerUpManager().getPowerUps().get(i + 1))
							.getType());
					Text power = new Text(closet.getWidth() * 0.83f, closet.getHeight() * 0.05f,
							((EWFonts) main.getFonts()).countFont, powerType);

					closet.attachChild(power);

					final AnimatedSprite boxR_1 = new AnimatedSprite(closet.getWidth() * 0.15f,
							closet.getHeight() * 0.85f,
							((Assets) main.getGameTextures()).buttonAnimated.clone());

					boxR_1.stopAnimation(1);
					closet.attachChild(boxR_1);

					// show inventory counts
					Text number = new Text(0f, 0f, ((EWFonts) main.getFonts()).nameFont,
							"" + main.getInventoryManager().getUnits().get(i + 1).getCount());

					number.setPosition(boxR_1.getWidth() / 2 - number.getWidth() / 2,
							boxR_1.getHeight() / 2 - number.getHeight() / 2);

					boxR_1.attachChild(number);

					// Replaces the constructor position, so every card sits at (endX, rowy)
					// whatever x and y were chosen above.
					closet.setPosition(endX, rowy);

					clipEntity.attachChild(closet);

					// advance to the next row or column
					if (counter % 2 == 0) {
						// The counter is already incremented here, so odd counts move to the
						// second row and each even count starts a new column, the same pairing as
						// the other layouts.
						rowy = main.getCamera().getCenterY() - ScreenLayout.height / rowFactor;
						endX = (int) (endX + (Tuning.limit + (closet.getWidth() / 2)));
					} else {
						rowy = intial;

					}

				}
			}
		}

		return endX;
	}

	/**
	 * Lays out one card per build item with its building icon, name, count and a Place button; a
	 * tap closes the menu and starts placing that building. An empty map shows the no-items label.
	 */
	public int layoutDecorations(int endX, float rowy, float rowFactor, float intial1) {

		decorationInventory = main.getInventoryManager().getBuildItems();

		float x = main.getCamera().getCenterX();
		float y = rowy + ScreenLayout.height;

		if (main.getInventoryManager().getBuildItems().size() == 0) {

			showNoItems();
		}

		int counter = 0;
		int placeCount = 1;
		Sprite closet;

		UnitInfo unitInfo;
		for (final Integer iID : main.getInventoryManager().getBuildItems().keySet()) {
			// The building id passed to placeBuilding and, minus one, the index into
			// buildingRegions, so id 1 uses the first region.
			final int id = decorationInventory.get(iID).getId();

			unitInfo = (UnitInfo) main.getEntityRegistry().getDefinitions()
					.get(decorationInventory.get(iID).getId());

			// from the 8th item on, start at the current column
			if (counter >= 8) {
				// From counter 8 on, cards are built directly at the current column, matching
				// animateItem, which slides only the cards below index 8.
				x = endX;
				y = rowy;
			}
			// Cards below index 8 are built at centre x one layout height below the top row;
			// animateItem then moves them from below their own row to (endX, rowy).
			closet = new Sprite(x, y, ((Assets) main.getGameTextures()).box6Background);

			Sprite icon = new Sprite(closet.getWidth() / 2
					- main.getLeftScrollHelper().buildingRegions.get(decorationInventory.get(iID).getId() - 1)
							.getWidth() / 2, closet.getHeight() / 2.4f
					- main.getLeftScrollHelper().buildingRegions.get(decorationInventory.get(iID).getId() - 1)
							.getHeight() / 2,
					main.getLeftScrollHelper().buildingRegions.get(decorationInventory.get(iID).getId() - 1));

			final AnimatedSprite place = new AnimatedSprite(0, 0,
					((Assets) main.getGameTextures()).buttonAnimated.clone()) {

				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					// Same tap pattern as the resources buttons; here a tap hides anything
					// attached to the button, starts the exit slide, clears restoreHudOnClose and
					// asks main to place the building, logging placement errors.
					boolean myReturn = true;
					DebugLog.logInfo("checking touch events: inventory : military");
					if (pSceneTouchEvent.isActionUp()) {
						touchUpX = pSceneTouchEvent.getX();
						if (Math.abs(touchDownX - touchUpX) < 50) {
							tapDetected = true;
						}
						stopAnimation(0);
					}
					if (pSceneTouchEvent.isActionDown()) {
						touchDownX = pSceneTouchEvent.getX();
						stopAnimation(1);
						myReturn = isVisible();
					} else if (tapDetected) {
						if (isChildrenVisible()) {
							setChildrenVisible(false);
						}
						main.getAudioManager().playSound(9, false);

						// Set before close runs, which happens only when the exit slide ends, so
						// the game HUD is not resumed during placement.
						restoreHudOnClose = false;
						slideOut();
						try {
							main.placeBuilding(id, true);
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("ItemID", new StringBuilder().append(
									id).toString());
							Analytics
									.logEvent("Inventory,Military Tab , Move Military Building On Map",
											params);

						} catch (ErrorCodeException e) {
							DebugLog.logException(e);
						} catch (IOException e) {
							DebugLog.logException(e);
						}
						tapDetected = false;
					} else {
						myReturn = false;
					}

					return myReturn;
				}
			};
			place.stopAnimation(1);

			// Shrink-only fit with no padding: an icon 200 px wide gets 100 / 200 = 0.5, one 80 px
			// wide would get 1.25 and is clamped to 1.
			float widthRatio = itemMaxWidth / icon.getWidth();
			float heigthRatio = itemMaxHeight / icon.getHeight();

			if (!(widthRatio < 1)) {
				widthRatio = 1;
			}
			if (!(heigthRatio < 1)) {
				heigthRatio = 1;
			}
			// Centres the icon in the card, replacing the constructor offsets.
			icon.setPosition(closet.getWidth() / 2 - icon.getWidth() / 2, 0.5f
					* (closet.getHeight() - icon.getHeight()));
			icon.setScale(widthRatio, heigthRatio);

			ChangeableText placetext = new ChangeableText(place.getWidth() * 0.2f,
					place.getHeight() * 0.05f, ((EWFonts) main.getFonts()).labelFont, "Place");
			placetext.setPosition(place.getWidth() / 2 - placetext.getWidth() / 2,
					place.getHeight() / 2 - placetext.getHeight() / 2);

			placetext.setColor(1.0f, 1.0f, 1.0f);
			place.attachChild(placetext);

			placeCount++;
			closet.attachChild(icon);
			closet.attachChild(place);
			// Button centred horizontally at three quarters of the card height.
			place.setPosition(0.5f * (closet.getWidth() - place.getWidth()), closet.getHeight()
					* 0.75f);

			// point the tutorial arrow at the item the current mission asks to place
			if (!noMission()) {
				// A type 9 mission for this building's id points the tutorial arrow at its Place
				// button.
				if ((mission.getBuildingID() == id)
						&& (mission.getMissionType() == 9)) {
					((TutorialPointer) main.getTutorialManager()).attachArrow(place, false);
				}
			}

			// show inventory counts
			Text number = new ChangeableText(closet.getWidth() * 0.8f, closet.getHeight() * 0.6f,
					((EWFonts) main.getFonts()).countFont,
					"" + decorationInventory.get(iID).getCount(), "FPS.".length());
			// The count text has room for 4 characters and is drawn 1.3 times larger.
			number.setScale(1.3f);

			// add item name

			ChangeableText text = new ChangeableText(closet.getWidth() * 0.18f, closet.getHeight()
					* 0.05f, ((EWFonts) main.getFonts()).nameFont, decorationInventory.get(iID).getName(),
					"FPS............".length());

			// Centres the name inside a band that starts 3.432% down the card and is 21.63% of its
			// height; for a 200 px card and 20 px text, y = 6.864 + (21.63 - 10) = 18.494.
			float offset = 0.03432f;
			float halfHeight = closet.getHeight() * 0.2163f / 2;

			text.setPosition(0.5f * (closet.getWidth() - text.getWidth()), closet.getHeight()
					* offset + (halfHeight - text.getHeight() / 2f));

			closet.attachChild(number);
			closet.attachChild(text);

			clipEntity.attachChild(closet);

			// The card's index decides whether it slides; its target is the current column and
			// row.
			animateItem(counter, endX, rowy, closet);
			itemSprites.add(closet);
			// Only the button is registered as touchable, not the card.
			addTouchArea(place);

			// advance to the next row or column
			if ((counter + 1) % 2 == 0) {
				// After every second card the row goes back to the top and the column moves right
				// by Tuning.limit plus half a card width; with limit 120 and a 160 px card, 120
				// becomes 320.
				rowy = main.getCamera().getCenterY() - ScreenLayout.height / rowFactor;
				endX = (int) (endX + (Tuning.limit + (closet.getWidth() / 2)));
			} else {
				rowy = intial1;
			}
			counter++;
		}

		// Returns the x where the next column would start, which selectTab turns into the scroll
		// bound.
		return endX;
	}

	/**
	 * Same card layout as decorations for the upgrade items, except that the icon fit adds 10 px
	 * padding, the name text is sized to the name and no tutorial arrow is attached.
	 */
	public int layoutMilitary(int endX, float rowy, float rowFactor, float intial1) {

		militaryInventory = main.getInventoryManager().getUpgradeItems();

		if (main.getInventoryManager().getUpgradeItems().size() == 0) {

			showNoItems();
		}

		float x = main.getCamera().getCenterX();
		float y = ScreenLayout.height + rowy;

		int counter = 0;
		int placeCount = 1;
		Sprite closet;

		UnitInfo unitInfo;
		for (final Integer iID : main.getInventoryManager().getUpgradeItems().keySet()) {
			final int id = militaryInventory.get(iID).getId();
			unitInfo = (UnitInfo) main.getEntityRegistry().getDefinitions()
					.get(militaryInventory.get(iID).getId());

			// from the 8th item on, start at the current column
			if (counter >= 8) {
				x = endX;
				y = rowy;
			}
			closet = new Sprite(x, y, ((Assets) main.getGameTextures()).box6Background);

			Sprite icon = new Sprite(closet.getWidth() / 3
					- main.getLeftScrollHelper().buildingRegions.get(militaryInventory.get(iID).getId() - 1)
							.getWidth() / 2 - 10, closet.getHeight() / 2.4f
					- main.getLeftScrollHelper().buildingRegions.get(militaryInventory.get(iID).getId() - 1)
							.getHeight() / 2,
					main.getLeftScrollHelper().buildingRegions.get(militaryInventory.get(iID).getId() - 1));

			final AnimatedSprite place2 = new AnimatedSprite(0.02f * closet.getWidth(),
					0.7f * closet.getHeight(),
					((Assets) main.getGameTextures()).buttonAnimated.clone()) {

				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					boolean myReturn = true;
					DebugLog.logInfo("checking touch events: inventory : decoration");
					if (pSceneTouchEvent.isActionUp()) {
						touchUpX = pSceneTouchEvent.getX();
						if (Math.abs(touchDownX - touchUpX) < 50) {
							tapDetected = true;
						}
						stopAnimation(0);
					}
					if (pSceneTouchEvent.isActionDown()) {
						touchDownX = pSceneTouchEvent.getX();
						stopAnimation(1);
						myReturn = isVisible();
					} else if (tapDetected) {
						// slideOut only starts the exit; close runs when it finishes, after the
						// flag below is already cleared.
						slideOut();
						restoreHudOnClose = false;
						try {

							main.getAudioManager().playSound(9, false);
							main.placeBuilding(id, true);
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("ItemID", new StringBuilder().append(
									id).toString());
							Analytics
									.logEvent("Inventory,Decorations Tab , Move Decoration On Map",
											params);

						} catch (ErrorCodeException e) {
							DebugLog.logException(e);
						} catch (IOException e) {
							DebugLog.logException(e);
						}
						tapDetected = false;
					} else {
						myReturn = false;
					}

					return myReturn;
				}
			};
			place2.stopAnimation(1);

			// The fit includes 10 px of padding: a 190 px icon gets 100 / 200 = 0.5.
			float widthRatio = itemMaxWidth / (icon.getWidth() + 10);
			float heigthRatio = itemMaxHeight / (icon.getHeight() + 10);

			if (!(widthRatio < 1)) {
				widthRatio = 1;
			}
			if (!(heigthRatio < 1)) {
				heigthRatio = 1;
			}
			icon.setPosition(closet.getWidth() / 2 - icon.getWidth() / 2, 0.5f
					* (closet.getHeight() - icon.getHeight()));
			icon.setScale(widthRatio, heigthRatio);

			ChangeableText placetext2 = new ChangeableText(place2.getWidth() * 0.2f,
					place2.getHeight() * 0.05f, ((EWFonts) main.getFonts()).labelFont, "PLACE");
			placetext2.setPosition(place2.getWidth() / 2 - placetext2.getWidth() / 2,
					place2.getHeight() / 2 - placetext2.getHeight() / 2);

			placetext2.setColor(1.0f, 1.0f, 1.0f);
			place2.attachChild(placetext2);

			placeCount++;
			closet.attachChild(place2);
			closet.attachChild(icon);
			place2.setPosition(0.5f * (closet.getWidth() - place2.getWidth()), closet.getHeight()
					* 0.75f);

			// show inventory counts
			Text number = new ChangeableText(closet.getWidth() * 0.8f, closet.getHeight() * 0.6f,
					((EWFonts) main.getFonts()).countFont,
					"" + militaryInventory.get(iID).getCount(), "FPS.".length());
			number.setScale(1.3f);

			// add item name
			ChangeableText text = new ChangeableText(closet.getWidth() * 0.05f, closet.getHeight()
					* 0.05f, ((EWFonts) main.getFonts()).nameFont, militaryInventory.get(iID).getName(),
					militaryInventory.get(iID).getName().length());

			float offset = 0.03432f;
			float halfHeight = closet.getHeight() * 0.2163f / 2;

			text.setPosition(0.5f * (closet.getWidth() - text.getWidth()), closet.getHeight()
					* offset + (halfHeight - text.getHeight() / 2f));

			closet.attachChild(number);
			closet.attachChild(text);

			clipEntity.attachChild(closet);

			animateItem(counter, endX, rowy, closet);
			itemSprites.add(closet);
			addTouchArea(place2);

			// advance to the next row or column
			if ((counter + 1) % 2 == 0) {
				rowy = main.getCamera().getCenterY() - ScreenLayout.height / rowFactor;
				endX = (int) (endX + (Tuning.limit + (closet.getWidth() / 2)));
			} else {
				rowy = intial1;

			}
			counter++;
		}

		return endX;
	}

	/**
	 * Same card layout as the military tab for reserve items, with the same Place action and 10 px
	 * icon padding.
	 */
	public int layoutHousing(int endX, float rowy, float rowFactor, float intial1) {

		housingInventory = main.getInventoryManager().getReserveItems();

		if (main.getInventoryManager().getReserveItems().size() == 0) {
			showNoItems();
		}

		float x = main.getCamera().getCenterX();
		float y = rowy + ScreenLayout.height;

		int counter = 0;
		int placeCount = 1;
		Sprite closet;

		UnitInfo unitInfo;
		for (final Integer iID : main.getInventoryManager().getReserveItems().keySet()) {
			final int id = housingInventory.get(iID).getId();
			unitInfo = (UnitInfo) main.getEntityRegistry().getDefinitions()
					.get(housingInventory.get(iID).getId());

			// from the 8th item on, start at the current column
			if (counter >= 8) {
				x = endX;
				y = rowy;
			}
			closet = new Sprite(x, y, ((Assets) this.main.getGameTextures()).box6Background);

			Sprite icon = new Sprite(closet.getWidth() / 3
					- main.getLeftScrollHelper().buildingRegions.get(housingInventory.get(iID).getId() - 1)
							.getWidth() / 2 - 10, closet.getHeight() / 2.4f
					- main.getLeftScrollHelper().buildingRegions.get(housingInventory.get(iID).getId() - 1)
							.getHeight() / 2,
					main.getLeftScrollHelper().buildingRegions.get(housingInventory.get(iID).getId() - 1));

			final AnimatedSprite place3 = new AnimatedSprite(0.02f * closet.getWidth(),
					0.7f * closet.getHeight(),
					((Assets) this.main.getGameTextures()).buttonAnimated.clone()) {

				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					boolean myReturn = true;
					DebugLog.logInfo("checking touch events: inventory : housing");
					if (pSceneTouchEvent.isActionUp()) {
						touchUpX = pSceneTouchEvent.getX();
						if (Math.abs(touchDownX - touchUpX) < 50) {
							tapDetected = true;
						}
						stopAnimation(0);
					}
					if (pSceneTouchEvent.isActionDown()) {
						touchDownX = pSceneTouchEvent.getX();
						stopAnimation(1);
						myReturn = isVisible();
					} else if (tapDetected) {
						main.getAudioManager().playSound(9, false);
						slideOut();
						restoreHudOnClose = false;
						try {
							// Placement errors are only logged; the menu is already sliding out.
							main.placeBuilding(id, true);
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("ItemID", new StringBuilder().append(
									id).toString());
							Analytics
									.logEvent("Inventory, Housing Tab , Move Houses On Map", params);

						} catch (ErrorCodeException e) {
							DebugLog.logException(e);
						} catch (IOException e) {
							DebugLog.logException(e);
						}
						tapDetected = false;
					} else {
						myReturn = false;
					}

					return myReturn;
				}
			};
			place3.stopAnimation(1);

			float widthRatio = itemMaxWidth / (icon.getWidth() + 10);
			float heigthRatio = itemMaxHeight / (icon.getHeight() + 10);

			if (!(widthRatio < 1)) {
				widthRatio = 1;
			}
			if (!(heigthRatio < 1)) {
				heigthRatio = 1;
			}

			icon.setPosition(closet.getWidth() / 2 - icon.getWidth() / 2, 0.5f
					* (closet.getHeight() - icon.getHeight()));
			icon.setScale(widthRatio, heigthRatio);

			ChangeableText placetext3 = new ChangeableText(place3.getWidth() * 0.2f,
					place3.getHeight() * 0.05f, ((EWFonts) main.getFonts()).labelFont, "PLACE");
			placetext3.setPosition(place3.getWidth() / 2 - placetext3.getWidth() / 2,
					place3.getHeight() / 2 - placetext3.getHeight() / 2);
			placetext3.setColor(1.0f, 1.0f, 1.0f);
			place3.attachChild(placetext3);

			placeCount++;
			closet.attachChild(place3);
			closet.attachChild(icon);
			place3.setPosition(0.5f * (closet.getWidth() - place3.getWidth()), closet.getHeight()
					* 0.75f);

			// show inventory counts
			Text number = new ChangeableText(closet.getWidth() * 0.8f, closet.getHeight() * 0.6f,
					((EWFonts) main.getFonts()).countFont,
					"" + housingInventory.get(iID).getCount(), "FPS.".length());
			number.setScale(1.3f);

			// add item name

			ChangeableText text = new ChangeableText(closet.getWidth() * 0.10f, closet.getHeight()
					* 0.05f, ((EWFonts) main.getFonts()).nameFont, housingInventory.get(iID).getName(),
					housingInventory.get(iID).getName().length());

			float offset = 0.03432f;
			float halfHeight = closet.getHeight() * 0.2163f / 2;

			text.setPosition(0.5f * (closet.getWidth() - text.getWidth()), closet.getHeight()
					* offset + (halfHeight - text.getHeight() / 2f));

			closet.attachChild(number);
			closet.attachChild(text);

			clipEntity.attachChild(closet);

			animateItem(counter, endX, rowy, closet);
			itemSprites.add(closet);
			addTouchArea(place3);

			// advance to the next row or column
			if ((counter + 1) % 2 == 0) {
				rowy = main.getCamera().getCenterY() - ScreenLayout.height / rowFactor;
				endX = (int) (endX + (Tuning.limit + (closet.getWidth() / 2)));
			} else {
				rowy = intial1;
			}
			counter++;
		}

		return endX;
	}

	/**
	 * Builds the hidden label shown for an empty tab, placed at 80% of the spare width past
	 * menuSprite's x and at half its height, drawn at twice its size.
	 */
	private void createNoItemsText() {
		noItemsText = new ChangeableText(0, 0, ((EWFonts) main.getFonts()).labelFont, "NO ITEMS");
		noItemsText.setPosition(
				this.menuSprite.getX() + 0.80f
						* (this.menuSprite.getWidthScaled() - this.noItemsText.getWidthScaled()),
				menuSprite.getHeight() / 2);
		noItemsText.setScale(2.0f);
		noItemsText.setVisible(false);
		menuSprite.attachChild(noItemsText);
	}

	private void showNoItems() {
		noItemsText.setVisible(true);
		noItemsVisible = true;
	}

	private void hideNoItems() {
		noItemsText.setVisible(false);
		noItemsVisible = false;
	}

	/**
	 * Same card layout for owned units, whose button places the unit on the map through
	 * placeUnitOnMap instead of placing a building; icons come from unitRegions by id minus one
	 * and definitions from the unit table. It returns 50 px past the next column, so this tab's
	 * scroll bound reaches further.
	 */
	public int layoutUnits(int endX, float rowy, float rowFactor, float intial1) {

		unitInventory = main.getInventoryManager().getOwnedItems();

		DebugLog.logInfo("unit inventory " + unitInventory.size());
		if (main.getInventoryManager().getOwnedItems().size() == 0) {

			showNoItems();
		}

		float x = main.getCamera().getCenterX();
		float y = ScreenLayout.height + rowy;

		int counter = 0;
		int placeCount = 1;
		Sprite closet;

		for (final Integer iID : main.getInventoryManager().getOwnedItems().keySet()) {
			final int id = unitInventory.get(iID).getId();
			// Looked up once per card and captured by that card's button.
			final UnitInfo unitInfo = (UnitInfo) main.getUnitProgressSource().getUnitTable()
					.get(unitInventory.get(iID).getId());

			// from the 8th item on, start at the current column
			if (counter >= 8) {
				x = endX;
				y = rowy;

			}
			closet = new Sprite(x, y, ((Assets) this.main.getGameTextures()).box6Background);

			Sprite icon = new Sprite(closet.getWidth() / 3
					- main.getLeftScrollHelper().unitRegions.get(unitInventory.get(iID).getId() - 1)
							.getWidth() / 2 - 10, closet.getHeight() / 2.4f
					- main.getLeftScrollHelper().unitRegions.get(unitInventory.get(iID).getId() - 1)
							.getHeight() / 2,
					main.getLeftScrollHelper().unitRegions.get(unitInventory.get(iID).getId() - 1));

			final AnimatedSprite place2 = new AnimatedSprite(0.02f * closet.getWidth(),
					0.7f * closet.getHeight(),
					((Assets) this.main.getGameTextures()).buttonAnimated.clone()) {

				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					boolean tempReturn;

					DebugLog.logInfo("checking touch events: inventory : unit");

					if (pSceneTouchEvent.isActionUp()) {

						touchUpX = pSceneTouchEvent.getX();
						if (Math.abs(touchDownX - touchUpX) < 50) {
							tapDetected = true;
						}

						stopAnimation(0);
					}
					if (pSceneTouchEvent.isActionDown()) {
						touchDownX = pSceneTouchEvent.getX();

						stopAnimation(1);

						tempReturn = isVisible();

					} else if (tapDetected) {
						main.getAudioManager().playSound(9, false);
						slideOut();
						restoreHudOnClose = false;
						try {
							main.placeUnitOnMap(unitInfo, 0, 2, id, false);
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("ItemID", new StringBuilder().append(
									id).toString());
							Analytics.logEvent("Inventory,Units Tab , Move Unit On Map", params);
						} catch (ErrorCodeException e) {
							DebugLog.logException(e);
						} catch (IOException e) {
							DebugLog.logException(e);
						}

						tapDetected = false;
						tempReturn = true;
					} else {
						tempReturn = false;
					}

					return tempReturn;
				}
			};
			// This button starts on frame 0, where the other tabs' buttons start on frame 1.
			place2.stopAnimation(0);

			float widthRatio = itemMaxWidth / (icon.getWidth() + 10);
			float heigthRatio = itemMaxHeight / (icon.getHeight() + 10);

			if (!(widthRatio < 1)) {
				widthRatio = 1;
			}
			if (!(heigthRatio < 1)) {
				heigthRatio = 1;
			}
			icon.setPosition(closet.getWidth() / 2 - icon.getWidth() / 2, 0.5f
					* (closet.getHeight() - icon.getHeight()));
			icon.setScale(widthRatio, heigthRatio);

			ChangeableText placetext2 = new ChangeableText(place2.getWidth() * 0.2f,
					place2.getHeight() * 0.05f, ((EWFonts) main.getFonts()).labelFont, "PLACE");
			placetext2.setPosition(place2.getWidth() / 2 - placetext2.getWidth() / 2,
					place2.getHeight() / 2 - placetext2.getHeight() / 2);

			placetext2.setColor(1.0f, 1.0f, 1.0f);
			place2.attachChild(placetext2);

			placeCount++;
			closet.attachChild(place2);
			closet.attachChild(icon);
			place2.setPosition(0.5f * (closet.getWidth() - place2.getWidth()), closet.getHeight()
					* 0.75f);

			// show inventory counts
			try {

				// Count and name are built inside the try, so a failure on one item loses only its
				// texts; the card and its button are still attached.
				ChangeableText number = new ChangeableText(closet.getWidth() * 0.8f,
						closet.getHeight() * 0.6f, ((EWFonts) main.getFonts()).countFont, ""
								+ unitInventory.get(iID).getCount(), "FPS.".length());
				number.setScale(1.3f);

				ChangeableText text = new ChangeableText(closet.getWidth() * 0.05f, closet.getHeight()
						* 0.05f, ((EWFonts) main.getFonts()).nameFont, unitInventory.get(iID).getName(),
						unitInventory.get(iID).getName().length());

				float offset = 0.03432f;
				float halfHeight = closet.getHeight() * 0.2163f / 2;

				text.setPosition(0.5f * (closet.getWidth() - text.getWidth()), closet.getHeight()
						* offset + (halfHeight - text.getHeight() / 2f));

				closet.attachChild(number);
				closet.attachChild(text);
			} catch (Exception e) {
				DebugLog.logException(e);
			}

			clipEntity.attachChild(closet);

			animateItem(counter, endX, rowy, closet);
			itemSprites.add(closet);
			addTouchArea(place2);

			// advance to the next row or column
			if ((counter + 1) % 2 == 0) {
				rowy = main.getCamera().getCenterY() - ScreenLayout.height / rowFactor;
				endX = (int) (endX + (Tuning.limit + (closet.getWidth() / 2)));
			} else {
				rowy = intial1;
			}
			counter++;
		}

		return endX + 50;
	}

	/**
	 * Moves up to 10 energy from the player's stock into active energy. With 7 in stock, setEnergy
	 * becomes 7; with 0 or less a toast reports it and nothing changes.
	 */
	final void useStockEnergy() {

		int setEnergy = 10;

		if (main.getGameHud().getUserInfo().getEnergyInInventory() < 10) {
			setEnergy = main.getGameHud().getUserInfo().getEnergyInInventory();
		}

		if (setEnergy <= 0) {
			Toast.makeText(this.main, " You don't have energy ", Toast.LENGTH_LONG).show();
			return;
		}

		try {

			// The check allows reaching the maximum. Example: with max 30, energy 20 and 10 moved
			// gives 30 and succeeds; energy 21 gives 31 and is refused.
			if ((main.getGameHud().getUserInfo().getEnergy()) + setEnergy <= (main.getGameHud()
					.getUserInfo().getMaxEnergy())) {

				// The updates from here on are not rolled back if a later one throws; the
				// exception is only logged.
				main.getGameHud().addEnergy((long) setEnergy);

				// take amount from Inventory
				main.getGameHud().getUserInfo()
						.setEnergyInInventory(
								(main.getGameHud().getUserInfo().getEnergyInInventory() - setEnergy));

				// update EW core Inventory
				main.getInventoryManager().subtractBalance(setEnergy);

				main.getUserGamePerformance().UpdateInevntoryEnergy(-setEnergy);
				main.getUserGamePerformance().energyGained(setEnergy);

				Toast.makeText(
						main,
						"" + setEnergy + " InventoryEnergy Move to Energy.. ",
						Toast.LENGTH_LONG).show();

				Analytics.logEvent("Inventory,Resources Tab , Use Stock Enegry");

			} else {

				Toast.makeText(main, " You can't increase from Max Energy Limit.. ",
						Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * Builds the seven tab sprites as children of menuSprite in a row, makes them touchable (all
	 * of them without a mission, a mission-chosen subset otherwise), and sets the shared scroll
	 * values startY and minShift.
	 */
	public void loadTabs() {

		// One sixtieth of the layout height, e.g. 8 for a height of 480.
		Tuning.startY = ((float) (1.0 / 60)) * ScreenLayout.height;

		float tabWidth = 0;
		// First tab at 17% of the dialog width, 136 px for 800; each next tab starts after the
		// previous tab's width plus 14 px.
		tabWidth = menuSprite.getWidth() * 0.17f;
		Tuning.minShift = 30;
		int counter = 1;

		for (int i = 0; i < (tabNames.size()); i++) {

			// The last tab sits apart at 94% of the width, 752 px for 800, and is nudged 5 px
			// right and 20 px up after the loop.
			if ((i + 1) == tabNames.size()) {
				tabWidth = menuSprite.getWidth() * 0.94f;
			}
			// 1-based tab number captured by this tab's handler.
			final int pCheck = counter;
			AnimatedSprite tab = new AnimatedSprite(tabWidth, 0.05f * menuSprite.getHeight(),
					tabRegions.get(i)) {

				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {

					// Tabs react only while main.inputLocked is true, which enableTouch sets on
					// resume.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						if (main.inputLocked) {
							stopAnimation(1);
						}
					}
					if ((pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)) {

						if (main.inputLocked) {
							// Clears every highlight before acting on the release.
							stopTabSprites();

							// the last tab closes the menu
							if (pCheck == 7) {
								InventoryMenu.this.reset();
							}

							// user reselect the tab of menu
							else {

								main.getAudioManager().playSound(8, false);

								stopAnimation(1);
								clearItems();

								// Hides anything attached to the tab before its items are rebuilt.
								if (isChildrenVisible()) {
									setChildrenVisible(false);
								}
								// The old cards were cleared just above; Tuning.direction then
								// records the chosen tab.
								selectTab(pCheck);
								Tuning.direction = pCheck;
							}
						}
					}
					return isVisible();
				}
			};

			// Frame 0 for all tabs, then frame 1 for the first, so tab 1 looks selected when the
			// menu opens.
			tab.stopAnimation(0);
			counter++;
			if (i == 0) {
				tab.stopAnimation(1);
			}
			menuSprite.attachChild(tab);

			// With a mission running, touch areas are left to applyMissionTabs.
			if (noMission()) {
				addTouchArea(tab);
			}

			tabSprites.add(tab);
			tabWidth += tab.getWidth() + 14f;

		}

		// Done after the loop so the 5 px and 20 px shifts apply to the last tab's final position.
		tabSprites.get((tabNames.size() - 1)).setPosition(
				5 + tabSprites.get((tabNames.size() - 1)).getX(),
				tabSprites.get((tabNames.size() - 1)).getY() - 20);

		if (!noMission()) {
			applyMissionTabs();
		}
	}

	public boolean noMission() {
		return (mission == null);
	}

	/**
	 * With a mission, makes tab 6 touchable and, for mission type 9, points the tutorial arrow at
	 * and enables the tab matching the building type: 1 for tab 1, 2 for tab 2, 4 for tab 3.
	 * Returns whether an arrow was attached. The other tabs, the closing tab included, stay
	 * untouchable.
	 */
	public boolean applyMissionTabs() {
		boolean tutoActivate = false;
		addTouchArea(tabSprites.get(5));
		mission.getBuildingID();
		if ((mission.getBuildingType() == 1)
				&& (mission.getMissionType() == 9)) {
			((TutorialPointer) main.getTutorialManager()).attachArrow(tabSprites.get(0), true);
			addTouchArea(tabSprites.get(0));
			tutoActivate = true;

		} else if ((mission.getBuildingType() == 2) && (mission.getMissionType() == 9)) {
			((TutorialPointer) main.getTutorialManager()).attachArrow(tabSprites.get(1), true);
			addTouchArea(tabSprites.get(1));
			tutoActivate = true;

		} else if ((mission.getBuildingType() == 4) && (mission.getMissionType() == 9)) {
			((TutorialPointer) main.getTutorialManager()).attachArrow(tabSprites.get(2), true);
			addTouchArea(tabSprites.get(2));
			tutoActivate = true;

		}

		return tutoActivate;
	}

	/**
	 * Called when this screen becomes active again: re-registers every tracked touch area and
	 * turns input back on.
	 */
	@Override
	public void resume() {
		registerTouchAreas();
		enableTouch();
	}

	/**
	 * Inverse of resume: unregisters every tracked area but keeps the list, so resume can restore
	 * it.
	 */
	@Override
	public void pause() {
		unregisterTouchAreas();
		disableTouch();
	}

	public void registerTouchAreas() {
		for (int i = 0; i < touchAreas.size(); i++) {
			main.getScene().registerTouchArea(touchAreas.get(i));
		}
	}

	public void unregisterTouchAreas() {
		for (int i = 0; i < touchAreas.size(); i++) {
			main.getScene().unregisterTouchArea(touchAreas.get(i));
		}
	}

	/**
	 * Registers with the scene and records the area so pause and resume can toggle it.
	 */
	public void addTouchArea(ITouchArea area) {
		main.getScene().registerTouchArea(area);
		touchAreas.add(area);
	}

	/**
	 * ArrayList.remove drops only the first matching entry, so an area added twice stays recorded
	 * once.
	 */
	public void removeTouchArea(ITouchArea area) {
		main.getScene().unregisterTouchArea(area);
		touchAreas.remove(area);
	}

	/**
	 * inputLocked false makes the tab handlers ignore touches, alongside turning the scene's touch
	 * bindings off.
	 */
	private void disableTouch() {
		main.inputLocked = false;
		main.getEngine().getScene().setTouchAreaBindingEnabled(false);
		main.getEngine().getScene().setOnSceneTouchListenerBindingEnabled(false);
	}

	private void enableTouch() {
		main.inputLocked = true;
		main.getEngine().getScene().setTouchAreaBindingEnabled(true);
		main.getEngine().getScene().setOnSceneTouchListenerBindingEnabled(true);
	}

	/**
	 * Example: pCheck 3 highlights tabSprites index 2; 0 or any number past the tab count leaves
	 * every tab unselected.
	 */
	private void highlightTab(final int pCheck) {
		stopTabSprites();

		if (tabSprites != null) {
			if (((pCheck - 1) >= 0) && ((pCheck - 1) < tabSprites.size())) {

				final AnimatedSprite tab = tabSprites.get(pCheck - 1);
				tab.stopAnimation(1);
			}
		}
	}

	/**
	 * Used by the closing tab: with a tutorial mission it steps the tutorial back one step and
	 * reruns it, then plays the sound, resumes the game HUD, records the screen close and starts
	 * the exit slide.
	 */
	@Override
	public void reset() {

		if (!noMission()) {
			((TutorialPointer) main.getTutorialManager())
					.setCurrentStep(((TutorialPointer) main.getTutorialManager())
							.getCurrentStep() - 1);
			((TutorialPointer) main.getTutorialManager()).runTutorialStep();
		}
		main.getAudioManager().playSound(8, false);
		main.getGameHud().onResume();
		GameUtils.trackScreenClose(this.getClass().getName());
		slideOut();
	}

	/**
	 * Always false; this screen does not report itself finished.
	 */
	@Override
	public boolean isDone() {
		return false;
	}

	/**
	 * Maps power-up types 1 to 3 to "i", "ii" and "iii"; every other value shows "0".
	 */
	private String romanNumeral(int element) {
		String word = "0";
		switch (element) {
		case 1:
			word = "i";
			break;
		case 2:
			word = "ii";
			break;
		case 3:
			word = "iii";
			break;
		default:
			word = "0";
		}
		return word;
	}
}
