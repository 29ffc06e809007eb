/*
 * Drives drag-and-drop placement of buildings on the tiled map for the shared placement base
 * class. While a building is held, it bobs above a shadow marker aligned to the target tile.
 * confirmPlacement, confirmMove and restorePosition post runnables to the engine's update thread
 * to commit, move or undo, and those runnables call back into dropOntoTile, setZIndexAndSort,
 * purchaseObject and moveFromInventory. The base class's movingBuilding and targetTile fields are
 * the state they share, and the runnables clear them when done. Selling, inventory transfers and
 * the z-ordering of the object layer and touch areas are handled here too.
 */
package com.zenlenix.sig.ew.battle2;

import android.widget.Toast;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.EWdto.EWInventoryInfo;
import com.zenlenix.sig.engine.boot.SIGBasePlacement;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.entity.SIGTerrainObject;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Settings2;
import com.zenlenix.sig.engine.notify.TouchAreaComparators;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle.BuildingSprite;
import com.zenlenix.sig.ew.config.GameConfig;

import java.util.Collections;

import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.ease.EaseBounceOut;

public class PlacementManager extends SIGBasePlacement
{

	/**
	 * Frame index the marker shows when reset or attached.
	 */
	private final int buildingSprite = 0;
	/**
	 * Frame index shown by playActiveAnimation.
	 */
	private final int stepIndex = 1;
	private final float scaleStart = 1.0f;
	private final float scaleEnd = 1.0f; 
	/**
	 * Vertical distance in pixels for both the bobbing loop and the start of the drop bounce.
	 */
	private final int bounceOffset = 10;
	
	/**
	 * Shadow marker drawn under the held building. It stays null if the texture set has no
	 * building shadow, and the marker steps check for that before use.
	 */
	AnimatedSprite placementMarker;

    public PlacementManager(SIGMainGameActivity sigBaseGameActivity) 
    {
       super(sigBaseGameActivity);
        
        // The activity's texture set is cast to Assets to reach the shadow region.
        TiledTextureRegion buildingTextureRegion = ((Assets)activity.
                getGameTextures()).buildingShadow;
                                        
        if (buildingTextureRegion != null) 
            placementMarker = new AnimatedSprite(0, 0, buildingTextureRegion);
    }
    
    /* This method is responsible for building Placement on Grid */
    @Override
    public void confirmPlacement() 
    {
        DebugLog.logError("build set Collect job");
        // Job 1 is set even when no building is held.
        activity.setCurrentJob(1);
       
        if (movingBuilding != null) 
        {
            // The grid and scene change on the update thread, not on the caller's.
            activity.getEngine().runOnUpdateThread(new PlaceBuildingRunnable(this));
        }
     }

	@Override
	public void onAttached(final Building2 movingBuilding, boolean close) throws ErrorCodeException 
	{
		super.onAttached(movingBuilding,close);
		
		// Bobbing starts once the base class has attached the building.
		startBobbing(movingBuilding);	
	}
    
    @Override
    public void confirmMove() 
    {
    	 if (movingBuilding != null) {
             // Unlike confirmPlacement, this path neither buys the building nor registers it as a
             // new entity.
             activity.getEngine().runOnUpdateThread(new MoveBuildingRunnable(this));
       }
    }
    
    @Override
    public void restorePosition()
    {  
    	try {
		if (movingBuilding != null) 
        {
			// Scene touches are handed back to the activity at once, on the calling thread, before
			// the restore runs.
			activity.getScene().setOnSceneTouchListener(activity);
			
            activity.getEngine().runOnUpdateThread(new RestorePositionRunnable(this));
         }
    	} catch (Exception e) {
    		// Only posting can fail inside this block; errors raised later in the runnable are not
    		// caught here.
    		DebugLog.logError("Some Exception occured in moving Game Object");
    		DebugLog.logException(e);
		}
    }
    
