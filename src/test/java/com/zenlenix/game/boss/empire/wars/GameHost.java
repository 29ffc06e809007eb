package com.zenlenix.game.boss.empire.wars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.settings.Layers;
import com.zenlenix.sig.engine.views.SIGSplash;

import java.security.Security;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.layer.dynamic.tiled.map.DynamicTMXTile;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The host's part for the start and the tests: the stand-in server, the looper, started activities. */
public final class GameHost {

	public final StubServer server;
	/** The lifecycle of each activity started, as Android drives it. */
	private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

	public GameHost() throws Exception {
		useAndroidCrypto();
		server = StubServer.start();
		// The players of tests that do not play the tutorial (J18) have done it.
		server.startNewPlayersAt(11);
		EngineSettings.serverUrl = server.url();
	}

	/** Android puts BouncyCastle first among the security providers; the catalogue's cipher needs it. */
	public static void useAndroidCrypto() {
		if (!"BC".equals(Security.getProviders()[0].getName())) {
			Security.removeProvider("BC");
			Security.insertProviderAt(new BouncyCastleProvider(), 1);
		}
	}

	public void stop() {
		server.stop();
		controllers.clear();
	}

	/** Advances the main looper in steps of 100 ms (game time) until the condition holds, giving background threads real time. */
	public static boolean runUntil(BooleanSupplier condition, int maxSteps) {
		for (int i = 0; i < maxSteps && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return condition.getAsBoolean();
	}

	/**
	 * Launches the launcher activity and, for maxSteps steps of 100 ms, follows the activities it
	 * starts, as Android would; each new one is handed to onStart.
	 */
	public Activity launch(int maxSteps, Consumer<Activity> onStart) {
		Activity current = started(Robolectric.buildActivity(SIGSplash.class).setup());
		onStart.accept(current);
		for (int i = 0; i < maxSteps; i++) {
			runUntil(() -> false, 1);
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null) {
				current = startActivity(next);
				onStart.accept(current);
			}
		}
		return current;
	}

	/** Runs the game from its launcher to the loaded home base, and closes the start-up popups as the player would. */
	public EWMain startHome() {
		EWMain main = (EWMain) launch(30, activity -> { });
		for (int i = 0; i < 6 && main.getGameHud() != null; i++) {
			IEntity popups = main.getScene().getChild(Layers.DIALOG_LAYER);
			// The rate prompt is left for the player to answer.
			if (!runUntil(() -> findSprite(popups, "bg_button3.png") != null || findSprite(popups, "cross.png") != null, 200)
					|| findText(popups, "rate this game") != null) {
				break;
			}
			// The new-units popup downloads on its first OK and closes on the second.
			BaseSprite ok = findSprite(popups, "bg_button3.png");
			tap(main, ok != null ? ok : findSprite(popups, "cross.png"));
			runUntil(() -> !main.isBusyFlag(), 400);
		}
		ShadowToast.reset();
		return main;
	}

