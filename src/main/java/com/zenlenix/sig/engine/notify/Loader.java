package com.zenlenix.sig.engine.notify;

/**
 * Checks the fields of the register dialog.
 */
public interface Loader {

	boolean isValidName(String name);

	boolean isValidEmail(String email);
}
