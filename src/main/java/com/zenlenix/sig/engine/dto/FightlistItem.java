/*
 * Read-only entry of the reply's fight list; with getters only, its fields keep whatever the
 * parsed reply put in them.
 */
package com.zenlenix.sig.engine.dto;

/**
 * One opponent in the fight list.
 */
public class FightlistItem {

	private int userID;
	private String userName;
	private int profileID;
	private int expertlevel;

	public int getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public int getProfileID() {
		return profileID;
	}

	public int getExpertlevel() {
		return expertlevel;
	}
}
