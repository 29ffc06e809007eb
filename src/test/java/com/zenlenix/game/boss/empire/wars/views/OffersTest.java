/*
 * Tests for the special offers sent with the login response, each opened the way start-up shows
 * it, then bought by tapping. Type 1 has the player pick three units to pay for in EP, and types 2
 * and 3 go through billing with a paid result. The checks count the units held in the inventory
 * and compare the EP on the server with the HUD.
 */
package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.sig.engine.EWdto.EWInventoryInfo;
import com.zenlenix.sig.engine.dto.AvailOffersBO;

import java.util.List;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

/** J40 special offers from the login: pick 3 units for EP (type 1), an EP pack with units (2), a discount (3). */
@RunWith(RobolectricTestRunner.class)
public class OffersTest extends HomeBaseFixture {

	/**
	 * The server's record for this player, read after the fixture's setup has started the game;
	 * tests edit it in place.
	 */
	private JsonObject player;

	@Before
	public void readThePlayer() {
		player = host.server.players.get(main.getGameHud().getUserInfo().getId()).userData;
	}

	/** Shows the login's offer of that type as the start-up queue does. */
	private void showOffer(int type) {
		// Every offer of the given type in the login data is shown, so a type that appears twice
		// opens twice.
		List<AvailOffersBO> offers = main.getGameLoader().getServerResponse().getData().getEWuserdata().getOfferBO();
		for (AvailOffersBO offer : offers) {
			if (offer.getOfferType() == type) {
				new OfferDisplayLauncher(main).showOffer(offer);
			}
		}
		// A two-step pause so the offer is drawn before any tap.
		GameHost.runUntil(() -> false, 2);
	}

	private void tapText(String text) {
		// Clearing toasts first means the wait below ends only on a toast raised by this tap.
		ShadowToast.reset();
		GameHost.tap(main, (RectangularShape) GameHost.findText(main.getScene(), text).getParent());
		GameHost.runUntil(() -> ShadowToast.getLatestToast() != null, 30);
	}

	/**
	 * Adds up item counts, so an item held twice adds 2; this lets the tests check how many units
	 * an offer adds.
	 */
	private int owned() {
		int count = 0;
		for (EWInventoryInfo item : main.getInventoryManager().getOwnedItems().values()) {
			count += item.getCount();
		}
		return count;
	}

	/** Taps the first three units (2, 4 and 6 EP) of the offer. */
	private void pickThree() {
		for (String price : new String[] { "2 EP", "4 EP", "6 EP" }) {
			// Each tap goes to the price text's grandparent, the unit's card, which is what takes
			// the touch.
			GameHost.tap(main, (RectangularShape) GameHost.findText(main.getScene(), price).getParent().getParent());
		}
		// After the third pick, the buy button must read 9 EP.
		assertNotNull(GameHost.findText(main.getScene(), "Buy for 9 EP"));
	}

	@Test
	public void threeUnitsPickedFromThePromoOfferGoToTheInventory() {
		showOffer(1);
		int before = owned();
		// Accept with nothing picked only shows the reminder; the next Accept, after three picks,
		// buys them.
		tapText("Accept");
		assertEquals("Please Select 3 units.", ShadowToast.getTextOfLatestToast());
		pickThree();
		tapText("Accept");
		assertEquals("Congratulation : 3 Units moved to your Inventory.", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 3, owned());
		// 11 EP remain after the 9 EP price, and the server and HUD agree.
		assertEquals(11, player.get("coins").getAsInt());
		assertEquals(11, main.getGameHud().getUserInfo().getCoins());
	}

	@Test
	public void promoOfferRefusedByTheServerShowsItsMessage() {
		showOffer(1);
		// Only the server copy drops to 5; the HUD still shows the old amount, so the client sends
		// the purchase and the server refuses it.
		player.addProperty("coins", 5);
		int before = owned();
		pickThree();
		tapText("Accept");
		assertEquals("Please Buy EP to avail offer", ShadowToast.getTextOfLatestToast());
		// Neither the units held nor the server's EP change after the refusal.
		assertEquals(before, owned());
		assertEquals(5, player.get("coins").getAsInt());
	}

	@Test
	@Config(shadows = PaidBilling.class)
	public void paidEpPackOfferBringsItsUnits() {
		showOffer(2);
		int before = owned();
		assertNotNull(GameHost.findText(main.getScene(), "for $4.99"));
		ShadowToast.reset();
		// The buy button is the animated sprite inside the offer's item_bg4 card.
		GameHost.tap(main, GameHost.findSprite(GameHost.findSprite(main.getScene(), "item_bg4.png"), "btn_animated.png"));
		GameHost.runUntil(() -> ShadowToast.getLatestToast() != null, 30);
		assertEquals("Congratulation : Units moved to your Inventory.", ShadowToast.getTextOfLatestToast());
		// This pack adds two units to the inventory and leaves 320 EP.
		assertEquals(before + 2, owned());
		assertEquals(320, player.get("coins").getAsInt());
		assertEquals(320, main.getGameHud().getUserInfo().getCoins());
	}

	@Test
	@Config(shadows = PaidBilling.class)
	public void paidDiscountOfferCreditsItsEmpirePoints() {
		showOffer(3);
		// The discount offer shows 50.0% and is bought through its price button, leaving 70 EP on
		// both sides.
		assertNotNull(GameHost.findText(main.getScene(), "50.0%"));
		tapText("Buy for 0.49 $");
		assertEquals("Your Empire Points purchased succesfuly!", ShadowToast.getTextOfLatestToast());
		assertEquals(70, player.get("coins").getAsInt());
		assertEquals(70, main.getGameHud().getUserInfo().getCoins());
	}
}
