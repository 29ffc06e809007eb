package org.anddev.andengine.entity.util;

import android.util.Log;

/** Stand-in for AndEngine's FPSLogger: logs the average tick rate. */
public class FPSLogger extends AverageFPSCounter {
	@Override
	protected void onHandleAverageDurationElapsed(final float pFPS) {
		Log.d("AndEngine", String.format("FPS: %.2f", pFPS));
	}
}
