package com.zenlenix.sig.engine.boot;

import com.zenlenix.sig.engine.entity.Building;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Places a new building or moves a placed one: while a building is pending, the finger's moves
 * drag it from tile to tile and the HUD's action buttons confirm or cancel it.
 */
public class SIGBasePlacement implements IOnSceneTouchListener {
	public SIGMainGameActivity activity;
	public Building2 movingBuilding;
	public DynamicTMXTile targetTile;
	public TouchEvent touchedEntity;
	private boolean placingNew;

	public SIGBasePlacement(SIGMainGameActivity activity) {
		this.activity = activity;
	}

	public void initialize() {
		movingBuilding = null;
		targetTile = null;
	}

	public void setTouchedTile(DynamicTMXTile tile) {
		targetTile = tile;
	}

	/**
	 * The building being placed or moved, null when idle.
	 */
	public Building2 getPendingBuilding() {
		return movingBuilding;
	}

	/**
	 * Starts placing a new building on the tile at the centre of the view.
	 */
	public void placeBuilding(Building2 building, boolean close) {
		placingNew = true;
		targetTile = activity.getGameMap().getTiledMap().getTMXTileAt(activity.getCamera().getCenterX(),
				activity.getCamera().getCenterY());
		activity.getScene().getChild(Layers.OBJECT_LAYER).attachChild(building);
		building.setPositionOnTile(targetTile);
		begin(building, close);
	}

	/**
	 * Starts moving a placed building: its cells are free until it is put down again.
	 */
	public void selectBuilding(Building building) {
		placingNew = false;
		activity.getGameMap().getBuildingGrid().unregisterBuilding(building);
		targetTile = activity.getGameMap().getLayer().getTMXTile(building.getData().getColumn(),
				building.getData().getRow());
		begin(building, true);
	}

	private void begin(Building2 building, boolean close) {
		try {
			onAttached(building, close);
		} catch (ErrorCodeException e) {
			DebugLog.logException(e);
		}
		activity.getScene().setOnSceneTouchListener(this);
		activity.getGameHud().showActionButtons();
		markTargetTile(building);
	}

	/**
	 * Shows whether the building may be put down on the target tile: where it may, the marker's
	 * active frame and a tick that takes taps; where it may not, the marker's first frame and an
	 * idle tick.
	 */
	private void markTargetTile(Building2 building) {
		if (activity.getGameMap().getBuildingGrid().canPlace(building, targetTile.getTileRow(), targetTile.getTileColumn())) {
			playActiveAnimation();
			activity.getGameHud().setActionActiveFrame();
		} else {
			resetAnimation();
			activity.getGameHud().setActionIdleFrame();
		}
	}

	public void onAttached(Building2 building, boolean close) throws ErrorCodeException {
		movingBuilding = building;
		attachSprite(building);
		if (close) {
			hideDetailPanel(building);
		}
	}

	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent event) {
		if (movingBuilding == null) {
			return false;
		}
		touchedEntity = event;
		if (event.isActionMove()) {
			updateDragPosition(event.getX(), event.getY(), movingBuilding);
		}
		return true;
	}

	/**
	 * Shows the building on the tile under the touch, if there is one; its row and column change
	 * only when it is put down.
	 */
	protected void updateDragPosition(float x, float y, Building2 building) {
		DynamicTMXTile tile = activity.getGameMap().getTiledMap().getTMXTileAt(x, y);
		if (tile != null) {
			targetTile = tile;
			building.showOnTile(tile);
			markTargetTile(building);
		}
	}

	/**
	 * Gives up the pending building: a new one is removed, a moved one goes back.
	 */
	public void cancel() {
		if (movingBuilding == null) {
			return;
		}
		if (placingNew) {
			detachSprite(movingBuilding);
			activity.runOnUpdateThread(new Runnable() {
				final Building2 building = movingBuilding;

				@Override
				public void run() {
					building.detachSelf();
				}
			});
			movingBuilding = null;
		} else {
			restorePosition();
		}
	}

	/**
	 * Ends the drag: scene touches go back to the activity.
	 */
	protected void detachSprite(Building2 building) {
		activity.getScene().setOnSceneTouchListener(activity);
	}

	protected void attachSprite(Building2 building) {
	}

	public void hideDetailPanel(Building2 building) {
		activity.getGameHud().closeOverlays();
	}

	public void confirmPlacement() {
		confirmMove();
	}

	/**
	 * Leaves the building on the target tile.
	 */
	public void confirmMove() {
		if (movingBuilding == null) {
			return;
		}
		if (targetTile != null) {
			movingBuilding.setTile(targetTile);
		}
		detachSprite(movingBuilding);
		movingBuilding = null;
	}

	/**
	 * Puts the moved building back on the tile it came from.
	 */
	public void restorePosition() {
		if (movingBuilding == null) {
			return;
		}
		detachSprite(movingBuilding);
		DynamicTMXTile tile = activity.getGameMap().getLayer().getTMXTile(movingBuilding.getData().getColumn(),
				movingBuilding.getData().getRow());
		if (tile != null) {
			movingBuilding.setPositionOnTile(tile);
			activity.getGameMap().getBuildingGrid().registerBuilding(movingBuilding);
		}
		movingBuilding = null;
	}

	/**
	 * A confirmed sale: credits the sell price, records it for the sync and removes the building.
	 */
	public void sell(Building2 building) {
		int price = building.getInfo().getSellPrice();
		int population = building.getInfo().getType() == 1 ? building.getInfo().getPopulationCost() : 0;
		activity.getUserGamePerformance().SIGGameObjectSoled(building.getData().getId(), building.getData().getMetaInfoId(),
				price, 0, 0, building.getInfo().getType(), -population);
		activity.getGameHud().addCash(price);
		movingBuilding = building;
		sellObject(building);
		movingBuilding = null;
		Dialogs.showToast(activity, Messages.soldSuccess);
	}

	/**
	 * Removes a sold building from the map and frees its cells.
	 */
	protected void sellObject(Building2 building) {
		activity.getGameMap().getBuildingGrid().unregisterBuilding(building);
		activity.getScene().unregisterTouchArea(building);
		activity.getEntityRegistry().getEntities().remove(building.getData().getId());
		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				building.detachSelf();
			}
		});
	}

	/**
	 * Depth of an object from its tile: further rows and columns draw in front.
	 */
	protected int computeZIndex(int index, int row, int column) {
		return index * 1000 + row + column;
	}

	public void purchaseObject(Building2 building) {
	}

	public void setZIndexAndSort(Building2 building, DynamicTMXTile tile, boolean updateSprites) {
	}

	public void playActiveAnimation() {
	}

	public void resetAnimation() {
	}
}
