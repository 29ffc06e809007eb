/*
 * Loads one looping background track from the mfx/ assets and plays or pauses it by an integer
 * state: 1 plays, any other value pauses. Each play and pause path checks for a null track. Before
 * initialize, or after releaseAudio, those calls do nothing until loadSounds runs again.
 */
package com.zenlenix.sig.engine.boot;

import java.io.IOException;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import com.zenlenix.sig.engine.notify.DebugLog;

/**
 * Background music of the home map; plays only while the sound setting is on.
 */
public class BaseAudioManager {
	protected BaseGameActivity activity;
	private Music backgroundMusic;

	public BaseAudioManager(BaseGameActivity activity) {
		this.activity = activity;
	}

	public void initialize() {
		try {
			// A load failure is only logged; the track stays null, so later play and pause calls
			// are no-ops.
			loadSounds();
		} catch (IOException e) {
			DebugLog.logException(e);
		}
	}

	public void loadSounds() throws IOException {
		MusicFactory.setAssetBasePath("mfx/");
		backgroundMusic = MusicFactory.createMusicFromAsset(activity.getEngine().getMusicManager(),
				activity, "bg_music.mp3");
		backgroundMusic.setLooping(true);
	}

	public Music getBackgroundMusic() {
		return backgroundMusic;
	}

	/**
	 * Plays the music for state 1 (sound on) and pauses it for any other state.
	 */
	public void apply(int state) {
		if (state == 1) {
			resumeMusic(true);
		} else {
			pauseMusic();
		}
	}

	public void pause() {
		pauseMusic();
	}

	public void resume(int state) {
		apply(state);
	}

	public void pauseMusic() {
		if (backgroundMusic != null && backgroundMusic.isPlaying()) {
			backgroundMusic.pause();
		}
	}

	public void resumeMusic(boolean resume) {
		if (resume && backgroundMusic != null && !backgroundMusic.isPlaying()) {
			backgroundMusic.play();
		}
	}

	public void releaseAudio() {
		pauseMusic();
		backgroundMusic = null;
	}
}
