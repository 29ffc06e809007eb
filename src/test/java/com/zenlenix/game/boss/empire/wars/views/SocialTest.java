package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.game.boss.empire.wars.R;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J32-J38: neighbours, visits, friends and invites, news, shout-outs, leaderboard, sharing. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	private GameHost host;
	private EWMain main;

	@Before
	public void startHome() throws Exception {
		host = new GameHost();
		main = host.startHome();
	}

	@After
	public void stop() {
		host.stop();
	}

	private IEntity scene() {
		return main.getEngine().getScene();
	}

	/**
	 * The build menu (its opening is the build job's), its Social tab, then the item with that
	 * image; the items stay on screen after an item has opened its panel.
	 */
	private void openSocial(String image) {
		if (GameHost.findSprite(scene(), image) == null) {
			main.getLeftScrollHelper().open(1f, 1);
			GameHost.runUntil(() -> false, 10);
			GameHost.tap(main, GameHost.findSprite(scene(), "tab1.png"));
			GameHost.runUntil(() -> false, 10);
		}
		GameHost.tap(main, GameHost.findSprite(scene(), image));
	}

	/** Taps the button that carries the label, once it shows. */
	private void tapLabel(String label) {
		assertTrue(label, GameHost.runUntil(() -> GameHost.findText(scene(), label) != null, 50));
		GameHost.tap(main, (RectangularShape) GameHost.findText(scene(), label).getParent());
	}

	private boolean toast(String text) {
		return GameHost.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 50);
	}

	@Test
	public void acceptingARequestMakesANeighbour() {
		openSocial("bg_neighbour.png");
		tapLabel("ACCEPT");
		assertTrue(toast("Ironclad  is added to your friend list"));
		openSocial("bg_neighbour.png");
		tapLabel("VISIT");
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getCamera().getHUD(), "Ironclad's empire") != null, 50));
	}

	@Test
	public void rejectingARequestRemovesIt() {
		openSocial("bg_neighbour.png");
		tapLabel("REJECT");
		assertTrue(toast("Rejected Successfully"));
		openSocial("bg_neighbour.png");
		GameHost.runUntil(() -> GameHost.findText(scene(), "NEIGHBOR") != null, 50);
		assertNull(GameHost.findText(scene(), "Ironclad"));
	}
}
