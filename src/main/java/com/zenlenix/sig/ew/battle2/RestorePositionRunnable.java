/*
 * Undoes a drag on the update thread, where restorePosition posts it. The building goes back to
 * the tile at its stored row and column, bounces down onto it, and is re-sorted and re-registered
 * in the grid. The manager's moving building is then cleared.
 */
package com.zenlenix.sig.ew.battle2;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;

class RestorePositionRunnable implements Runnable {

    final PlacementManager owner;

    RestorePositionRunnable(PlacementManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    	owner.detachSprite(owner.movingBuilding);
        
        DynamicTMXTile lastValidTile = null;
        
        // getTMXTile takes the column first, then the row.
        lastValidTile = owner.activity.getGameMap().getLayer().getTMXTile(owner.movingBuilding.getData().getColumn(),
                        owner.movingBuilding.getData().getRow());
        
        owner.movingBuilding.setTile(lastValidTile);
        
        owner.dropOntoTile(owner.movingBuilding, lastValidTile);
        
        owner.setZIndexAndSort(owner.movingBuilding, lastValidTile, true);    
        
        owner.activity.getGameMap().getBuildingGrid().registerBuilding(owner.movingBuilding);
        
        owner.movingBuilding = null;
    }

}
