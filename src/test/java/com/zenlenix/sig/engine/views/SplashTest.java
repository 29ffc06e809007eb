/*
 * Checks that the splash activity shows a SplashScene, then opens the game on its own. After 800
 * ms of main-looper time, nothing has been started yet. After 400 ms more, 1200 ms in all, EWMain
 * has been started and the splash is finishing. The switch therefore falls between 800 and 1200
 * ms.
 */
package com.zenlenix.sig.engine.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenlenix.game.boss.empire.wars.views.EWMain;

import java.time.Duration;

import org.anddev.andengine.entity.scene.SplashScene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void splashShowsItsImageThenOpensTheGame() {
		SIGSplash splash = Robolectric.buildActivity(SIGSplash.class).setup().get();
		assertTrue(splash.getEngine().getScene() instanceof SplashScene);

		// The looper is advanced by hand, so these times are exact.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(EWMain.class.getName(), next.getComponent().getClassName());
		// The splash finishes once it starts the game.
		assertTrue(splash.isFinishing());
	}
}
