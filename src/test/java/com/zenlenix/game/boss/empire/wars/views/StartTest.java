/*
 * Checks the start of the game against a stub server: the launch, the login by device id, the
 * loading of the player's state, and a retry after a failed login. Each test gets its own GameHost
 * in @Before, which is stopped in @After. deviceId sets what the shadowed TelephonyManager
 * reports, and the server keeps that value as the player's imei. The tests then find the player in
 * host.server.players by the id the HUD shows and compare the two sides.
 */
package com.zenlenix.game.boss.empire.wars.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.zenlenix.game.boss.empire.wars.GameHost;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.settings.Layers;

import org.anddev.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J01 start to the home base, J02 log in and load the player's state. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * A new host per test, so no players or server state carry over between tests.
	 */
	private GameHost host;

	/**
	 * Must run before launch or startHome, since the login reads the id it sets.
	 */
	static void deviceId(String id) {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
	}

	/**
	 * The scene's child at the dialog layer index, where start-up dialogs such as the new-content
	 * offer are drawn.
	 */
	static IEntity dialogLayer(EWMain main) {
		return main.getScene().getChild(Layers.DIALOG_LAYER);
	}

	@Before
	public void startServer() throws Exception {
		host = new GameHost();
	}

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void startLoadsTheBaseThenTheFirstStartUpStep() {
		deviceId("device-1");
		EWMain main = (EWMain) host.launch(30, activity -> { });
		int id = main.getGameHud().getUserInfo().getId();
		// The asserts below need the story missions, so the test waits up to 300 for them.
		GameHost.runUntil(() -> main.getMissionStore().getStoryMissions() != null, 300);

		assertEquals("device-1", host.server.players.get(id).imei);
		assertEquals(host.server.players.get(id).userData.get("cash").getAsInt(), main.getGameHud().getUserInfo().getCash());
		assertNotNull(GameHost.findSprite(main.getScene(), "images/33.png"));
		assertNotNull(main.getMissionStore().getStoryMissions());
		// The first start-up step offers the new content; the daily gift waits for its turn.
		assertNotNull(GameHost.findText(dialogLayer(main), "New Units available"));
		// dayCount stays 0: the daily gift has not been given yet, because it comes after the
		// first step.
		assertEquals(0, host.server.players.get(id).userData.get("dayCount").getAsInt());
	}

	@Test
	public void theServerKnowsTheDeviceOnTheNextStart() {
		deviceId("device-1");
		int first = host.startHome().getGameHud().getUserInfo().getId();
		int players = host.server.players.size();
		// A second start on the same device logs in to the same id and adds no player.
		assertEquals(first, host.startHome().getGameHud().getUserInfo().getId());
		assertEquals(players, host.server.players.size());

		// Another device id makes a new player, stored under the new id.
		deviceId("device-2");
		int other = host.startHome().getGameHud().getUserInfo().getId();
		assertTrue(other != first);
		assertEquals("device-2", host.server.players.get(other).imei);
	}

	/** Without the permission to read the phone id, the device is known by its Android id. */
	@Test
	public void aDeviceThatRefusesItsPhoneIdIsKnownByItsAndroidId() {
		// With the phone-state permission refused, the login cannot read the phone id and falls
		// back on ANDROID_ID.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-3");
		int id = host.startHome().getGameHud().getUserInfo().getId();
		assertEquals("android-3", host.server.players.get(id).imei);
	}

	@Test
	public void aFailedLoginOffersRetry() {
		deviceId("device-1");
		String url = EngineSettings.serverUrl;
		// Nothing listens on port 1 of the loopback address, so the login fails.
		EngineSettings.serverUrl = "https://127.0.0.1:1/client/ControllerPage.aspx";
		EWMain main = (EWMain) host.launch(30, activity -> { });
		// A failed login leaves the HUD unbuilt.
		assertNull(main.getGameHud());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getErrorMessage(2010), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		// The URL is restored before Retry is tapped, so the retry reaches the stub server, and
		// the static field is not left broken for later tests.
		EngineSettings.serverUrl = url;
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameHost.runUntil(() -> main.getGameHud() != null, 300);
		assertEquals("device-1", host.server.players.get(main.getGameHud().getUserInfo().getId()).imei);
	}
}
