package com.zenlenix.game.boss.empire.wars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.views.SIGSplash;

import java.security.Security;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ui.activity.BaseGameActivity;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The host's part for the start and the tests: the stand-in server, the looper, started activities. */
public final class GameHost {

	public final StubServer server;

	public GameHost() throws Exception {
		// Android puts BouncyCastle first among the security providers; the catalogue's cipher needs it.
		if (!"BC".equals(Security.getProviders()[0].getName())) {
			Security.removeProvider("BC");
			Security.insertProviderAt(new BouncyCastleProvider(), 1);
		}
		server = StubServer.start();
		EngineSettings.serverUrl = server.url();
	}

	public void stop() {
		server.stop();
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
		Activity current = Robolectric.buildActivity(SIGSplash.class).setup().get();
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

	public static Activity startActivity(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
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
