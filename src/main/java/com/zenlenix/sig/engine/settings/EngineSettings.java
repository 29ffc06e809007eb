/*
 * Holds the engine's process-wide configuration as static fields: debug and crypto values, session
 * and user data, the server URL, endpoint page names, and paging, timing and level limits. Any
 * code can read and write these directly, so they act as shared mutable state with no locking. The
 * endpoint names are built once during class initialization by joining clientPrefix or ewPrefix
 * with a page name, in declaration order.
 */
package com.zenlenix.sig.engine.settings;

import android.os.Build;

import java.security.Key;

import javax.crypto.SecretKey;

public class EngineSettings {

	public static boolean debugMode = false;
	public static int seed = 122;
	/**
	 * getBytes() encodes with the platform's default charset, so the bytes depend on that charset;
	 * the field is final, but the array contents can still be changed.
	 */
	public static final byte[] salt = "sigengine".getBytes();
	/**
	 * This key and cipherKey both start null and stay null until other code assigns them.
	 */
	public static Key key = null;
	public static String prefsName = "SIG_PREF";
	public static String sessionId = "";
	/**
	 * The device id sent as imei_Number with every request; set together with sessionId.
	 */
	public static String imeiNumber = "";
	public static String userName = "";
	public static byte[] secretBytes = "PLACEHOLDER_SECRET".getBytes();
	public static String gameName = "gangwarsistgame";
	/**
	 * The game server's one URL; the start and the tests point it at the local stand-in.
	 */
	public static String serverUrl = "https://203.0.113.10:797/client/ControllerPage.aspx";
	public static SecretKey cipherKey = null;
	/**
	 * The prefixes are not final, so the URL constants below are not compile-time constants: each
	 * is computed once when the class loads, from the prefix value at that moment. Reassigning
	 * clientPrefix or ewPrefix later does not change them. The prefixes must stay declared above
	 * them; otherwise the constants would read null and give, for example, "nulllogin.aspx".
	 */
	public static String clientPrefix = "cl_";
	public static String ewPrefix = "ew_";
	public static final String loginUrl             = clientPrefix + "login.aspx";
	public static final String registerUserUrl      = clientPrefix + "registeruser.aspx";
	public static final String ratingUrl            = clientPrefix + "rating.aspx";
	public static final String syncDataUrl          = clientPrefix + "syncdata.aspx";
	public static final String getHitListUrl        = clientPrefix + "GetHitList.aspx";
	public static final String getNewsStreamUrl     = clientPrefix + "getNewsStream.aspx";
	public static final String getFighterListUrl    = clientPrefix + "getfighterlist.aspx";
	public static final String addToHitListUrl      = clientPrefix + "AddtoHitList.aspx";
	public static final String getFeaturedUserUrl   = clientPrefix + "getFeaturedUser.aspx";
	public static final String attackHitListUrl     = clientPrefix + "attackhitlist.aspx";
	public static final String doFightUrl           = clientPrefix + "dofight.aspx";
	public static final String promoteReferralUrl   = clientPrefix + "promoteReferral.aspx";
	public static final String saveCampaignDataUrl  = clientPrefix + "SaveCampaignData.aspx";
	public static final String updateAvatarUrl      = ewPrefix + "UpdateAvatar.aspx";
	/**
	 * Holds the same string as survivalModeEndedPageUrl further down.
	 */
	public static final String survivalModeEndedUrl      = ewPrefix + "SurvivalModeEnded.aspx";
	public static final String placeholderUrl       = null;
    public static final String getFriendsUrl        = clientPrefix + "getFriends.aspx";    
    public static final String acceptInvitationUrl  = clientPrefix + "acceptInvitation.aspx";    
    public static final String addFriendUrl         = clientPrefix + "addFriend.aspx";    
    public static final String removeFriendUrl      = clientPrefix + "removeFriend.aspx";    
    public static final String rejectInvitationUrl  = clientPrefix + "rejectInvitation.aspx";
    public static final String getMessageUrl        = clientPrefix + "getMessage.aspx";
    public static final String getNewsUrl        = clientPrefix + "getNews.aspx";    
    public static final String deleteMessageUrl     = clientPrefix + "deleteMessage.aspx";
    public static final String sendMessageUrl       = clientPrefix + "sendMessage.aspx";
    public static final String getLevelupUrl        = clientPrefix + "getLevelup.aspx";
    public static final String leaderBoardUrl       = clientPrefix + "LeaderBoard.aspx";
    public static final String cacheLeaderBoardUrl  = clientPrefix + "cacheLeaderBoard.aspx";
    public static final String availPromotionalItemsUrl  = clientPrefix + "availPromotionalItems.aspx";
    public static final String availGodfatherOfferUrl    = clientPrefix + "availGodfatherOffer.aspx";
    public static final String godfatherPageUrl          = clientPrefix + "godfatherPage.aspx";
    public static final String sendShoutoutUrl       = clientPrefix + "sendShoutout.aspx";
    public static final String getShoutoutUrl     = clientPrefix + "getShoutout.aspx";
    public static final String inAppOfferListUrl        = clientPrefix + "InAppOfferList.aspx";
    public static final String inAppPurchaseUrl        = clientPrefix + "InAppPurchase.aspx";
    public static final String exchangeStarsToCoinsUrl = clientPrefix + "exchangeStarstoCoins.aspx";
    public static final String buySlotUrl = clientPrefix + "buySlot.aspx";
    public static final String cashDepositUrl = clientPrefix + "cashDeposit.aspx";
    public static final String cashWithdrawlUrl = clientPrefix + "cashWithdrawl.aspx";
    public static final String getLeaderBoardDetailUrl       = clientPrefix + "getLeaderBoardDetail.aspx";
    public static final String sendOnGoingFightsUrl   = ewPrefix + "SendOnGoingFights.aspx";
    /**
     * These alias getFighterListUrl and getShoutoutUrl, and must stay below those fields so they
     * pick up the initialized strings rather than null.
     */
    public static final String fightListPage = getFighterListUrl;
    public static final String shoutOutsUrl = getShoutoutUrl;
    
    
	/**
	 * The SDK string is parsed once at class load; a non-numeric string would throw
	 * NumberFormatException and fail initialization of the whole class.
	 */
	public static final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
	public static int launchCount = 1;
	public static String userInfoFileName = "UserInfoFile";
	public static String gameObjectInfoName = "GameObjectInfo";
	public static int pageSize = 10;
	public static int batchSize = 10;
	public static int maxItems = 200;
	public static int timeoutSeconds = 300;
	public static int retryCount = 0;
	public static int offset = 0;
	public static int threshold = 70;
	public static String lastMessage = "";
	public static String lastNews = "";
	/**
	 * Margin in pixels the camera may scroll beyond the outermost map tiles.
	 */
	public static int areaSize = 100;
	/**
	 * Sent as the "inventory" flag of ew_BuyOrUnlockUnit.aspx: a bought unit goes to the inventory.
	 */
	public static boolean isUnitPurchase = false;
	
	public static final String downloadDataUrl  = ewPrefix + "DownloadData.aspx";
	public static final String survivalModeUrl  = ewPrefix + "SurvivalMode.aspx";
	public static final String survivalModeEndedPageUrl  = ewPrefix + "SurvivalModeEnded.aspx";
	public static String pendingAction = "";
	/**
	 * This is a boxed Boolean, so it can be set to null, and unboxing null in a condition throws
	 * NullPointerException.
	 */
	public static Boolean isBusy = false;
	public static int pendingCount = 0;
	/**
	 * startLevel begins equal to minLevel; minLevel and maxLevel start at 1 and 6.
	 */
	public static int startLevel = 1;
	public static int refreshIntervalSeconds = 30;
	public static int minLevel = 1;
	public static int maxLevel = 6;
	public static int maxUnits = 18;
	public static int maxSlots = 10;
	
}
