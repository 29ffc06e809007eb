package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlenix.game.boss.empire.wars.GameHost;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J06: look around the base. */
@RunWith(RobolectricTestRunner.class)
public class LookAroundTest extends HomeBaseFixture {


	@Test
	public void zoomButtonsZoomTheCamera() {
		ZoomCamera camera = (ZoomCamera) main.getCamera();
		float before = camera.getZoomFactor();
		GameHost.tap(main, main.getGameHud().zoomInButton);
		assertTrue(camera.getZoomFactor() > before);
		GameHost.tap(main, main.getGameHud().zoomOutButton);
		assertEquals(before, camera.getZoomFactor(), 0.001f);
	}
}
