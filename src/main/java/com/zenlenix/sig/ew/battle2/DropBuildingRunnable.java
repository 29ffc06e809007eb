/*
 * Runs on the update thread, posted by the placement follow-up, and plays the placement manager's
 * drop animation for a building and tile captured at construction.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.entity.Building2;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;

class DropBuildingRunnable implements Runnable {

    final PlacementFollowUpRunnable owner;

    private final Building2 building;
    private final DynamicTMXTile tile;

    DropBuildingRunnable(PlacementFollowUpRunnable owner, Building2 building,
			DynamicTMXTile tile) {
		super();
		this.owner = owner;
		this.building = building;
		this.tile = tile;
	}

	@Override
	public void run() 
    {
        // The owner chain leads from the follow-up through the place step to the placement
        // manager.
        owner.owner.owner.dropOntoTile(
                        building,
                        tile);
    }

}
