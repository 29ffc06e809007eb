package com.zenlenix.sig.engine.dto;

/**
 * The server's reply envelope, filled by Gson from the JSON keys status, statusCode, message,
 * MarketeURL and data.
 */
public class SIGServerResponse {

	private boolean status;
	private int statusCode;
	private String message;
	private String MarketeURL;
	private SIGResponseData data;

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMarketeURL() {
		return MarketeURL;
	}

	public SIGResponseData getData() {
		return data;
	}

	public void setData(SIGResponseData data) {
		this.data = data;
	}
}
