/*
 * Yes/No dialog for one game object. The constructor builds a vertical layout of a title text and
 * two buttons, both handled by this dialog. onClick sells the object through the activity's base
 * placement only when Yes was pressed, then dismisses in either case.
 */
package com.zenlenix.sig.engine.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.entity.GameObject;

public class ObjectDialog extends BaseGameDialog implements View.OnClickListener {

	private final GameObject object;
	/**
	 * Kept as a field so onClick can tell Yes from No by identity. The No button is known only as
	 * "not Yes".
	 */
	private final Button yesButton;

	/**
	 * Asks to sell the object: the title is the question, Yes sells it, No closes.
	 */
	public ObjectDialog(SIGMainGameActivity activity, BaseGameDialog parent, String title, GameObject b) {
		super(activity, parent, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		object = b;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(activity);
		text.setText(title);
		layout.addView(text);
		yesButton = new Button(activity);
		yesButton.setText("Yes");
		yesButton.setOnClickListener(this);
		layout.addView(yesButton);
		Button noButton = new Button(activity);
		noButton.setText("No");
		noButton.setOnClickListener(this);
		layout.addView(noButton);
		// Set last, once the layout holds all three views.
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		if (v == yesButton) {
			// The cast requires the object to be a Building2; any other GameObject throws here
			// before dismiss runs.
			activity.getBasePlacement().sell((Building2) object);
		}
		dismiss();
	}
}
