package com.zenlenix.sig.ew.utils;

import com.zenlenix.sig.ew.battle2.ClipEntity;

import org.anddev.andengine.entity.scene.Scene;

/**
 * Clipped viewport of a scroll list: its ScrollableEntity children draw only inside the given
 * rectangle and take the scene's touches while it is shown.
 */
public class ScrollContainer extends ClipEntity {

	public ScrollContainer(Scene scene, int x, int y, int width, int height) {
		super(x, y, width, height);
		scene.setTouchAreaBindingEnabled(true);
	}
}