    void dropOntoTile(final Building2 movingBuilding, DynamicTMXTile tile) 
    {
        if (movingBuilding != null) 
        {
            // Example: a building at y 300, height 80, over tile y 400 starts at 290 and bounces
            // down to 320 in one second, with x unchanged.
            final float duration = 1f;
            
            final float moveToX = movingBuilding.getX();
            final float moveToY = tile.getTileY() - movingBuilding.getHeight() ;

            MoveModifier bounceIn = new MoveModifier(duration,
                            movingBuilding.getX(), moveToX,
                            (movingBuilding.getY() - bounceOffset), moveToY,
                            EaseBounceOut.getInstance());
            // The finished modifier removes itself from the building.
            bounceIn.setRemoveWhenFinished(true);
            
            // Clearing first stops the bobbing loop, so it no longer moves the building during the
            // bounce.
            movingBuilding.clearEntityModifiers();

            movingBuilding.registerEntityModifier(bounceIn);
        }
    }
    
    /**
     * The null check and the start coordinates use the movingBuilding field, while the loop goes
     * on the building argument. Example: a field at y 300 bobs up to 290 and back, one second each
     * way.
     */
    final void startBobbing(final Building2 building)
    {	
        if (movingBuilding != null) 
        {
            MoveModifier bounceup = new MoveModifier(1f, movingBuilding.getX(),
                                    movingBuilding.getX(), movingBuilding.getY(),
                                    (movingBuilding.getY() - bounceOffset));
            
            MoveModifier bouncedown = new MoveModifier(1f, movingBuilding.getX(),
                                    movingBuilding.getX(),
                                    (movingBuilding.getY() - bounceOffset), movingBuilding.getY());

            SequenceEntityModifier bounceModifier = new SequenceEntityModifier(bounceup, bouncedown);
            
            // A loop count of −1 repeats without end until the modifiers are cleared, as
            // dropOntoTile does.
            LoopEntityModifier bounceLoop = new LoopEntityModifier(bounceModifier, -1);
            bounceLoop.setRemoveWhenFinished(true);                                
                                                        
            // Earlier modifiers are cleared, so a restart never stacks two loops.
            building.clearEntityModifiers();
            building.registerEntityModifier(bounceLoop);
        }
    }
    
    @Override
    public void hideDetailPanel(Building2 selectedBuilding) 
    {
    	super.hideDetailPanel(selectedBuilding);
    	
         // The popup is hidden only when it exists, is visible and a building was selected.
         if(((EWMain)activity).getGameHud().popupPanel != null && ((EWMain)activity).getGameHud().popupPanel.isVisible())
         {
        	 if(selectedBuilding != null)
        		 ((EWMain)activity).getGameHud().hidePopup();
         }
    }
    
    @Override
    protected void updateDragPosition(float pTouchAreaLocalX,float pTouchAreaLocalY, Building2 movingBuilding) 
    {
    		// The touch y gets 64 added before the base class handles the drag.
    		super.updateDragPosition(pTouchAreaLocalX,(pTouchAreaLocalY + 64), movingBuilding);

            // The marker follows the target tile left by the base drag logic.
            alignSpriteToTile(movingBuilding);

            // Needs a non-null targetTile. Example: tile y 400 and height 80 put the building
            // at y 320 − 20 = 300.
            float anchorY = targetTile.getTileY();
            anchorY -= movingBuilding.getHeight();
            movingBuilding.setPosition(movingBuilding.getX(), anchorY - 20);
            
            // Bobbing restarts on the update thread, so the loop uses the position just set.
            activity.runOnUpdateThread(new RestartBobbingRunnable(this, movingBuilding));
    }

    /**
     * Reads the targetTile field and centres the marker's unscaled width on the tile x. Example: a
     * 256×128 marker at scale 0.5 over a tile at (640, 400) gives offsetX 128, heightScaled 64 and
     * offsetY 32, placing it at (512, 304).
     */
    private void alignSpriteToTile(Building2 movingBuilding) 
    {
    	if(placementMarker != null)
    	{
	    	float offsetX = placementMarker.getWidth() / 2;	
	    	float offsetY = (placementMarker.getHeight() - placementMarker.getHeightScaled())/2;	
	    	placementMarker.setPosition(targetTile.getTileX() - offsetX, (targetTile.getTileY() - placementMarker.getHeight()) + offsetY);
    	}
   }

