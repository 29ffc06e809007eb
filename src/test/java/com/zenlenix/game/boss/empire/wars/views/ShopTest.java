/*
 * Checks the Empire Points shop from the home base. The @Before method opens the shop through the
 * HUD. Each test then taps one cell's button through buy and compares the HUD's coin count with
 * the stub server's record for the player. The starting balance is 20. A refused purchase must
 * leave both at 20, and a paid $4.99 purchase must raise both to 320. The free-offer cell must
 * start the offer wall for a result, and that screen finishes cancelled without changing the
 * balance.
 */
package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.zenlenix.game.boss.empire.wars.GameHost;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J39 buy Empire Points in the shop (billing answers unpaid unless a test sets it paid); J41 free offers. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends HomeBaseFixture {


	@Before
	public void openShop() {
		// A touch on the map first, as a player does: the HUD ignores a tap while the camera seems to move.
		GameHost.tap(main, main.getGameHud().topBar);
		// The shop counts as open only when both its headings show, so every test starts from the
		// same screen.
		GameHost.tap(main, main.getGameHud().buyCoinsButton);
		assertNotNull(GameHost.findText(main.getScene(), "INAPP OFFERS"));
		assertNotNull(GameHost.findText(main.getScene(), "Get Free"));
	}

	/**
	 * The server's copy of the Empire Points, kept under "coins" in the player's record, found by
	 * the id the HUD holds.
	 */
	private int serverEp() {
		return host.server.players.get(main.getGameHud().getUserInfo().getId()).userData.get("coins").getAsInt();
	}

	/** Taps the button of the shop cell whose label contains label. */
	private void buy(String label) {
		// The label's parent is taken as the cell, and its first child as the button to tap.
		GameHost.tap(main, (RectangularShape) GameHost.findText(main.getScene(), label).getParent().getChild(0));
		// A purchase that shows no toast just runs this wait to its bound, so each test asserts
		// the toast itself.
		GameHost.runUntil(() -> ShadowToast.getLatestToast() != null, 30);
	}

	@Test
	public void unpaidPurchaseIsRefusedAndCreditsNothing() {
		buy("For $0.99");
		assertNull(ShadowToast.getLatestToast());
		assertNull(GameHost.findText(main.getScene(), "INAPP OFFERS"));
		// 20 is the starting balance, unchanged on the client and on the server below.
		assertEquals(20, main.getGameHud().getUserInfo().getCoins());
		assertEquals(20, serverEp());
	}

	@Test
	@Config(shadows = PaidBilling.class)
	public void paidPurchaseCreditsTheEmpirePoints() {
		buy("For $4.99");
		assertEquals("Your Empire Points purchased succesfuly!", ShadowToast.getTextOfLatestToast());
		// 320 = the starting 20 + the 300 points this cell sells.
		assertEquals(320, serverEp());
		assertEquals(320, main.getGameHud().getUserInfo().getCoins());
		assertNotNull(GameHost.findText(main.getGameHud(), "320"));
	}

	@Test
	public void freeOfferOpensTheOfferWallWhichGivesNothing() {
		buy("Get Free");
		// The offer wall is started for a result, so the shop's activity receives its answer.
		Intent wall = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SponsorPayPublisher.OfferWall.class.getName(), wall.getComponent().getClassName());
		Activity shown = GameHost.startActivity(wall);
		// A cancelled, finishing offer wall credits nothing: the balance stays at 20 on both
		// sides.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(shown).getResultCode());
		assertTrue(shown.isFinishing());
		assertEquals(20, main.getGameHud().getUserInfo().getCoins());
		assertEquals(20, serverEp());
	}
}
