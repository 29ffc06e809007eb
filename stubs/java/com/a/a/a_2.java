// Stand-in for the Facebook SDK request runner: a request succeeds locally on the main looper when signed in.
package com.a.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class a_2 {

	private static int ids;
	private final d session;

	public a_2(d session) {
		this.session = session;
	}

	public void a(String graphPath, Bundle params, String httpMethod, b_2 listener, Object state) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (session.a())
				listener.a("{\"id\":\"" + (++ids) + "\"}", state);
			else
				listener.a(new IOException("not signed in"), state);
		});
	}
}
