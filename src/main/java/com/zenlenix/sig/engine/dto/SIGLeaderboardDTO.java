/*
 * Read-only leaderboard row from the reply's leaderboardData list; with getters only, nothing in
 * this class changes its values once filled.
 */
package com.zenlenix.sig.engine.dto;

/**
 * One leaderboard row.
 */
public class SIGLeaderboardDTO {

	private String name;
	private int profileId;
	private int experience;
	private int fightWon;
	private int totalFightCount;

	public String getName() {
		return name;
	}

	public int getProfileId() {
		return profileId;
	}

	public int getExperience() {
		return experience;
	}

	public int getFightWon() {
		return fightWon;
	}

	public int getTotalFightCount() {
		return totalFightCount;
	}
}
