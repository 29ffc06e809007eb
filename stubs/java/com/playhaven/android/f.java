// Stand-in for the PlayHaven SDK load failure.
package com.playhaven.android;

public class f extends Exception {

	public f(String message) {
		super(message);
	}
}
