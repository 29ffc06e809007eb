/*
 * Declares resume, pause and reset operations plus an isDone query for implementing screens.
 */
package com.zenlenix.sig.ew.utils;

public interface ScreenLifecycle {
	public void resume();
	public void pause();
	void reset();
	public boolean isDone();
}
