/*
 * Slides a text banner up from below the bottom edge of the screen, holds it there, then slides it
 * back out. showMessage always sets the text but starts a new slide sequence only while the
 * animating flag is clear. The HideBannerListener in that sequence clears the flag when it
 * finishes.
 */
package com.zenlenix.sig.engine.notify;

import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;

public class MessageBanner {
	private Sprite banner;
	private ChangeableText text;
	private SequenceEntityModifier modifier;
	boolean animating = false;
	private SIGMainGameActivity activity;
	
	public MessageBanner(SIGMainGameActivity context) {
		
		this.activity = context;
		text = new ChangeableText(0, 0, this.activity.getFonts().textFont, "0",50);
		// The 550 by 32 sprite starts at y = screenHeight, just below the visible area, with the
		// text attached as its child so both move together.
		setBanner(new Sprite(0, ScreenLayout.screenHeight,550,32,
				this.activity.getGameTextures().liveMsgBg));
		getBanner().attachChild(text);
		modifier = 
			new SequenceEntityModifier
			(
				new ShowBannerListener(this),
				new MoveModifier(2,0 , 0,ScreenLayout.screenHeight,ScreenLayout.screenHeight - banner.getHeight()),
				new DelayModifier(2),
				new MoveModifier(2,0 , 0,getBanner().getY(),ScreenLayout.screenHeight)
			);

		}
	public void showMessage(String message){
		text.setText(message);
		// While a slide is running only the text changes, so a new message replaces the text on
		// the banner that is already moving.
		if (!animating){
			// Set before registering, so a second call before the sequence starts cannot register
			// another one.
			animating = true;
			getBanner().registerEntityModifier(createSequence());
			
		}
	}
	private SequenceEntityModifier createSequence(){
		// Moves up by the banner height in 0.5 s, holds for 5 s, then moves down in 0.5 s. With
		// screenHeight 480 and height 32, y goes from 480 to 448 and back, 6 s in all.
		modifier = 
			new SequenceEntityModifier
			(
				new HideBannerListener(this),
				new MoveModifier(.5f,0f , 0f,ScreenLayout.screenHeight,ScreenLayout.screenHeight -
						banner.getHeight()),
				new DelayModifier(5),
				new MoveModifier(.5f,0 , 0,ScreenLayout.screenHeight - banner.getHeight(),ScreenLayout.screenHeight)
			);
		return modifier;		
	}
	private void setBanner(Sprite banner) {
		this.banner = banner;
	}
	public Sprite getBanner() {
		return banner;
	}
	
	public boolean isAnimating() {
		return animating;
	}
	
	
	
}
