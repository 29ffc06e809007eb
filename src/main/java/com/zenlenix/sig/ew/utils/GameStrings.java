/*
 * Holds the game's fixed player-facing texts as static fields next to the engine's Messages,
 * filled once by the static initializer when the class loads.
 */
package com.zenlenix.sig.ew.utils;

import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.ew.config.GameConfig;

public class GameStrings  extends Messages{
	
	public static String gameTitle;
	
	public static String smsInviteText;
	
	public static String emailInviteText;

	public static String facebookInviteText;
	
	public static String retreatCostWarning,retreatLoseUnitsWarning,retreatNoPointsWarning;
	
	public static String outOfEnergyWarning,navalUnitsNeededText,groundForcesNeededText,aircraftNeededText,returnToBaseText;

	public static String rejectedSuccessText;

	public static String friendAddedText;

	public static String fightStartFailed, retreatErrorMessage;
	
	static{
		gameTitle="Empire Wars";
		
		
		// The invite texts end without a space; shareOrInvite appends a space and the player's
		// name.
		smsInviteText="Join me on Empire War for Android. My game name is";

		emailInviteText="Join me on Empire War for Android. My game name is";
		
		facebookInviteText="Join me on Empire War for Android. My game name is";
		
		// The retreat texts embed GameConfig.maxLives as it is at class load, so later changes to
		// that value never reach these strings.
		retreatCostWarning="You can save your Battle units by Retreating, It will cost you "
				+GameConfig.maxLives+" Empire Points, Do you wish to continue ?";
		
		retreatLoseUnitsWarning="You will lose all your units in case of retreate, Do you wish to continue ?";
		
		retreatNoPointsWarning="You can save your Battle units by Retreating, But unfortunately you don't have  "+
				GameConfig.maxLives+" Empire Points. Do you wish to purchase some ?";

		outOfEnergyWarning="Oops..! You are out of Energy, Do you wish to go back to game and regain some Energy ?";
		
		navalUnitsNeededText="You need Naval units for this fight. Press Yes to Buy Naval Units";
		
		groundForcesNeededText="You need ground forces for this fight. Press Yes to Buy ground forces";
		
		aircraftNeededText="You need Aircrafts for this fight. Press Yes to Buy Aircrafts";
		
		returnToBaseText="Do you wish to go back to your base ?";
		
		rejectedSuccessText="Rejected Successfully";
		
		// Begins with a space, so a name placed in front of it reads as one sentence.
		friendAddedText=" is added to your friend list";

		fightStartFailed="The fight could not be started, please try again";

		retreatErrorMessage="Retreat failed, please try again";
	}
	
	
	
	/**
	 * Writes the inherited gameName, not gameTitle.
	 */
	public static void setDefaultTitle(){
		gameName = "Empire Wars";
	}
	
	
	

}
