package org.anddev.andengine.audio.music;

import org.anddev.andengine.audio.BaseAudioEntity;

/** Stand-in for AndEngine's Music: a track that plays nothing audible but keeps its playing state. */
public class Music extends BaseAudioEntity {
	public boolean isPlaying() {
		return this.mPlaying;
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void resume() {
		this.mPlaying = true;
	}
}
