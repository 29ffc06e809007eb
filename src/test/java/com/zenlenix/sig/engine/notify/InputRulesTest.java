/*
 * Checks InputValidator's name and email rules and ResponseCodec's round trip. A name with an
 * underscore and a digit passes, while a space, a "!" or an empty name fails. An email needs text
 * after the "@" and no space. Decoding an encoded request must give back the same string.
 */
package com.zenlenix.sig.engine.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The registration's input checks and the request codec that every server call goes through. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

	@Test
	public void registrationAcceptsPlainNamesAndAddressesOnly() {
		InputValidator validator = new InputValidator();
		assertTrue(validator.isValidName("Red_Baron7"));
		assertFalse(validator.isValidName("Red Baron"));
		assertFalse(validator.isValidName("Baron!"));
		assertFalse(validator.isValidName(""));
		assertTrue(validator.isValidEmail("baron@example.com"));
		assertFalse(validator.isValidEmail("baron@"));
		assertFalse(validator.isValidEmail("baron example.com"));
	}

	@Test
	public void codecRoundTripKeepsTheRequest() {
		// Non-ASCII letters, "&" and "=" must pass through the codec unchanged.
		String request = "{\"_params\":{\"pageName\":\"cl_login.aspx\",\"name\":\"Ünïcode & =\"}}";
		assertEquals(request, ResponseCodec.decode(ResponseCodec.encode(request)));
	}
}
