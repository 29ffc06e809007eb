package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;

/**
 * Receives the clicks a scroll list (ScrollableEntity, ScrollMenu) detects on its items.
 */
public interface ClickHandler {
	void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent);
}
