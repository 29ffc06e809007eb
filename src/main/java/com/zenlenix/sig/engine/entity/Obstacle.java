/*
 * Obstacle that keeps every Building behaviour unchanged. Its state stays a plain BuildingData, so
 * a tap collects only if a cycle was started and has run out.
 */
package com.zenlenix.sig.engine.entity;

import com.zenlenix.sig.engine.entities.BuildingConfig;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * An obstacle on the map; it blocks its tiles.
 */
public class Obstacle extends Building {
	public Obstacle(SIGMainGameActivity activity, int id, int itemId, float x, float y,
			TiledTextureRegion region, UnitInfo info, BattleLayer footprint, BuildingConfig config) {
		super(activity, id, itemId, x, y, region, info, footprint, config);
	}
}
