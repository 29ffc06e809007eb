package org.anddev.andengine.ui.activity;

import android.app.Activity;

/** Stand-in for AndEngine's BaseActivity. */
public abstract class BaseActivity extends Activity {
}
