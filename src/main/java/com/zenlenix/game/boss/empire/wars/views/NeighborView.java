/*
 * Paged screen of fight-list players: each page holds up to ten slots at fixed positions inside a
 * clipping container on the background. The constructor makes one invisible rectangle per page and
 * takes over scene touch; show2 then builds the back button, the container, the pages, the
 * neighbor and ongoing-fight buttons and the arrows, in that order. A horizontal swipe past the
 * threshold or an arrow tap turns the page: PageSlideModifier moves the current page off, then
 * calls slidePage, whose ScrollEndModifier moves the target page in and re-enables touch. Tapping
 * a slot opens a popup with Add Friend and Fight buttons, and a second showPopup call removes it.
 * hide gives scene touch back to the activity.
 */
package com.zenlenix.game.boss.empire.wars.views;

import android.util.DisplayMetrics;
import android.view.Display;

import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.dto.FightlistItem;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.ClipEntity;
import com.zenlenix.sig.ew.battle2.EWFonts;
import com.zenlenix.sig.ew.battle2.Assets;
import com.zenlenix.sig.ew.config.GameConfig;
import com.zenlenix.sig.ew.config.UserNames;
import com.zenlenix.sig.ew.utils.GameUtils;
import com.zenlenix.sig.friends.MissionPanel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class NeighborView extends MissionPanel implements IOnSceneTouchListener {
	private TextureRegion ownRegion;
	private TextureRegion arrowRegion;
	private AnimatedSprite backButton;
	/**
	 * Players in rank order; slot s on page p shows index (p-1)*10 + s - 1.
	 */
	List<FightlistItem> fightList;
	/**
	 * Last rank of the most recently built page; only buildPage reads it.
	 */
	private int endIndex;
	private int margin = 10;
	/**
	 * A drag must move strictly farther than this many scene units from touchStartX to count as a
	 * swipe.
	 */
	private float swipeThreshold = 100.0f;
	/**
	 * Clipping entity created in computeLayout; every page rectangle is attached to it.
	 */
	private ClipEntity pageContainer;
	/**
	 * One rectangle per page, indexed by page number minus one.
	 */
	private List<Rectangle> pageRectangles;
	/**
	 * Slide-in modifier set by slidePage; isPageIdle waits for it.
	 */
	private ParallelEntityModifier scrollModifier;
	/**
	 * Slide-out modifier set by goToPage; it stays null until the first page turn.
	 */
	private ParallelEntityModifier pageModifier;
	private int slotsPerPage = 10;
	/**
	 * One-based number of the page shown.
	 */
	private int currentPage = 1;
	private Sprite nextArrow;
	private Sprite prevArrow;
	/**
	 * Cleared when a turn starts, and set again when the slide-in ends or on any new touch down.
	 */
	boolean touchEnabled = true;
	/**
	 * Lets at most one popup exist; set by showPopup and cleared by RemovePopupTask.
	 */
	boolean popupShown = false;
	/**
	 * Scene x of the latest touch down, written here or by UserSlotSprite.
	 */
	float touchStartX;
	Sprite popupMenu;
	/**
	 * On every page the sprite for this slot is built and positioned but never attached or
	 * registered, so the player at that index is not shown.
	 */
	private int ownSlotNumber = 4;

	public NeighborView(SIGMainGameActivity activity, MissionPanel parentPanel,
			List<FightlistItem> fightList) {
		super(activity, parentPanel);
		this.activity.getCamera().setCenter(GameConfig.panelWidth,
				GameConfig.mapWidth);
		this.fightList = fightList;
		pageRectangles = new ArrayList<Rectangle>();
		int startX = 0;
		for (int i = 0; i < getPageCount(); i++) {
			// Page 1 starts at x 0, and every later page starts at 800, one page width to the
			// right and outside the view until slid in.
			if (i > 0) {
				startX = 800;
			}
			pageRectangles.add(new Rectangle(startX, 0, 800, ScreenLayout.height));
			pageRectangles.get(i).setColor(0.2f, 0.2f, 0.2f, 0.5f);
			pageRectangles.get(i).setBlendFunction(770, 771);
			// Alpha 0 hides the rectangle's own grey fill.
			pageRectangles.get(i).setAlpha(0.0f);
		}
		// Regions load here because buildArrows, called from show2, needs arrowRegion.
		loadRegions();
		loadMission();
	}

	/**
	 * Starts the slide-out of the current page: over 0.5 s it moves from its x to -800 going
	 * forward or to +800 going back. The y target is the target page's y, which is 0 for every
	 * page as built. currentPage changes at once, before any animation has run.
	 */
	private void goToPage(int pageNumber, boolean isForward) {
		float startX = pageRectangles.get(currentPage - 1).getX();
		float startY = pageRectangles.get(currentPage - 1).getY();
		// Swipes stay blocked until ScrollEndModifier re-enables them.
		touchEnabled = false;
		float endX = isForward ? -800.0f : 800.0f;
		pageModifier = new PageSlideModifier(this, new IEntityModifier[] { new MoveModifier(0.5f,
				startX, endX, startY, pageRectangles.get(pageNumber - 1).getY()) },
				startX, startY, pageNumber);
		pageRectangles.get(currentPage - 1).registerEntityModifier(
				pageModifier);
		pageModifier.setRemoveWhenFinished(true);
		currentPage = pageNumber;
	}

	/**
	 * Next is shown only below the last page and prev only above page 1, so with a single page
	 * both are hidden.
	 */
	private void updateArrows() {
		if (currentPage == getPageCount())
			nextArrow.setVisible(false);
		if (currentPage == 1)
			prevArrow.setVisible(false);
		if (currentPage < getPageCount())
			nextArrow.setVisible(true);
		if (currentPage > 1)
			prevArrow.setVisible(true);
	}

	/**
	 * Second half of a turn: the target page moves from where it is to (startX, startY), the
	 * position the outgoing page started from, over 0.5 s. Going forward from page 1, page 2 moves
	 * from x 800 to x 0; going back from page 2, page 1 returns from -800 to 0.
	 */
	void slidePage(float startX, float startY, int pageNumber) {
		scrollModifier = new ParallelEntityModifier(new ScrollEndModifier(this,
				0.5f, pageRectangles.get(pageNumber - 1).getX(), startX,
				pageRectangles.get(pageNumber - 1).getY(), startY));
		pageRectangles.get(pageNumber - 1).registerEntityModifier(
				scrollModifier);
		scrollModifier.setRemoveWhenFinished(true);
	}

	@Override
	public void show2() {
		super.show2();
		buildBackButton();
		// The container must exist before buildPage attaches pages to it.
		computeLayout();
		// Page i+1 covers ranks 10i+1 to 10i+10. With 23 players that gives three pages: ranks
		// 1–10, 11–20 and 21–30.
		for (int i = 0; i < getPageCount(); i++) {
			buildPage(fightList, (slotsPerPage * i) + 1, (i + 1) * slotsPerPage,
					i + 1);
		}
		getBackground().attachChild(pageContainer);
		buildNeighborButton();
		buildOngoingButton();
		buildArrows();
		// Runs after buildArrows because it sets the visibility of the arrows built there.
		updateArrows();
	}

	private void buildArrows() {
		setupHook();
		// Both arrows sit at the vertical center of the background, lowered by margin. Next is at
		// 93% of the width and flipped; prev is at 2% of the width and uses a clone of the region.
		nextArrow = new NextArrowSprite(this,
				getBackground().getWidth() * 0.93f,
				getBackground().getHeight() / 2 - arrowRegion.getHeight() / 2
						+ margin, arrowRegion);
		nextArrow.setFlippedHorizontal(true);
		prevArrow = new PrevArrowSprite(this,
				getBackground().getWidth() * 0.02f,
				getBackground().getHeight() / 2 - arrowRegion.getHeight() / 2
						+ margin, arrowRegion.clone());
		getBackground().attachChild(nextArrow);
		getBackground().attachChild(prevArrow);
	}

	/**
	 * True before the first page turn, or once the slide-out has finished and the slide-in is
	 * either not yet created or finished. This keeps a turn from starting mid-animation.
	 */
	private boolean isPageIdle() {
		return pageModifier == null
				|| (pageModifier.isFinished()
						&& (scrollModifier == null || scrollModifier.isFinished()));
	}

	final void showNextPage() {
		// Ignored on the last page or while a turn is still animating.
		if (currentPage + 1 <= this.getPageCount() && isPageIdle()) {
			goToPage(currentPage + 1, true);
			updateArrows();
		}
	}

	final void showPrevPage() {
		// Ignored on page 1 or while a turn is still animating.
		if (currentPage - 1 > 0 && isPageIdle()) {
			goToPage(currentPage - 1, false);
			updateArrows();
		}
	}

	/**
	 * Ceiling of size / slotsPerPage: 23 players give 2 + 1 = 3 pages, 20 give 2, and an empty
	 * list gives 0.
	 */
	private int getPageCount() {
		int mod = fightList.size() / slotsPerPage;
		return fightList.size() % slotsPerPage > 0 ? mod + 1 : mod;
	}

	/**
	 * Toggles the per-player popup. The first call builds the popup under tile with Add Friend at
	 * 20% and Fight at 57% of its height, registers both buttons for touch and attaches the popup
	 * to the page's rectangle. A call while the popup is shown ignores its arguments and schedules
	 * RemovePopupTask on the engine's update thread.
	 */
	void showPopup(final Sprite tile, final int pageNumber, final int index) {

		if (!popupShown) {
			popupShown = true;
			popupMenu = new Sprite(0, 0,
					((Assets) activity.getGameTextures()).box12Background);
			// Tile and popup share the page rectangle as parent, so this places the popup just
			// below the tile, overlapping it by 10 units.
			popupMenu.setPosition(tile.getX(), tile.getY() + tile.getHeight()
					- 10);
			AnimatedSprite button = new InviteSprite(this, 0, 0,
					((Assets) activity.getGameTextures()).buttonAnimated.clone(), index, tile,
					pageNumber);
			button.setPosition(popupMenu.getWidth() / 2 - button.getWidth() / 2,
					popupMenu.getHeight() * 0.2f);
			Text invite = new Text(0, 0,
					((EWFonts) activity.getFonts()).mainFont, "Add Friend");
			invite.setPosition(button.getWidth() / 2 - invite.getWidth() / 2,
					button.getHeight() / 2 - invite.getHeight() / 2);
			button.attachChild(invite);
			// Add Friend must be child 0 and Fight child 1, because RemovePopupTask unregisters
			// the buttons by child index.
			popupMenu.attachChild(button);
			scene.registerTouchArea(button);
			trackTouchArea(button);
			button = new FightButtonSprite(this, 0, 0, ((Assets) activity.getGameTextures()).buttonAnimated
					.clone(), index);
			button.setPosition(popupMenu.getWidth() / 2 - button.getWidth() / 2,
					popupMenu.getHeight() * 0.57f);
			Text fight = new Text(0, 0,
					((EWFonts) activity.getFonts()).mainFont, "Fight");
			fight.setPosition(button.getWidth() / 2 - fight.getWidth() / 2,
					button.getHeight() / 2 - fight.getHeight() / 2);
			button.attachChild(fight);
			popupMenu.attachChild(button);
			scene.registerTouchArea(button);
			trackTouchArea(button);
			pageRectangles.get(pageNumber - 1).attachChild(popupMenu);
		} else {
			if (popupMenu != null) {
				activity.runOnUpdateThread(new RemovePopupTask(this));
			}
		}
	}

	/**
	 * Builds one slot for each fightList index from fromRank-1 to toRank-1. Each slot gets an
	 * avatar box, an avatar loaded by profile ID, a trimmed name and the expert level.
	 * scrollContentSlot numbers the slots 1–10 for getSlotPosition. Any exception, including
	 * running past the end of the list on a short last page, stops the loop; the catch still
	 * attaches the page rectangle with the slots built so far.
	 */
	private void buildPage(final List<FightlistItem> fightList,
			final int fromRank, final int toRank, final int pageNumber) {
		endIndex = toRank;
		try {
			int scrollContentSlot = 1;
			for (int i = fromRank - 1; i <= endIndex - 1; i++) {
				SelectableSprite slotSprite = new UserSlotSprite(this, this, 0,
						0, ((Assets) activity.getGameTextures()).box10Background,
						pageNumber, i);
				Sprite avatarBoxSprite = new Sprite(0, 0,
						((Assets) activity.getGameTextures()).box11Background);
				avatarBoxSprite.setPosition(0, slotSprite.getHeight() * 0.24f);
				slotSprite.attachChild(avatarBoxSprite);

				int profileID = (int) fightList.get(i).getProfileID();
				Sprite avatar = new Sprite(0, 0, this.activity.getTextureLoader()
						.loadRegion(UserNames.userNameFor(profileID), true));
				GameUtils.fitSpriteTo(avatarBoxSprite, avatar, 0, 4);
				avatarBoxSprite.attachChild(avatar);
				String userName = fightList.get(i).getUserName();
				// Names longer than nine characters are cut to nine and get "..", so "Commander12"
				// becomes "Commander..".
				if (userName.length() > 9) {
					userName = userName.substring(0, 9);
					userName = userName + "..";
				}
				Text userNameText = new ChangeableText(0, 0,
						((EWFonts) this.activity.getFonts()).mainFont,
						userName);
				userNameText.setPosition(slotSprite.getWidth() * 0.3f,
						slotSprite.getHeight() * 0.35f);
				slotSprite.attachChild(userNameText);
				Text rankText = new ChangeableText(0, 0,
						((EWFonts) this.activity.getFonts()).mainFont,
						String.valueOf(fightList.get(i).getExpertlevel()));
				rankText.setScaleCenter(0, 0);
				rankText.setScale(0.8f);
				// Centers the level text, scaled to 0.8, on one sixth of the slot width, 1 unit
				// above the slot's top.
				rankText.setPosition(slotSprite.getWidth() / 6 - rankText.getWidthScaled() / 2,-1);
				slotSprite.attachChild(rankText);
				int[] position = getSlotPosition(scrollContentSlot, pageNumber);
				slotSprite.setPosition(position[0], position[1]);
				if (scrollContentSlot != ownSlotNumber) {
					pageRectangles.get(pageNumber - 1).attachChild(slotSprite);
					scene.registerTouchArea(slotSprite);
					trackTouchArea(slotSprite);
				}
				scrollContentSlot++;
			}
			pageContainer.attachChild(pageRectangles.get(pageNumber - 1));
		} catch (Exception e) {
			pageContainer.attachChild(pageRectangles.get(pageNumber - 1));
		}
	}

	/**
	 * Returns a fixed x in pixels and a y as a fraction of the background height for slots 1–10.
	 * Any other slot number gets (0, 0).
	 */
	private int[] getSlotPosition(int slotNumber, int pageNumber) {
		int[] arr = new int[2];
		switch (slotNumber) {
		case 1:
			arr[0] = 176;
			arr[1] = (int) (getBackground().getHeight() * 0.08f);
			break;
		case 2:
			arr[0] = 80;
			arr[1] = (int) (getBackground().getHeight() * 0.23f);
			break;
		case 3:
			arr[0] = 96;
			arr[1] = (int) (getBackground().getHeight() * 0.45f);
			break;
		case 4:
			arr[0] = 120;
			arr[1] = (int) (getBackground().getHeight() * 0.6f);
			break;
		case 5:
			arr[0] = 368;
			arr[1] = (int) (getBackground().getHeight() * 0.17f);
			break;
		case 6:
			arr[0] = 272;
			arr[1] = (int) (getBackground().getHeight() * 0.4f);
			break;
		case 7:
			arr[0] = 288;
			arr[1] = (int) (getBackground().getHeight() * 0.6f);
			break;
		case 8:
			arr[0] = 560;
			arr[1] = (int) (getBackground().getHeight() * 0.3f);
			break;
		case 9:
			arr[0] = 456;
			arr[1] = (int) (getBackground().getHeight() * 0.48f);
			break;
		case 10:
			arr[0] = 536;
			arr[1] = (int) (getBackground().getHeight() * 0.65f);
			break;
		default:
			break;
		}
		return arr;
	}

	/**
	 * Load failures are only logged, and the failed field stays null.
	 */
	private void loadRegions() {
		try {
			this.arrowRegion = this.activity.getTextureLoader().loadRegion(
					"menu_left", true);
			ownRegion = this.activity.getTextureLoader()
					.loadRegion(
							UserNames.userNameFor(this.activity.profileId),
							true);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	@Override
	public void initBackground() {
		// BackgroundSprite turns on dithering when it draws.
		background = new BackgroundSprite(this, 0, 0,
				((Assets) activity.getGameTextures()).worldMapFullBackground);
		attachChild(background);
	}

	/**
	 * This view has no action button.
	 */
	@Override
	public void initActionButton() {
	}

	private void buildBackButton() {
		backButton = new BackButtonSprite(this, 0, 0,
				((Assets) activity.getGameTextures()).buttonAnimated
						.clone());
		// Centers the button horizontally and places it flush with the bottom of the background.
		backButton.setPosition(background.getWidthScaled() / 2
				- backButton.getWidthScaled() / 2, background.getHeightScaled()
				- backButton.getHeight());
		Text missionNameText = new Text(0, 0,
				((EWFonts) this.activity.getFonts()).mainFont, "Back");
		missionNameText.setPosition(backButton.getWidth() / 2
				- missionNameText.getWidth() / 2, backButton.getHeight() / 2
				- missionNameText.getHeight() / 2);
		backButton.attachChild(missionNameText);
		scene.registerTouchArea(backButton);
		trackTouchArea(backButton);
		getBackground().attachChild(backButton);
	}

	private void buildNeighborButton() {
		Sprite neighborButton = new NeighborButtonSprite(this, 0, 0,
				((Assets) activity.getGameTextures()).neighbourBackground);
		neighborButton.setPosition(getBackground().getWidth() * 0.7f,
				getBackground().getHeight() * 0.1f);
		Text neighborText = new Text(0, 0,
				((EWFonts) this.activity.getFonts()).mainFont, "Neighbor");
		neighborText.setPosition(neighborButton.getWidth() / 2
				- neighborText.getWidth() / 2, neighborButton.getHeight() * 0.06f);
		neighborButton.attachChild(neighborText);
		// The count is read once, so it shows the value at build time.
		Text friendsCount = new Text(0, 0,
				((EWFonts) this.activity.getFonts()).mainFont, "FRIENDS: "
						+ activity.getGameHud().getUserInfo().getMafiaSize());
		friendsCount.setPosition(neighborButton.getWidth() / 2
				- friendsCount.getWidth() / 2, neighborButton.getHeight() * 0.5f);
		neighborButton.attachChild(friendsCount);
		scene.registerTouchArea(neighborButton);
		trackTouchArea(neighborButton);
		getBackground().attachChild(neighborButton);
	}

	private void buildOngoingButton() {
		Sprite ongoingFightButton = null;
		try {
			ongoingFightButton = new OngoingFightSprite(this, 0, 0, activity.getTextureLoader()
					.getRegion("on_going_fight"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		ongoingFightButton.setPosition(getBackground().getWidth() * 0.08f,
				getBackground().getHeight() * 0.75f);
		scene.registerTouchArea(ongoingFightButton);
		trackTouchArea(ongoingFightButton);
		getBackground().attachChild(ongoingFightButton);
	}

	/**
	 * Sizes the page container from the display. widthScale is metrics.widthPixels divided by
	 * display width. x is the camera center x minus 87% of it, or minus 85% when the display is
	 * taller than 320, then scaled by widthScale. For center x 400 that gives 52, or 60 on a
	 * taller display. The width is 92% of the display width times widthScale, and the height is
	 * twice the display height.
	 */
	private void computeLayout() {
		Display display = activity.getWindowManager()
				.getDefaultDisplay();
		float width = display.getWidth(); // deprecated
		float height = display.getHeight(); // deprecated
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float widthScale = metrics.widthPixels / width;

		int x = (int) (activity.getCamera().getCenterX() - activity.getCamera()
				.getCenterX() * 0.87f);
		x = (int) (x * widthScale);

		int y = (int) (activity.getCamera().getMaxY()
				- ((int) activity.getCamera().getCenterY() + 0.75046 * ScreenLayout.height));
		int scrollWidth = (int) (width * 0.92F);
		scrollWidth = (int) (scrollWidth * widthScale);
		int scrollHeight = (int) (height * 2.0F);

		// Taller displays use a wider left inset.
		if (height > 320) {
			x = (int) (activity.getCamera().getCenterX() - activity.getCamera()
					.getCenterX() * 0.85f);
			x = (int) (x * widthScale);
		}
		pageContainer = new ClipEntity(x, y, scrollWidth, scrollHeight);
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// A touch down re-enables swiping and records the start x. A drag past the threshold to
		// the left turns forward, and one to the right turns back. Because goToPage clears
		// touchEnabled, one drag turns at most one page until the slide-in ends or the next down.
		if (pSceneTouchEvent.isActionDown()) {
			touchEnabled = true;
			touchStartX = pSceneTouchEvent.getX();
		}
		if (pSceneTouchEvent.isActionMove() && touchEnabled) {

			if (touchStartX > pSceneTouchEvent.getX()
					&& isSwiped(pSceneTouchEvent.getX())) {
				showNextPage();
			}
			if (touchStartX < pSceneTouchEvent.getX()
					&& isSwiped(pSceneTouchEvent.getX())) {
				showPrevPage();
			}
		}
		// Every scene touch is reported as handled.
		return true;

	}

	/**
	 * The test is strictly greater than, so a move of exactly 100 does not count as a swipe.
	 */
	boolean isSwiped(float positionX) {
		return Math.abs(touchStartX - positionX) > swipeThreshold ? true
				: false;
	}

	/**
	 * Makes this view the scene touch listener and turns on binding, so moves and releases go to
	 * the area that received the down.
	 */
	public void loadMission() {
		activity.getEngine().getScene().setOnSceneTouchListener(this);
		activity.getEngine().getScene().setTouchAreaBindingEnabled(true);
		activity.getEngine().getScene()
				.setOnSceneTouchListenerBindingEnabled(true);
	}

	/**
	 * Undoes loadMission and hands scene touch back to the activity.
	 */
	public void unregisterTouch() {
		activity.getEngine().getScene().setTouchAreaBindingEnabled(false);
		activity.getEngine().getScene()
				.setOnSceneTouchListenerBindingEnabled(false);
		activity.getEngine().getScene().setOnSceneTouchListener(activity);
	}

	@Override
	public void hide() {
		unregisterTouch();
		super.hide();
	}

	/**
	 * Resetting only hides the view; nothing is rebuilt.
	 */
	@Override
	public void reset() {
		hide();
	}

	private void setupHook() {
	}
}
