package com.zenlenix.sig.engine.dto;

/**
 * A shout-out on the wall; time is in seconds, as text.
 */
public class SIGShoutOutDTO {

	private int userId;
	private String name;
	private int profileId;
	private String message;
	private String time;

	public int getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public int getProfileId() {
		return profileId;
	}

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}
}
