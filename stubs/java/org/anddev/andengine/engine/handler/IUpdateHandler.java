package org.anddev.andengine.engine.handler;

/** Stand-in for AndEngine's IUpdateHandler: ticked by the engine with the seconds elapsed. */
public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
