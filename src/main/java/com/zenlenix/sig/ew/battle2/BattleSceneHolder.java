/*
 * Tracks the current ScreenLifecycle scene: replaceScene pauses the outgoing scene without
 * resuming the new one, while activateScene resumes the incoming scene without pausing the old, so
 * callers choose the pairing.
 */
package com.zenlenix.sig.ew.battle2;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.sig.ew.utils.ScreenLifecycle;

public class BattleSceneHolder {

	EWMain activity;
		
	ScreenLifecycle scene;
	
	public BattleSceneHolder(EWMain activity){
		this.activity = activity;
	}
	
	public void replaceScene(ScreenLifecycle scene) {
		if(this.scene != null)
		  this.scene.pause();
  	  this.scene = scene;
	}
	
	public void activateScene(ScreenLifecycle scene) {
  	  this.scene = scene;
  	  if(this.scene != null)
  		this.scene.resume();
	}

	public ScreenLifecycle getScene() {
		return scene;
	}
	
}
