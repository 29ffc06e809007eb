package com.zenlenix.sig.engine.dto;

/**
 * One rank step: the kills needed and the attack and health bonus in percent.
 */
public class EWUnitRankDTO {

	public int attack;
	public int health;
	public int unitKills;
}
