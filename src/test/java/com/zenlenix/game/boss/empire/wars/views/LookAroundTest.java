/*
 * Checks that the HUD's zoom buttons move the camera and that its buttons don't overlap as touch
 * targets. Zooming in raises the factor, and zooming out then returns it to the start within
 * 0.001. Then the centre of each of three HUD sprites is turned into scene coordinates and checked
 * against every HUD touch area, so that only the button itself contains its own centre.
 */
package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlenix.game.boss.empire.wars.GameHost;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J06: look around the base. */
@RunWith(RobolectricTestRunner.class)
public class LookAroundTest extends HomeBaseFixture {


	@Test
	public void zoomButtonsZoomTheCamera() {
		ZoomCamera camera = (ZoomCamera) main.getCamera();
		// Read before any tap, so the zoom out can be checked as undoing the zoom in exactly.
		float before = camera.getZoomFactor();
		GameHost.tap(main, main.getGameHud().zoomInButton);
		assertTrue(camera.getZoomFactor() > before);
		GameHost.tap(main, main.getGameHud().zoomOutButton);
		assertEquals(before, camera.getZoomFactor(), 0.001f);
		// Each HUD button takes the taps on its own picture: its centre lies on no other touch area.
		GameHud hud = main.getGameHud();
		for (Sprite button : new Sprite[] { hud.levelIcon, hud.assistantButton, hud.offersButton }) {
			// The copy keeps the centre fixed while the loop below checks the touch areas,
			// whatever array the engine hands back.
			float[] centre = button.convertLocalToSceneCoordinates(button.getWidth() / 2, button.getHeight() / 2).clone();
			for (Scene.ITouchArea area : hud.getTouchAreas()) {
				// The button itself may contain the point; any other area containing it would take
				// the tap instead.
				assertTrue(area == button || !area.contains(centre[0], centre[1]));
			}
		}
	}
}
