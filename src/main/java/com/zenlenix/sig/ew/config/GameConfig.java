/*
 * Game-wide static settings built on EngineSettings: tutorial flags, storage keys, UI texts, and
 * numeric values for grid, zoom, energy and lives. It also holds server page URLs and map point
 * coordinates. Most fields are mutable statics, so any code can change them at runtime. The URLs
 * are final and are built from clientPrefix or ewPrefix, which come from EngineSettings.
 */
package com.zenlenix.sig.ew.config;

import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.settings.RatingTexts;

public class GameConfig extends EngineSettings {
	public static boolean tutorialShown = false;

	public static boolean skipIntro = false;

	public static String gameObjectsKey = "gameObjects";

	public static String energyDiffKey = "energyDiff";

	public static String praiseMessage = "Terrific job! ";

	public static String inviteFriendNamePrompt = "PLEASE ENTER EMPIRE NAME TO INVITE FRIEND";

	public static String inviteFriendEmailPrompt = "PLEASE ENTER EMAIL ADDRESS TO INVITE FRIEND";

	public static String mapTutorialText = "This is the map. It points out locations where our enemies thrive. Time to strike! Follow the red arrow";

	public static String battleTutorialText = "These are battles within missions. We start from the top. Click Accept to start Battle NOW";

	// Settings
	public static int startLevel2 = 1;

	public static int maxEnergy = 2000;

	public static int maxHealth = 100;

	public static float scale = 1.0f;

	public static int unitSpacing = 15;

	public static int gridSize = 15;

	public static int bottomMargin = 70;

	public static float zoomMax = 2.0f;

	public static float zoomMin = 0.5f;

	public static int retryLimit = 10;

	/**
	 * State codes 0 to 3 are plain ints, and each state has a distinct value.
	 */
	public static int stateIdle = 0;

	public static int stateMoving = 1;

	public static int stateFighting = 2;

	public static int stateDone = 3;

	public static int cellWidth = 18;

	public static int maxLives = 5;

	public static int cellHeight = 38;

	public static double timeoutSeconds2 = 120;

	public static float panelWidth = 176;

	public static float mapWidth = 1560.0f;

	/**
	 * Writes into the static RatingTexts field of the engine, so the new tag stays in effect for
	 * every later reader in the process.
	 */
	public static void setShareOptions() {
		RatingTexts.ratingPostButtonTag = "Neighbour, Rate Friend, Post";
	}

	// Server page URLs
	public static final String topUnitsUrl = clientPrefix
			+ "getTopUnits.aspx";

	/**
	 * These static finals are set once when the class is initialised, so a later change to a
	 * prefix does not reach them.
	 */
	public static final String engagedUnitsUrl = clientPrefix
			+ "UpdateEngagedUnits.aspx";

	public static final String fightSyncUrl = clientPrefix
			+ "FightSync.aspx";

	public static final String missionsUrl = clientPrefix
			+ "getMissions.aspx";

	public static final String skipMissionUrl = clientPrefix
			+ "skipMission.aspx";

	/**
	 * The leaderboard and power-up URLs are built on ewPrefix instead of clientPrefix.
	 */
	public static final String leaderBoardUrl2 = ewPrefix
			+ "FetchLeaderBoardData.aspx";

	public static final String buyPowerUpUrl = ewPrefix
			+ "BuyPowerUp.aspx";

	public static final String retreatUrl = clientPrefix
			+ "ReTreat.aspx";

	public static final String downloadMissionsUrl = clientPrefix
			+ "DownloadNewMissions.aspx";

	/**
	 * Holds 54 two-float pairs, grouped by blank lines into five groups of ten and a last group of
	 * four. Some pairs repeat, such as {37, 65} and {64, 50}.
	 */
	public static float[][] mapPoints = new float[][] {
		{48, 53},
		{16, 20},
		{88, 28},
		{37, 55},
		{4, 8},
		{55, 45},
		{76, 46},
		{51, 21},
		{104, 24},
		{20, 64},
		
		{19, 19},
		{65, 41},
		{37, 65},
		{6, 15},
		{39, 64},
		{23, 24},
		{20, 24},
		{31, 63},
		{24, 25},
		{64, 29},
		
		{48, 54},
		{8, 14},
		{49, 56},
		{37, 65},
		{12, 27},
		{52, 56},
		{35, 35},
		{21, 35},
		{64, 50},
		{31, 55},
		
		{9, 20},
		{50, 55},
		{35, 67},
		{2, 27},
		{107, 29},
		{33, 54},
		{22, 23},
		{64, 50},
		{32, 52},
		{4, 20},
	
		{40, 61},
		{36, 62},
		{46, 17},
		{62, 43},
		{28, 55},
		{20, 22},
		{64, 49},
		{31, 55},
		{8, 21},
		{49, 55},
		
		{36, 63},
		{56, 31},
		{80, 34},
		{25, 55} };
}