	@Override
	public void resetAnimation() 
	{		
		  // stopAnimation with a frame index halts the marker on that frame, here frame 0.
		  if(placementMarker != null)
			  placementMarker.stopAnimation(buildingSprite);
	}

	@Override
	public void playActiveAnimation() 
	{
		// Halts on frame 1 rather than running an animation.
		if(placementMarker != null)
			placementMarker.stopAnimation(stepIndex);		
	}

	@Override
	protected void attachSprite(Building2 movingBuilding) 
	{
	    // Attaching only adds the marker to the object layer; the sort below orders the building
	    // without re-sorting touch areas.
	    if(placementMarker != null)
	    	activity.getScene().getChild(Layers.OBJECT_LAYER).attachChild(placementMarker);
		
       setZIndexAndSort(movingBuilding,targetTile,false);
         
       if(placementMarker != null)
		   placementMarker.stopAnimation(buildingSprite);
       
        // Makes the marker's drawn width equal footprint columns × tile width. Example: 2 columns,
        // tile width 64, marker width 256 gives 0.5, so it is drawn 128 wide.
        if(placementMarker != null)
        {
        	float scale = ((movingBuilding.getFootprint().getWidth() * targetTile.getTileWidth())/placementMarker.getWidth());
        	placementMarker.setScale(scale);
        }
         
         alignSpriteToTile(movingBuilding);
         
         // Bobbing starts from wherever the building now sits.
         startBobbing(movingBuilding);
	}
	
	@Override
	protected  void detachSprite(Building2 movingBuilding)
	{
		super.detachSprite(movingBuilding);
		
		// The marker is taken off the object layer after the base class detaches the building.
		activity.getScene().getChild(Layers.OBJECT_LAYER).detachChild(placementMarker);
	}

	@Override
	public void purchaseObject(Building2 movingBuilding) 
	{
		// Costs stay zero unless the type isn't 4 and the state is 0. Example: a new type 1
		// building with cash 500, coins 10 and population 3 deducts 500 cash and 10 coins, adds
		// GameConfig.stateDone xp and adds 3 population. A type 3 building gets no xp.
		int cashCost = 0, coinCost = 0, xpGain = 0, populationCost = 0;
		{
			if(movingBuilding.getInfo().getType() != 4 && movingBuilding.getData().getState() == 0)
	        {
	            cashCost = movingBuilding.getInfo().getCashCost();
	            coinCost = movingBuilding.getInfo().getCoinCost();

	            if(movingBuilding.getInfo().getType() != 3)
	            	xpGain = GameConfig.stateDone;// for experience gain on every buying
	        	
	            if(movingBuilding.getInfo().getType() == 1)
	            	populationCost = movingBuilding.getInfo().getPopulationCost();
	        }	        
	        
	        // The purchase is reported on every call, even with all costs zero, such as for type 4
	        // or for a state other than 0.
	        activity.getUserGamePerformance().SIGGameObjectPurachased(
	                        movingBuilding.getData().getId(),
	                        movingBuilding.getData().getInventoryKey(),
	                        movingBuilding.getData().getRow(),
	                        movingBuilding.getData().getColumn(), 
	                        cashCost, coinCost,
	                        movingBuilding.getData().getLevel(),xpGain,
	                        movingBuilding.getInfo().getType(),
	                        movingBuilding.getData().isInStore(),
	                        populationCost,
	                        movingBuilding.getData().isRushed());
	        
	        movingBuilding.getData().setPending(false);
	        
	        // Negating turns costs into deductions; zero costs leave the HUD balances unchanged.
	        activity.getGameHud().addCash((long) -cashCost);
	        activity.getGameHud().addCoins(-coinCost);
	        
	        activity.getGameHud().addXp(xpGain);
	        
	        // Population rises by the cost only for type 1; sellObject takes it off again.
	        if(movingBuilding.getInfo().getType() == 1)
	        	((GameHud)activity.getGameHud()).addPopulation(populationCost);
		}
	}
	
