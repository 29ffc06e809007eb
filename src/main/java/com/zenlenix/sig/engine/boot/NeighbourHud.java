/*
 * Builds the heads-up display shown while visiting a neighbour's city: a home button at the bottom
 * right, a rating button above it, a message button at the top right, and a tutorial arrow above
 * the rating button. Settings2.maxAttempts decides whether the message button is used (1) or
 * hidden (2). At tutorial stage 7, the home and message buttons get no touch areas while the arrow
 * bounces. The button sprites keep this HUD and read its activity and button fields when touched.
 * goHome logs, prepares the scene change, shows a progress dialog and posts LoadSceneTask to a
 * Handler.
 */
package com.zenlenix.sig.engine.boot;

import android.app.ProgressDialog;
import android.os.Handler;

import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.engine.notify.Settings2;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;

public class NeighbourHud extends HUD {
	protected Sprite messageButton;
	protected Sprite ratingButton;
	public Sprite homeButton;
	protected Sprite arrowSprite;
	protected IEntityModifier arrowModifier;
	
	public SIGMainGameActivity activity;
	
	public NeighbourHud(SIGMainGameActivity activity) {
		this.activity = activity;
		initButtons();
	}
	
	/******************************************************
	 *                     Init Buttons                   *
	 ******************************************************/
	public void initButtons() {
		// The right edge sits 20 px from x = 800 and the top 15 px from the top; a 100 px wide
		// texture gives x = 680.
		messageButton = new MessageButton(this, 800 - activity.getGameTextures().neighbourMessageBg.getWidth() - 20f, 15f, activity.getGameTextures().neighbourMessageBg);
		
		// If maxAttempts is neither 1 nor 2, the button stays visible but is never attached or
		// registered below.
		if (Settings2.maxAttempts == 2)
			messageButton.setVisible(false);
		
		// Bottom-right corner: 20 px from the right edge and 15 px above the bottom of the screen
		// height.
		homeButton = new HomeButton(this, 800 - activity.getGameTextures().homeButton.getWidth() - 20f, ScreenLayout.screenHeight - activity.getGameTextures().homeButton.getHeight() - 15f, activity.getGameTextures().homeButton);

		// Stacked 15 px above the home button, right-aligned with it.
		ratingButton = new RatingButton(this, 800 - activity.getGameTextures().rateBg.getWidth() - 20f, homeButton.getY() - activity.getGameTextures().rateBg.getHeight() - 15f, activity.getGameTextures().rateBg);
		
		// Left-aligned with the rating button, with its bottom edge touching the rating button's
		// top.
		arrowSprite = new Sprite(ratingButton.getX(), ratingButton.getY() - activity.getGameTextures().arrowBg.getHeight(), activity.getGameTextures().arrowBg.getWidth(), activity.getGameTextures().arrowBg.getHeight(), activity.getGameTextures().arrowBg);

		attachChild(homeButton);
		// At stage 7 neither the home nor the message button receives touches.
		if (activity.getTutorialManager().getStage() != 7) {
			registerTouchArea(homeButton);
			if (Settings2.maxAttempts == 1)
				registerTouchArea(messageButton);
		}
		
		attachChild(ratingButton);
		registerTouchArea(ratingButton);
		
		if (Settings2.maxAttempts == 1)
			attachChild(messageButton);
		
		attachChild(arrowSprite);
		// at step 7 the arrow bounces above the buttons; otherwise it stays hidden
		if (activity.getTutorialManager().getStage() == 7)
			animateArrow(0);
		else {
			unregisterTouchArea(arrowSprite);
			arrowSprite.setVisible(false);
		}
	}
	
	/**
	 * offset shifts the bounce's baseline; each loop moves up 50 px in 0.5 s and back in 0.5 s.
	 * With offset 0 and an initial Y of 300, it goes 300 → 250 → 300 forever.
	 */
	public void animateArrow(int offset) {
		// Removes the previous loop so repeated calls replace it instead of stacking. Positions
		// come from getInitialX/Y, so the baseline does not drift.
		arrowSprite.unregisterEntityModifier(arrowModifier);
		arrowSprite.setVisible(true);
		arrowModifier = new LoopEntityModifier(
				new SequenceEntityModifier(
						new MoveModifier(
								0.5f,
								arrowSprite.getInitialX(), 
								arrowSprite.getInitialX(), 
								arrowSprite.getInitialY() + offset, 
								arrowSprite.getInitialY() + offset - 50f),
						new MoveModifier(
								0.5f,
								arrowSprite.getInitialX(), 
								arrowSprite.getInitialX(), 
								arrowSprite.getInitialY() + offset - 50f, 
								arrowSprite.getInitialY() + offset)));
		arrowSprite.registerEntityModifier(arrowModifier);
	}
	
	/******************************************************
	 *                    Hide Buttons                    *
	 ******************************************************/
	public void hideHomeButton() {
		// The touch area stays registered; HomeButton's isVisible check is what ignores touches
		// afterwards.
		homeButton.setVisible(false);
	}
	
	/******************************************************
	 *                    Other Methods                   *
	 ******************************************************/
	public void goHome() {
		Analytics.logEvent("Neighbour HUD - Home Button");
		// The activity is told about the scene change before the dialog appears and the load is
		// queued.
		activity.beforeSceneChange();
		
		ProgressDialog loadingDialog = Dialogs.showProgressDialog(activity, Messages.loadingText);
	    
	    final Handler handler = new Handler();
	    
	    // new Handler() uses the calling thread's looper, so the load runs later from its message
	    // queue, after goHome returns.
	    handler.post(new LoadSceneTask(this, loadingDialog));
	}
}
