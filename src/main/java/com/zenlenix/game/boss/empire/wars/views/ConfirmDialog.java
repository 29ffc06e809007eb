/*
 * Shows a modal two-button dialog over a battle overlay. The message is wrapped to about 30
 * characters per line and drawn with two buttons on a scaled background. show3 registers both
 * buttons, centres the dialog on the camera, flags the battle field as having a dialog open and
 * unregisters the previous overlay's touch areas. onCloseClicked clears that flag and gives those
 * areas back. Each button plays a sound, runs its listener and closes the dialog; the positive one
 * closes first when closeBeforeCallback is set.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.friends.BattleOverlay;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

public class ConfirmDialog extends BattleOverlay {

	Sprite okButton;
	Sprite cancelButton;
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;
	ChangeableText message;
	/**
	 * Only the eight-argument constructor sets this; the shorter one leaves it false, so there the
	 * positive listener runs before the dialog closes.
	 */
	boolean closeBeforeCallback = false;
	String positiveLabel;
	String negativeLabel;

	public ConfirmDialog(final EWBattleField battleField, String message, DialogInterface.OnClickListener onClickPositive, String positiveLabel, 
			DialogInterface.OnClickListener onClickNegative, String negativeLabel, BattleOverlay previous, boolean closeBeforeCallback) {
		super(battleField, previous);
		this.positiveListener = onClickPositive;
		this.negativeListener = onClickNegative;
		this.closeBeforeCallback = closeBeforeCallback;
		this.positiveLabel = positiveLabel;
		this.negativeLabel = negativeLabel;

		// This assigns the String parameter, which shadows the ChangeableText field of the same
		// name; the field itself is set later inside buildButtons.
		message = wrapText(message, 30);

		// Text and button positions are fractions of the background sprite's width and height, so
		// the background must already exist when the constructor reaches this call.
		buildButtons(message, positiveListener, negativeListener);
	}
	
	public ConfirmDialog(final EWBattleField battleField, String message, DialogInterface.OnClickListener onClickPositive, String positiveLabel, 
			DialogInterface.OnClickListener onClickNegative, String negativeLabel, BattleOverlay previous) {
		super(battleField, previous);
		this.positiveListener = onClickPositive;
		this.negativeListener = onClickNegative;
		this.positiveLabel = positiveLabel;
		this.negativeLabel = negativeLabel;

		message = wrapText(message, 30);

		buildButtons(message, positiveListener, negativeListener);
	}

	// Breaks the text into lines at the first space after every numLetters characters.
	public String wrapText(String message, final int numLetters) {
		int lastIndex = 0;
		int thisIndex = 0;

		String wrappedString = "";

		try {

			// Trace with numLetters 3 and "aaaa bbbb cccc": the first space at or after index 3 is
			// at 4, so "aaaa " ends line one. Searching from 8 gives "bbbb ". Searching from 13
			// finds no space, so "cccc" becomes the last line. Lines keep their trailing space,
			// and the result always ends in a newline.
			while (thisIndex+numLetters < message.length()) {
				thisIndex = message.indexOf(" ", thisIndex+numLetters);
				thisIndex = thisIndex + 1;

				// indexOf returned -1, which the +1 turned into 0; no space remains, so the rest
				// of the text becomes the final line.
				if (thisIndex == 0) {
					wrappedString += message.substring(lastIndex, message.length());
					wrappedString += "\n";
					return wrappedString;
				}

				wrappedString += message.substring(lastIndex, thisIndex);
				wrappedString += "\n";

				lastIndex = thisIndex;
			}

			wrappedString += message.substring(lastIndex, message.length());
			wrappedString += "\n";

			if (wrappedString.length() != 0) {
				message = wrappedString;
			}

		} catch (Exception e) {
			// A null message throws from length() and lands here, so the caller gets whatever was
			// wrapped so far, which is the empty string in that case.
			message = wrappedString;
			DebugLog.logException(e);
		}

		return message;
	}

	@Override
	public void createBackground() {

		backgroundSprite = new Sprite(0b0, 0b0, battleField.getTextures().dialogBg);
		backgroundSprite.setScale(0.8f);
		// This centres the unscaled size on the point; show3 later moves the whole overlay to the
		// camera centre using the scaled size.
		backgroundSprite.setPosition(266f - backgroundSprite.getWidth()/2f,
				ScreenLayout.height/3.5f - backgroundSprite.getHeight()/2f);
		attachChild(backgroundSprite);
	}

	@Override
	public void initViews() {
		createBackground();
	}

	private void buildButtons(String message, final DialogInterface.OnClickListener onClickPositive, final DialogInterface.OnClickListener onClickNegative) {

		this.message = new ChangeableText(0f + getBackgroundSprite().getWidth() * 0.25f,0f + getBackgroundSprite().getHeight() * 0.25f, 
				battleField.getEwFonts().mainFont, message);
		this.message.setScale(1.4f);

		// OK sits at half the background width and cancel at a fifth, both three quarters of the
		// way down, in coordinates relative to the background they are attached to.
		okButton = new Sprite(getBackgroundSprite().getWidth() * 0.5f, getBackgroundSprite().getHeight() * 0.75f,
				battleField.getTextures().button3Bg) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaXScene, float pTouchAreaYScene) {
				// Only the release acts; other touch phases just report the touch as handled while
				// the button is visible.
				if (pSceneTouchEvent.isActionUp()) {
					battleField.getBattleAudio().playSound(6, false);
					boolean showCopy3;

					// With closeBeforeCallback, the dialog flag is already cleared and the
					// previous overlay's areas are restored when the listener runs; otherwise the
					// listener runs with the dialog still open. Listeners receive a null
					// DialogInterface and 0, so they must not rely on either.
					if (closeBeforeCallback) {
						onCloseClicked();
						onClickPositive.onClick(null, 0);
					} else {
						onClickPositive.onClick(null, 0);
						onCloseClicked();
					}
					showCopy3 = isVisible();
					return showCopy3;
				}

				boolean showCopy = isVisible();
				return showCopy;
			}
		};

		cancelButton = new Sprite(getBackgroundSprite().getWidth() * 0.2f, getBackgroundSprite().getHeight() * 0.75f,
				battleField.getTextures().button3Bg) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaXScene, float pTouchAreaYScene) {
				if (pSceneTouchEvent.isActionUp()) {
					battleField.getBattleAudio().playSound(6, false);
					boolean showCopy2;
					// Cancel always runs its listener before closing, whatever closeBeforeCallback
					// says.
					onClickNegative.onClick(null, 0);
					onCloseClicked();
					showCopy2 = isVisible();
					return showCopy2;
				}

				boolean showCopy = isVisible();
				return showCopy;
			}
		};

		ChangeableText okLabel = new ChangeableText(0f, 0f, battleField.getEwFonts().buttonFont, positiveLabel);
		ChangeableText cancelLabel = new ChangeableText(0f, 0f, battleField.getEwFonts().buttonFont, negativeLabel);

		// This centres each label on its button: a 200-wide button and an 80-wide label give a
		// horizontal offset of 60.
		float horzOffsetTxt = okButton.getWidth()/2f - okLabel.getWidth()/2f;
		float vertOffTxt = okButton.getHeight()/2f - okLabel.getHeight()/2f;
		okLabel.setPosition(horzOffsetTxt, vertOffTxt);

		horzOffsetTxt = cancelButton.getWidth()/2f - cancelLabel.getWidth()/2f;
		vertOffTxt = cancelButton.getHeight()/2f - cancelLabel.getHeight()/2f;

		cancelLabel.setPosition(horzOffsetTxt, vertOffTxt);
		okButton.attachChild(okLabel);
		cancelButton.attachChild(cancelLabel);

		getBackgroundSprite().attachChild(this.message);
		getBackgroundSprite().attachChild(okButton);
		getBackgroundSprite().attachChild(cancelButton);
	}

	@Override
	public void show3() {

		// The buttons become touchable only from here on; building them in the constructor does
		// not register them with the scene.
		registerButton(okButton);
		registerButton(cancelButton);
		setPosition(battleField.getEngine().getCamera().getCenterX() - backgroundSprite.getWidthScaled() / 2,
				battleField.getEngine().getCamera().getCenterY() - backgroundSprite.getHeightScaled() / 2);
		battleField.setDialogOpen(true);
		super.show3();
		// Unregistering the previous overlay's areas keeps taps from reaching it through the
		// dialog; onCloseClicked registers them again.
		if (previousOverlay != null) {
			previousOverlay.unregisterTouchAreas();
		}
	}

	private void registerButton(Sprite b) {
		battleField.getScene().registerTouchArea(b);
		touchAreas.add(b);
	}

	@Override
	public void onCloseClicked() {
		super.onCloseClicked();
		battleField.setDialogOpen(false);
		// The parent's areas came back in super.onCloseClicked; registering them twice would leave
		// one copy live under the next overlay.
		if (previousOverlay != null && previousOverlay != parentOverlay) {
			previousOverlay.registerTouchAreas();
		}
	}
}
