package lib.display.scaling.util;

import android.app.Application;

import org.anddev.andengine.engine.Engine;

/**
 * The screen size in pixels and the fixed game size the battle screen scales between, with the
 * application and engine they belong to. One instance per process.
 */
public class DisplayConfig {
	private static DisplayConfig instance;

	private int screenWidthPixels;
	private int screenHeightPixels;
	private int gameWidth;
	private int gameHeight;
	private Application application;
	private Engine engine;

	public static synchronized DisplayConfig getInstance() {
		if (instance == null) {
			instance = new DisplayConfig();
		}
		return instance;
	}

	public void setScreenWidthPixels(int screenWidthPixels) {
		this.screenWidthPixels = screenWidthPixels;
	}

	public void setScreenHeightPixels(int screenHeightPixels) {
		this.screenHeightPixels = screenHeightPixels;
	}

	public void setGameWidth(int gameWidth) {
		this.gameWidth = gameWidth;
	}

	public void setGameHeight(int gameHeight) {
		this.gameHeight = gameHeight;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public void setEngine(Engine engine) {
		this.engine = engine;
	}
}
