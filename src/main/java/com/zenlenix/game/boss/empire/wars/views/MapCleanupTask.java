/*
 * Clears the previous map on the update thread. It detaches the HUD children when that layer
 * exists, detaches all object-layer children and removes the fences, ignoring any exception.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.ew.battle2.TiledMapScene;

class MapCleanupTask implements Runnable {
	final FriendMapView scene;

	MapCleanupTask(FriendMapView scene) {
		this.scene = scene;
	}

	@Override
	public void run() {
		try {
			if(scene.activity.getScene().getChild(Layers.HUD_LAYER) != null)
				scene.activity.getScene().getChild(Layers.HUD_LAYER).detachChildren();

			// Remove previous map objects
			scene.activity.getScene().getChild(Layers.OBJECT_LAYER).detachChildren();
			((TiledMapScene)scene.activity.getGameMap()).removeFences();
		} catch (Exception e) {
		}
	}
}
