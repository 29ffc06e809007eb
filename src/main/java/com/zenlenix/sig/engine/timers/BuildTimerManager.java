/*
 * Keeps the current build timers keyed by their ID as a string, answers whether any timer exists
 * for a building type, and advances all timers together.
 */
package com.zenlenix.sig.engine.timers;

import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BuildTimerManager {

	private ConcurrentHashMap<String, BuildTimer> timers = null;
	Runnable onFinished;
	SIGMainGameActivity activity;
	
	public BuildTimerManager(SIGMainGameActivity pActivity) {
		activity = pActivity;
	}

	/**
	 * The new map is assigned only after it is filled. A duplicate ID keeps the later timer, and a
	 * null list yields an empty map.
	 */
	public void setTimers(List<BuildTimer> buildTimers)
	{
		ConcurrentHashMap<String, BuildTimer> newTimers = new ConcurrentHashMap<String, BuildTimer>();
		if(buildTimers != null)
		{
			for(int i = 0 ; i < buildTimers.size() ; i++)
				newTimers.put(String.valueOf(buildTimers.get(i).getId()), buildTimers.get(i));
		}
		timers = newTimers;
	}
	
	public boolean hasTimerForType(int buildingType)
	{
		if(timers != null)
		{
			for(String key : timers.keySet())
			{
				if(timers.get(key).getBuildingType() == buildingType)
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * After ticking every timer, each call posts onFinished to the UI thread if both it and the
	 * activity are set.
	 */
	public void tickAll(int timeElapsed) {
		if(timers != null)
		{
			for(String key : timers.keySet())
			{
				timers.get(key).tick(timeElapsed);
			}
			if(activity != null)
			{
				if(onFinished != null)
				{
					activity.runOnUiThread(onFinished);
				}
			}
		}
	}
}
