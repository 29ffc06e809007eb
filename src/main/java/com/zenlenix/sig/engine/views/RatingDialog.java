/*
 * Full-screen translucent dialog that listens for clicks and rating-bar changes, and whose
 * handlers do nothing. It creates a Handler bound to the thread that builds it.
 */
package com.zenlenix.sig.engine.views;

import android.os.Handler;
import android.view.View;
import android.widget.RatingBar;

public class RatingDialog extends BaseGameDialog implements View.OnClickListener,RatingBar.OnRatingBarChangeListener {

	private Handler handler = new Handler();
	
	public RatingDialog(SIGMainGameActivity activity, BaseGameDialog parent) {
		super(activity, parent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
	}

	@Override
	public void onClick(View v) {
		
	}

}
