package com.zenlenix.sig.engine.notify;

import android.util.Patterns;

/**
 * A name is letters, digits and underscores (no spaces or special characters); an e-mail must
 * look like an address.
 */
public class InputValidator implements Loader {

	public boolean isValidName(String name) {
		return name != null && name.matches("\\w+");
	}

	public boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
