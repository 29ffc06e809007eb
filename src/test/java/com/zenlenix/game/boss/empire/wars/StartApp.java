/*
 * A single test boots the game through GameHost, follows started activities for 300 steps of 100
 * ms, and prints each activity's class and visible entity tree, then any dialog or toast left at
 * the end. It asserts nothing, so it fails only when an exception is thrown.
 */
package com.zenlenix.game.boss.empire.wars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: runs the game from its launcher activity against the stand-in server and prints what shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		GameHost host = new GameHost();
		try {
			System.out.println("stand-in game server at " + host.server.url());
			Activity shown = host.launch(300, activity -> {
				System.out.println("activity started: " + activity.getClass().getName());
				if (activity instanceof BaseGameActivity) {
					System.out.print(GameHost.describe((BaseGameActivity) activity));
				}
			});
			System.out.println("after loading, activity: " + shown.getClass().getName());
			if (shown instanceof BaseGameActivity) {
				System.out.print(GameHost.describe((BaseGameActivity) shown));
			}
			// Only the most recent dialog is checked, and only if it is still showing.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("dialog: " + dialogText(dialog));
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		} finally {
			// Stopping in finally shuts the stub server and clears the stored controllers even
			// when launch throws, so later tests do not see this run's activities.
			host.stop();
		}
	}

	private static String dialogText(Dialog dialog) {
		if (dialog instanceof AlertDialog) {
			// An alert's text is read from the platform message view; if that view is absent, the
			// text prints as empty instead of failing.
			TextView message = dialog.findViewById(android.R.id.message);
			return message == null ? "" : String.valueOf(message.getText());
		}
		// Any other dialog prints only its class name.
		return dialog.getClass().getSimpleName();
	}
}
