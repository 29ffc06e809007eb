package org.anddev.andengine.audio;

/** Stand-in for AndEngine's BaseAudioEntity: volume, loop and playing state of a clip that makes no sound. */
public abstract class BaseAudioEntity {
	private float mVolume = 1.0f;
	private boolean mLooping;
	protected boolean mPlaying;

	public final void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public float getVolume() {
		return this.mVolume;
	}

	public void setLooping(final boolean pLooping) {
		this.mLooping = pLooping;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void play() {
		this.mPlaying = true;
	}

	public void stop() {
		this.mPlaying = false;
	}
}