	public static Activity startActivity(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return started(Robolectric.buildActivity(type, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Activity started(ActivityController<? extends Activity> controller) {
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/**
	 * Hands a finished activity's result back to the one that started it for request, as Android
	 * does: the caller, covered while the other ran, is paused and stopped, then restarted, gets
	 * the result and is resumed.
	 */
	public static void returnTo(Activity caller, Intent request, Activity finished) {
		ActivityController<? extends Activity> controller = controllers.get(caller).pause().stop().restart();
		shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		controller.resume();
	}

	/** The first visible sprite under root whose image path ends with image, or null. */
	public static BaseSprite findSprite(IEntity root, String image) {
		if (root == null || !root.isVisible()) {
			return null;
		}
		if (root instanceof BaseSprite && String.valueOf(((BaseSprite) root).getTextureRegion()).endsWith(image)) {
			return (BaseSprite) root;
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			BaseSprite found = findSprite(root.getChild(i), image);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first visible text under root that contains part, or null. */
	public static Text findText(IEntity root, String part) {
		if (root == null || !root.isVisible()) {
			return null;
		}
		if (root instanceof Text && ((Text) root).getText().contains(part)) {
			return (Text) root;
		}
		for (int i = 0; i < root.getChildCount(); i++) {
			Text found = findText(root.getChild(i), part);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Taps the shape's centre as a player would: a down and an up on the game's render view, at the
	 * view position where the camera shows it (on the HUD, or on the scene), then lets 100 ms pass.
	 */
	public static void tap(BaseGameActivity activity, RectangularShape shape) {
		float[] at = shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, shape.getHeight() / 2);
		IEntity root = shape;
		while (root.getParent() != null) {
			root = root.getParent();
		}
		Camera camera = activity.getEngine().getCamera();
		float x, y;
		if (root == camera.getHUD()) {
			x = at[0] / camera.getWidthRaw();
			y = at[1] / camera.getHeightRaw();
		} else {
			x = (at[0] - camera.getMinX()) / camera.getWidth();
			y = (at[1] - camera.getMinY()) / camera.getHeight();
		}
		View view = renderView(activity);
		float width = view.getWidth() > 0 ? view.getWidth() : camera.getWidthRaw();
		float height = view.getHeight() > 0 ? view.getHeight() : camera.getHeightRaw();
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, x * width, y * height, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		runUntil(() -> false, 1);
	}

	/** A short press at the top of the shape let go 45 px higher, then a drag down the shape: neither is a tap on it. */
	public static void pressAboveThenDrag(BaseGameActivity activity, RectangularShape shape) {
		float[] press = shape.convertLocalToSceneCoordinates(shape.getWidth() / 2, 2);
		touch(activity, MotionEvent.ACTION_DOWN, press[0], press[1]);
		touch(activity, MotionEvent.ACTION_UP, press[0], press[1] - 45);
		touch(activity, MotionEvent.ACTION_DOWN, press[0], press[1] + 20);
		touch(activity, MotionEvent.ACTION_MOVE, press[0], press[1] + 50);
		touch(activity, MotionEvent.ACTION_UP, press[0], press[1] + 80);
	}

	/** One touch event (down, move or up) at the scene point x, y. */
	private static void touch(BaseGameActivity activity, int action, float x, float y) {
		Camera camera = activity.getEngine().getCamera();
		View view = renderView(activity);
		float width = view.getWidth() > 0 ? view.getWidth() : camera.getWidthRaw();
		float height = view.getHeight() > 0 ? view.getHeight() : camera.getHeightRaw();
		MotionEvent event = MotionEvent.obtain(0, 0, action, (x - camera.getMinX()) / camera.getWidth() * width, (y - camera.getMinY()) / camera.getHeight() * height, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The game's render view, which a device's taps reach only while no dialog lies over it. */
	public static View renderView(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context owner = dialog.getContext();
			while (owner instanceof ContextWrapper && owner != activity) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (dialog.isShowing() && owner == activity) {
				throw new AssertionError("A dialog is open: the tap does not reach the game (" + (dialog instanceof android.app.AlertDialog ? shadowOf((android.app.AlertDialog) dialog).getMessage() : dialog) + ")");
			}
		}
		return activity.findViewById(R.id.sig_render_surface_view);
	}

	/** A finger's touch (down, move, up) dy above the centre of the map tile at row and column; a building being placed stands 64 below the finger. */
	public static void touchTile(EWMain main, int row, int column, float dy) {
		DynamicTMXTile tile = main.getGameMap().getLayer().getTMXTile(column, row);
		Camera camera = main.getCamera();
		View view = renderView(main);
		float x = (tile.getTileX() - camera.getMinX()) / camera.getWidth() * view.getWidth();
		float y = (tile.getTileY() - tile.getTileHeight() / 2f - dy - camera.getMinY()) / camera.getHeight() * view.getHeight();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		runUntil(() -> false, 1);
	}

	/** What the player sees of an entity tree: visible texts and sprites, one line each. */
	public static void describe(IEntity entity, String indent, StringBuilder out) {
		if (entity == null || !entity.isVisible()) {
			return;
		}
		if (entity instanceof Text) {
			out.append(indent).append("text \"").append(((Text) entity).getText()).append("\"\n");
		} else if (entity instanceof BaseSprite) {
			out.append(indent).append("sprite ").append(((BaseSprite) entity).getTextureRegion()).append('\n');
		}
		for (int i = 0; i < entity.getChildCount(); i++) {
			describe(entity.getChild(i), indent + "  ", out);
		}
	}

	public static String describe(BaseGameActivity activity) {
		StringBuilder out = new StringBuilder();
		out.append("scene:\n");
		describe(activity.getEngine().getScene(), "  ", out);
		if (activity.getEngine().getCamera().getHUD() != null) {
			out.append("HUD:\n");
			describe(activity.getEngine().getCamera().getHUD(), "  ", out);
		}
		return out.toString();
	}
}
