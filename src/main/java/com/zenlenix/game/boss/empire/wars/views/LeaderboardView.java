/*
 * Shows a leaderboard panel with two tabs, a friends ranking and a top ranking, each drawn as rows
 * of position, avatar, name, match count, wins and experience. The constructor sets the camera
 * zoom to 1.0 and fills entries from the given list. show2 then builds the inner panel, the
 * clipped scrolling list inside it, the column headers and the two tab buttons, in that order,
 * because the headers and buttons are placed against panel. A tab tap clears the list on the
 * engine update thread, waits until that clear is flagged done, then refills entries from a cached
 * or freshly fetched list. The list gets this view as its item source, which supplies entries
 * through getItems and builds each row in createItem.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.util.DisplayMetrics;
import android.view.Display;

import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.dto.SIGLeaderboardDTO;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.ClipEntity;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.config.GameConfig;
import com.zenlenix.sig.ew.config.Tuning;
import com.zenlenix.sig.ew.config.UserNames;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.ew.utils.SocialManager;
import com.zenlenix.sig.friends.MissionPanel;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class LeaderboardView extends MissionPanel implements AvatarItemSource {

	TextureRegion backgroundRegion;
	TiledTextureRegion tabBackRegion;
	/**
	 * Set by the update thread when the list clear finishes and read in a spin loop on the
	 * touching thread; it is volatile so that loop sees the write.
	 */
	volatile boolean dataReady = false;
	/**
	 * 0 means no tab chosen yet, 1 is friends and 3 is top guns; a tap reloads only when it picks
	 * a different tab, and a failed fetch sets this back to 0.
	 */
	int selectedTab = 0;
	private AnimatedSprite topGunsButton;
	private AnimatedSprite friendsButton;
	private Sprite panel;
	public ScrollMenu listView;
	private int topMargin = 40;
	private ClipEntity listContainer;
	/**
	 * Camera zoom in effect before this view opened, restored by hide.
	 */
	private float savedZoom3 = 1.0f;
	private AnimatedSprite backButton;
	/**
	 * Rows currently shown, rebuilt from friendsList or topList by setEntries.
	 */
	public ArrayList<Object> entries;
	private SocialManager dataLoader;
	/**
	 * Cached tab lists; a null or empty cache makes loadTab fetch from the server.
	 */
	List<SIGLeaderboardDTO> topList;
	List<SIGLeaderboardDTO> friendsList;
	
	public LeaderboardView(SIGMainGameActivity activity,
			MissionPanel parent, List<SIGLeaderboardDTO> list) {
		super(activity, parent);
		// The current zoom is saved before 1.0 is forced, so hide can put it back.
		savedZoom3 = activity.getCamera().getZoomFactor();
		activity.getCamera().setZoomFactor(1.0f); 
		activity.getCamera().setCenter(GameConfig.panelWidth, GameConfig.mapWidth);
		entries = new ArrayList<Object>();
		friendsList = new ArrayList<SIGLeaderboardDTO>();
		topList = new ArrayList<SIGLeaderboardDTO>();
		// topList takes the given list itself, replacing the empty one just made, and it is shown
		// first although no tab is selected yet.
		topList = list;
		loadBackground();
		setEntries(topList);
		dataLoader = new SocialManager((EWMain)activity, 0);
	}

	@Override
	public void show2() {
		super.show2();
		layoutPanel();
		addHeaderTexts();
		createFriendsButton();
		createTopGunsButton();
	}

	@Override
	public void initActionButton() {
		tabBackRegion = activity.getTextureLoader().getTiledRegionFromDir("tab_back", 1, 2, true);
		// Frame 0 is idle and frame 1 is pressed. A touch near the edge shows frame 0 and consumes
		// the event, a release logs the screen close and hides this view, and a press shows frame
		// 1.
		backButton = new AnimatedSprite(getBackground().getWidth() * 0.15f, getBackground().getHeight() * 0.05f, tabBackRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (GameUtils.isNearEdge(this, pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.stopAnimation(0);
				} else if (touchEvent.isActionUp()) {
					GameUtils.trackScreenClose(PvpMapView.class.getName());
					this.stopAnimation(0);
					hide();
					return isVisible();
				} else {
					if (touchEvent.isActionDown()) {
						this.stopAnimation(1);
					}
					return isVisible();
				}
				return true;
			}
		};
		scene.registerTouchArea(backButton);
		trackTouchArea(backButton);
		attachChild(backButton);

	}

	private void addHeaderTexts() {
		showLabel("LEADERBOARD");
		Text pos = new Text(0, 0, ((EWFonts) activity.getFonts()).titleFont, "POS");
		// Header x positions are fractions of the panel width that line up with the row columns in
		// createItem, all at 6% of the panel height.
		pos.setPosition((panel.getWidth() / 12) - (pos.getWidth() / 2) - 8, panel.getHeight() * 0.06f);
		panel.attachChild(pos);
		
		Text name = new Text(0, 0, ((EWFonts) activity.getFonts()).titleFont, "PLAYER");
		name.setPosition((panel.getWidth() / 3.5f) - 30, panel.getHeight() * 0.06f);
		panel.attachChild(name);
		
		Text matches = new Text(0, 0, ((EWFonts) activity.getFonts()).titleFont, "MATCHES");
		matches.setPosition((panel.getWidth() / 2), panel.getHeight() * 0.06f);
		panel.attachChild(matches);
		
		Text wins = new Text(0, 0, ((EWFonts) activity.getFonts()).titleFont, "WINS");
		wins.setPosition((panel.getWidth() / 1.4f) + 5, panel.getHeight() * 0.06f);
		panel.attachChild(wins);
		
		Text xp = new Text(0, 0, ((EWFonts) activity.getFonts()).titleFont, "xp");
		xp.setPosition((panel.getWidth() / 1.1f), panel.getHeight() * 0.06f);
		panel.attachChild(xp);
	}

	private void loadBackground() {
		try {
			// Any failure is only logged, which leaves backgroundRegion null.
			backgroundRegion = activity.getTextureLoader().loadRegion(UserNames.userNameFor(activity.getGameHud().getUserInfo().getProfileId()), true);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	private void layoutPanel() {
		// Centers panel7Background horizontally in the background; the y computed here is replaced
		// below by a vertical center moved 20 down.
		float x = getBackground().getX() + ((getBackground().getWidth() - ((Assets) activity.getGameTextures()).panel7Background.getWidth()) / 2);
		float y = getBackground().getY() + getBackground().getHeight() - ((Assets) activity.getGameTextures()).panel7Background.getHeight() - 20;
		TextureRegion ptr = ((Assets) activity.getGameTextures()).panel7Background;
		panel = new Sprite(x, y, ptr);
		panel.setPosition(panel.getX(), getBackground().getHeight() / 2 - panel.getHeight() / 2 + 20);
		getBackground().attachChild(panel);
		layoutList();
		// Scales accelZ by 2.2 and adds topMargin, so 100 becomes 220 and then 260; resetLayout
		// repeats this after each tab load.
		Tuning.accelZ *= 2.2f;
		Tuning.accelZ += topMargin;
	}

	private void createFriendsButton() {
		friendsButton = new AnimatedSprite(0, 0, ((Assets) activity.getGameTextures()).buttonAnimated.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Starts true so edge and release touches are consumed; a press returns the view's
				// visibility instead.
				boolean handled = true;
				if (GameUtils.isNearEdge(this, pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.stopAnimation(0);
				} else {
					if (touchEvent.getAction() == TouchEvent.ACTION_UP) {
						if (selectedTab != 1) {
							selectedTab = 1;
							DebugLog.logInfo("button test friends");
							this.stopAnimation(0);
							// Order matters: clear on the update thread, wait for that clear to
							// finish, then refill, so new rows are not added to a list that is
							// still being cleared.
							loadMission();
							waitForUpdate();
							loadTab(1);
						}
					}
					if (touchEvent.isActionDown()) {
						this.stopAnimation(1);
						handled = isVisible();
					}
				}
				return handled;
			}
		};
		// Placed in panel coordinates at a third of the panel width, just below the panel's bottom
		// edge.
		friendsButton.setPosition(panel.getWidthScaled() / 3 - friendsButton.getWidthScaled() / 2, panel.getHeight() + friendsButton.getHeight() /2 - 3);
		Text label = new Text(0, 0, ((EWFonts) activity.getFonts()).titleFont, "Friends");
		label.setPosition(friendsButton.getWidth() / 2 - label.getWidth() / 2, friendsButton.getHeight() / 2 - label.getHeight() / 2);
		friendsButton.attachChild(label);
		scene.registerTouchArea(friendsButton);
		trackTouchArea(friendsButton);
		panel.attachChild(friendsButton);
	}

	private void createTopGunsButton() {
		topGunsButton = new AnimatedSprite(0, 0, ((Assets) activity.getGameTextures()).buttonAnimated.clone()) {
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean handled = true;
				if (GameUtils.isNearEdge(this, pTouchAreaLocalX, pTouchAreaLocalY)) {
					this.stopAnimation(0);
				} else {
					if (touchEvent.getAction() == TouchEvent.ACTION_UP) {
						// Same flow as the friends tab, using index 3.
						if (selectedTab != 3) {
							selectedTab = 3;
							DebugLog.logInfo("button test top 10");
							this.stopAnimation(0);
							loadMission();
							waitForUpdate();
							loadTab(3);
						}
					}
					if (touchEvent.isActionDown()) {
						this.stopAnimation(1);
						handled = isVisible();
					}
				}
				return handled;
			}
		};
		// Unlike the friends button, this one is placed on and attached to the outer background,
		// at 1/1.6 of its width and one and a half button heights above its bottom.
		topGunsButton.setPosition(background.getWidthScaled() / 1.6f - topGunsButton.getWidthScaled() / 2, background.getHeight() - topGunsButton.getHeight() * 1.5f);
		Text label = new Text(0, 0, ((EWFonts) activity.getFonts()).titleFont, "Top Guns");
		label.setPosition(topGunsButton.getWidth() / 2 - label.getWidth() / 2, topGunsButton.getHeight() / 2 - label.getHeight() / 2);
		topGunsButton.attachChild(label);
		scene.registerTouchArea(topGunsButton);
		trackTouchArea(topGunsButton);
		getBackground().attachChild(topGunsButton);
	}

	@Override
	public ArrayList<Object> getItems() {
		return entries;
	}

	@Override
	public Entity createItem(Object item, final int i, int contentHeight) {
		Entity container;
		// The first row's container sits 30 lower. Inside each container the children are offset
		// by 10% of the panel height times i, so row index 2 on a 400-high panel draws at 80.
		if(i == 0){
			container = new Entity(0, contentHeight + 30);	
		}else{
			container = new Entity(0, contentHeight);
		}

			final SIGLeaderboardDTO game = (SIGLeaderboardDTO) item;
			Text pos = new Text(0, 0, ((EWFonts) activity.getFonts()).smallFont, (i + 1) + "");
			pos.setPosition(panel.getWidth() * 0.03f, panel.getHeight() * 0.1f * i);
			container.attachChild(pos);
		
			// Each row loads its avatar texture by the name derived from the row's profile id,
			// then fits it to 50 by 50.
			Sprite avatar = new Sprite(0, 0, activity.getTextureLoader().loadRegion(UserNames.userNameFor(((SIGLeaderboardDTO) item).getProfileId()), true));
			GameUtils.fitSpriteToSize(50, 50, avatar, 0, 0);
			avatar.setPosition(panel.getWidth() / 6, panel.getHeight() * 0.1f * i);
			container.attachChild(avatar);
					
			String temp = game.getName();
			// Names longer than 15 characters are cut to 15 and given "..", so a 20-character name
			// shows as 17 characters.
			if(temp.length()>15){
				temp = temp.substring(0, 15);
				temp = temp + "..";
			}
			Text name = new Text(0, 0, ((EWFonts) activity.getFonts()).smallFont, temp);
			name.setPosition((panel.getWidth() / 4) - 10, panel.getHeight() * 0.1f * i);
			container.attachChild(name);
			
			Text matches = new Text(0, 0, ((EWFonts) activity.getFonts()).smallFont, game.getTotalFightCount() + "");
			matches.setPosition(panel.getWidth() / 2 + 5, panel.getHeight() * 0.1f * i);
			container.attachChild(matches);
			
			Text wins = new Text(0, 0, ((EWFonts) activity.getFonts()).smallFont, game.getFightWon() + "");
			wins.setPosition(panel.getWidth() / 1.4f, panel.getHeight() * 0.1f * i);
			container.attachChild(wins);
			
			Text xp = new Text(0, 0, ((EWFonts) activity.getFonts()).smallFont, game.getExperience() + "");
			xp.setPosition((panel.getWidth() / 1.1f) - 20, panel.getHeight() * 0.1f * i);
			container.attachChild(xp);
		return container;
	}

	private void setEntries(List<SIGLeaderboardDTO> list) {
		// Copies list into entries after clearing it, so entries is never the same object as
		// either cached list.
		entries.clear();
		for (int i = 0; i < list.size(); i++) {
			entries.add(list.get(i));
		}
	}

	private void layoutList() {
		listView = new ScrollMenu((EWMain) activity, this, true);
		Display display = activity.getWindowManager().getDefaultDisplay(); 
		final float width = display.getWidth();
		final float height = display.getHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Ratio of the real pixel height to the display's reported height, 1.0 when they match.
		final float ratio = metrics.heightPixels / height;
		int x = (int) ((int) activity.getCamera().getCenterX() - 300.07504f);
		// The clip region is twice the display width wide and starts about 300 left of the camera
		// center.
		int w = (int) width * 2;
		int h;
		int y;
		// Viewport height and vertical offset of the list depend on screen density
		switch(activity.getResources().getDisplayMetrics().densityDpi) {
			case 120:
				h = (int) (0.41f * height * ratio);
				y = (int) (activity.getCamera().getMaxY() - ((int) activity.getCamera().getCenterY() + (0.3f * ScreenLayout.scale)));
				break;
			case 160:
				// For example, at 160 dpi with height 480 and ratio 1, h is 0.43 * 480 = 206;
				// screens over 400 high use a 0.22 scale offset instead of 0.38.
				h = (int) (0.43f * height * ratio);
				if(height > 400){
					y = (int) (activity.getCamera().getMaxY() - ((int) activity.getCamera().getCenterY() + (0.22f * ScreenLayout.scale)));
				}else{
					y = (int) (activity.getCamera().getMaxY() - ((int) activity.getCamera().getCenterY() + (0.38f * ScreenLayout.scale)));
				}
				break;
			case 240:
				h = (int) (0.45f * height * ratio);
				y = (int) (activity.getCamera().getMaxY() - ((int) activity.getCamera().getCenterY() + (0.3f * ScreenLayout.scale)));
				break;
			case 320:
				h = (int) (0.45f * height * ratio);
				y = (int) (activity.getCamera().getMaxY() - ((int) activity.getCamera().getCenterY() + (0.25f * ScreenLayout.scale)));
				break;
			default:
				 h = (int) (0.43f * height * ratio);
				 y = (int) (activity.getCamera().getMaxY() - ((int) activity.getCamera().getCenterY() + (0.33f * ScreenLayout.scale)));
				 break;
			}

		// Clips the scrolling list to this window, which is attached inside panel.
		listContainer = new ClipEntity(x, y, w, h);
		listContainer.attachChild(listView);
		panel.attachChild(listContainer);
	}

	/**
	 * The clear runs on the engine's update thread. dataReady is set once clearItems returns, also
	 * when it throws.
	 */
	public void loadMission() {
		activity.getEngine().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				try {
					listView.clearItems();
				} catch (Exception e) {
				} finally {
					dataReady = true;
				}
			}
		});
	}

	// Spins until the update thread has cleared the list
	final void waitForUpdate() {
		while (!dataReady) {
		}
		// Reset so the next loadMission and waitForUpdate pair waits again.
		dataReady = false;
	}

	@Override
	public void detachChildren() {
		super.detachChildren();
		// After the children are detached, accelX and accelZ are zeroed, list touch is disabled
		// and entries is emptied.
		clearState();
	}

	public void clearState() {
		Tuning.accelX = 0;
		Tuning.accelZ = 0;
		listView.disableTouch();
		entries.clear();
	}

	private void showMainScreen() {
		GameUtils.resetScreen(activity);
		((GameHud) activity.getGameHud()).onResume();
	}

	/**
	 * Rebuilds the list from entries at y 30 with the accelerations zeroed first, then reapplies
	 * the same accelZ scaling as layoutPanel; if populate leaves accelZ at 0, it ends at 40. It
	 * finishes by resetting the screen and resuming the HUD.
	 */
	private void resetLayout() {
		Tuning.accelZ = 0;
		Tuning.accelX = 0;
		listView.setPosition(listView.getX(), 30);
		listView.populate();
		Tuning.accelX = 0;
		Tuning.accelZ *= 2.2;
		Tuning.accelZ += topMargin;
		showMainScreen();
	}

	/**
	 * A cached non-empty list is shown directly. Otherwise the list is fetched and cached for
	 * index 1 or 3. Other indices are fetched but not cached. If the fetch fails, it is logged,
	 * entries are left unchanged and no tab stays selected, so a retap fetches again.
	 */
	private void loadTab(int index) {
		if(index == 1){
			if(friendsList != null && friendsList.size() > 0){
				GameUtils.zoomToCenter(activity);
				setEntries(friendsList);
				resetLayout();
				return;
			}
		}else if(index == 3){
			if(topList != null && topList.size() > 0){
				GameUtils.zoomToCenter(activity);
				setEntries(topList);
				resetLayout();
				return;
			}
		}
		try{
			// The fetch runs on the thread that handled the tap, and its result replaces the cache
			// for tabs 1 and 3.
			List<SIGLeaderboardDTO> list = dataLoader.fetchLeaderboard(index);
			if(index == 1){
				friendsList = list;
			}else if(index == 3){
				topList = list;
			}
			setEntries(list);
			resetLayout();
		}catch (Exception e) {
			selectedTab = 0;
			DebugLog.logError(e + "error loading leader board data from server");
		}
	}

	@Override
	public void hide() {
		super.hide();
		// Restores the zoom saved in the constructor.
		activity.getCamera().setZoomFactor(savedZoom3);
	}

	@Override
	public void reset() {
		// Reset only hides the view.
		hide();
	}
}