	@Override
	protected void sellObject(Building2 building) 
	{
		try {
			// The guard and the population cost read the movingBuilding field, while the type test
			// and the sale use the building argument.
			if (movingBuilding != null) 
	        {
		        int populationCost = 0;
		        
		        if(building.getInfo().getType() == 1)
		        {
		        	if(((EWMain)activity).getGameHud().popupPanel != null && ((EWMain)activity).getGameHud().popupPanel.isVisible())
		        	{		        		
		        		((EWMain)activity).getGameHud().hidePopup();
		        	}
		        	populationCost = movingBuilding.getInfo().getPopulationCost();
		        
		        	// Population is lowered only if it stays at zero or above. Example: population
		        	// 5 and cost 8 give −3, so nothing is subtracted, though the sale still goes
		        	// ahead.
		        	if((activity.getGameHud().getUserInfo().getCurrentPopulation()-populationCost) >= 0)
		        	{
		        		((GameHud)activity.getGameHud()).addPopulation(-populationCost);
		        	}
		        }
		        	
				// The sale itself is left to the base class; afterwards event 11 with −1 is
				// recorded on the mission tracker.
				super.sellObject(building);
				
				((EWMain)activity).getMissionTracker().recordEvent(11, -1);
	        }
		} catch (Exception e) {
			DebugLog.logError("Some Exception occured on selling Game Object");
			DebugLog.logException(e);
		}
	}
	
	public void moveToInventory() {
		try {
			if (movingBuilding != null) 
			{
		    	// A building still in the store first gets a progress widget and is bought, as in
		    	// placement.
		    	if(movingBuilding.getData().isInStore())
			    {
			    	((EWMain)this.activity).getUnitProgressSource().addWidget((BuildingSprite)movingBuilding);
			    	
			    	purchaseObject(movingBuilding);
			    }
				
		    	// Only type 4 in state 0 goes into the inventory in this step: it is keyed by its
		    	// id, reported with flag 1 and announced by a toast.
		    	if (movingBuilding.getInfo().getType() == 4
								&& movingBuilding.getData().getState() == 0) 
				{
							((EWMain)this.activity).getInventoryManager().addOwnedItem(movingBuilding.getData().getId(),
											new EWInventoryInfo(movingBuilding.getInfo().getItemId(), movingBuilding.getInfo().getName(),
															movingBuilding.getInfo().getImageName(), movingBuilding.getInfo().getType()));
							this.activity.getUserGamePerformance().addRemoveSIGGameObjectFromInventory(movingBuilding.getData().getId(),4,1);
							Toast.makeText(activity, "Unit moved to your Inventory.", Toast.LENGTH_LONG).show();
				} 
				else 
				{
					movingBuilding.getData().getState();
				}
			}
		} catch (Exception e) {
			DebugLog.logError("Some Exception occured on moving Unit to inventory");
    		DebugLog.logException(e);
		}
	}
	
