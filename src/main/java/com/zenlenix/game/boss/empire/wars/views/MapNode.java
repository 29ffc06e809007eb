/*
 * Holds one mission node of the PvP map: a fixed position in pixels within the map sprite, the
 * sprite placed there and the id of the top-level mission it opens. PvpMapView.showMissions fills
 * in the sprite and the mission id.
 */
package com.zenlenix.game.boss.empire.wars.views;

import org.anddev.andengine.entity.sprite.Sprite;

class MapNode {
	private float positionX;
	private float positionY;
	private Sprite sprite;
	private int missionId;

	public Sprite getSprite() {
		return sprite;
	}

	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}

	final PvpMapView owner;

	public MapNode(PvpMapView map, float pX, float pY){
		owner = map;
		positionX = pX;
		positionY = pY;
	}


	public float getPositionX() {
		return positionX;
	}

	public float getPositionY() {
		return positionY;
	}


	public int getMissionId() {
		return missionId;
	}


	public void setMissionId(int missionId) {
		this.missionId = missionId;
	}
}
