/*
 * Shows and hides a blocking "please wait" state around an activity change. On enter, it blacks
 * out the HUD, closes overlays, enlarges the wait animation to three times its size at screen
 * centre and marks the HUD busy. On exit, it plays a looping wait animation for about a second
 * before undoing each of those steps.
 */
package com.zenlenix.sig.ew.utils;

import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.notify.ActivityHooks;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

public class AnimationScene extends ActivityHooks {
	public AnimationScene() {
		super();
	}

	@Override
	public void onActivityEnter(SIGMainGameActivity activity) {
		// Every step is skipped when there is no HUD. Centring subtracts half the sprite's
		// unscaled width and height from the screen centre.
		if (((GameHud) activity.getGameHud()) != null) {
			((GameHud) activity.getGameHud()).showBlackout();
			((GameHud) activity.getGameHud()).closeOverlays();
			((GameHud) activity.getGameHud())
					.getWaitAnimation()
					.setPosition(
							ScreenLayout.centerX
									- ((GameHud) activity.getGameHud())
											.getWaitAnimation().getWidth() / 2f,
							ScreenLayout.centerY
									- ((GameHud) activity.getGameHud())
											.getWaitAnimation().getHeight() / 2f);
			((GameHud) activity.getGameHud()).getWaitAnimation().setScale(
					3);
			((GameHud) activity.getGameHud()).getWaitAnimation().animate(300);
			((GameHud) activity.getGameHud()).setBusy(true);
		}

	}

	@Override
	public void onActivityExit(SIGMainGameActivity activity) {
		// The intro animation blocks this thread for about a second, so the blackout is still
		// showing while it plays.
		playIntroAnimation(activity);
		((GameHud) activity.getGameHud()).hideBlackout();
		((GameHud) activity.getGameHud()).setBusy(false);
		((GameHud) activity.getGameHud()).getWaitAnimation().setScale(1f);
		((GameHud) activity.getGameHud()).getWaitAnimation().setPosition(
				ScreenLayout.scale(94), ScreenLayout.scale(1));
		((GameHud) activity.getGameHud()).onResume();
	}

	/**
	 * The seven 300 ms durations match frames 0 through 6, and the final true makes the sprite
	 * loop over them.
	 */
	private void playIntroAnimation(SIGMainGameActivity activity) {

		((GameHud) activity.getGameHud()).getWaitAnimation().animate(
				new long[] { 300, 300, 300, 300, 300, 300, 300 }, 0, 6, true);

		try {
			// The sleep blocks whoever called onActivityExit; an interrupt is only logged, and the
			// exit steps still run.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			DebugLog.logException(e);
		}

	}
}
