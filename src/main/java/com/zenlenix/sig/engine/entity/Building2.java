package com.zenlenix.sig.engine.entity;

import com.zenlenix.sig.engine.entities.BuildingConfig;
import com.zenlenix.sig.engine.model.TilePosition;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A sprite placed on the isometric map: it covers a block of tiles from its row and column.
 */
public class Building2 extends GameEntity {
	protected SIGMainGameActivity activity;
	protected final BuildingConfig config;
	private final BattleLayer footprint;

	public Building2(SIGMainGameActivity activity, int id, int itemId, float x, float y,
			TiledTextureRegion region, UnitInfo info, BattleLayer footprint, BuildingConfig config) {
		super(x, y, region, info);
		this.activity = activity;
		this.footprint = footprint;
		this.config = config;
		data.setId(id);
		data.setMetaInfoId(itemId);
	}

	public BattleLayer getFootprint() {
		return footprint;
	}

	public TilePosition getPosition() {
		return new TilePosition(data.getRow(), data.getColumn());
	}

	/**
	 * Takes the tile's row and column and stands the sprite on it.
	 */
	public void setTile(DynamicTMXTile tile) {
		data.setRow(tile.getTileRow());
		data.setColumn(tile.getTileColumn());
		showOnTile(tile);
	}

	public void setPositionOnTile(DynamicTMXTile tile) {
		setTile(tile);
	}

	/**
	 * Shows the sprite on the tile: centred on it, bottom on the tile's y. Row and column stay.
	 */
	public void showOnTile(DynamicTMXTile tile) {
		setPosition(tile.getTileX() - getWidth() / 2, tile.getTileY() - getHeight());
	}

	/**
	 * Runs the object's cycle on by the given seconds.
	 */
	public void advance(int seconds) {
		data.advance(seconds);
		updateState();
	}

	/**
	 * Shows the tile of the object's state.
	 */
	public void updateState() {
		stopAnimation(Math.min(data.getState(), getTextureRegion().getTileCount() - 1));
	}

	public void startIdleAnimation() {
		animate(200);
	}

	public void onTouchReleased() {
	}

	@Override
	public boolean onAreaTouched(TouchEvent event, float x, float y) {
		// With the move (2) or sell (3) tool the release goes on to the scene's buildAt/sellAt; under a popup or menu (inputBlocked) to the popup;
		// while a building waits to be placed (it may stand over this one), to its placement. The end of a pan (the camera
		// moved, as the HUD's buttons check) is no tap.
		if (event.isActionUp() && !activity.inputBlocked && activity.getCurrentJob() != 2 && activity.getCurrentJob() != 3
				&& activity.getBasePlacement().getPendingBuilding() == null) {
			if (!activity.hasCameraMoved()) {
				onTouchReleased();
			}
			return true;
		}
		return false;
	}
}
