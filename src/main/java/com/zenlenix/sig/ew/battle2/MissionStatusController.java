/*
 * Bridges mission progress and a stored UI flag for the battle screens. Mission numbers go through
 * the SIGMainGameActivity user info and performance tracker, and the unit-rank screen flag lives
 * in the app's private SharedPreferences.
 */
package com.zenlenix.sig.ew.battle2;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlenix.sig.engine.boot.BaseScreenController;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.ui.activity.BaseGameActivity;

public class MissionStatusController extends BaseScreenController {

	public MissionStatusController(BaseGameActivity baseActivity) {
		super(baseActivity);
	}

	@Override
	public void setCurrentMission(int mId) {
		// Stores mId, reads it back and reports the mission before it as completed, so
		// setCurrentMission(4) marks mission 3; any exception silently skips the rest.
		try {
			((SIGMainGameActivity) activity).getGameHud().getUserInfo()
					.setCurrDefaultMission(mId);
			((SIGMainGameActivity) activity).getUserGamePerformance().missionCompleted(
					((SIGMainGameActivity) activity).getGameHud().getUserInfo()
							.getCurrDefaultMission() - 1);
		} catch (Exception e) {

		}
	}

	@Override
	public int getCurrentMission() {
		return ((SIGMainGameActivity) activity).getGameHud().getUserInfo()
				.getCurrDefaultMission();
	}
	
	public void setUnitRankScreenStatus (Boolean status) {
			    SharedPreferences preferences = activity
				.getSharedPreferences(EngineSettings.prefsName, Context.MODE_PRIVATE);
				SharedPreferences.Editor e = preferences.edit();
				e.putBoolean("UnitRankScreenStatus", status);
				e.commit();
	}
	
	public boolean isUnitRankScreenStatus () {
		boolean NotFirstTimeNotificationHasCreated = false;
		try {
			    SharedPreferences preferences = activity
				.getSharedPreferences(EngineSettings.prefsName, Context.MODE_PRIVATE);
				// Defaults to true when the key was never written; a failure reading preferences
				// yields false.
				NotFirstTimeNotificationHasCreated  = preferences
						.getBoolean("UnitRankScreenStatus", true);
		} catch (Exception e) {
		}
		return NotFirstTimeNotificationHasCreated;
	}
}
