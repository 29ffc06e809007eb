// Stand-in for the PlayHaven SDK entry point: there is no ad server, so configuring keeps nothing.
package com.playhaven.android;

import android.content.Context;

public class c_2 {

	public static void a(Context context, String token, String secret) {
	}
}
