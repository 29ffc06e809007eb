// Stand-in for the Crittercism SDK's feedback screen: a plain Activity.
package com.crittercism;

import android.app.Activity;

public class FeedbackActivity extends Activity {
}
