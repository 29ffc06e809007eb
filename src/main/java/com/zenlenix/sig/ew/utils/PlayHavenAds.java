/*
 * Opens full-screen views for named placements. loadPlacement clears the suppression flag and
 * creates a Placement for the name. When a(Placement) is called with a non-null placement, it
 * marks it loaded and launches it unless suppressed. showFullScreen launches the current placement
 * directly and then suppresses further launches until the next loadPlacement.
 */
package com.zenlenix.sig.ew.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.playhaven.android.Placement;
import com.playhaven.android.b_2;
import com.playhaven.android.c_2;
import com.playhaven.android.f;
import com.playhaven.android.view.FullScreen;
import com.playhaven.android.view.g;

import org.anddev.andengine.ui.activity.BaseGameActivity;

public class PlayHavenAds implements b_2{
	
	public static String storeOpenEvent="store_open", gameLaunchEvent="game_launch", gameResumeEvent="game_resume", levelCompleteEvent="level_complete";
	/**
	 * Static, so every instance uses the context passed to the most recently constructed one.
	 */
	private static Context context=null;
	Placement placement;
	Boolean placementLoaded = false;
	Boolean launchSuppressed = false;
	
	public PlayHavenAds(BaseGameActivity cont){
		context=cont;
	}

	public void initPlayHaven(){
		try{
			c_2.a(context, "YOUR_PLAYHAVEN_TOKEN", "YOUR_PLAYHAVEN_SECRET");	
		}catch (Exception e) {
		}
	}

	public void loadPlacement(String placementName){
		launchSuppressed = false;
		placement =  new Placement(placementName);
		placement.a(this);
		placement.a(context);
	}


	// Opens the loaded placement full screen unless the launch is suppressed.
	@Override
	public void a(Placement currentadPlacement) {
		if (currentadPlacement != null){
			try{
				placementLoaded = true;
				if (!launchSuppressed){
					Intent fullScreenIntent = FullScreen.a(context.getApplicationContext(),placement);
					context.startActivity(fullScreenIntent);
				}
			} 
			catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void a(Placement placement, f error) {
		// A load failure is only logged; placementLoaded keeps its previous value.
		Log.e("ph", "Playhaven load failed");
	}


	@Override
	public void a(Placement placement, g view, Bundle data) {
	}
	public void showFullScreen(){
		if (!launchSuppressed){
			Intent fullScreenIntent = FullScreen.a(context.getApplicationContext(),placement);
			context.startActivity(fullScreenIntent);
			launchSuppressed = true;
		}
	}

}
