package com.zenlenix.sig.engine.boot;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlenix.sig.engine.settings.EngineSettings;

import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Screen state: the player's sound setting (kept in the preferences) and the current mission.
 */
public class BaseScreenController {
	private static final String SOUND_KEY = "soundEnabled";

	protected BaseGameActivity activity;
	private int currentMission;

	public BaseScreenController(BaseGameActivity activity) {
		this.activity = activity;
	}

	private SharedPreferences preferences() {
		return activity.getSharedPreferences(EngineSettings.prefsName, Context.MODE_PRIVATE);
	}

	public boolean isMusicEnabled() {
		return preferences().getBoolean(SOUND_KEY, true);
	}

	public void setMusicEnabled(boolean enabled) {
		preferences().edit().putBoolean(SOUND_KEY, enabled).commit();
	}

	/**
	 * 1 when sound is on, 0 when off; handed to BaseAudioManager.apply and resume.
	 */
	public int getState() {
		return isMusicEnabled() ? 1 : 0;
	}

	public int getCurrentMission() {
		return currentMission;
	}

	public void setCurrentMission(int mission) {
		currentMission = mission;
	}
}
