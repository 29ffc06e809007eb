// Stand-in for the SponsorPay SDK: the offer wall is an Activity that shows nothing and closes with no reward.
package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SponsorPayPublisher {

	public static Intent getIntentForOfferWallActivity(Context context, String userId) {
		return new Intent(context, OfferWall.class).putExtra("userId", userId);
	}

	public static class OfferWall extends Activity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
