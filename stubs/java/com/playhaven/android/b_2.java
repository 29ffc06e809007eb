// Stand-in for the PlayHaven SDK placement listener.
package com.playhaven.android;

import android.os.Bundle;

import com.playhaven.android.view.g;

public interface b_2 {

	void a(Placement placement);

	void a(Placement placement, f error);

	void a(Placement placement, g view, Bundle data);
}
