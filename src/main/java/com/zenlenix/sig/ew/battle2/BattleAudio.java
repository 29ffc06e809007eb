/*
 * Loads and plays battle audio on top of BaseAudioManager. loadSounds and loadAssets fill the
 * sounds table from files under mfx/, keyed by array index, and loadAssets also creates the battle
 * music track. playSound plays an effect only while some music is playing, so effects follow the
 * music state. pauseMusic and resumeMusic let the base class handle its background music first,
 * then act on this class's own track. playMusic has no effect until loadAssets has created that
 * track.
 */
package com.zenlenix.sig.ew.battle2;

import java.io.IOException;
import java.util.Hashtable;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.ui.activity.BaseGameActivity;

import com.zenlenix.sig.engine.boot.BaseAudioManager;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.config.ActionSounds;

public class BattleAudio extends BaseAudioManager {

	// ===========================================================
	// Fields
	// ===========================================================

	Hashtable<Integer, Sound> sounds = new Hashtable<Integer, Sound>();
	protected Music musicTrack;

	// ===========================================================
	// Constructors
	// ===========================================================

	public BattleAudio(BaseGameActivity baseActivity) {
		super(baseActivity);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void loadSounds() throws IllegalStateException, IOException {
		super.loadSounds();

		SoundFactory.setAssetBasePath("mfx/");
		try {
			// A failing file ends the loop through the catch, so later files stay unloaded while
			// earlier ones are kept.
			for (int iCurr = 0; iCurr < ActionSounds.actionSoundFiles.length; iCurr++)
				sounds
						.put(
								iCurr,
								SoundFactory
										.createSoundFromAsset(activity
												.getEngine().getSoundManager(),
												activity,
												ActionSounds.actionSoundFiles[iCurr]));
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	public void loadAssets(String[] fileList) throws IllegalStateException,
			IOException {

		MusicFactory.setAssetBasePath("mfx/");
		musicTrack = MusicFactory.createMusicFromAsset(activity.getEngine()
				.getMusicManager(), activity, "bg_battlefieldmusic.mp3");

		SoundFactory.setAssetBasePath("mfx/");
		try {
			for (int iCurr = 0; iCurr < fileList.length; iCurr++)
				sounds.put(iCurr, SoundFactory.createSoundFromAsset(activity
						.getEngine().getSoundManager(), activity, fileList[iCurr]));
		} catch (Exception e) {
			DebugLog.logException(e);
		}

	}

	/**
	 * With forceToPlay false nothing happens; failures, such as calling before loadAssets has
	 * created the track, are swallowed silently.
	 */
	public void playMusic(boolean forceToPlay) {
		if (forceToPlay) {
			try {
				musicTrack.setVolume(0.5f);
				musicTrack.setLooping(true);
				musicTrack.play();
			} catch (Exception e) {
			}
		}
	}

	public void playSound(int iSelected, boolean loopStatus) {
		try {
			if (sounds.get(iSelected) != null) {
				// Either the base background music or this track must be playing; when both are
				// stopped the effect is skipped, which ties sound effects to the music state.
				if (getBackgroundMusic() != null && getBackgroundMusic().isPlaying()
						|| musicTrack != null && musicTrack.isPlaying()) {
					sounds.get(iSelected).setVolume(0.5f);
					sounds.get(iSelected).setLooping(loopStatus);
					sounds.get(iSelected).play();
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void pauseMusic() {
		super.pauseMusic();
		try {
			if (musicTrack != null && musicTrack.isPlaying())
				musicTrack.pause();
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	@Override
	public void resumeMusic(boolean resume) {
		super.resumeMusic(resume);
		if (resume) {
			try {
				musicTrack.resume();
			} catch (Exception e) {
				DebugLog.logException(e);
			}
		}
	}

	@Override
	public void releaseAudio() {
		super.releaseAudio();
	}

}
