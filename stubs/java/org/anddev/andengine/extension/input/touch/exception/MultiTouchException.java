package org.anddev.andengine.extension.input.touch.exception;

/** Stand-in for AndEngine's MultiTouchException: multi-touch is not available (checked). */
public class MultiTouchException extends Exception {
	private static final long serialVersionUID = 1L;
}
