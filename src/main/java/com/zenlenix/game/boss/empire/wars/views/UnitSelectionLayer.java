/*
 * Builds the overlay in which the player picks up to five units for a fight and then starts it.
 * The constructor loads textures and lays out a frame, a panel holding a scrollable row of unit
 * tiles, a bar of empty slots, and Fight and Buy buttons. loadUnits groups the player's idle units
 * of the requested side into one tile per metaInfoId, with a counter showing how many are still
 * unplaced. Tapping a tile moves that type's highest-ranked instance into the first free slot, and
 * tapping a filled slot sends it back. The counters, the per-type pools in availableUnitsById and
 * the slotOccupied/slotUnits/filledSlots trio change together and must stay in step. Fight
 * collects the slotted units and either opens a helper dialog or starts the battle at once.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.ew.utils.ScrollContainer;

import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.database.UnitRepository;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.ew.utils.ScrollableEntity;
import com.zenlenix.sig.friends.BattleOverlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Also serves as the item source for its own scroller: getItems hands over the unit tiles and
 * createItem makes each one touchable.
 */
public class UnitSelectionLayer extends BattleOverlay implements
		AvatarItemSource {

	/**
	 * Created at the end of loadUnits, so it is null until the layout has been built.
	 */
	ScrollableEntity unitScroller;
	private Sprite panelSprite;
	private Sprite frameSprite;
	AnimatedSprite fightButton;
	private AnimatedSprite buyButton;
	private Sprite slotBarSprite;
	private Entity container;
	private TextureRegion panelRegion;
	private TextureRegion brownPanelRegion;
	private TextureRegion unitBoxRegion;
	private TextureRegion slotBoxRegion;
	private TextureRegion nextButtonRegion;

	/**
	 * Unit tiles in creation order; a tile's index is the slotNo its touch handler uses to find
	 * the next tile during the tutorial.
	 */
	List<Sprite> unitSprites;
	private List<Sprite> slotSprites;
	/**
	 * Sprite of the unit shown in each slot, or null while that slot is empty.
	 */
	Sprite[] slotTouchSprites;
	int pendingCount = 0;
	int battleSide = 1;

	int tempIndex = 0;
	/**
	 * Number of distinct unit-type tiles, which is also the index the next new tile will get.
	 */
	int slotCount = 0;
	ArrayList<UnitProgressInfo> selectedUnits = new ArrayList<UnitProgressInfo>();
	/**
	 * Unit instance placed in each slot, null when the slot is empty; launchFight reads it in slot
	 * order.
	 */
	UnitProgressInfo[] slotUnits;

	/**
	 * Unit metadata keyed by metaInfoId, loaded from the repository in loadUnits.
	 */
	Hashtable<Integer, UnitInfo> unitMetaInfos;
	/**
	 * Tile per metaInfoId; child 1 of each tile is its counter text, which is parsed and rewritten
	 * on every place and remove.
	 */
	Hashtable<Integer, Entity> slotEntities;
	/**
	 * Instances of each type that are not yet in a slot; placing takes one out and removing puts
	 * it back.
	 */
	Hashtable<Integer, List<UnitProgressInfo>> availableUnitsById;

	int fightIndex = 0;

	/**
	 * Count of filled slots; it gates both placement and the Fight button.
	 */
	private int filledSlots = 0;
	private int maxSlots = 5;

	private boolean[] slotOccupied;
	Sprite[] slotFrames;

	private int slotOffsetX = 30;
	private int slotOffsetY = 32;

	/**
	 * The three tap-tracking fields are shared by every tile, so a press on one tile and a release
	 * on another never count as a tap.
	 */
	boolean pressed = false;
	boolean tapPending = true;

	int pressedSlot = 0;

	EWMission mission;

	/**
	 * The maps and slot arrays are created before buildLayout, because createSlots and loadUnits
	 * write into them.
	 */
	public UnitSelectionLayer(EWBattleField context,
			BattleOverlay overlayParent, int battleSide, int fightIndex,
			EWMission mission) {
		super(context, overlayParent);
		this.battleSide = battleSide;
		slotEntities = new Hashtable<Integer, Entity>();
		availableUnitsById = new Hashtable<Integer, List<UnitProgressInfo>>();
		slotUnits = new UnitProgressInfo[5];
		this.fightIndex = fightIndex;
		this.mission = mission;
		slotOccupied = new boolean[maxSlots];
		slotFrames = new Sprite[maxSlots];

		loadTextures();
		this.buildLayout();

	}

	/**
	 * Besides the base close, this drops the scroller's active touch and items and, when opened
	 * from a mission list, makes that list reload.
	 */
	@Override
	public void onCloseClicked() {
		super.onCloseClicked();

		unitScroller.releaseTouch();
		unitScroller.clearItems();

		if (parentOverlay instanceof MissionListPanel) {
			((MissionListPanel) parentOverlay).reloadScroll();
		}

	}

	/**
	 * Sets the title to FIGHT, or to the mission title when a mission is given.
	 */
	private void buildLayout() {
		this.setTitle("FIGHT");
		if (mission != null) {
			setTitle(mission.getMissionTitle());
		}

		container = new Entity();

		// Frame is centred horizontally on the background and sits 20 px above its bottom edge.
		this.frameSprite = new Sprite(this.getBackgroundSprite().getX()
				+ (this.getBackgroundSprite().getWidth() - battleField.getTextures().winScreenTextPanel
						.getWidth()) / 2, this.getBackgroundSprite().getY()
				+ this.getBackgroundSprite().getHeight()
				- battleField.getTextures().winScreenTextPanel.getHeight() - 20,
				battleField.getTextures().winScreenTextPanel);

		container.attachChild(frameSprite);

		// Panel is centred inside the frame.
		this.panelSprite = new Sprite(this.frameSprite.getX()
				+ (this.frameSprite.getWidth() - panelRegion
						.getWidth()) / 2, this.frameSprite.getY()
				+ (this.frameSprite.getHeight() - panelRegion
						.getHeight()) / 2, panelRegion);

		container.attachChild(panelSprite);

		// Slot bar is centred horizontally and raised slotOffsetY px from the panel's bottom.
		this.slotBarSprite = new Sprite(panelSprite.getX()
				+ (panelSprite.getWidth() - brownPanelRegion.getWidth()) / 2,
				panelSprite.getY() + panelSprite.getHeight()
						- brownPanelRegion.getHeight() - slotOffsetY,
				brownPanelRegion);

		container.attachChild(slotBarSprite);

		// Must follow the slot bar, since the slot frames are positioned relative to it and
		// attached to it.
		this.createSlots();

		TiledTextureRegion buttonRegion = battleField.getTextureLoader()
				.getTiledRegionFromDir("btn_animated", 1, 2, true);
		// Fight button is right-aligned in the frame, 35 px above its bottom.
		this.fightButton = new AnimatedSprite(this.frameSprite.getX()
				+ (this.frameSprite.getWidth() - buttonRegion.getWidth()), this
				.frameSprite.getY() + this.frameSprite.getHeight() - buttonRegion.getHeight() - 35,
				buttonRegion) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean touched = false;
				if (this.isVisible()) {

					touched = true;

					if (pSceneTouchEvent.isActionDown()) {
						this.stopAnimation(1);
					}

					// Outside tutorial step 6 any release fires; during step 6 it fires only once
					// the guide arrow has been moved onto this button.
					if ((battleField.trainingStep != 6 || (battleField
							.getArrowSprite().getParent() == this))
							&& pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						this.stopAnimation(0);
						onFightPressed();
						battleField.getBattleAudio().playSound(6, false);
					}
				}
				return touched;
			}
		};
		
		
		// Buy button sits half a button width in from the frame's left edge and uses a cloned
		// region, so its frame index is independent of the Fight button's.
		this.buyButton = new AnimatedSprite(this.frameSprite.getX()
				+  buttonRegion.getWidth()*0.5f, this.frameSprite.getY() + this.frameSprite.getHeight() - buttonRegion.getHeight()-35, buttonRegion.clone()) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean touched = false;
				
				if (this.isVisible()) {
					touched = true;

					if (pSceneTouchEvent.isActionDown()) {
						this.stopAnimation(1);
					}
					
					// Buying is blocked during tutorial step 6.
					if (battleField.trainingStep != 6 && pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
						this.stopAnimation(0);
						new EmpireUnitListView(battleField, UnitSelectionLayer.this, battleSide).show3();
					}						
				}
				return touched;
			}
						
		};

		this.addArrows(panelSprite);

		// Labels are placed before the 1.3 scale below, so getWidthScaled still gives the unscaled
		// width; being children, they scale with the button.
		this.addButtonLabels();		
		
		this.fightButton.setScale(1.3f);
		this.fightButton.stopAnimation(0);
		
		this.buyButton.setScale(1.3f);
		this.buyButton.stopAnimation(0);
		
		container.attachChild(this.fightButton);
		battleField.getScene().registerTouchArea(this.fightButton);
		touchAreas.add(this.fightButton);
		
		container.attachChild(this.buyButton);
		battleField.getScene().registerTouchArea(this.buyButton);
		touchAreas.add(this.buyButton);
			
		// Needs panelSprite and container to exist, and it creates the scroller that
		// onCloseClicked later uses.
		this.loadUnits();
		
		this.attachChild(container);
	}

	/**
	 * Both arrows sit at 6% of the parent's height, one at the left edge and a mirrored one at the
	 * right; no touch area is registered for them.
	 */
	private void addArrows(Sprite parent) {

		Sprite nextLeft = new Sprite(-2,
				(parent.getHeight() * 0.06f), nextButtonRegion);

		Sprite nextRight = new Sprite((parent.getWidth() - nextLeft.getWidth()),
				(parent.getHeight() * 0.06f), nextButtonRegion.clone());

		nextRight.setFlippedHorizontal(true);

		parent.attachChild(nextLeft);
		parent.attachChild(nextRight);

	}

	/**
	 * Lays out the slot frames in a row inside the bar; for example, with a 400 px bar and 60 px
	 * frames they start at x 10, 72, 134 and so on (2 px gaps).
	 */
	private void createSlots() {
		slotSprites = new ArrayList<Sprite>();

		for (int i = 0; i < slotFrames.length; i++) {
			slotFrames[i] = new Sprite(0, 0, slotBoxRegion);
			slotSprites.add(slotFrames[i]);
		}

		slotFrames[0].setPosition(
				slotBarSprite.getWidth() * 0.025f,
				(slotBarSprite.getHeight() / 2)
						- (slotFrames[0].getHeight() / 2) - 0);

		this.slotBarSprite.attachChild(slotFrames[0]);

		for (int i = 1; i < slotFrames.length; i++) {
			slotFrames[i].setPosition(
					slotFrames[i - 1].getX() + slotFrames[i].getWidth() + 2,
					slotFrames[i - 1].getY());

			this.slotBarSprite.attachChild(slotFrames[i]);
		}

	}

	private void addButtonLabels() {
		ChangeableText label = new ChangeableText(0, 0, battleField.getEwFonts().buttonFont,
				"FIGHT");
		label.setPosition((this.fightButton.getWidthScaled() - label.getWidth())/2,
				(this.fightButton.getHeight() / 2 - label.getHeight() / 2));

		this.fightButton.attachChild(label);	
		
		
		ChangeableText buyLabel = new ChangeableText(0, 0, battleField.getEwFonts().buttonFont,
		"Buy Units");		
		buyLabel.setPosition(((this.buyButton.getWidthScaled() - buyLabel.getWidth())/2),
				(this.buyButton.getHeight() / 2 - buyLabel.getHeight() / 2));
		
		this.buyButton.attachChild(buyLabel);
		
	}

	/**
	 * Centred box covering 20%–80% of camera width and 10%–72% of height; for an 800x480 camera
	 * that is x 160, y 48, 480x297. The local container here is the scroll box, not the layer's
	 * field.
	 */
	private ScrollContainer createScrollArea() {
		final int X = (int) (battleField.getCamera().getWidth() * 0.2f);
		final int Y = (int) (battleField.getCamera().getHeight() * 0.1f);
		final int width = (int) ((int) battleField.getCamera().getWidth() * 0.6f);
		final int height = (int) (battleField.getCamera().getHeight() * 0.62f);

		final ScrollContainer container = new ScrollContainer(battleField.getScene(),
				X, Y, width, height);
		container.attachChild(this.unitScroller);

		return container;
	}

	/**
	 * Each user unit passes only if its metadata is known, its side matches battleSide and it is
	 * not engaged. The first of a type creates a tile and later ones only raise its counter, so
	 * three units of one type give a single tile showing 3.
	 */
	private void loadUnits() {
		slotCount = 0;
		UnitRepository repo = new UnitRepository();
		unitMetaInfos = repo.getAllUnits(battleField);
		slotTouchSprites = new Sprite[maxSlots];
		unitSprites = new ArrayList<Sprite>();
		float x = panelSprite.getX() + slotOffsetX;
		float y = panelSprite.getY() + 15;

		for (int i = 0; i < battleField.getUserUnits().size(); i++) {
			if (unitMetaInfos.containsKey(battleField.getUserUnits().get(i).metaInfoId)) {

				if (battleSide == unitMetaInfos
						.get(battleField.getUserUnits().get(i).metaInfoId).side) {

					if (!battleField.getUserUnits().get(i).getIsEngaged()) {

						try {

							if (slotEntities
									.containsKey(battleField.getUserUnits().get(i).metaInfoId)) {
								ChangeableText child = (ChangeableText) slotEntities
										.get(battleField.getUserUnits().get(i).metaInfoId)
										.getChild(1);
								int count = Integer.parseInt(child.getText());
								count++;
								child.setText("" + count);
							} else {

								// The first tile starts at panel x + slotOffsetX; each later one
								// sits 10 px right of the previous tile.
								if (slotCount > 0) {
									x = unitSprites.get(slotCount - 1).getX();
									x = x	+ unitSprites.get(slotCount - 1).getWidth() + 10;
								}

								slotEntities
										.put(battleField.getUserUnits().get(i).metaInfoId,
												createSlot(slotCount,
														battleField.getUserUnits()
																.get(i).metaInfoId, x,
														y));
								slotCount++;
							}

							if (!availableUnitsById
									.containsKey(battleField.getUserUnits().get(i).metaInfoId)) {
								availableUnitsById.put(
										battleField.getUserUnits().get(i).metaInfoId,
										new ArrayList<UnitProgressInfo>());
							}
							availableUnitsById.get(
									battleField.getUserUnits().get(i).metaInfoId).add(
									battleField.getUserUnits().get(i));

						} catch (Exception e) {
							DebugLog.logException(e);
						}
					}// end isEngaged check
				}// end battleSide check
			}// end unitmetaInfo contains check.
		}// end units loop

		if (slotCount == 0) {
			Dialogs.postToast(battleField, "You don't have Battle units for this fight");
		}

		// In tutorial step 6 the guide arrow starts on the first tile.
		if (battleField.trainingStep == 6 && unitSprites.size() > 0) {			
			battleField.showArrowOn(unitSprites.get(0));
		}

		// Built after the loop so the tile list is complete when the scroller is given this layer.
		this.unitScroller = new ScrollableEntity(battleField, this, false);
		this.container.attachChild(createScrollArea());
	}

	/**
	 * Builds one tile for unit type id: an image scaled into a box sprite, plus a counter that
	 * starts at "1" and holds up to 3 characters.
	 */
	private Entity createSlot(final int slotNo, final int id, float x, float y) {

		try {

			final UnitInfo unitProgressInfo = unitMetaInfos.get(id);
			TextureRegion region = null;

			try {

				// Image source 0 loads by plain name; any other value loads the name with ".png"
				// through getRegionSafe. On IOException the region stays null.
				if (unitProgressInfo.getImageSource() == 0)
					region = battleField.getTextureLoader().getRegion(
							unitProgressInfo.getImageName());
				else
					region = battleField.getTextureLoader().getRegionSafe(
							unitProgressInfo.getImageName() + ".png");

			} catch (IOException e) {
				DebugLog.logException(e);
			}

			final TextureRegion unitRegion = region;

			Sprite touchSprite = new Sprite(x, y, this.unitBoxRegion) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					boolean touched = false;
					if (this.isVisible()) {

						touched = true;

						// A move cancels the tap and returns false, so the drag is not treated as
						// handled by the tile.
						if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
							
							// a drag cancels the pending tap
							tapPending = false;
							touched = false;
							
						} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
							
							pressedSlot = slotNo;
							tapPending = true;
							pressed = true;							
							
						} else if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && pressed
								&& pressedSlot == slotNo) {

							// A release after a drag only re-arms the tap and does nothing else.
							if (!tapPending) {
								tapPending = true;
								return false;
							}
							
							if(tapPending){
								pressed = false;
								boolean placed = false;
								
								// during the fight tutorial only the highlighted unit reacts
								if (battleField.trainingStep == 6 && battleField.getArrowSprite().getParent() != this) {
									return true;
								}
									
								final ChangeableText child = (ChangeableText) slotEntities
										.get(id).getChild(1);
								int count = Integer.parseInt(child.getText());

								// The counter drops only when a slot actually accepted the unit,
								// so it keeps matching the pool size.
								if (count > 0) {
									placed = true && tryPlaceUnit(id, slotNo,
											unitRegion);

									if (placed) {
										count--;
										child.setText("" + count);
									}
								}

								// In the tutorial, once this type's counter hits zero the arrow
								// moves to the next tile, or to the Fight button when this tile is
								// the last.
								if (battleField.trainingStep == 6
										&& count <= 0) {
									if (unitSprites.size() > (slotNo + 1)) {
										if (battleField.getArrowSprite().getParent() != unitSprites
												.get(slotNo + 1)) {
											battleField.showArrowOn(unitSprites
													.get(slotNo + 1));
										}
									} else {
										battleField
												.showArrowOn(fightButton);
									}
								}
								
								battleField.getBattleAudio().playSound(6, false);															
							}							
						}
					}
					return touched;
				}
			};

			Sprite frie = GameUtils.createScaledSprite(touchSprite, region,
					0, 0);
			touchSprite.attachChild(frie);

			ChangeableText counter = new ChangeableText(0 + 13, 0 + 4,
					battleField.getEwFonts().countFont, "1", 3);
			touchSprite.attachChild(counter);

			unitSprites.add(touchSprite);

			return (Entity) unitSprites.get(slotNo);
		} catch (Exception e) {
			DebugLog.logException(e);
		}

		return null;

	}

	/**
	 * Returns true only when a unit was drawn into a slot. With filledSlots at maxSlots it returns
	 * false with no toast, and if the scan finds no free slot it shows "full".
	 */
	private boolean tryPlaceUnit(int id, int slotIndex,
			TextureRegion unitRegion) {

		boolean result = false;

		try {

			if (filledSlots < maxSlots) {
				filledSlots++;

				int i = 0;

				// Takes the lowest free index, so if slots 0 and 2 are full and 1 was freed, the
				// next unit goes to slot 1.
				for (; i < slotOccupied.length; i++) {

					if (!slotOccupied[i]) {
						slotOccupied[i] = true;

						if (availableUnitsById.get(id).size() > 0) {
							int best = this.findHighestRankIndex(id);
							slotUnits[i] = availableUnitsById.get(id).get(best);
							availableUnitsById.get(id).remove(best);
						}
						this.placeUnitInSlot(i, id, unitRegion,
								slotUnits[i].rank);
						return true;
					}
				}

				if (i == slotOccupied.length) {
					Dialogs.postToast(battleField, "full");
					result = false;
				}

			} else {
				result = false;
			}

		} catch (Exception e) {
			DebugLog.logException(e);
		}

		return result;
	}

	/**
	 * Draws the unit and its rank icon inside the slot frame and registers the unit sprite, so
	 * that tapping it returns the unit.
	 */
	private void placeUnitInSlot(final int slotIndex, final int id,
			TextureRegion unitRegion, final int rank) {

		float height = this.fitHeight(slotSprites.get(slotIndex), unitRegion);
		float width = this.fitWidth(slotSprites.get(slotIndex), unitRegion);
		float x = this.slotSprites.get(slotIndex).getX()
				+ (this.slotSprites.get(slotIndex).getWidth() - width) / 2;
		float y = this.slotSprites.get(slotIndex).getY()
				+ (this.slotSprites.get(slotIndex).getHeight() - height) / 2;

		slotTouchSprites[slotIndex] = new Sprite(x, y, unitRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean touched = false;
				if (this.isVisible()) {
					touched = true;

					// Tapping a slotted unit removes it, except during tutorial step 6.
					if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
							&& battleField.trainingStep != 6) {						

						removeUnitFromSlot(slotIndex, id);
						battleField.getBattleAudio().playSound(5, false);
					}
				}

				return touched;
			}
		};

		// Rank icon sits 9% of the frame width in and 5 px down.
		Sprite star = new Sprite((slotFrames[slotIndex].getWidth()*0.09f),5,battleField.getBattleScene().getUnitIcon(rank));
		
		slotFrames[slotIndex].attachChild(star);
		slotFrames[slotIndex].attachChild(GameUtils.fitSpriteTo(slotFrames[slotIndex], slotTouchSprites[slotIndex], 0, 0));
		
		battleField.getScene().registerTouchArea(
				slotTouchSprites[slotIndex]);
		touchAreas.add(slotTouchSprites[slotIndex]);

	}

	/**
	 * Reverses tryPlaceUnit: it lowers filledSlots, raises the tile counter, frees the slot and
	 * returns the instance to its type's pool.
	 */
	private void removeUnitFromSlot(final int slotIndex, final int id) {

		if (filledSlots >= 0) {
			filledSlots--;

			ChangeableText child = (ChangeableText) slotEntities.get(id)
					.getChild(1);
			int count = Integer.parseInt(child.getText());
			count++;
			child.setText("" + count);

			slotOccupied[slotIndex] = false;
			availableUnitsById.get(slotUnits[slotIndex].metaInfoId).add(
					slotUnits[slotIndex]);
			slotUnits[slotIndex] = null;
			try {
				// Touch-area and child removal is posted to the engine's update thread instead of
				// running inside the touch callback that triggered it.
				battleField.getEngine().runOnUpdateThread(
						new Runnable() {

							@Override
							public void run() {
								battleField.getScene()
										.unregisterTouchArea(
												slotTouchSprites[slotIndex]);
								touchAreas.remove(slotTouchSprites[slotIndex]);

								// Removes both the rank icon and the unit sprite from the frame.
								slotFrames[slotIndex].detachChildren();
								slotTouchSprites[slotIndex] = null;

							}
						});
			} catch (Exception e) {
				DebugLog.logException(e);
			}
		}

	}

	/**
	 * Uses the child's height unless it plus a 10 px margin overflows the parent, then parent
	 * height minus 10; for example, child 55 in parent 60 gives 50.
	 */
	private int fitHeight(Sprite parent, TextureRegion child) {
		return (child.getHeight() + 10) > parent.getHeight() ? ((int) parent
				.getHeightScaled() - 10) : (child.getHeight());
	}

	/**
	 * Same rule for width: child 70 in parent 60 gives 50, child 40 stays 40.
	 */
	private int fitWidth(Sprite parent, TextureRegion child) {
		return (child.getWidth() + 10) > parent.getWidth() ? ((int) parent
				.getWidth() - 10) : (child.getWidth());
	}

	/**
	 * Needs at least one slotted unit. Normal fights go through the helper dialog, while tutorial
	 * step 6 and survival mode start the fight directly.
	 */
	final void onFightPressed(){
		if (filledSlots > 0) {
			if (battleField.trainingStep != 6
					&& !battleField.survivalMode) {
				this.launchFightDialog();
			} else {
				this.launchFight();
			}
		} else {
			Dialogs.postToast(battleField, "Battle units you selected to fight are not enough");
		}	
	}
	
	/**
	 * Collects non-empty slots in slot order, logs each unit's name, then hands the list and this
	 * layer to startFight.
	 */
	private void launchFight() {

		battleField.getBattleSupport().clearSelection();

		if (filledSlots > 0) {
			selectedUnits = new ArrayList<UnitProgressInfo>();
			for (int i = 0; i < slotUnits.length; i++) {
				if (slotUnits[i] != null) {
					selectedUnits.add(slotUnits[i]);
					this.trackUnitSelection(unitMetaInfos.get(
							slotUnits[i].metaInfoId).getName());
				}
			}
			
			battleField.addSideSprites(true, scene, battleSide);
			battleField.startFight(selectedUnits,
					UnitSelectionLayer.this);
			

		} else {
			Dialogs.postToast(battleField, "Battle units you selected to fight are not enough");
		}

	}

	/**
	 * Same collection as launchFight, but the list is passed to HelpFriendView instead of starting
	 * the fight.
	 */
	private void launchFightDialog() {

		battleField.getBattleSupport().clearSelection();

		if (filledSlots > 0) {
			selectedUnits = new ArrayList<UnitProgressInfo>();
			for (int i = 0; i < slotUnits.length; i++) {
				if (slotUnits[i] != null) {
					selectedUnits.add(slotUnits[i]);
					this.trackUnitSelection(unitMetaInfos.get(
							slotUnits[i].metaInfoId).getName());
				}
			}
			
			new HelpFriendView(battleField, UnitSelectionLayer.this, selectedUnits,
					this.battleSide).show3();

		} else {
			Dialogs.postToast(battleField, "Battle units you selected to fight are not enough");
		}

	}

	@Override
	public void createCloseButton() {

		// Consumes every touch on it and closes only on release.
		closeButton = new Sprite(0, 0, battleField.getTextures().closeButtonRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					closeWithSound();
				}
				return true;
			}
		};

		// Placed at the background's top-right corner.
		closeButton.setPosition(
				backgroundSprite.getWidthScaled() - closeButton.getWidthScaled(),
				backgroundSprite.getY());
		
		scene.registerTouchArea(closeButton);
		touchAreas.add(closeButton);
		attachChild(closeButton);
	}

	@Override
	public ArrayList<Object> getItems() {
		ArrayList<Object> list = new ArrayList<Object>();
		list.addAll(this.unitSprites);
		return list;
	}

	@Override
	public Entity createItem(Object item, int index, int total) {
		Sprite sprite = ((Sprite) item);
		battleField.getScene().registerTouchArea(sprite);
		touchAreas.add((sprite));
		return sprite;
	}

	private void loadTextures() {
		this.panelRegion = battleField.getTextureLoader().loadRegion("bg_panel5", true);

		this.brownPanelRegion = battleField.getTextureLoader().loadRegion("bg_panel3_brown_new", true);

		this.unitBoxRegion = battleField.getTextureLoader().loadRegion(
				"box7_bg_new", true);

		this.slotBoxRegion = battleField.getTextureLoader()
				.loadRegion("box7_bg_new", true);

		nextButtonRegion = battleField.getTextureLoader().loadRegion(
				"next-button", true);
		
	}

	/**
	 * Returns the index of the first instance with the strictly highest rank: ranks [2,3,3] give
	 * 1. If all ranks are 0 or less, it returns 0.
	 */
	private int findHighestRankIndex(int unitId) {

		int best = 0;
		int bestIndex = 0;

		for (int i = 0; i < availableUnitsById.get(unitId).size(); i++) {

			if (availableUnitsById.get(unitId).get(i).rank > best) {
				best = availableUnitsById.get(unitId).get(i).rank;
				bestIndex = i;
			}
		}

		return bestIndex;
	}

	/**
	 * The event name depends on whether this is a story mission.
	 */
	private void trackUnitSelection(final String unitName) {
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("UnitName", "" + unitName);

		if (battleField.isStoryMission()) {
			Analytics.logEvent("Campaign, Select fighting Unit", hashMap);
		} else {
			Analytics.logEvent("Fight, Select fighting Unit", hashMap);
		}
	}

	/**
	 * Adds a bought unit with the same grouping as loadUnits, without the side or engaged checks,
	 * then rebuilds the scroller so a new tile appears.
	 */
	public void addUnit(UnitProgressInfo newPurchase) {

		battleField.getUserUnits().add(newPurchase);

		float x = panelSprite.getX() +slotOffsetX;
		float y = panelSprite.getY() + 15;


		if (slotEntities.containsKey(newPurchase.metaInfoId)) {
			ChangeableText child = (ChangeableText) slotEntities.get(
					newPurchase.metaInfoId).getChild(1);
			int count = Integer.parseInt(child.getText());
			count++;
			child.setText("" + count);
		} else {

			if (slotCount > 0) {
				x = unitSprites.get(slotCount - 1).getX();
				x = x	+ unitSprites.get(slotCount - 1).getWidth() + 10;
			}

			slotEntities.put(newPurchase.metaInfoId,
					createSlot(slotCount, newPurchase.metaInfoId, x, y));
			slotCount++;
		}

		if (!availableUnitsById.containsKey(newPurchase.metaInfoId)) {
			availableUnitsById.put(newPurchase.metaInfoId,
					new ArrayList<UnitProgressInfo>());
		}
		availableUnitsById.get(newPurchase.metaInfoId).add(newPurchase);
		this.unitScroller.rebuild();
	}

	public void onUnitsChanged() {
		this.unitScroller.setupDetectors();
	}

	@Override
	public void closeWithSound() {
		GameUtils.trackScreenClose(UnitSelectionLayer.class.getName());
		if (battleField.isStoryMission()) {
			battleField.setMissionFlag(false);
		}

		battleField.getBattleAudio().playSound(6, false);
		this.onCloseClicked();
	}

	public void onUnitsUpdated() {
		this.unitScroller.setupDetectors();
	}

}
