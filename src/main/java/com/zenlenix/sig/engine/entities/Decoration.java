package com.zenlenix.sig.engine.entities;

import com.zenlenix.sig.engine.entity.BattleLayer;
import com.zenlenix.sig.engine.entity.Obstacle;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Building that only decorates the map: it never starts a cycle, so it is never ready.
 */
public class Decoration extends Obstacle {
	public Decoration(SIGMainGameActivity activity, int id, int itemId, float x, float y,
			TiledTextureRegion region, UnitInfo info, BattleLayer footprint, BuildingConfig config) {
		super(activity, id, itemId, x, y, region, info, footprint, config);
	}

	@Override
	public void start() {
	}
}
