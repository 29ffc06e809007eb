/*
 * Per-building countdown that tick shortens by the elapsed amount while the timer is running and
 * the time is above zero.
 */
package com.zenlenix.sig.engine.timers;

import java.io.Serializable;

public class BuildTimer implements Serializable{

	private int id;
	private int buildingType;
	private int remainingTime;
	private boolean running;
	
	public int getId() {
		return id;
	}
	
	public int getBuildingType() {
		return buildingType;
	}

	public void tick(float d) {
		if(running && remainingTime > 0)
		{
			// Compound assignment narrows the float result: 10 minus 2.5 stores 7.
			remainingTime -= d;
		}
	}
}
