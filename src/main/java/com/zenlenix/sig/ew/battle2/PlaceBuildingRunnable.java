/*
 * Places a new or inventory building on the update thread, where confirmPlacement posts it. Once
 * the grid accepts the footprint, the building is taken out of inventory, filed with the unit
 * progress source or the entity registry, paid for, made touchable, re-sorted and set idling. A
 * separate thread then runs the tutorial, energy and mission follow-up. Any exception is logged
 * and shown to the player as an error dialog.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.ew.battle.BuildingSprite;

class PlaceBuildingRunnable implements Runnable {

    final PlacementManager owner;

    PlaceBuildingRunnable(PlacementManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
            try {
                    // Sorting first, with touch areas re-sorted, puts the dragged building at the
                    // target tile's depth before the HUD resets.
                    owner.setZIndexAndSort(owner.movingBuilding, owner.targetTile, true);

                    owner.activity.getGameHud().resetHud();

                    owner.detachSprite(owner.movingBuilding);
        
                    owner.movingBuilding.getData().setRow(owner.targetTile.getTileRow());
                    
                    owner.movingBuilding.getData().setColumn(owner.targetTile.getTileColumn());
        
                    // On a refused footprint nothing more happens: nothing is placed or paid, and
                    // movingBuilding stays set.
                    if (owner.activity.getGameMap().getBuildingGrid().canPlace(owner.movingBuilding, owner.targetTile.getTileRow(), owner.targetTile.getTileColumn())
                            && owner.activity.getGameMap().getBuildingGrid().registerBuilding(owner.movingBuilding)) 
                    {
                        // Must run before the branches below, which test the state and id it may
                        // have just replaced.
                        owner.moveFromInventory(owner.movingBuilding);
                      
                        {
            
                            // Type 4 goes only to the unit progress source and is never put in the
                            // entity registry.
                            if (owner.movingBuilding.getInfo().getType() == 4)
                            {
                                ((EWMain)owner.activity).getUnitProgressSource().addWidget((BuildingSprite)owner.movingBuilding);
                            }
                            else if (owner.movingBuilding.getData().getState() == 1
                                    && owner.movingBuilding.getData().getId() != 0)
                            {
                                // The registry's map may not exist yet; it is created on first use
                                // and then keyed by the building id.
                                if (owner.activity.getEntityRegistry().getEntities() == null) {
                                    owner.activity.getEntityRegistry().createEntityMap();
                                }                                                  	
                                	
                                owner.activity.getEntityRegistry().getEntities().put(owner.movingBuilding.getData().getId(), owner.movingBuilding);                                                    
                            }
                            else
                                owner.activity.getEntityRegistry().putEntity(owner.movingBuilding);
                            
                            owner.activity.getScene().setOnSceneTouchListener(owner.activity);
                            
                            owner.purchaseObject(owner.movingBuilding);
                            
                            // The touch area is registered before the second sort, so that sort
                            // orders it among the other touch areas by z-order.
                            owner.activity.getScene().registerTouchArea(owner.movingBuilding);
                            
                            owner.setZIndexAndSort(owner.movingBuilding, owner.targetTile, true);
                            
                            owner.movingBuilding.startIdleAnimation();
                            
                        }
                        
                        // The follow-up runs on a plain thread off the update thread. It reads
                        // movingBuilding and targetTile from the manager, which this runnable
                        // leaves set.
                        new Thread(new PlacementFollowUpRunnable(this)).start();
                    }
            } 
            catch (Exception e) 
            {
                DebugLog.logException(e);
                Dialogs.showErrorDialog(owner.activity,
                                            "Some error occured, unable to place building");
            }
    }

}
