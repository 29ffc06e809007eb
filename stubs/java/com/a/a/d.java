// Stand-in for the Facebook SDK session: sign-in and dialogs complete locally on the main looper, with no network.
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class d {

	public static int a;
	private static int requests;
	private final String appId;
	private String accessToken;

	public d(String appId) {
		this.appId = appId;
	}

	public boolean a() {
		return accessToken != null;
	}

	/**
	 * Signs in at once with no login screen and never fails, so the listener only gets values.
	 */
	public void a(Activity activity, String[] permissions, e listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			accessToken = "local-" + appId;
			Bundle values = new Bundle();
			values.putString("access_token", accessToken);
			listener.a(values);
		});
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}

	public void a(Context context, String action, Bundle params, e listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			Bundle values = new Bundle(params);
			values.putString("request", action + "-" + (++requests));
			listener.a(values);
		});
	}
}
