/*
 * Map collectable that adds nothing to Building2, whose onTouchReleased is empty, so a tap runs no
 * code here. Its state stays a plain BuildingData unless it is replaced.
 */
package com.zenlenix.sig.engine.entity;

import com.zenlenix.sig.engine.entities.BuildingConfig;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A collectable lying on the map, picked up with a tap.
 */
public class Collectable extends Building2 {
	public Collectable(SIGMainGameActivity activity, int id, int itemId, float x, float y,
			TiledTextureRegion region, UnitInfo info, BattleLayer footprint, BuildingConfig config) {
		super(activity, id, itemId, x, y, region, info, footprint, config);
	}
}
