package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.entity.Building2;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;

/**
 * Uses the building and tile captured at posting time, since the owner's fields are cleared before
 * this runs.
 */
class PlacementManager$1$1$1 implements Runnable {

    final PlacementManager$1$1 owner;

    private final Building2 building;
    private final DynamicTMXTile tile;

    PlacementManager$1$1$1(PlacementManager$1$1 owner, Building2 building,
			DynamicTMXTile tile) {
		super();
		this.owner = owner;
		this.building = building;
		this.tile = tile;
	}

	@Override
	public void run() 
    {
        owner.owner.owner.dropOntoTile(
                        building,
                        tile);
    }

}
