// Stand-in for the PlayHaven SDK placement: there are no ads, so every load reports failure to its listener.
package com.playhaven.android;

import android.content.Context;

public class Placement {

	private final String name;
	private b_2 listener;

	public Placement(String name) {
		this.name = name;
	}

	public void a(b_2 listener) {
		this.listener = listener;
	}

	public void a(Context context) {
		listener.a(this, new f("no content for placement " + name));
	}
}
