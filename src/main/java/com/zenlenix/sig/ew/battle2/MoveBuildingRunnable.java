/*
 * Commits a drag-move on the update thread, where confirmMove posts it. The building's data takes
 * the target tile's row and column. Only if the grid accepts and registers the footprint is the
 * move reported and animated, and the manager's moving building and target tile cleared.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.notify.DebugLog;

class MoveBuildingRunnable implements Runnable {

    final PlacementManager owner;

    MoveBuildingRunnable(PlacementManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() 
    {
        try 
        {
            // The placement marker comes off the object layer first, so it is gone even when the
            // move is refused.
            owner.detachSprite(owner.movingBuilding);

            owner.movingBuilding.getData().setRow(owner.targetTile.getTileRow());
            
            owner.movingBuilding.getData().setColumn(owner.targetTile.getTileColumn());

            // registerBuilding runs only after canPlace succeeds. On refusal the data keeps the
            // target row and column, and both manager fields stay set.
            if (owner.activity.getGameMap().getBuildingGrid().canPlace(owner.movingBuilding, owner.targetTile.getTileRow(), owner.targetTile.getTileColumn())
                    && owner.activity.getGameMap().getBuildingGrid().registerBuilding(owner.movingBuilding)) 
            {                                        
            	 owner.activity.handleTouch(owner.touchedEntity);
        	 
            	 owner.activity.handleTouch(owner.touchedEntity);
                     
                 owner.activity.getScene().setOnSceneTouchListener(owner.activity);
                 
                 owner.activity.getUserGamePerformance().SIGGameObjectMoved(owner.movingBuilding.getData().getId(), owner.movingBuilding.getData().getRow(), owner.movingBuilding.getData().getColumn(), owner.movingBuilding.getInfo().getType());
                 
                 owner.dropOntoTile(owner.movingBuilding, owner.targetTile);
                 
                 // Cleared only after dropOntoTile has read both values.
                 owner.targetTile = null;
                 
                 owner.movingBuilding = null;
            }
        } catch (Exception e) {
            // Failures are only logged; the fields keep whatever state they had reached.
            DebugLog.logException(e);
		}
    }

}
