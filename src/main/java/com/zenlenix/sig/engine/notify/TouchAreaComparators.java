/*
 * Shared comparator that orders touch areas by ascending z index through ZOrderComparator.
 */
package com.zenlenix.sig.engine.notify;

import java.util.Comparator;

import org.anddev.andengine.entity.scene.Scene.ITouchArea;

public class TouchAreaComparators {

	public static Comparator<ITouchArea> touchAreaZOrder = new ZOrderComparator();

}
