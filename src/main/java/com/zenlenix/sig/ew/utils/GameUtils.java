/*
 * Static helpers used across game screens. They cover building a unit-training order, fitting and
 * centring sprites, wrapping and truncating text, rank names, minute arithmetic, analytics events,
 * and computing clip rectangles from screen density. zoomToCenter and resetScreen form a pair: the
 * first blacks out the HUD, hides the main buttons, enlarges the wait animation and marks the HUD
 * busy, and the second undoes each of these after a pause. The only shared state is the loading
 * dialog, which showLoading and hideLoading touch only from inside UI-thread runnables.
 */
package com.zenlenix.sig.ew.utils;

import android.app.ProgressDialog;
import android.util.DisplayMetrics;
import android.view.Display;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.entity.Building;
import com.zenlenix.sig.engine.model.EWOrderInfo;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.battle2.ClipEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class GameUtils {

	/**
	 * As a side effect, this sets the building's output amount to the ordered quantity before
	 * copying the unit's fields into a new order. Status and level both start at 1.
	 */
	public static EWOrderInfo createUnitRecord(UnitInfo unitDeployment,
			Building build) {

		build.getOutput().setAmount(unitDeployment.getQuantity());

		EWOrderInfo ewOrder = new EWOrderInfo();
		ewOrder.setUnitId(unitDeployment.getId());
		ewOrder.setBuildingId(build.getData().getId());
		ewOrder.setUnitName(unitDeployment.getName());
		ewOrder.setUnitType(unitDeployment.getType());
		ewOrder.setQuantity(unitDeployment.getQuantity());
		ewOrder.setCost(unitDeployment.getTrainCost());
		ewOrder.setStatus(1);
		ewOrder.setLevel(1);

		return ewOrder;

	}

	/**
	 * True when (x, y), in the sprite's own coordinates, lies in the outer 15 percent band on any
	 * side. For a width of 200, any x at or below 30 or at or above 170 counts.
	 */
	public static boolean isNearEdge(BaseSprite sprite, float x, float y) {

		if (x <= sprite.getWidth() * 0.15f || y <= sprite.getHeight() * 0.15f
				|| x >= sprite.getWidth() - sprite.getWidth() * 0.15f
				|| y >= sprite.getHeight() - sprite.getHeight() * 0.15f)
			return true;
		else
			return false;

	}

	/**
	 * Breaks the text after the first space found at least limit characters past the current line
	 * start. Lines keep their trailing space, may run longer than limit, and each ends in a
	 * newline. For example, "aaa bbb ccc" with limit 4 gives "aaa bbb \nccc\n". A null s is caught
	 * and logged, and the empty result is returned.
	 */
	public static String wrapText(String s, int limit) {

		int low, scan;

		low = scan = 0;
		String wrapped = "";

		try {

			while (low + limit < s.length()) {

				scan = s.indexOf(" ", scan + limit) + 1;

				// indexOf returned -1, so no space remains; the rest of the text becomes the last
				// line.
				if (scan == 0) {
					return wrapped + s.substring(low, s.length()) + "\n";
				}

				wrapped += s.substring(low, scan) + "\n";
				low = scan;
			}

			wrapped += s.substring(low, s.length()) + "\n";

			if (wrapped.length() == 0)
				wrapped = s;

		} catch (Exception e) {
			DebugLog.logException(e);
		}

		return wrapped;

	}

	/**
	 * Blocks the calling thread for about a second while the wait animation plays, then clears the
	 * blackout and busy flag and returns the wait animation to scale 1 in the corner. If the
	 * activity has no screen manager yet, the current scene is loaded. The casts require the
	 * activity to be an EWMain whose HUD is a GameHud.
	 */
	public static void resetScreen(SIGMainGameActivity activity) {

		animateAndWait(activity);
		((GameHud) activity.getGameHud()).hideBlackout();
		((GameHud) activity.getGameHud()).setBusy(false);
		((GameHud) activity.getGameHud()).getWaitAnimation().setScale(1.0f);
		((GameHud) activity.getGameHud()).getWaitAnimation().setPosition(
				ScreenLayout.scaleWidth(94), ScreenLayout.scaleWidth(1));
		((GameHud) activity.getGameHud()).setMainButtonsVisible(true);

		if (((EWMain) activity).getScreenManager() == null)
			((EWMain) activity).loadCurrentScene();

	}

	/**
	 * Plays frames 0 to 6 at 300 ms each in a loop, then sleeps 1000 ms on the calling thread; an
	 * interrupt is only logged.
	 */
	private static void animateAndWait(SIGMainGameActivity activity) {

		((GameHud) activity.getGameHud()).getWaitAnimation().animate(
				new long[] { 300, 300, 300, 300, 300, 300, 300 }, 0, 6, true);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * Does nothing when there is no HUD. The wait animation is centred using its unscaled size
	 * before being scaled up to 3.
	 */
	public static void zoomToCenter(SIGMainGameActivity activity) {

		if (((GameHud) activity.getGameHud()) != null) {
			((GameHud) activity.getGameHud()).showBlackout();
			((GameHud) activity.getGameHud()).setMainButtonsVisible(false);

			((GameHud) activity.getGameHud()).getWaitAnimation().setPosition(
					ScreenLayout.centerX
							- ((GameHud) activity.getGameHud()).getWaitAnimation()
									.getWidth() / 2f,
					ScreenLayout.centerY
							- ((GameHud) activity.getGameHud()).getWaitAnimation()
									.getHeight() / 2f);
			((GameHud) activity.getGameHud()).getWaitAnimation().setScale(3.0f);

			((GameHud) activity.getGameHud()).getWaitAnimation().animate(300);

			((GameHud) activity.getGameHud()).setBusy(true);
		}
	}

	/**
	 * Treats the cash button's visibility as the visibility of the whole panel.
	 */
	public static boolean isPanelVisible(SIGMainGameActivity activity) {
		return ((GameHud) activity.getGameHud()).getCashButton().isVisible();
	}

	/**
	 * Creates a sprite from the region and scales it uniformly to fit inside the deck sprite, less
	 * 10 units in each direction, then centres it. For a 110x60 deck and a 50x100 region, the
	 * scales are 2 and 0.5; the smaller, 0.5, keeps the aspect, giving 25x50 at offset +42.5, +5.
	 */
	public static Sprite createScaledSprite(Sprite deckSprite,
			TextureRegion trInfo, float screenOffsetX, float screenOffsetY) {

		Sprite s = new Sprite(0, 0, trInfo);
		float xScale = (deckSprite.getWidthScaled() - 10)
				/ s.getWidthScaled();
		float yScale = ((deckSprite.getHeightScaled() - 10))
				/ s.getHeightScaled();
		float scale = xScale <= yScale ? xScale : yScale;
		// Scaling from the top-left corner keeps the position maths valid: the scaled size
		// measured after setScale is what gets centred.
		s.setScaleCenter(0, 0);
		s.setScale(scale);

		s.setPosition(
				screenOffsetX + (deckSprite.getWidthScaled() - s.getWidthScaled())
						/ 2,
				screenOffsetY
						+ (deckSprite.getHeightScaled() - s.getHeightScaled())
								/ 2);

		return s;

	}

	/**
	 * Same fit and centring as createScaledSprite, applied to an existing sprite. The ratio is
	 * measured against the sprite's current scaled size but set as an absolute scale, so the fit
	 * is exact only when the sprite arrives at scale 1.
	 */
	public static Sprite fitSpriteTo(Sprite deckSprite, Sprite s,
			float screenOffsetX, float screenOffsetY) {

		float xScale = (deckSprite.getWidthScaled() - 10)
				/ s.getWidthScaled();
		float yScale = ((deckSprite.getHeightScaled() - 10))
				/ s.getHeightScaled();
		float scale = xScale <= yScale ? xScale : yScale;
		s.setScaleCenter(0, 0);
		s.setScale(scale);

		s.setPosition(
				screenOffsetX + (deckSprite.getWidthScaled() - s.getWidthScaled())
						/ 2,
				screenOffsetY
						+ (deckSprite.getHeightScaled() - s.getHeightScaled())
								/ 2);

		return s;

	}

	/**
	 * Same fit with an explicit box instead of a deck sprite. A 10-unit margin is taken from each
	 * dimension, and the sprite is centred in the full box.
	 */
	public static Sprite fitSpriteToSize(float maxWidth, float maxHeight,
			Sprite s, float screenOffsetX, float screenOffsetY) {

		float xScale = (maxWidth - 10) / s.getWidthScaled();
		float yScale = (maxHeight - 10f) / s.getHeightScaled();
		float scale = xScale <= yScale ? xScale : yScale;
		s.setScaleCenter(0, 0);
		s.setScale(scale);

		s.setPosition(screenOffsetX + (maxWidth - s.getWidthScaled()) / 2,
				screenOffsetY + (maxHeight - s.getHeightScaled()) / 2);

		return s;

	}

	/**
	 * Ids 1 to 5 map to ranks; any other id, including 0 or a negative, falls back to the same
	 * name as 1.
	 */
	public static String getRankName(int rankId) {
		String rankName;
		switch (rankId) {
		case 1:
			rankName = "CAPTAIN";
			break;
		case 2:
			rankName = "MAJOR";
			break;
		case 3:
			rankName = "COLONEL";
			break;
		case 4:
			rankName = "MAJOR_GENERAL";
			break;
		case 5:
			rankName = "GENERAL";
			break;
		default:
			rankName = "CAPTAIN";
			break;
		}
		return rankName;
	}

	/**
	 * Reduces the name to its part after the last dot, logs it, and sends a Screen Close event.
	 * Any exception is logged instead of thrown.
	 */
	public static void trackScreenClose(String name) {
		try {
			name = getSimpleName(name);
			DebugLog.logError(name);
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("Screen Name", name);
			Analytics.logEvent("Screen Close", values);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * Returns the text after the last dot, so "com.x.MainScreen" gives "MainScreen", and a name
	 * with no dot comes back whole. A name whose only dot is at index 0 is left unchanged, and
	 * null yields "N/A".
	 */
	public static String getSimpleName(String name) {
		try {
			int endIndex = name.lastIndexOf('.');
			int index = endIndex + 1;
			if (index != 1) {
				name = name.substring(index);
			}
		} catch (Exception e) {
			name = "N/A";
			DebugLog.logException(e);
		}
		return name;
	}

	/**
	 * Sends an event named by the action, with an Action value of Yes or No.
	 */
	public static void trackAction(String actionName, boolean isYesAction) {
		HashMap<String, String> values = new HashMap<String, String>();
		if (isYesAction) {
			values.put("Action", "Yes");
			Analytics.logEvent(actionName, values);

		} else {
			values.put("Action", "No");
			Analytics.logEvent(actionName, values);
		}

	}

	/**
	 * Builds a ClipEntity rectangle. Its x is the camera centre less 300.07504, and its width is
	 * twice the display width. Its height is a density-dependent fraction of the display height
	 * times the metrics-to-display height ratio. Its y is the camera's max y minus the camera
	 * centre y plus a density-dependent fraction of the layout screen height. For 240 dpi, a 480
	 * display height and a ratio of 1, h = 480 × 0.57 ≈ 273.
	 */
	public static Entity createClipRegion(final SIGMainGameActivity activitys) {
		Display d = activitys.getWindowManager().getDefaultDisplay();
		float width = d.getWidth();
		float height = d.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		activitys.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Equals 1 when the metrics height and the display height agree; otherwise every height
		// below is scaled by it.
		float correctOffsetYWhereHignDensity = (dm.heightPixels) / height;

		DebugLog.logInfo("cliper cureent y "+ScreenLayout.screenHeight+
				" curent x "+activitys.getCamera().getMaxY());
		int startX=(int)(((int) activitys.getCamera().getCenterX()-300.07504f));
		int w=(int) width * 2;
	
		int startY;
		int h;
		int density = (int) activitys.getResources().getDisplayMetrics().densityDpi;
		// 120, 160, 240 and 320 are Android's standard dpi buckets; each gets its own height
		// fraction and y offset.
		switch (density) {
		case 160:
			// At 160 dpi, displays taller than 400 use the smaller 0.24 offset, and shorter ones
			// use 0.39, as 120 dpi does.
			if(height >400){
			h = (int) ((height * 0.54f) * correctOffsetYWhereHignDensity);
			startY = (int) (activitys.getCamera().getMaxY() - ((int) activitys.getCamera().getCenterY() + (ScreenLayout.screenHeight*0.24f)));
		}else{
			h = (int) ((height * 0.54f) * correctOffsetYWhereHignDensity);
			startY = (int) (activitys.getCamera().getMaxY() - ((int) activitys.getCamera().getCenterY() + (ScreenLayout.screenHeight*0.39f)));
		}
			break;
		case 120:
			h = (int) ((height * 0.54f) * correctOffsetYWhereHignDensity);
			startY = (int) (activitys.getCamera().getMaxY() - ((int) activitys.getCamera().getCenterY() + (ScreenLayout.screenHeight*0.39f)));
			break;
		case 240:
			h = (int) ((height * 0.57f) * correctOffsetYWhereHignDensity);
			startY = (int) (activitys.getCamera().getMaxY() - ((int) activitys.getCamera().getCenterY() + (ScreenLayout.screenHeight*0.33f)));
			break;
		case 320:
				h = (int) ((height * 0.60f) * correctOffsetYWhereHignDensity);
				startY = (int) (activitys.getCamera().getMaxY() - ((int) activitys.getCamera().getCenterY() + (ScreenLayout.screenHeight*0.31f)));
				break;
		// Any other density uses 0.58 of the height and a 0.33 offset.
		default:
			h = (int) ((height * 0.58f) * correctOffsetYWhereHignDensity);
			startY = (int) (activitys.getCamera().getMaxY() - ((int) activitys.getCamera().getCenterY() + (ScreenLayout.screenHeight*0.33f)));

		}
		
		return new ClipEntity(startX, startY,w,h);
	}
	/**
	 * Uses the same vertical rules as createClipRegion, but spans 68 percent of the display width
	 * starting 16 percent in, or 15.5 percent at 160 dpi. For an 800-wide display that is w = 544
	 * and startX = 128, or 124 at 160 dpi.
	 */
	public static Entity createClipRegionAt(final SIGMainGameActivity activitys,int level) {
		Display d = activitys.getWindowManager().getDefaultDisplay();
		float width = d.getWidth();
		float height = d.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		activitys.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float correctOffsetYWhereHignDensity = (dm.heightPixels) / height;

		DebugLog.logInfo("cliper cureent y "+ScreenLayout.screenHeight+
				" curent x "+activitys.getCamera().getMaxY());
		
		
		float startX=(int)(((int) width * 0.02f));
		int w=(int) (((int)(width * 0.68f)));
		
		int h,startY;
		int density = (int) activitys.getResources().getDisplayMetrics().densityDpi;
		switch (density) {
		case 160:
			h = (int) ((height * 0.54f) * correctOffsetYWhereHignDensity);
			if(height >400){
				startY = (int) (activitys.getCamera().getMaxY() - ((int) activitys.getCamera().getCenterY() + (ScreenLayout.screenHeight*0.24f)));
			}else{
				startY = (int) (activitys.getCamera().getMaxY() - ((int) activitys.getCamera().getCenterY() + (ScreenLayout.screenHeight*0.39f)));
			}
			w=(int) (((int)(width * 0.68f)));
			if(width >800){
				startX=(int)(((int) width * 0.155f));
			}else{
				startX=(int)(((int) width * 0.155f));
			}
			
			break;
		case 120:
			h = (int) ((height * 0.54f) * correctOffsetYWhereHignDensity);
			startY = (int) (activitys.getCamera().getMaxY() - ((int) activitys.getCamera().getCenterY() + (ScreenLayout.screenHeight*0.39f)));
			startX=(int)(((int) width * 0.16f));
			w=(int) (((int)(width * 0.68f)));
			break;
		case 240:
			h = (int) ((height * 0.57f) * correctOffsetYWhereHignDensity);
			startY = (int) (activitys.getCamera().getMaxY() - ((int) activitys.getCamera().getCenterY() + (ScreenLayout.screenHeight*0.33f)));
			startX=(int)(((int) width * 0.16f));
			w=(int) (((int)(width * 0.68f)));
			break;
		case 320:
				h = (int) ((height * 0.60f) * correctOffsetYWhereHignDensity);
				startY = (int) (activitys.getCamera().getMaxY() - ((int) activitys.getCamera().getCenterY() + (ScreenLayout.screenHeight*0.31f)));
				startX=(int)(((int) width * 0.16f));
				w=(int) (((int)(width * 0.68f)));
				break;
		default:
			h = (int) ((height * 0.58f) * correctOffsetYWhereHignDensity);
			startY = (int) (activitys.getCamera().getMaxY() - ((int) activitys.getCamera().getCenterY() + (ScreenLayout.screenHeight*0.33f)));
			startX=(int)(((int) width * 0.16f));
			w=(int) (((int)(width * 0.68f)));
		}
		
		return new ClipEntity((int) startX, startY,w,h);
	}
	
	/**
	 * Centres the child using both sprites' unscaled sizes, then shifts it by the margins.
	 */
	public static void centerSprite(Sprite parent, Sprite childToCenter,
			int xMargin, int yMargin) {
		childToCenter.setPosition(parent.getWidth()/2-childToCenter.getWidth()/2 + xMargin, parent.getHeight()/2-childToCenter.getHeight()/2 + yMargin);
	}
	/**
	 * Longer strings are cut to the given length and "..." is appended, so the result can reach
	 * length + 3 characters; "Commander" with 5 gives "Comma...".
	 */
	public static String truncate(String inputString,int lenght){
		if(inputString.length()>lenght){
			inputString = inputString.substring(0, lenght);
			inputString += "...";
		}
		return inputString;
	}
	/**
	 * Each millisecond time is floored to whole minutes before subtracting, so this counts minute
	 * boundaries crossed: 59,000 and 61,000 give 1, though they are 2 seconds apart.
	 */
	public static long minutesBetween(long firstTime,long secondTime){
		long minutes =  (secondTime / 60000)- (firstTime / 60000);
		return minutes;
	}
	
	/**
	 * Subtracts the gap from 1440. A result of 1 or less (gap 1439 or more) or of 1440 or more
	 * (gap 0 or negative) yields -1; a gap of 60 gives 1380.
	 */
	public static long minutesLeftInDay(long timeGap) {

		long minutes = 24 * 60 - timeGap;

		if (minutes <= 1 || minutes >= 24 * 60)
			return -1;
		else
			return minutes;

	}
	public static String getTimestamp() {

		Date date = new Date();
		// Month/day/year with a 12-hour clock and an AM/PM marker, in the default locale and time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
		return sdf.format(date);
	}

	/**
	 * The one shared dialog. Null means none is showing, and it is read and written only inside
	 * UI-thread runnables.
	 */
	private static ProgressDialog loading;

	/** Shows a wait dialog on the UI thread; callable from any thread. */
	public static void showLoading(final EWMain activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The null check means repeated calls show a single dialog.
				if (loading == null)
					loading = ProgressDialog.show(activity, "", "Loading...", true);
			}
		});
	}

	/**
	 * Dismisses the dialog and clears the field so the next showLoading creates a new one; with no
	 * dialog shown, it only clears the field.
	 */
	public static void hideLoading(EWMain activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (loading != null)
					loading.dismiss();
				loading = null;
			}
		});
	}
}
