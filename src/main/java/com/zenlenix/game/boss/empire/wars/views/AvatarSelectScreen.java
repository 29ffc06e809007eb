/*
 * Lets the player pick an avatar from a grid of slots built from Counter values 1 to 6, then saves
 * the choice. The constructor loads textures, then loadMission builds the panel and calls
 * buildGrid, which creates a ScrollMenu and passes it this screen, which implements both
 * ClickHandler and AvatarItemSource. Touching a slot only records its value in selectedId. onClick
 * then moves the checkmark, writes the profile id into the user info and posts it through
 * saveProfile. onAttached and onDetached switch the grid's touch handling on and off, and hide
 * also clears the grid.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.content.Context;
import android.view.MotionEvent;

import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.ew.config.Tuning;
import com.zenlenix.sig.ew.config.UserNames;
import com.zenlenix.sig.ew.battle.Counter;
import com.zenlenix.sig.ew.battle2.ClipEntity;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.friends.MissionPanel;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class AvatarSelectScreen extends MissionPanel implements ClickHandler, AvatarItemSource
{
	private ClipEntity scrollArea;
	private Sprite panel, panelOverlay;
	private TextureRegion gradientBg, checkmark;
	private ScrollMenu grid;
	private Entity content;
	private TextureRegion slotBg = null;
	private TextureRegion avatarBg = null;
	/**
	 * Slot layout used by createItem: x advances by columnWidth every two columns and y alternates
	 * by rowHeight, both shifted by the offsets.
	 */
	private int columnWidth = 130;
	private int rowHeight = 120;
	private int offsetX = 150;
	private int offsetY = 50;
	ArrayList<UnitProgressInfo> units = new ArrayList<UnitProgressInfo>();
	/**
	 * Value of the last touched slot, 1-based, or -1 until a slot is touched; onClick maps it to
	 * grid child selectedId-1.
	 */
	int selectedId = -1;
	/**
	 * Slot whose checkmark is showing, or -1 when none is.
	 */
	private int lastSelectedId = -1;
	/**
	 * Checked by onClick; while false, clicks are ignored.
	 */
	boolean touchEnabled = true;
	TextureRegion panelBg = null;
	TextureRegion itemBg = null;
	TextureRegion epBg = null;
	
	public AvatarSelectScreen(final EWMain ewMainActivity,MissionPanel p)
	{
		super(ewMainActivity,p);	
		// Textures load first so that slotBg and checkmark are set before any slot is created.
		loadTextures();
		showLabel("SELECT AVATAR");
		activity.getCamera().setZoomFactor(1.0f);
		panelBg = activity.getTextureLoader().loadRegion("bg_panel1_inapp", true);
		itemBg = activity.getTextureLoader().loadRegion("item_bg_inapp", true);
		epBg = activity.getTextureLoader().loadRegion("ep_inapp", true);
		loadMission();
	}
	

	void loadMission()
	{  
		activity.getEngine().getScene().setOnSceneTouchListener(activity);
		content = new Entity();

		// Centres the panel horizontally in the background and rests its bottom 20 px above the
		// background's bottom; for example, a background at x 0 with width 800 and a panel width
		// of 600 gives x 100.
		panel = new Sprite(getBackground().getX() + (getBackground().getWidth() - panelBg.getWidth())/2,
				getBackground().getY() + getBackground().getHeight() - panelBg.getHeight() - 20, panelBg);

		
		panelOverlay = new Sprite(panel.getX()+(panel.getWidth()-((Assets)activity.getGameTextures()).panel3Background .getWidth())/2,
				panel.getY()+(panel.getHeight()-((Assets)activity.getGameTextures()).panel3Background .getHeight())/2,((Assets)activity.getGameTextures()).panel3Background);
		// buildGrid attaches the scroll area to panel, so panel must exist before this call.
		buildGrid();
		content.attachChild(panel);
		attachChild(content);
		Tuning.accelZ /= 2.5f;
	}

	public void buildGrid()
	{
		grid = new ScrollMenu((EWMain)this.activity, this, this, false);

		activity.getCamera().setCenter(200, 1560);
		scrollArea = (ClipEntity) GameUtils.createClipRegionAt(activity,200);
		scrollArea.attachChild(grid);
		panel.attachChild(scrollArea);
		grid.scaleContent(20);
	}


	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	public ArrayList<Object> items = new ArrayList<Object>();

	

	@Override
	public ArrayList<Object> getItems()
	{
		// Adds Counter values 1 through 6 to the items field and returns that same list, so a
		// second call appends six more.
		for (int i = 0; i < 6; i++)
		{
			items.add(new Counter(i+1));
		}

		return items;
	}

	@Override
	public Entity createItem(final Object pickedItem, final int col, final int row)
	{
		final int value = ((Counter)pickedItem).getValue();
		Sprite result = null;
		try
		{
			// Columns are taken in pairs: col/2 picks the x step and col%2 the y step, so col 3
			// lands at x 130+150=280, y 120+50=170, and col 0 at (150,50); row is not used.
			result = new Sprite(col/2 * columnWidth + offsetX, col%2*rowHeight + offsetY, slotBg)
			{	
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY)
				{
					// Only records the choice and returns false so the event is not consumed here;
					// onClick acts on selectedId.
					selectedId = value;
					return false;
				}
			};
			activity.getScene().registerTouchArea(result);
			trackTouchArea(result);

			// Attached first so it is child 0, which onClick shows and hides; it starts hidden.
			Sprite checkMark = new Sprite(0, 5, checkmark);
			result.attachChild(checkMark);
			checkMark.setVisible(false);
			Sprite avatarSprite = new Sprite(0, 0, activity.getTextureLoader().loadRegion(UserNames.userNameFor(value), true));
			GameUtils.centerSprite(result, avatarSprite, -5,5);
			avatarSprite.setScale(0.9f);
			result.attachChild(avatarSprite);
		}
		catch (Exception e)
		{
			// On failure the partly built sprite, or null if construction itself failed, is
			// returned.
			com.zenlenix.sig.engine.notify.DebugLog.logTest("Excetion " + e.getMessage());

		}
		return result;
	}


	private void loadTextures()
	{
		try
		{
			slotBg = activity.getTextureLoader().loadRegion("box19_bg", true);
			checkmark = activity.getTextureLoader().loadRegion("box20_bg", true);
			avatarBg = activity.getTextureLoader().loadRegion(UserNames.userNameFor(activity.getGameHud().getUserInfo().getProfileId()), true);
			gradientBg = activity.getTextureLoader().loadRegion("bg_gradient4", true);

		}
		catch (Exception e)
		{
			// A failure is only logged, and any texture fields not yet assigned stay null.
			com.zenlenix.sig.engine.notify.DebugLog.logTest("E " +e.getMessage());
		}
	}

	@Override
	public void onClick(ClickDetector pClickDetector, TouchEvent pSceneTouchEvent)
	{
		// Acts only after a slot was touched, while touch is enabled, and when the choice differs
		// from the marked one; for example, picking 3 after 1 shows child 2's checkmark and hides
		// child 0's.
		if (selectedId >= 0 && touchEnabled && selectedId != lastSelectedId)
		{
			grid.getChild(selectedId-1).getChild(0).setVisible(true);
			if (lastSelectedId >= 0)
				grid.getChild(lastSelectedId-1).getChild(0).setVisible(false);
			lastSelectedId = selectedId;
			// The profile id changes locally before the save, so it stays changed even if
			// saveProfile throws; exceptions are only printed.
			activity.getGameHud().getUserInfo().setProfileId(selectedId);;
			try {

				GameUtils.zoomToCenter(activity);
				saveProfile();
				GameUtils.resetScreen(activity);
			}
			catch (ErrorCodeException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	@Override
	public void hide()
	{
		super.hide();
		// Touch on the grid is stopped before its items are cleared.
		grid.disableTouch();
		grid.clearItemsAsync();
	}
	
	public void close()
	{
		GameUtils.trackScreenClose(AvatarSelectScreen.class.getName());
		hide();
	}
	
	@Override
	public void initActionButton()
	{	
		// Cross icon placed at the background's top-right corner; it closes on ACTION_UP and
		// returns true, consuming every touch on it.
		actionButton = new Sprite(0, 0,((Assets)activity.getGameTextures()).crossIcon)
		{

			@Override
			public boolean onAreaTouched(
					TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX,
					float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_UP)
				{
					close();
				}
				return true;
			}

		};	
		
		actionButton.setPosition(background.getWidthScaled() - actionButton.getWidthScaled(), background.getY());
		scene.registerTouchArea(actionButton);
		trackTouchArea(actionButton);
		attachChild(actionButton);
		
	}
	
	/**
	 * Posts the user id, session id, selectedId and the update page name through
	 * ServerClient.sendParams. An empty response raises an ErrorCodeException with code 2017,
	 * which the first catch rethrows with the same message and code. Any other exception is logged
	 * and wrapped with code 2017. The toast appears only after a non-empty response.
	 */
	public void saveProfile() throws ErrorCodeException,Exception
 	{
		HashMap<String, String> postParams = new HashMap<String, String>();
		postParams.put("userId", activity.getGameHud().getUserInfo().getId()+"");
		postParams.put("imei_Number", EngineSettings.sessionId+"");
		postParams.put("profileId", selectedId+"");
		postParams.put("pageName",EngineSettings.updateAvatarUrl);
		String response = "";
		try
		{
			response = ServerClient.sendParams(postParams);
			if ("".equals(response)) {
				throw new com.zenlenix.sig.engine.errors.ErrorCodeException(activity.getErrorMessage(2017),new NullPointerException(),2017);
			}
			Dialogs.postToast((Context) activity, "Avatar Selected");
		} catch (com.zenlenix.sig.engine.errors.ErrorCodeException e) {
			throw new com.zenlenix.sig.engine.errors.ErrorCodeException(e.getMessage(),e,e.getCode());
		} catch (Exception e) {
			DebugLog.logException(e);
			throw new com.zenlenix.sig.engine.errors.ErrorCodeException(activity.getErrorMessage(2017),e,2017);
		}

	}
	@Override
	public void onAttached()
	{
		// Grid touch is enabled only while the screen is attached; onDetached and hide turn it
		// off.
		grid.setupTouch();
	}
	@Override
	public void onDetached()
	{
		grid.disableTouch();
	}
}
