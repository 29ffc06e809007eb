package com.zenlenix.sig.ew.utils;

import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.notify.ActivityHooks;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

/**
 * Shows the HUD wait animation, enlarged over a blackout, while the activity is entered. On exit
 * it restores the HUD.
 */
public class AnimationScene extends ActivityHooks {
	public AnimationScene() {
		super();
	}

	@Override
	public void onActivityEnter(SIGMainGameActivity activity) {
		// Nothing is shown when the activity has no HUD overlay. The position subtracts half the
		// unscaled size, e.g. width 40 at centerX 240 gives x 220.
		if (((GameHud) activity.getHudOverlay()) != null) {
			((GameHud) activity.getHudOverlay()).showBlackout();
			((GameHud) activity.getHudOverlay()).closeOverlays();
			((GameHud) activity.getHudOverlay())
					.getWaitAnimation()
					.setPosition(
							ScreenLayout.centerX
									- ((GameHud) activity.getHudOverlay())
											.getWaitAnimation().getWidth() / 2f,
							ScreenLayout.centerY
									- ((GameHud) activity.getHudOverlay())
											.getWaitAnimation().getHeight() / 2f);
			((GameHud) activity.getHudOverlay()).getWaitAnimation().setScale(
					3);
			((GameHud) activity.getHudOverlay()).getWaitAnimation().animate(300);
			((GameHud) activity.getHudOverlay()).setBusy(true);
		}

	}

	@Override
	public void onActivityExit(SIGMainGameActivity activity) {
		playIntroAnimation(activity);
		((GameHud) activity.getHudOverlay()).hideBlackout();
		((GameHud) activity.getHudOverlay()).setBusy(false);
		((GameHud) activity.getHudOverlay()).getWaitAnimation().setScale(1f);
		((GameHud) activity.getHudOverlay()).getWaitAnimation().setPosition(
				ScreenLayout.scale(94), ScreenLayout.scale(1));
		((GameHud) activity.getHudOverlay()).restoreHud();
	}

	private void playIntroAnimation(SIGMainGameActivity activity) {

		((GameHud) activity.getHudOverlay()).getWaitAnimation().animate(
				new long[] { 300, 300, 300, 300, 300, 300, 300 }, 0, 6, true);

		try {
			// Blocks the calling thread for one second while the seven 300 ms frames (0 to 6)
			// loop, before the HUD is restored.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			DebugLog.logException(e);
		}

	}
}
