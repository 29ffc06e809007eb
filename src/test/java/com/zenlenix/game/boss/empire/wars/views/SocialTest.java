package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import android.view.View;

import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.game.boss.empire.wars.R;
import com.zenlenix.sig.engine.settings.EngineSettings;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J32-J38: neighbours, visits, friends and invites, news, shout-outs, leaderboard, sharing. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends HomeBaseFixture {


	private IEntity scene() {
		return main.getEngine().getScene();
	}

	/**
	 * The HUD's Build button (the first tap may only end a pan), the menu's Social tab once its
	 * items have bounced in, then the item with that image; an item slides the menu down and
	 * closes it before its panel opens.
	 */
	private void openSocial(String image) {
		com.zenlenix.sig.ew.battle2.BuildMenu menu = main.getLeftScrollHelper();
		for (int i = 0; i < 3 && menu.tabSprites.isEmpty(); i++) {
			GameHost.tap(main, main.getGameHud().buildButton);
			GameHost.runUntil(() -> !menu.tabSprites.isEmpty(), 30);
		}
		GameHost.runUntil(() -> false, 20);
		GameHost.tap(main, GameHost.findSprite(scene(), "tab1.png"));
		GameHost.runUntil(() -> false, 10);
		GameHost.tap(main, GameHost.findSprite(scene(), image));
		GameHost.runUntil(() -> false, 15);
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
	public void acceptedNeighbourIsVisitedAndLeft() {
		openSocial("bg_neighbour.png");
		tapLabel("ACCEPT");
		assertTrue(toast("Ironclad  is added to your friend list"));
		openSocial("bg_neighbour.png");
		// A short press on FIGHT let go above the rows' button area does nothing, and a later drag
		// on it is no tap either: no fight starts and the panel stays.
		assertTrue(GameHost.runUntil(() -> GameHost.findText(scene(), "FIGHT") != null, 50));
		RectangularShape fight = (RectangularShape) GameHost.findText(scene(), "FIGHT").getParent();
		GameHost.pressAboveThenDrag(main, fight);
		tapLabel("VISIT");
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getCamera().getHUD(), "Ironclad's empire") != null, 50));
		assertTrue(GameHost.runUntil(() -> GameHost.findSprite(main.getScene(), "images/24.png") != null, 50));
		assertNotNull(GameHost.findSprite(main.getScene(), "images/Tank.png"));
		assertTrue(main.isInTutorial());
		// The neighbour HUD's first frame takes the splash away and the home base's views with it.
		assertTrue(GameHost.runUntil(() -> main.splashLayout.getVisibility() == View.GONE && main.hudBarsLayout.getVisibility() == View.GONE, 20));
		GameHost.tap(main, GameHost.findSprite(main.getCamera().getHUD(), "home_button.png"));
		assertTrue(GameHost.runUntil(() -> main.getCamera().getHUD() == main.getGameHud(), 50));
		assertTrue(!main.isInTutorial());
		// The base is back with its army, and the start-up offer is not shown again.
		assertNotNull(GameHost.findSprite(main.getScene(), "images/Rifleman.png"));
		assertFalse(GameHost.runUntil(() -> GameHost.findText(scene(), "OFFER") != null, 30));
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

	@Test
	public void friendIsAddedByName() {
		openSocial("bg_addneigbhour.png");
		tapLabel("Invite");
		assertTrue(toast("Please Enter Friend Name"));
		GameHost.tap(main, GameHost.findSprite(scene(), "bg_text_box.png"));
		((EditText) main.findViewById(R.id.edt_temp_username_text)).setText("Nobody");
		tapLabel("Invite");
		assertTrue(toast("There is no player named Nobody"));
		openSocial("bg_addneigbhour.png");
		GameHost.tap(main, GameHost.findSprite(scene(), "bg_text_box.png"));
		((EditText) main.findViewById(R.id.edt_temp_username_text)).setText("Red Baron");
		tapLabel("Invite");
		assertTrue(toast("Request sent to Red Baron"));
	}

	@Test
	public void invitesOpenMailAndSms() {
		String name = main.getGameHud().getUserInfo().getName();
		openSocial("bg_email.png");
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + name));
		openSocial("bg_sms.png");
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").endsWith(" " + name));
	}

	@Test
	public void messagesAreListedAndDeleted() throws Exception {
		java.util.HashMap<String, String> send = new java.util.HashMap<String, String>();
		send.put("pageName", "cl_sendMessage.aspx");
		send.put("senderid", "3");
		send.put("receiverid", String.valueOf(main.getGameHud().getUserInfo().getId()));
		send.put("content", "Good fight");
		com.zenlenix.sig.engine.boot.ServerClient.sendParams(send);
		openSocial("bg_news_messages.png");
		assertTrue(GameHost.runUntil(() -> GameHost.findSprite(scene(), "messageTab.png") != null, 50));
		GameHost.tap(main, GameHost.findSprite(scene(), "messageTab.png"));
		assertTrue(GameHost.runUntil(() -> GameHost.findText(scene(), "Good fight") != null, 50));
		tapLabel("DELETE");
		assertTrue(GameHost.runUntil(() -> GameHost.findText(scene(), "Good fight") == null, 50));
		// The newest message, deleted, does not come back with the next refresh.
		GameHost.tap(main, GameHost.findSprite(scene(), "cross.png"));
		openSocial("bg_news_messages.png");
		assertTrue(GameHost.runUntil(() -> GameHost.findSprite(scene(), "messageTab.png") != null, 50));
		GameHost.tap(main, GameHost.findSprite(scene(), "messageTab.png"));
		assertFalse(GameHost.runUntil(() -> GameHost.findText(scene(), "Good fight") != null, 20));
	}

	@Test
	public void newsOfAVisitLeadsToTheVisitorsBase() throws Exception {
		// Ironclad visits: the server tells the visitor by the device id, borrowed for the call.
		stubserver.StubServer.Player ironclad = host.server.players.get(2);
		ironclad.imei = host.server.players.get(main.getGameHud().getUserInfo().getId()).imei;
		java.util.HashMap<String, String> visit = new java.util.HashMap<String, String>();
		visit.put("pageName", "cl_viewFriendCity.aspx");
		visit.put("userId", String.valueOf(main.getGameHud().getUserInfo().getId()));
		com.zenlenix.sig.engine.boot.ServerClient.sendParams(visit);
		ironclad.imei = null;
		// The next start shows the news; the start-up offer waits for the own base, which takes taps once it is closed.
		main = (EWMain) host.launch(30, activity -> { });
		assertTrue(GameHost.runUntil(() -> GameHost.findText(scene(), "Ironclad visited your base") != null, 50));
		tapLabel("VISIT ");
		assertTrue(GameHost.runUntil(() -> GameHost.findText(main.getCamera().getHUD(), "Ironclad's empire") != null, 50));
		assertFalse(GameHost.runUntil(() -> GameHost.findText(scene(), "OFFER") != null, 20));
		GameHost.tap(main, GameHost.findSprite(main.getCamera().getHUD(), "home_button.png"));
		assertTrue(GameHost.runUntil(() -> GameHost.findText(scene(), "OFFER") != null, 50));
		GameHost.tap(main, GameHost.findSprite(scene(), "cross.png"));
		assertTrue(GameHost.runUntil(() -> !main.inputBlocked, 10));
	}

	@Test
	public void shoutOutIsPostedAndListed() {
		assertTrue(main.findViewById(R.id.shout_arrow).isShown());
		main.findViewById(R.id.shout_arrow).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.LinearLayout list = dialog.findViewById(R.id.ll_shoutout_list);
		assertTrue(GameHost.runUntil(() -> list.getChildCount() == 2, 50));
		dialog.findViewById(R.id.btn_shoutout).performClick();
		GameHost.runUntil(() -> false, 10);
		assertEquals(2, list.getChildCount());
		((EditText) dialog.findViewById(R.id.shoutout_text)).setText("Anyone near level 1?");
		dialog.findViewById(R.id.btn_shoutout).performClick();
		assertTrue(GameHost.runUntil(() -> list.getChildCount() == 3, 50));
		assertEquals("Anyone near level 1?", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.shoutout_message)).getText().toString());
		// Without the server, the post reports the failure and the rows stay.
		String url = EngineSettings.serverUrl;
		EngineSettings.serverUrl = "https://127.0.0.1:1/client/ControllerPage.aspx";
		((EditText) dialog.findViewById(R.id.shoutout_text)).setText("Anyone?");
		dialog.findViewById(R.id.btn_shoutout).performClick();
		assertTrue(toast("Error loading data from server"));
		EngineSettings.serverUrl = url;
		GameHost.runUntil(() -> false, 5);
		assertEquals(3, list.getChildCount());
	}

	@Test
	public void leaderboardRanksByXp() {
		GameHost.tap(main, main.getGameHud().extraButton);
		assertTrue(GameHost.runUntil(() -> GameHost.findText(scene(), "Red Baron") != null, 50));
		assertNotNull(GameHost.findText(scene(), "Sea Wolf"));
		tapLabel("Friends");
		assertTrue(GameHost.runUntil(() -> GameHost.findText(scene(), "Red Baron") == null, 50));
		// Its back tab leaves the shout-outs arrow (J36) on the base.
		GameHost.tap(main, GameHost.findSprite(scene(), "tab_back.png"));
		GameHost.runUntil(() -> false, 30);
		assertTrue(main.findViewById(R.id.shout_arrow).isShown());
	}

	@Test
	public void sharingReportsSuccess() {
		GameHost.tap(main, main.getGameHud().offersButton);
		assertTrue(toast("Picture upload request sent successfuly"));
		openSocial("bg_facebook.png");
		assertTrue(toast("App request is sent successfuly"));
	}
}