	/**
	 * Types 1–4 in state 1 are taken from the inventory. The returned index (the stored object's
	 * id) becomes the new state and id and is reported to the server with the type and 0. Other
	 * combinations do nothing.
	 */
	public void moveFromInventory(Building2 movingBuilding)
	{
					 if(movingBuilding != null)
					 {
						 try {
							 // Type 4 uses consumeOwnedItem on the inventory key; types 1–3 use
							 // takeItem with the type.
							 if (movingBuilding.getInfo().getType() == 4 && movingBuilding.getData()
												.getState() == 1) 
									{
											int index = ((EWMain)activity).getInventoryManager().consumeOwnedItem(movingBuilding.getData().getInventoryKey());

										// Example: if the inventory returns 17, state and id both
										// become 17, and 17 is reported with type 4 and flag 0.
										movingBuilding.getData().setState(index);
										movingBuilding.getData().setId(index);
										activity.getUserGamePerformance().addRemoveSIGGameObjectFromInventory(index,4,0);
									} 
									else if (movingBuilding.getInfo().getType() == 2
												&& movingBuilding.getData().getState() == 1) 
									{
											int index = ((EWMain)activity).getInventoryManager().takeItem(movingBuilding.getData().getInventoryKey(),2);

											movingBuilding.getData().setState(index);
										movingBuilding.getData().setId(index);
											activity.getUserGamePerformance().addRemoveSIGGameObjectFromInventory(index,2,0);
									}
									else if (movingBuilding.getInfo().getType() == 1
									&& movingBuilding.getData().getState() == 1) 
									{
									int index = ((EWMain)activity).getInventoryManager().takeItem(movingBuilding.getData().getInventoryKey(),1);

									movingBuilding.getData().setState(index);
										movingBuilding.getData().setId(index);
									activity.getUserGamePerformance().addRemoveSIGGameObjectFromInventory(index,1,0);
									} 
									else if (movingBuilding.getInfo().getType() == 3
									&& movingBuilding.getData().getState() == 1) 
									{
									int index = ((EWMain)activity).getInventoryManager().takeItem(movingBuilding.getData().getInventoryKey(),3);
									
									movingBuilding.getData().setState(index);
										movingBuilding.getData().setId(index);
									
								    activity.getUserGamePerformance().addRemoveSIGGameObjectFromInventory(index,3,0);
								    
									// Only type 3 shows a toast.
									Toast.makeText(activity, "Decoration moved to your map from inventory.", Toast.LENGTH_LONG).show();
									} 
						} 
						catch (Exception e) 
						{
							// Changes made before the exception stay in place; the exception is
							// only logged.
							DebugLog.logError("Some Exception occured on moving Unit to inventory");
				    		DebugLog.logException(e);
						}
				   }		
	}

	@Override
	public void setZIndexAndSort(Building2 movingBuilding, DynamicTMXTile targetTile, boolean updateSprites)
	{
		try {
			// −1 is kept as the z-index when no right-most footprint tile is found or the object
			// is a terrain object.
			int index = -1;
			
			{
				// Depth comes from the right-most tile of the building's footprint at the target
				// tile.
				DynamicTMXTile tile = activity.getGameMap().getRightMostTileOfGameObject(movingBuilding, targetTile);
				
				if(tile != null)
				{
					// Example: tile y 400 and tile height 32 give depth 384. A building lower on
					// screen gets a larger z-index, and after sortChildren it draws over those
					// with smaller ones.
					int tileDepth =  tile.getTileY() - tile.getTileHeight()/2;
				
					// terrain objects keep the lowest z-index
					if (!(movingBuilding instanceof SIGTerrainObject)) 
					{			
							index = tileDepth;
					}
										
					// When Settings2.maxAttempts is 1, the index is replaced by computeZIndex's
					// result for the tile's row and column, starting from −1 for terrain objects.
					if(Settings2.maxAttempts == 1)
					{
						index = computeZIndex(index, tile.getTileRow(), tile.getTileColumn());
					}
				}
					
				movingBuilding.setZIndex(index);
			}
			
			// Sorting the object layer applies the new z-index to drawing. Front-to-back traversal
			// offers touches to the topmost area first.
			activity.getScene().getChild(Layers.OBJECT_LAYER).sortChildren();
			activity.getScene().setOnAreaTouchTraversalFrontToBack();
			
			// Touch areas are re-sorted only when asked; a sort failure is logged without stopping
			// the method.
			if(updateSprites)
			{
				try
				{
					Collections.sort(activity.getScene().getTouchAreas(),
							TouchAreaComparators.touchAreaZOrder);
				}
				catch (Exception e) 
				{
					DebugLog.logException(e);
				}
			}
		} catch (Exception e) {
			// Other failures log only this fixed message, not the exception.
			DebugLog.logError("Some Exception occured in setZIndAndSortBuildings->PlacementManager");
		}
	}

}
