package org.anddev.andengine.ui;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

/** Stand-in for AndEngine's IGameInterface: the hooks BaseGameActivity calls, in this order. */
public interface IGameInterface {
	public Engine onLoadEngine();

	public void onLoadResources();

	public Scene onLoadScene();

	public void onLoadComplete();

	public void onPauseGame();

	public void onResumeGame();
}
