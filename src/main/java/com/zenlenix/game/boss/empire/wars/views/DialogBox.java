/*
 * Shows a panel with a wrapped message, an OK button and an icon, and runs a two-tap confirmation
 * through it. The constructor wraps the message at 20 characters and builds the text and button on
 * the background set up in initViews, then adds the icon. The first release on the button swaps
 * the text to a loading notice and calls the supplied listener. The second release hides the panel
 * and removes it from the activity's dialog queue, with the active flag as the only state linking
 * the two taps.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.DialogInterface;

import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.friends.MissionPanel;

import java.io.IOException;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class DialogBox extends MissionPanel{
	
	DialogInterface.OnClickListener okListener;
	private Sprite dialogSprite;
	private ChangeableText messageText;
	/**
	 * True until the first OK release; after that a release closes the panel instead of calling
	 * the listener again.
	 */
	boolean active = true;
	
	public DialogBox(SIGMainGameActivity activity, MissionPanel mainContainer, DialogInterface.OnClickListener okListener,String message) {
		super(activity, mainContainer);
		this.okListener = okListener;
		buildDialog(insertLineBreaks(message,20),this.okListener);
		addIcon();
	}
	@Override
	public void initViews() {
		// The shared panel texture is drawn at 80% scale, with x centred on 266 and y centred
		// 1/3.5 of the screen height down, e.g. about 137 on a 480-pixel screen.
		background = new Sprite(0, 0, ((Assets)activity.getGameTextures()).panel1Background);
		background.setScale(0.8f);
		background.setPosition(266.0f - background.getWidth()/2, ScreenLayout.height/3.5f - background.getHeight()/2);
		attachChild(background);
	}

	public void clearContent() {
		
	}
	
	private void buildDialog(String message,final DialogInterface.OnClickListener listener)
	{
		// Placement reads the background size, so the background must already exist; the text is
		// created with room for 300 characters, which later setMessage text must fit in.
		messageText = new ChangeableText((this.getBackground().getWidth()*0.25f), (this.getBackground().getHeight()*0.25f), ((EWFonts)activity.getFonts()).messageFont, message,HorizontalAlign.CENTER,300);
		messageText.setScale(1.4f);
		dialogSprite = new Sprite(0.5f * getBackground().getWidth() - ((Assets) activity.getGameTextures()).button3Background.getWidth() / 2, 0.75f * getBackground().getHeight(), ((Assets) activity.getGameTextures()).button3Background) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX,final float pTouchAreaLocalY) {
				
				if (pSceneTouchEvent.isActionUp()) {
					if(active)
					{
					setMessage("Loading New Units...");
					listener.onClick(null, 0);
					active = false;
					}
					else
					{
						hide();
						// Closed once the new content is in: the next start-up popup shows.
						((EWMain) activity).dequeueDialog(DialogBox.this);
					}
					return isVisible();
				}
				return isVisible();
			}
		};
		ChangeableText okButtonText = new ChangeableText(0,0,((EWFonts)activity.getFonts()).buttonFont,"OK");
		okButtonText.setPosition(dialogSprite.getWidth()/2 -okButtonText.getWidth()/2, dialogSprite.getHeight()/2 - okButtonText.getHeight()/2);
		dialogSprite.attachChild(okButtonText);
		this.getBackground().attachChild(messageText);
		this.getBackground().attachChild(dialogSprite);
		scene.registerTouchArea(dialogSprite);
		trackTouchArea(dialogSprite);
	}

	public void setMessage(String message)
	{
		// Wraps at 15 characters, not the 20 used for the first message; e.g. the 20-character
		// loading notice has no space at or after index 15, so it stays on one line with a
		// trailing newline.
		messageText.setText(wrapText(message, 15));
	}
	
	public void addIcon()
	{
		TextureRegion region = null;
		try {
			region = activity.getTextureLoader().getRegion("Copter6");
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.attachChild(new Sprite(350 , 100,region));
	}
	/**
	 * Cuts after the first space found at least cnt characters past the previous cut, and ends
	 * every line, the last included, with a newline. If no such space exists, the rest goes on one
	 * line. An exception is logged and the text built so far is returned.
	 */
	public String wrapText(String text, int cnt) {
	    
        String wrappedStr = "";
        String str = text;

    	int begin = 0, end = 0;

        try{
              while(begin+cnt < str.length()) {
                    end = str.indexOf(" ", end + cnt)+1;

                    if(end == 0) { 
                    	wrappedStr += str.substring(begin, str.length()) + "\n";
                         return wrappedStr;
                    }

                    wrappedStr += str.substring(begin,end) + "\n";
                    begin = end;
              }

              wrappedStr += str.substring(begin, str.length()) + "\n";

              if(wrappedStr.length() != 0)
                    return wrappedStr;
        } catch(Exception ex) {
              DebugLog.logException(ex);
        }
        
        return wrappedStr;
    }
	/**
	 * Turns into a newline the first space met once at least characterPosition characters have
	 * passed since the last break; e.g. "aaaa bbbb" with 3 becomes "aaaa", newline, "bbbb". Text
	 * without such a space comes back unchanged.
	 */
	public String insertLineBreaks(String android, int characterPosition) {
	    StringBuffer result = new StringBuffer();
	    int length = android.length();
	    int beginIndex = 0;
	    int counter = 0;

	    for (int i = 0; i < android.length(); i++) {
	      counter++;
	      if (android.charAt(i) == ' ' && counter >= characterPosition) {
	        result.append(android.subSequence(beginIndex, i));
	        result.append("\n");
	        beginIndex = i + 1;
	        counter=0;
	      }
	    }
	    result.append(android.subSequence(beginIndex, length));
	    return result.toString();
	}
}
