// Stand-in for the PlayHaven SDK dismiss info.
package com.playhaven.android.view;

public class g {
}
