/*
 * Compares touch areas by the z index of the entity each one is; any area that is not an IEntity
 * makes the cast throw.
 */
package com.zenlenix.sig.engine.notify;

import java.util.Comparator;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;

class ZOrderComparator implements
		Comparator<ITouchArea> {
	

	public int compare(ITouchArea area1, ITouchArea area2) {
		int z1 = ((IEntity) area1).getZIndex();
		int z2 = ((IEntity) area2).getZIndex();
		// Ascending order, e.g. z 3 against z 1 gives 2, so area2 sorts first.
		return z1 - z2;
	}
}
