/*
 * Terrain piece built only through Building2's constructor and adding no behaviour. It has the
 * tile footprint and state of any placed sprite, and a tap reaches the empty onTouchReleased, so
 * it does nothing.
 */
package com.zenlenix.sig.engine.entity;

import com.zenlenix.sig.engine.entities.BuildingConfig;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A piece of terrain; it stays below every other object.
 */
public class SIGTerrainObject extends Building2 {
	public SIGTerrainObject(SIGMainGameActivity activity, int id, int itemId, float x, float y,
			TiledTextureRegion region, UnitInfo info, BattleLayer footprint, BuildingConfig config) {
		super(activity, id, itemId, x, y, region, info, footprint, config);
	}
}
