package com.zenlenix.sig.engine.errors;

public class ErrorCodeException extends CauseAwareException {

	private String message;
	private int code;

	public ErrorCodeException(String message) {
		super(message);
		this.setMessage(message);
	}

	public ErrorCodeException(String message, Throwable cause, int code) {
		// The parent constructor prints before message is set. That print reads the message held
		// by the parent through getMessage.
		super(message, cause);
		this.setMessage(message);
		this.setCode(code);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message != null ? message : super.getMessage();
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public int getErrorCode() {
		return code;
	}
}
