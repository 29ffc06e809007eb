/*
 * Value holder that GameEntity.applyProfile copies into a sprite's state, or that describes a
 * player publicly. Both filling constructors map their source to id, row and column, and the
 * server object's tileY becomes the row while tileX becomes the column.
 */
package com.zenlenix.sig.engine.entity;

import com.zenlenix.sig.engine.dto.SIGGameObjectBO;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;

/**
 * Identity and level applied to a sprite, or a player's public profile.
 */
public class BaseProfile {
	private int id;
	private int level;
	private int row;
	private int column;
	private int coins;
	private int rating;
	private String name;
	private String photoUrl;

	public BaseProfile() {
	}

	public BaseProfile(SIGGameObjectBO object) {
		id = object.gameObjID;
		row = object.tileY;
		column = object.tileX;
	}

	/**
	 * Also takes the rank as the level. applyProfile copies the level only when it is above 0, so
	 * a rank of 0 keeps the sprite's current level.
	 */
	public BaseProfile(UnitProgressInfo unit) {
		id = unit.unitid;
		level = unit.rank;
		row = unit.rows;
		column = unit.columns;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCoins() {
		return coins;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
