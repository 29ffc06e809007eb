package com.zenlenix.sig.engine.dto;

/**
 * A message or news item. newsType 5 and 6 mean the sender attacked the player, 7 a visit.
 */
public class SIGMessagesDTO {

	private int id;
	private int senderId;
	private String name;
	private String message;
	private int time;
	private int newsType;

	public int getId() {
		return id;
	}

	public int getSenderId() {
		return senderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getTime() {
		return time;
	}

	public int getNewsType() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}
}
