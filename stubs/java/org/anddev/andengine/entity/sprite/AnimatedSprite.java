package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for AndEngine's AnimatedSprite: steps through tiles as the engine ticks. A loop count
 * of -1 repeats forever, n plays the frames n more times after the first run; a finite animation
 * stays on its last frame and tells its listener.
 */
public class AnimatedSprite extends TiledSprite {
	private static final int LOOP_CONTINUOUSLY = -1;

	private long[] mFrameDurations;
	private int[] mFrames;
	private int mFirstTileIndex;
	private int mLoopCount;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	private int mFrame;
	private float mFrameMilliseconds;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	public boolean isAnimationRunning() {
		return this.mAnimationRunning;
	}

	public AnimatedSprite animate(final long pFrameDurationEach) {
		return this.animate(pFrameDurationEach, LOOP_CONTINUOUSLY, null);
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		return this.animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUSLY : 0, pAnimationListener);
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final long[] frameDurations = new long[this.getTextureRegion().getTileCount()];
		Arrays.fill(frameDurations, pFrameDurationEach);
		return this.animate(frameDurations, null, 0, pLoopCount, pAnimationListener);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final boolean pLoop) {
		return this.animate(pFrameDurations, null, 0, pLoop ? LOOP_CONTINUOUSLY : 0, null);
	}

	/**
	 * pLastTileIndex is ignored: the length of pFrameDurations alone sets how many tiles are
	 * played, starting at pFirstTileIndex. AndEngine's AnimatedSprite throws an
	 * IllegalArgumentException unless that length equals pLastTileIndex - pFirstTileIndex + 1.
	 */
	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		return this.animate(pFrameDurations, null, pFirstTileIndex, pLoop ? LOOP_CONTINUOUSLY : 0, null);
	}

	/**
	 * AndEngine throws an IllegalArgumentException when pFrames and pFrameDurations differ in
	 * length; nothing checks that here.
	 */
	public AnimatedSprite animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		return this.animate(pFrameDurations, pFrames, 0, pLoopCount, pAnimationListener);
	}

	private AnimatedSprite animate(final long[] pFrameDurations, final int[] pFrames, final int pFirstTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.mFrameDurations = pFrameDurations;
		this.mFrames = pFrames;
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mFrame = 0;
		this.mFrameMilliseconds = 0;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(this.getTileIndex(0));
		return this;
	}

	/** Stops the animation and shows the given tile. */
	public void stopAnimation(final int pTileIndex) {
		this.mAnimationRunning = false;
		this.setCurrentTileIndex(pTileIndex);
	}

	private int getTileIndex(final int pFrame) {
		return this.mFrames != null ? this.mFrames[pFrame] : this.mFirstTileIndex + pFrame;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!this.mAnimationRunning) {
			return;
		}
		this.mFrameMilliseconds += pSecondsElapsed * 1000;
		while (this.mFrameMilliseconds >= this.mFrameDurations[this.mFrame] && this.mFrameDurations[this.mFrame] > 0) {
			this.mFrameMilliseconds -= this.mFrameDurations[this.mFrame];
			if (this.mFrame < this.mFrameDurations.length - 1) {
				this.mFrame++;
			} else if (this.mLoopCount == 0) {
				this.mAnimationRunning = false;
				if (this.mAnimationListener != null) {
					this.mAnimationListener.onAnimationEnd(this);
				}
				return;
			} else {
				if (this.mLoopCount > 0) {
					this.mLoopCount--;
				}
				this.mFrame = 0;
			}
			this.setCurrentTileIndex(this.getTileIndex(this.mFrame));
		}
	}

	public interface IAnimationListener {
		public void onAnimationEnd(final AnimatedSprite pAnimatedSprite);
	}
}
