/*
 * Copies a BaseProfile's id, name, level, coins, photo URL and rating into a new object that also
 * carries a label.
 */
package com.zenlenix.sig.ew.utils;

import com.zenlenix.sig.engine.entity.BaseProfile;

public class ProfileSnapshot extends BaseProfile {

	private String label;
	
	/**
	 * label starts null here and in the copying constructor.
	 */
	public ProfileSnapshot() {}
	
	public ProfileSnapshot(BaseProfile profile) {
		setId(profile.getId());
		setName(profile.getName());
		setLevel(profile.getLevel());
		setCoins(profile.getCoins());
		setPhotoUrl(profile.getPhotoUrl());
		setRating(profile.getRating());
	}

	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
}
