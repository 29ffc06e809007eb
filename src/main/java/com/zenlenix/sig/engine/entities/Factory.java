/*
 * Production building that adds nothing to Building. Its constructor only narrows the last
 * argument to a Placement, which Building attaches as the overlay shown while a cycle is done.
 */
package com.zenlenix.sig.engine.entities;

import com.zenlenix.sig.engine.entity.BattleLayer;
import com.zenlenix.sig.engine.entity.Building;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Building that produces items, shown with its production-state overlay.
 */
public class Factory extends Building {
	public Factory(SIGMainGameActivity activity, int id, int itemId, float x, float y,
			TiledTextureRegion region, UnitInfo info, BattleLayer footprint, Placement overlay) {
		super(activity, id, itemId, x, y, region, info, footprint, overlay);
	}
}
