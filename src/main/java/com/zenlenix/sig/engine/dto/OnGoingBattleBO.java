package com.zenlenix.sig.engine.dto;

/**
 * A fight the player has not finished.
 */
public class OnGoingBattleBO {

	public int targetId;
	public String targetName;
	public int targetLevel;
	public int world;
	public boolean isStoryBased;
}
