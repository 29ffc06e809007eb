/*
 * Holds the game's user-facing text as public static strings. None of the fields is final, so an
 * assignment anywhere changes the text for every later reader, including the upper-case ones.
 */
package com.zenlenix.sig.engine.notify;

public class Messages {

	/**
	 * The spaces on both sides let it sit between a number and more text, e.g. "15" + coinsSuffix
	 * gives "15 Coins ".
	 */
	public static String coinsSuffix = " Coins ";
	public static String gameName = "Mafia Empire";
	public static String loadingFriendEmpire = "Loading friend's empire";
	public static String ratedFriendEmpire=" You have successfully rated friend's Empire ";
	public static String loadingOwnEmpire = "Loading your empire";
	
	/**
	 * Ends with a space so that an appended amount reads as a separate word; growEggConfirm
	 * follows the same pattern.
	 */
	public static String unlockNurseryPrefix = "Unlock nursery for ";
	public static String growEggConfirm = "Are you sure you want to grow your egg for ";
	
	/**
	 * Ends with a space so that an appended id stays apart from the text.
	 */
	public static String invalidAnimationId = "Exception occured - invalid animation Id ";
	
	public static String syncFailed = "Sync failed. Check your internet connection and try again";
	public static String sessionDiscarded = "An error has occured, your last game session discarded";
	public static String connectFailed = "Cannot connect to server, check if internet is avaiable and retry";
	public static String invalidResponse = "Server response is invalid";
	public static String serverError = "There is a problem on the server, please try again later";
	public static String NO_CONNECTION = "No internet connection, please check your network";
	public static String REQUEST_FAILED = "Request failed, please try again";
	public static String loadingText = "Loading...";
	public static String dataLoadFailed = "There is some problem while loading data from the server";
	public static String empireLoadFailed = "There is some problem while loading empire";
	
	public static String levelUpFailed = "Level up call failed, cannot connect to server";
	
	public static String boostConfirm = "Are you sure you want to buy 20% boost for 4 hours spending 15 coins";

	public static String insufficientPopulation = "You donot have enough population to perform this action, Please increase your population by building houses.";
	public static String insufficientCash = "You have not enough cash to perform this action";
	public static String insufficientCoins = "You have not enough coins to perform this action";
	public static String dragToMove = "Select and drag a building to move";
	public static String selectToSell = "Select building to sell";
	public static String soldSuccess = "Object sold successfully";
	public static String cashFrom = "Cash from";
	public static String cashInAssets = "Cash in your assets";
	/**
	 * Starts with a space so it reads right after a number, e.g. "15" + coinsInAssets gives "15
	 * coins in your assets".
	 */
	public static String coinsInAssets = " coins in your assets";

	/**
	 * The embedded \n breaks set where each line ends, so any edit to the wording means moving
	 * them too.
	 */
	public static String welcomeText= " Welcome to Mafia Empire! \n" +
			"You own a private territory that you \n" +
			"can use for all illegal activities. \n" +
			"Build businesses, weapon factories \n" +
			"and decorate your empire. You \n" +
			"collect protection money from \n" +
			"businesses and invest money in \n" +
			"building weapons. Launch attack \n" +
			"on other empires and become the \n" +
			"invincible Mafia Empire.";

	public static String businessHelp = " Launch an illegal business by \n" +
			"placing the building in your empire\n. " +
			"You collect protection money \n" +
			"from businesses.";
	
	/**
	 * inviteMessage and inviteText hold the same text but are separate fields, so changing one
	 * leaves the other as it is.
	 */
	public static String inviteMessage = "Join me on Mafia Empire for Android. My game name is";
	public static String inviteText = "Join me on Mafia Empire for Android. My game name is";
	
	
	public static String mapLoadFailed = "Cannot load complete map. Please, update you  application";

	/**
	 * These help texts break lines with \n in the same way as welcomeText.
	 */
	public static String factoryHelp = "Build weapon factory by placing \nfactory in your empire. \nThis helps in building weapons.";
	public static String weaponOrderHelp = "Place a weapon order in your \nfactory to produce desired weapons.";
	public static String protectionDueHelp = "Protection money is due on \nthe business. Collect protection \nmoney now!";
	public static String orderReadyHelp = "Your order is ready. Collect \nyour order immediately!";
	public static String attackHelp = "Launch attack on other empires \nand win reputation points and \nenhance your level";
	public static String trainingDone = "Great, You have finished \ntraining. \nNow start playing";
	
	public static String withdrawLimit = "You cannot withdraw amount more than you have in your account!";
	public static String depositLimit = "Cannot deposit cash more than in your hands! ";
	public static String adjustPosition = "Please adjust position of the object on map so you can place it properly";
	/**
	 * Padded with spaces on both sides so it can go inside joined sentences; businessesWord is the
	 * plural.
	 */
	public static String businessWord = " business ";
	public static String businessesWord = " businesses ";
}
