/*
 * Holds a unit's mutable battle stats, whose public fields BattleUnit reads and changes directly
 * (health, totalHealth, kills). The constructor copies its arguments with no checks; note that
 * totalHealth is the second argument, not the last, and getters and setters cover only rank and
 * totalHealth.
 */
package com.zenlenix.sig.ew.battle;

public class UnitStats
{
	public int health;
	public boolean isEngaged;
	public int kills;
	public int nextRankKills;
	public int rank;
	public int totalHealth;
	public boolean isFriendUnit;
	
	public UnitStats(int health, int totalHealth, boolean isEngaged, int kills, int nextRankKills, int rank,  boolean isFriendUnit)
	{
		this.health = health;
		this.isEngaged = isEngaged;
		this.kills = kills;
		this.nextRankKills = nextRankKills;
		this.rank = rank;
		this.totalHealth = totalHealth;
		
		this.isFriendUnit=isFriendUnit;
	}

	public int getRank()
	{
		return rank;
	}

	public void setRank(int rank)
	{
		this.rank = rank;
	}

	public int getTotalHealth()
	{
		return totalHealth;
	}

	public void setTotalHealth(int max)
	{
		this.totalHealth = max;
	}
}
