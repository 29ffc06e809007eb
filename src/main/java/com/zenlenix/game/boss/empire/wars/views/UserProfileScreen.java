/*
 * Shows the player's name, avatar and account figures, and offers a button that opens avatar
 * selection. The constructor loads the avatar and panel textures, then loadMission builds the
 * panel, calls buildStats to lay out the texts and the button, sets the title and makes the
 * activity the scene touch listener. Every figure is read from the game HUD's user info once,
 * while the screen is built.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.view.MotionEvent;

import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.ew.config.UserNames;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.friends.MissionPanel;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class UserProfileScreen extends MissionPanel
{
	Sprite panel;
	Entity content;
	int topOffset = 50;
	TextureRegion avatarImage = null;
	TextureRegion background2 = null;
	public UserProfileScreen(EWMain ewMainActivity,MissionPanel p)
	{
		super(ewMainActivity,p);
		// The avatar texture is resolved from the profile id once, at construction, so a later
		// change needs a new screen.
		avatarImage = activity.getTextureLoader().loadRegion(UserNames.userNameFor(activity.getGameHud().getUserInfo().getProfileId()), true);
		background2  = activity.getTextureLoader().loadRegion("bg_panel1_userprofile", true);
		loadMission();
		Analytics.trackScreen("User Profile Screen");
	}

	void loadMission()
	{
	
		content = new Entity();

		// Positioned using panel1Background's size but drawn with background2: centred
		// horizontally, with its bottom 20 px above the background's bottom.
		panel = new Sprite(getBackground().getX() + (getBackground().getWidth() - ((Assets)activity.getGameTextures()).panel1Background.getWidth())/2,
				getBackground().getY() + getBackground().getHeight() - ((Assets)activity.getGameTextures()).panel1Background.getHeight() - 20, background2);
		
		// The panel is added to content before the stats, so it is drawn beneath them.
		content.attachChild(panel);
		buildStats();
		addTitle();
		attachChild(content);
		activity.getEngine().getScene().setOnSceneTouchListener(activity);
	
	}

	@Override
	public void removeFromScene()
	{
		super.removeFromScene();
	}

	private void buildStats()
	{
		int x;
		int y;

		// The player's name is placed one twelfth of the panel width in from its left edge and 80
		// px below its top.
		content.attachChild(createText((int)panel.getX() + (int)panel.getWidth()/12,(int) panel.getY() + 80,activity.getGameHud().getUserInfo().getName(), 1.0f));

		Sprite box25Sprite = new Sprite(panel.getX() + (int)panel.getWidth()/9 + 10, panel.getY() + 140, 
					((Assets)activity.getGameTextures()).boxBackground);
		box25Sprite.setScale(1.5f,1.7f);
		content.attachChild(box25Sprite);
		
		// The avatar is centred on the box's unscaled width and scaled height, then raised 15 px.
		Sprite profileImage = new Sprite(box25Sprite.getX() + (box25Sprite.getWidth() - avatarImage.getWidth())/2,box25Sprite.getY()
				+ (box25Sprite.getHeightScaled() - avatarImage.getHeight())/2 - 15, avatarImage);
		
		content.attachChild(profileImage);
		// The button texture has 1 column and 2 rows of tiles.
		TiledTextureRegion textureRegion = activity.getTextureLoader().getTiledRegionFromDir("power_up_button", 1, 2, true);
		AnimatedSprite changeProfileButton = new AnimatedSprite(profileImage.getX() - 10,
				profileImage.getY() + profileImage.getHeight() + 15, textureRegion)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP)
				{
					// Hides this screen and opens a fresh AvatarSelectScreen with no parent panel;
					// returning true consumes every touch on the button.
					hide();
					AvatarSelectScreen	avatarScreen = new AvatarSelectScreen((EWMain)activity,null);
						avatarScreen.show2();
				}
				return true;
			}
		};
		ChangeableText fullText = new ChangeableText(50, 0, ((EWFonts)activity.getFonts()).buttonFont, "Select Avatar");
		// The label is a child of the button, so it is centred in the button's own coordinates.
		fullText.setPosition(changeProfileButton.getWidth()/2 - fullText.getWidth()/2,
				changeProfileButton.getHeight()/2 - fullText.getHeight()/2);
		changeProfileButton.attachChild(fullText);	
		content.attachChild(changeProfileButton);
		activity.getScene().registerTouchArea(changeProfileButton);

		x = (int) panel.getX() + (int) panel.getWidthScaled()/2 - 30;
		y = (int) panel.getY() + topOffset;
		// dy is one eleventh of the panel's scaled height, truncated, and row k sits at y + dy*k
		// for k from 1 to 7; with height 440 and panel y 0, dy is 40 and rows fall at 90 through
		// 330.
		int dy = (int) panel.getHeightScaled()/11;
		int dy2 = (dy/2 + dy);
		content.attachChild(createText(x, y + dy*1, "EP", 1.0f));
		content.attachChild(createText(x, y + dy*2, "Coins", 1.0f));
		content.attachChild(createText(x, y + dy*3, "Level", 1.0f));
		content.attachChild(createText(x, y + dy*4, "Current XP", 1.0f));
		content.attachChild(createText(x, y + dy*5, "More XP to Level Up", 1.0f));
		content.attachChild(createText(x, y + dy*6, "Passes", 1.0f));
		content.attachChild(createText(x, y + dy*7, "Population", 1.0f));
		
		// Values sit at 80% of the panel width, each on the row with the same multiplier k as its
		// label.
		x = (int) panel.getX() + (int) (panel.getWidthScaled()*0.8f);
		content.attachChild(createText(x, y + dy*1, "" + activity.getGameHud().getUserInfo().getCoins() , 1.0f));
		content.attachChild(createText(x, y + dy*2, "" + activity.getGameHud().getUserInfo().getCash(), 1.0f));
		content.attachChild(createText(x, y + dy*3, "" + activity.getGameHud().getUserInfo().getLevel(), 1.0f));
		content.attachChild(createText(x, y + dy*4, "" + activity.getGameHud().getUserInfo().getXp(), 1.0f));
		// Remaining XP is the maximum XP minus the current XP.
		content.attachChild(createText(x, y + dy*5, "" + (activity.getGameHud().getUserInfo().getMaxXP() - activity.getGameHud().getUserInfo().getXp()), 1.0f));
		content.attachChild(createText(x, y + dy*6, "" + activity.getGameHud().getUserInfo().getPasses(), 1.0f));
		content.attachChild(createText(x, y + dy*7, "" + activity.getGameHud().getUserInfo().getCurrentPopulation(), 1.0f));
		
		
	}

	private void addTitle()
	{
		showLabel("User Profile");
	}

	
	private ChangeableText createText(final int x, final int y, final String string, final float scale)
	{
		// Uses labelFont with capacity equal to the string's length, and shifts the text 13 px
		// right.
		ChangeableText textItem = new ChangeableText(0, 0, ((EWFonts)activity.getFonts()).labelFont, string, string.length());
		textItem.setPosition(x + 13, y);
		return textItem;
	}
}
