/*
 * Finishes a placement on the thread that PlaceBuildingRunnable starts. It advances the tutorial
 * while its step is below 9, hands the drop animation to the update thread and charges energy. It
 * also records the building as a tutorial target and as a mission event, and finally clears the
 * manager's moving building. It reads and clears PlacementManager's movingBuilding and targetTile
 * through the owner chain, so both must still be set when it starts.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.notify.Settings2;

class PlacementFollowUpRunnable implements Runnable {

    final PlaceBuildingRunnable owner;

    PlacementFollowUpRunnable(PlaceBuildingRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() 
    {
        if(((TutorialPointer)owner.owner.activity.getTutorialManager()).getCurrentStep() < 9)
        {
            if(owner.owner.movingBuilding.getInfo().getType() == 1)
            {
                ((TutorialPointer)owner.owner.activity.getTutorialManager()).highlightOnScreen(owner.owner.movingBuilding);
                // For type 1, Settings2.maxAttempts picks the stage: 2 advances to stage 2, 1 to
                // stage 1, and any other value advances nothing.
                if(Settings2.maxAttempts == 2)
                    owner.owner.activity.getTutorialManager().advanceStage(2);
                else if(Settings2.maxAttempts == 1)
                    owner.owner.activity.getTutorialManager().advanceStage(1);
            }
            else if(owner.owner.movingBuilding.getInfo().getType() == 3)
            {
                owner.owner.activity.getTutorialManager().advanceStage(2);
            }	                                                                
            
            else if(owner.owner.movingBuilding.getInfo().getType() == 4)
            {
                owner.owner.activity.getTutorialManager().advanceStage(6);
            }	                                                              
            
            else
            {
                ((TutorialPointer)owner.owner.activity.getTutorialManager()).registerTouchTarget(owner.owner.movingBuilding);
                owner.owner.activity.getTutorialManager().advanceStage(3);
            }
        }

        // Building and tile are passed in because targetTile is nulled just below and
        // movingBuilding at the end, possibly before the update thread runs the drop.
        owner.owner.activity.runOnUpdateThread(new DropBuildingRunnable(this,owner.owner.movingBuilding,owner.owner.targetTile));
        
        owner.owner.targetTile = null;
        
        // Stops the bobbing loop now; dropOntoTile clears modifiers again before adding its
        // bounce.
        owner.owner.movingBuilding.clearEntityModifiers();
        
        // Example: placing a type 2 building while the tutorial isn't shown takes 3 energy from
        // the HUD and reports −3. Types 3 and 4 cost nothing here.
        if(owner.owner.movingBuilding.getInfo().getType() != 4 && owner.owner.movingBuilding.getInfo().getType() != 3
                && !owner.owner.activity.isTutorialShown())
        {
            owner.owner.activity.getGameHud().addEnergy(-3L);	                                                        
            
            owner.owner.activity.getUserGamePerformance().energyGained(-3);
        }	                                                        
        
        EWMission currentMission = ((TutorialPointer)owner.owner.activity.getTutorialManager()).currentTutorialMission();
        
        // A mission of type 1 maps its mission id to the placed building in the tutorial's target
        // table.
        if(currentMission != null && currentMission.getMissionType() == 1)
        {
            ((TutorialPointer)owner.owner.activity.getTutorialManager()).getTargets().put(currentMission.getMissionId(), owner.owner.movingBuilding);
        }
        
        // Mission tracking failures are ignored, so the moving building is still cleared below.
        try {
            ((EWMain)owner.owner.activity).getMissionTracker().recordEvent(owner.owner.movingBuilding.getInfo().getType(), owner.owner.movingBuilding.getInfo().getUnlockLevel());
        }catch (Exception e) {
        }
        
        owner.owner.movingBuilding =null;

    }

}
