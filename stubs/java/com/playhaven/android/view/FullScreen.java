// Stand-in for the PlayHaven SDK full-screen ad: an Activity that shows nothing and closes at once.
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.playhaven.android.Placement;

public class FullScreen extends Activity {

	public static Intent a(Context context, Placement placement) {
		return new Intent(context, FullScreen.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
