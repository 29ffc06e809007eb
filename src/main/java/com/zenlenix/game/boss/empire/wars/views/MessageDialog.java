/*
 * Shows a modal message panel whose two buttons each run a caller's DialogInterface listener. The
 * constructor wraps the message and builds the button sprites against the panel background. show2
 * saves the camera zoom, sets it to 1, blocks input, hides the HUD and swaps this panel in as the
 * scene. A button release restores the zoom if there is no parent panel and calls hide, which
 * reactivates the previous scene and unblocks input, while removeFromScene detaches the panel on
 * the update thread. With hideCancel set, only the confirm button stays.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.battle2.TutorialPointer;
import com.zenlenix.sig.friends.MissionPanel;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

public class MessageDialog extends MissionPanel {

	ChangeableText messageText;
	Sprite confirmButton;
	Sprite cancelButton;

	/**
	 * When true, show2 removes the cancel button's touch area, hides it and centres the confirm
	 * button.
	 */
	boolean hideCancel;
	
	
	DialogInterface.OnClickListener confirmListener;
	DialogInterface.OnClickListener cancelListener;

	/**
	 * topText labels the confirm button and bottomText labels the cancel button.
	 */
	String topText;
	String bottomText;
	/**
	 * The fields are set before buildButtons because it reads topText and bottomText for the
	 * button labels. The message is wrapped at 30 characters.
	 */
	public MessageDialog(SIGMainGameActivity activity, String message,
			DialogInterface.OnClickListener confirmListener, String topText, DialogInterface.OnClickListener cancelListener,
			String bottomText, MissionPanel parentPanel) {
		super(activity, parentPanel);
		hideCancel = false;
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
		this.topText = topText;
		this.bottomText = bottomText;
		buildButtons(wrapText(message, 30), confirmListener, cancelListener);
	}

	public MessageDialog(SIGMainGameActivity activity, String message,
			DialogInterface.OnClickListener confirmListener, String topText, DialogInterface.OnClickListener cancelListener,
			String bottomText, MissionPanel parentPanel,boolean hideCancel) {
		super(activity, parentPanel);
		
		this.confirmListener = confirmListener;
		this.cancelListener = cancelListener;
		this.topText = topText;
		this.bottomText = bottomText;
		this.hideCancel = hideCancel;
		buildButtons(wrapText(message, 30), confirmListener, cancelListener);
	}

	// Breaks the text after the first space that follows every lineLength characters.
	public String wrapText(String text, int lineLength)
	{
		String wrappedText = "";
		try {
			int lineStart = 0;
			int lastSpace = 0;
			while (lineStart + lineLength < text.length()) {
				// The search starts at lineStart plus lineLength, since lastSpace equals lineStart
				// after each pass, and the +1 puts the break just after the space. Example: 40
				// characters with a space at index 32 give lastSpace 33, so the first line is
				// characters 0 to 32 and characters 33 to 39 form the last line.
				lastSpace = text.indexOf(" ", lastSpace + lineLength) + 1;
				// indexOf returned -1, so no space is left and the remainder goes on one line
				// however long it is.
				if (lastSpace == 0) {
					wrappedText += text.substring(lineStart,
							text.length()) + "\n";
					return wrappedText;
				} else {
					wrappedText += text.substring(lineStart, lastSpace)
							+ "\n";
					lineStart = lastSpace;
				}
			}
			// Every line, the last one included, ends with a newline.
			wrappedText += text.substring(lineStart, text.length()) + "\n";
			if (wrappedText.length() != 0) {
				text = wrappedText;
			}
			return text;
		} catch(Exception e) {
			DebugLog.logException(e);
		}
		return wrappedText;
	}
	@Override
	public void initBackground() {

		background = new Sprite(0, 0,
				((Assets) activity.getGameTextures()).panel1Background);

		background.setScale(0.8f);
		// getWidth and getHeight centre the sprite at x 266 and at a height of screenHeight
		// divided by 3.5.
		background
				.setPosition(
						266.0f - background.getWidth() / 2,
						(ScreenLayout.screenHeight / 3.5f) - background.getHeight() / 2);
		attachChild(background);
	}

	@Override
	public void initViews() {
		initBackground();
	}

	private void buildButtons(String constructionName,
			DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {

		// Positions are fractions of the background size, so getBackground must already return the
		// sprite when the constructor runs.
		messageText = new ChangeableText(getBackground().getWidth() * 0.25f,
				getBackground().getHeight() * 0.25f,
				((EWFonts) activity.getFonts()).messageFont, constructionName);
		messageText.setScale(1.4f);

		


		confirmButton = new Sprite(getBackground().getWidth() * 0.5f,
				getBackground().getHeight() * 0.75f,
				((Assets) activity.getGameTextures()).button3Background) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only a release acts. Press and move events are ignored.
				if (pSceneTouchEvent.isActionUp()) {
					restoreZoom();
					// Hidden first, so a dialog that the listener shows keeps the input.
					hide();
					// The listener receives a null dialog and 0 as the which argument.
					confirmListener.onClick(null, 0);

				}
				// The touch counts as handled only while this panel is visible.
				return isVisible();
			}
		};

		
		cancelButton = new Sprite(getBackground().getWidth() * 0.2f,
				getBackground().getHeight() * 0.75f,
				((Assets) activity.getGameTextures()).button3Background) {
			

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {

				if (pSceneTouchEvent.isActionUp()) {
					// Unlike confirm, the listener runs before zoom and hide. The tutorial steps
					// back only while it is unfinished and the HUD has no active construction.
					cancelListener.onClick(null, 0);

					restoreZoom();
					hide();
					// Step the tutorial back so the cancelled step is shown again.
					if (!((TutorialPointer) activity.getTutorialManager()).isFinished()
							&& !((GameHud) ((EWMain) activity).getGameHud())
									.hasActiveConstruction()) {
						((TutorialPointer) activity.getTutorialManager())
								.setCurrentStep(((TutorialPointer) activity
										.getTutorialManager()).getCurrentStep() - 1);
						((TutorialPointer) activity.getTutorialManager()).runTutorialStep();

					}
				}
				return isVisible();
			}
		};

		

		ChangeableText cancelText = new ChangeableText(0, 0,
				((EWFonts) activity.getFonts()).buttonFont, topText);
		ChangeableText cancelText2 = new ChangeableText(0, 0,
				((EWFonts) activity.getFonts()).buttonFont, bottomText);
		

		// Each label is centred inside its button.
		cancelText.setPosition(confirmButton.getWidth() / 2 - cancelText.getWidth() / 2, confirmButton.getHeight() / 2 - cancelText.getHeight() / 2);
		cancelText2.setPosition(cancelButton.getWidth() / 2 - cancelText2.getWidth() / 2, cancelButton.getHeight() / 2 - cancelText2.getHeight() / 2);
		confirmButton.attachChild(cancelText);
		cancelButton.attachChild(cancelText2);
		getBackground().attachChild(messageText);
		getBackground().attachChild(confirmButton);
		getBackground().attachChild(cancelButton);

	}

	@Override
	public void show2() {
		
		
		((TutorialPointer)activity.getTutorialManager()).clearArrowModifiers();
		if(((TutorialPointer)activity.getTutorialManager()).getArrowSprite()!=null)
			((TutorialPointer)activity.getTutorialManager()).getArrowSprite().setVisible(false);
		// The zoom is saved so restoreZoom can put it back.
		savedZoom = activity.getCamera()
				.getZoomFactor();
		activity.getCamera().setZoomFactor(1);
		activity.inputBlocked = true;
		activity.getGameHud().closeOverlays();
		activity.getGameHud().hideHud();
		
		// The panel is centred on the camera using the scaled background size, which is 0.8 of the
		// texture.
		setPosition(activity.getCamera().getCenterX()-background.getWidthScaled()/2, activity.getCamera().getCenterY()-background.getHeightScaled()/2);
		((GameHud)activity.getGameHud()).getBottomPanel().setVisible(false);
		// The previous scene is kept so hide can reactivate it.
		previousResumable = ((EWMain) activity).getScreenManager().getScene();
		((EWMain) activity).getScreenManager().replaceScene(this);
		
		scene.getChild(Layers.DIALOG_LAYER).attachChild(
				this);
		// The buttons are registered only here, so they take no touches before show2 runs.
		addTouchArea(confirmButton);
		addTouchArea(cancelButton);
		if(hideCancel)
			loadMission();
		activity.inputBlocked = true;
	}

	// Leaves only the confirm button, centred.
	private void loadMission() {
		removeTouchArea(cancelButton);
		cancelButton.setVisible(false);
		// The Y position is kept, so the button stays at three quarters of the background height.
		confirmButton.setPosition(getBackground().getWidth() /2 - confirmButton.getWidth()/2, confirmButton.getY());
		
	}

	@Override
	public void hide() {
		try {
			
			if(((TutorialPointer)activity.getTutorialManager()).getArrowSprite()!=null)
				((TutorialPointer)activity.getTutorialManager()).getArrowSprite().setVisible(true);
			activity.getScene().unregisterTouchArea(confirmButton);
			activity.getScene().unregisterTouchArea(cancelButton);
			// removeFromScene only queues work on the update thread, so the detach happens after
			// this method returns.
			removeFromScene();
			((EWMain)activity).getScreenManager().activateScene(previousResumable);
			activity.getScene().getChild(Layers.HUD_LAYER).setVisible(true);
		}catch(Exception e)
		{
			DebugLog.logException(e);
		}
		finally
		{
			// This runs even when a step above throws, so a failing step does not leave input
			// blocked.
			activity.inputBlocked = false;
		}
		
	}

	public void restoreZoom() {
		// A dialog opened over a parent panel leaves the camera at the zoom of 1 that show2 set.
		if (parentPanel == null) {
			activity.getCamera()
					.setZoomFactor(savedZoom);
		}
		
	}

	@Override
	public void removeFromScene() {
		// The detach is queued on the update thread instead of running inside the touch callback.
		// Any exception in it is dropped without logging.
		activity.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {
				try {
				detachChildren();
				scene.getChild(Layers.DIALOG_LAYER).detachChild(
						MessageDialog.this);
				// Give input back to the game once no panel or dialog is left.
				if (scene.getChild(Layers.POPUP_LAYER).getChildCount()
						+ scene.getChild(Layers.DIALOG_LAYER).getChildCount() <= 0) {
					activity.inputBlocked = false;
					scene.setOnSceneTouchListener(activity);
					activity.getGameHud().resetHud();
					activity.getGameHud().onResume();
				}
				}
				catch (Exception e)
				{
					
				}
			}
		});
	}
}
