package com.zenlenix.sig.engine.errors;

/**
 * Thrown by the shop rules when catalogue data is missing or inconsistent.
 */
public class GameDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public GameDataException(String message) {
		super(message);
	}

	public GameDataException(String message, Throwable cause) {
		super(message, cause);
	}
}
