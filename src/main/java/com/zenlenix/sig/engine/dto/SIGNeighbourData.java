/*
 * One entry of the reply's neighbours list. Only status and lastHelpProvided have setters, so
 * turning a pending request (0) into a friend (1) and recording help are the only changes this
 * class allows.
 */
package com.zenlenix.sig.engine.dto;

/**
 * A neighbour: status 1 is a friend, 0 a pending request. lastHelpProvided is a timestamp text.
 */
public class SIGNeighbourData {

	private int id;
	private int userId;
	private String name;
	private int level;
	private int status;
	private String lastHelpProvided;

	public int getId() {
		return id;
	}

	public int getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLastHelpProvided() {
		return lastHelpProvided;
	}

	public void setLastHelpProvided(String lastHelpProvided) {
		this.lastHelpProvided = lastHelpProvided;
	}
}
