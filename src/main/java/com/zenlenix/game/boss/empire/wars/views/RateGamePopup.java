/*
 * Builds a rating prompt: the constructor wraps the question at 30 characters and lays out a star
 * icon, the text and two labelled buttons on the background, each placed as a fraction of the
 * background's size. show2 centres the panel on the camera and registers the buttons' touch areas;
 * hide removes them and dequeues the popup. removeFromScene defers the final detach to DismissTask
 * on the update thread.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.friends.MissionPanel;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.notify.DebugLog;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;

public class RateGamePopup extends MissionPanel {

	Sprite rateButton;
	Sprite laterButton;
	ChangeableText questionText;
	/**
	 * Button captions, read once by buildPopup.
	 */
	String rateLabel = "Absolutely";
	String laterLabel = "Later";

	public RateGamePopup(SIGMainGameActivity activity, MissionPanel dialog) {
		super(activity, dialog);
		String msg = wrapText(
				"Would you like to rate this game and get 5 Empire Points for Free?",
				30);
		buildPopup(msg);
	}

	// Breaks the text after the first space found at least "index" characters further on
	public String wrapText(String string,int index){
		int k = 0,w=index,t=0;
		String str="";
		try{
		// With the 66-character question and index 30, the first space at or after 30 is at 32, so
		// line one is the first 33 characters ending in that space; from 33 the search starts at
		// 63, finds no space and returns the rest as line two, each followed by a newline.
		while (k+w < string.length()) {

				t=string.indexOf(" ",t+w)+1;
				if(t==0){
					return str + string.substring(k,string.length())+"\n";
				}
				
				str +=string.substring(k,t)+"\n";
			k=t;
			
		}
		String str1 = str + string.substring(k,string.length())+"\n";
		return (str1.length()!=0) ? str1 : string;
		}
		catch(Exception e){
			// On any exception the lines wrapped so far are returned.
			DebugLog.logException(e);
		}
		return str;
	}

	@Override
	public void initBackground() {
		background = new Sprite(0, 0,
				((Assets) activity.getGameTextures()).panel1Background);
		background.setScale(0.8f);
		background.setPosition(
				266.0f - background.getWidth() / 2,
				ScreenLayout.height / 3.5f - background.getHeight() / 2);
		attachChild(background);
	}

	@Override
	public void initActionButton() {
	}

	@Override
	public void initViews() {
		super.initViews();
	}

	/**
	 * Every position is a fraction of the background's unscaled size, so the background must exist
	 * before this runs; children sit in the background's own coordinates.
	 */
	private void buildPopup(String message) {
		float x = getBackground().getWidth() * 0.25f;
		float y = getBackground().getHeight() * 0.40f;
		questionText = new ChangeableText(x, y,
				((EWFonts) activity.getFonts()).messageFont, message);
		questionText.setScale(1.4f);

		Sprite star = new Sprite(0, 0, ((Assets) activity.getGameTextures()).epIcon);
		star.setScaleCenter(0, 0);
		star.setScale(1.2f);

		float yoffset = getBackground().getHeight() * 0.15f;
		star.setPosition(getBackground().getWidth() / 2 - star.getWidth() / 2,
				yoffset);

		getBackground().attachChild(star);

		// The rate button sits at half the width and the later button at a fifth, both at three
		// quarters of the height.
		rateButton = new RateButton(this, 0.5f * getBackground().getWidth(),
				getBackground().getHeight() * 0.75f,
				((Assets) activity.getGameTextures()).button3Background);

		laterButton = new LaterButton(this, 0.2f * getBackground().getWidth(), 
				getBackground().getHeight() * 0.75f,
				((Assets) activity.getGameTextures()).button3Background);

		ChangeableText rateLabelText = new ChangeableText(0, 0,
				((EWFonts) activity.getFonts()).buttonFont, rateLabel);
		ChangeableText laterLabelText = new ChangeableText(0, 0,
				((EWFonts) activity.getFonts()).buttonFont, laterLabel);

		// Labels are children of their buttons, so these offsets centre them within each button.
		rateLabelText.setPosition(
				rateButton.getWidth() / 2 - rateLabelText.getWidth() / 2,
				rateButton.getHeight() / 2 - rateLabelText.getHeight() / 2);
		laterLabelText.setPosition(
				laterButton.getWidth() / 2 - laterLabelText.getWidth() / 2,
				laterButton.getHeight() / 2 - laterLabelText.getHeight() / 2);

		rateButton.attachChild(rateLabelText);
		laterButton.attachChild(laterLabelText);
		getBackground().attachChild(questionText);
		getBackground().attachChild(rateButton);
		getBackground().attachChild(laterButton);
	}

	@Override
	public void show2() {
		super.show2();
		// Uses the scaled size, so the 0.8 scale from initBackground counts when centring.
		setPosition(activity.getCamera().getCenterX()
				- background.getWidthScaled() / 2, activity.getCamera()
				.getCenterY() - background.getHeightScaled() / 2);

		// Added here and removed in hide, so the buttons respond only while the popup is shown.
		addTouchArea(rateButton);
		addTouchArea(laterButton);
	}

	@Override
	public void hide() {
		super.hide();

		try {
			removeTouchArea(rateButton);
			removeTouchArea(laterButton);
		} catch (Exception exp) {
			DebugLog.logException(exp);
		}

		try {
			((EWMain) activity).dequeueDialog(this);

		} catch (Exception e) {

		}

	}

	@Override
	public void removeFromScene() {
		super.removeFromScene();
		activity.runOnUpdateThread(new DismissTask(this));
	}

}
