package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.game.boss.empire.wars.GameHost;

import org.junit.After;
import org.junit.Before;

/** Starts each test on the loaded home base of a player past the tutorial, and stops the host after it. */
public abstract class HomeBaseFixture {

	protected GameHost host;
	protected EWMain main;

	@Before
	public void startHome() throws Exception {
		host = new GameHost();
		main = host.startHome();
	}

	@After
	public void stop() {
		host.stop();
	}
}
