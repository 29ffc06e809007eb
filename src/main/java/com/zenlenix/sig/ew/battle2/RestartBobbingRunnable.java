/*
 * Posted by updateDragPosition to restart the placement manager's bobbing loop for the dragged
 * building on the update thread.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.sig.engine.entity.Building2;

class RestartBobbingRunnable implements Runnable {

    final PlacementManager owner;

	RestartBobbingRunnable(PlacementManager pm, final Building2 building) {
		super();
		owner = pm;
		this.building = building;
	}


	private final Building2 building;


    @Override
    public void run() 
    {
    	owner.startBobbing(building);
    }

}
