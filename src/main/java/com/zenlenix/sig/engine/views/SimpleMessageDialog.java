/*
 * Builds a vertical layout of a text view and an OK button in code, and dismisses the dialog when
 * OK is clicked.
 */
package com.zenlenix.sig.engine.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.sig.engine.settings.EngineSettings;

/**
 * One-button dialog showing the server's last message (EngineSettings.lastMessage).
 */
public class SimpleMessageDialog extends BaseGameDialog implements View.OnClickListener {

	public SimpleMessageDialog(SIGMainGameActivity activity, BaseGameDialog parent) {
		super(activity, parent, android.R.style.Theme_Dialog);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(activity);
		// The message is read once at construction, so a later change to
		// EngineSettings.lastMessage does not update a dialog already open.
		text.setText(EngineSettings.lastMessage);
		layout.addView(text);
		Button ok = new Button(activity);
		ok.setText("OK");
		ok.setOnClickListener(this);
		layout.addView(ok);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
