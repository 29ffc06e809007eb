/*
 * HUD scene shown while visiting another player's base. initButtons builds a top bar holding the
 * owner's name, plus the home and fight buttons, and setUser fills in the name. onManagedDraw does
 * per-frame work on the activity's splash, pending-view and foreground flags. goHome leaves the
 * base and hands control back through HomeLoadRunnable.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.os.Handler;
import android.view.View;

import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.TutorialPointer;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.config.GameConfig;
import com.zenlenix.sig.engine.boot.NeighbourHud;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;

public class NeighborScene extends NeighbourHud {
	Sprite fightButton;
	private Sprite topBar;
	private ChangeableText nameText;
	/**
	 * Set by goHome so that onManagedDraw no longer consumes the pendingShow flag that goHome
	 * raises for the home scene.
	 */
	private boolean homeVisited = false;
	private EWMission mission = null;
	boolean fightEnabled = true;
	private UserInfo user = null;

	public NeighborScene(final SIGMainGameActivity gameActivity) {
		super(gameActivity);

		// Fighting stays disabled until the tutorial finishes; the tutorial manager must be a
		// TutorialPointer or the cast throws.
		fightEnabled = ((TutorialPointer) activity.getTutorialManager()).isFinished();
	}

	public UserInfo getUser() {
		return user;
	}

	/**
	 * Needs nameText and topBar, which initButtons creates; a null user shows a fixed default
	 * name. The text is recentred after each change because its width changes. For example, a bar
	 * 400 wide with text 180 wide gives x = 110, and the text sits 14 px above the vertical
	 * centre.
	 */
	public void setUser(final UserInfo user) {
		this.user = user;
		String name;
		if (user != null) {
			name = user.getName();
		} else {
			name = "General Gerard";
		}
		nameText.setText(new StringBuilder(String.valueOf(name)).append(
				"'s empire").toString());
		nameText.setPosition(
				this.topBar.getWidth() / 2 - nameText.getWidth() / 2, topBar
						.getHeight() / 2 - nameText.getHeight() / 2 - 14);
	}

	public void setFightEnabled(final boolean fightEnabled) {
		this.fightEnabled = fightEnabled;
	}

	@Override
	public void initButtons() {
		// The 30 is the text's character capacity, which the name shares with the nine characters
		// of "'s empire".
		nameText = new ChangeableText(0, 0, ((EWFonts) activity.getFonts()).hudFont,
				"", 30);
		nameText.setScale(1.3f);
		topBar = new Sprite(
				0,
				0,
				activity.getTextureLoader().loadRegion(
						"bg_neighbor_hud_top_bar", true));
		topBar.attachChild(nameText);
		nameText.setPosition(
				this.topBar.getWidth() / 2 - nameText.getWidth() / 2, topBar
						.getHeight() / 2 - nameText.getHeight() / 2 - 14);
		this.attachChild(topBar);
		homeButton = new NeighborHomeButton(this, 800
				- activity.getGameTextures().homeButton.getWidth() - 20,
				ScreenLayout.height
						- activity.getGameTextures().homeButton.getHeight() - 15,
				activity.getGameTextures().homeButton);
		this.attachChild(homeButton);
		this.registerTouchArea(homeButton);
		if (!this.fightEnabled) {
			((TutorialPointer) activity.getTutorialManager())
					.registerTouchTarget(homeButton);
		}
		// Sits to the left of the home button, separated by the width of the rateBg texture plus
		// 20, on the same row.
		fightButton = new NeighborFightButton(this, homeButton.getX()
				- activity.getGameTextures().rateBg.getWidth() - 20,
				ScreenLayout.height
						- activity.getGameTextures().homeButton.getHeight() - 15,
				((Assets) activity.getGameTextures()).neighbourAttackBackground);
		this.attachChild(fightButton);
		this.registerTouchArea(fightButton);

	}

	@Override
	protected void onManagedDraw(final GL10 gl, final Camera camera) {
		super.onManagedDraw(gl, camera);
		// Runs once because clearing splashVisible keeps later frames out. The HUD view change is
		// posted to the UI thread because Android views must be changed there.
		if (activity.splashVisible) {
			DebugLog.logInfo("HIDING SPLASH 1");
			activity.hideSplash();
			activity.splashVisible = false;
			activity.runOnUiThread(new ShowNeighborHudRunnable(this));
		}

		if (!homeVisited && activity.pendingShow
				&& activity.hudBarsLayout.getVisibility() != View.GONE) {
			DebugLog.logInfo("inside neighbor on manage draw");
			activity.refreshViews();
			activity.pendingShow = false;

		}

		// Each frame drawn while the flag is set posts another delayed reset. The first one to run
		// clears the flag, so the later ones find it false and do nothing.
		if (((EWMain) activity).isForeground) {
			this.scheduleFlagReset();
			activity.hideSplash();
		}
	}

	private void scheduleFlagReset() {
		activity.uiHandler.postDelayed(new ClearFlagRunnable(this), 800);

	}

	@Override
	public void goHome() {
		Analytics.logEvent("Neighbour, Home");	
		if (!((TutorialPointer) activity.getTutorialManager()).isFinished()) {
			GameConfig.tutorialShown = true;
		}
		homeVisited = true;

		hideHomeButton();
		activity.exitNeighbour();
		activity.pendingShow = true;
		// new Handler binds to the calling thread's looper, so the home load runs after this touch
		// handling returns rather than inside it.
		new Handler().post(new HomeLoadRunnable(this));
	}

}
