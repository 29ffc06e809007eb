/*
 * Gates purchases, unlocks, map expansion and sharing against the player's balances before any
 * network work starts. The check methods compare a price with the HUD's user info. When the
 * balance is short they show a Yes/No dialog whose Yes slides the build menu down; otherwise they
 * start a worker thread with a task object built around this helper. The static request methods
 * send blocking requests and parse the JSON reply with Gson. The handle…Response methods apply a
 * result to the HUD, the map scene and the shared rectangle fields. showMessage carries toasts
 * from any thread, and showOverlay/hideOverlay add and remove a touch-blocking wait screen.
 */
package com.zenlenix.sig.ew.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.opengl.GLES20;
import android.os.Handler;
import android.widget.Toast;

import com.crittercism.FeedbackActivity;
import com.zenlenix.game.boss.empire.wars.R;
import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.GameHud;
import com.google.gson.GsonBuilder;
import com.zenlenix.d.MessageSender;
import com.zenlenix.sig.engine.boot.ScreenLayout;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.PowerUpsBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.notify.Analytics;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.ew.battle2.BuildMenu;
import com.zenlenix.sig.ew.battle2.MapExpansionRequest;
import com.zenlenix.sig.ew.battle2.TiledMapScene;
import com.zenlenix.sig.ew.config.SpriteSizes;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BuyDialogHelper{
	
	MapExpansionRequest unitSelector = new MapExpansionRequest();
	/**
	 * Target map rectangle as start row, start column and the two counts. checkMapPurchase and
	 * isMapOutOfBounds overwrite these fields with a proposed rectangle, and
	 * handleMapPurchaseResponse overwrites them with the server's, so their value depends on which
	 * of these ran last.
	 */
	int row;
	int column;
	int rowCount;
	int columnCount;
	/**
	 * Read from the map scene by checkMapPurchase and kept so that confirmBuyMap can print the
	 * price matching the purchase type.
	 */
	int passesCost;
	int empirePointsCost;
	/**
	 * Replaced on every shareOrInvite call; only the SMS and email cases read it.
	 */
	MessageSender socialMessenger;

	// Purchase type 1 pays with empire points, type 2 with passes and coins.
	private int coinsPurchaseType=2;
	private int empirePointsPurchaseType=1;
	EWMain activity;
	/**
	 * new Handler() binds to the Looper of the thread that constructs this helper, and throws if
	 * that thread has none.
	 */
	public final Handler handler = new Handler();
	
	AnimatedSprite waitSprite;
	Rectangle overlayRect;
	private ProgressDialog progressDialog = null;
	
	public BuyDialogHelper(EWMain activity) {
		this.activity = activity;
		initViews();
		
	}
	private void initViews() {
		TiledTextureRegion waitTextureRegion = null; 
		try {
			waitTextureRegion = activity.getTextureLoader().getTiledRegion("wait", 3, 3, 0);
		} catch (IOException e) {
			DebugLog.dumpException(e);
		}
		waitSprite = new AnimatedSprite(ScreenLayout.centerX, ScreenLayout.centerY, waitTextureRegion);
		// Spans the full screen height with a fixed width of 800. Returning true on ACTION_DOWN
		// consumes the press, so taps do not reach the scene beneath while this rectangle is a
		// registered touch area.
		overlayRect = new Rectangle(0, 0, 800, ScreenLayout.screenHeight){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
					return true;
				}
				return false;
			}
		};
		overlayRect.setColor(0.2f, 0.2f, 0.2f,0.5f);
		// Standard alpha blending, so the 0.5 alpha dims what lies below instead of hiding it.
		overlayRect.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		overlayRect.setAlpha(0.5f);
	}
	/**
	 * This function check the criteria of unit info display.
	 */
	public boolean canAffordUnit(final int unitId, final UnitInfo unitInfo, final BuildMenu buildMenu){
		// Checks stop at the first failure, in this order: cash cost against cash, then energy,
		// then empire-point cost against getCoins(), then required level. Only a unit passing all
		// four returns true. Each failure shows a dialog or toast and returns false, and nothing
		// is bought here.
		boolean retValue=false;
		if(unitInfo.getCashCost()>activity.getGameHud().getUserInfo().getCash()){
			Dialogs.showUserDialog(activity,
					"You have not enough Coins to perform this action press Yes to buy or No to go back to game ",
					new OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							buildMenu.slideDown();
							dialog.cancel();
						}
					},
					"Yes",
					new OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}}
					,"No");
		}else if(activity.getGameHud().getUserInfo().getEnergy() < 3
				&& unitInfo.getUnitType()!=3){
			// Units of type 3 skip the energy check. With energy below 3 but at least 3 stored,
			// the player is pointed to the inventory instead of a purchase. For example, energy 2
			// with 5 stored toasts, slides the menu down and opens the energy inventory 2001 ms
			// later from a Timer thread.
			if(activity.getGameHud().getUserInfo().getEnergyInInventory()>=3){
				showMessage("Your Energy is low, please refill it");
				buildMenu.slideDown();
				new Timer().schedule(new OpenEnergyInventoryTask(BuyDialogHelper.this), 2001);
			}else{
				Dialogs.showUserDialog(activity,
						"You have not enough ENERGY to perform this action press Yes to buy or No to go back to game ",
						new OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								buildMenu.slideDown();
								dialog.cancel();
							}
						},
						"Yes",
						new OnClickListener(){
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}}
						,"No");
			}

		}else if(unitInfo.getEmpirePointsCost()>activity.getGameHud().getUserInfo().getCoins()){
			Dialogs.showUserDialog(activity,
					"You have not enough EMPIRE points to perform this action press Yes to buy or No to go back to game ",
					new OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							buildMenu.slideDown();
							dialog.cancel();
						}
					},
					"Yes",
					new OnClickListener(){
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}}
					,"No");
		}else if(unitInfo.getRequiredLevel()<=activity.getGameHud().getUserInfo().getLevel()){
			retValue=true;
		}else{
			showMessage(activity.getString(R.string.NOT_ENOUGH_LEVEL));
		}
		return retValue;
	}
	/**
	 * In dialog help to know the type of purchase.
	 */
	public int getPurchaseType(UnitInfo unitInfo) {
		// Empire points are tested first, so a unit with both costs zero yields 1, and one with
		// both costs nonzero yields 0.
		if(unitInfo.getEmpirePointsCost()==0){
			return empirePointsPurchaseType;
		}else if(unitInfo.getCashCost()==0){
			return coinsPurchaseType;
		}
		return 0;
	}
	/**
	 * To buy and unlock units through empire points(coins).
	 */
	public boolean buyOrUnlockUnit(final UnitInfo unitInfo, final boolean isBuy,
			final boolean isUnlock, final BuildMenu buildMenu) {
		// The cost is the empire-point price when buying, or the unlock price when unlocking after
		// the level gate. isBuy wins if both flags are set; with neither set the cost stays 0 and
		// passes the balance check. True only means the worker thread was started, not that the
		// server accepted anything.
		boolean retVal = false;
		int cost = 0;

		if (isBuy) {
			cost = unitInfo.getEmpirePointsCost();
		} else if (isUnlock) {
			if (unitInfo.getUnlockLevel() > activity.getGameHud().getUserInfo().getLevel()) {
				Dialogs.postToast((Context) activity,
						"To unlock this unit, you need to be at level "
								+ unitInfo.getUnlockLevel());
				return retVal;
			}
			cost = unitInfo.getUnlockCost();
		}

		if (cost > activity.getGameHud().getUserInfo().getCoins()) {
			Dialogs.showUserDialog(activity,
					"You have not enough EMPIRE points to perform this action press Yes to buy or No to go back to game ",
					new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							buildMenu.slideDown();
							dialog.cancel();
						}
					}, "Yes", new OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}, "No");
		} else {
			if (ServerClient.isNetworkAvailable(activity)) {
				new Thread(new BuyOrUnlockUnitTask(this, unitInfo, isBuy, isUnlock, buildMenu)).start();
				retVal = true;
			} else {
				showMessage("YOUR NETWORK CONNECTION IS LOST.");
			}
		}
		return retVal;
	}
	/**
	 * Called only from worker threads.
	 */
	public static SIGServerResponse requestBuyOrUnlockUnit(final int unitID,
			final int userID, boolean isBuy, boolean isUnlock,boolean isUnitPurchase) throws ErrorCodeException {
		// Blocks on ServerClient.sendParams, which is why it belongs on worker threads. The page
		// name travels as an ordinary parameter next to the IDs, and the three flags are sent as
		// "true" or "false" text. serverResponse stays null unless the reply passes the emptiness
		// check.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", Integer.toString(userID));
		params.put("pageName", "ew_BuyOrUnlockUnit.aspx");
		params.put("unitId", Integer.toString(unitID));
		params.put("buy", Boolean.toString(isBuy));
		params.put("unlock", Boolean.toString(isUnlock));
		params.put("inventory", Boolean.toString(isUnitPurchase));
		String response = ServerClient.sendParams(params);
		SIGServerResponse serverResponse = null;
		if (response != "") {
			serverResponse = new GsonBuilder().create().fromJson(response,
					SIGServerResponse.class);
		}
		return serverResponse;
	}
	/**
	 * Status code 149 is the buy path: the balance from the reply goes to the HUD, and the unit
	 * with the server's rewardUnitID is placed on the map. Code 151 is the unlock path, which
	 * refreshes user info and selects the unit's tab; any other result toasts the server message.
	 * Toasts here are made directly, so this must run on a thread with a Looper, unlike
	 * showMessage.
	 */
	void handleBuyUnitResponse(SIGServerResponse response,UnitInfo info){
		if(response.getStatus() && response.getStatusCode()==149){
			activity.getGameHud().setCoins(response.getData().getUserData().getCoins());
			activity.getGameHud().addCoins(0);
			int unitID=response.getData().getEWuserdata().rewardUnitID;

			try {
				activity.placeUnitOnMap(info, unitID,1,0,false);
			} catch (ErrorCodeException e) {
				DebugLog.dumpException(e);
			}catch (IOException e) {
				DebugLog.dumpException(e);
			}

		}else if(response.getStatus() && response.getStatusCode()==151){
			try {
				activity.getGameHud().refreshUserInfo(response.getData().getUserData());
			} catch (Exception e) {
				DebugLog.dumpException(e);
			}
			activity.getLeftScrollHelper().selectTab(info.getUnitId());
			Toast.makeText(activity, "Unit Unlocked Successfully", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
		}
		// Cleared after whichever branch ran.
		GameHud overlay = (GameHud) activity.getGameHud();
		overlay.setBusy(false);
	}
	
	 /**
	  * The parent checks stop the rectangle and sprite from being attached twice on repeat calls,
	  * while the touch area is registered on every call. The sprite animates at 300 ms per frame
	  * and is centred by subtracting half its size; for example, a 64-pixel sprite at centerX 400
	  * lands at x 368.
	  */
	 final void showOverlay(){

		if(overlayRect.getParent()==null)
			activity.getLeftScrollHelper().hud.attachChild(overlayRect);

		if(waitSprite.getParent()==null)
			activity.getLeftScrollHelper().hud.attachChild(waitSprite);

		activity.getLeftScrollHelper().hud.registerTouchArea(overlayRect);
		waitSprite.animate(300);

		waitSprite.setPosition(ScreenLayout.centerX - (waitSprite.getWidth()/2), ScreenLayout.centerY - (waitSprite.getHeight()/2));

	}
	
	/**
	 * The touch area is unregistered at once so presses stop being swallowed. The detach is queued
	 * with runOnUpdateThread so the scene graph is not changed in the middle of an AndEngine
	 * update pass.
	 */
	final void hideOverlay() {

		activity.getLeftScrollHelper().hud.unregisterTouchArea(overlayRect);

		activity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				activity.getLeftScrollHelper().hud.detachChild(overlayRect);
				activity.getLeftScrollHelper().hud.detachChild(waitSprite);
			}
		});
		
		activity.getLeftScrollHelper().setFirstLoad(true);
	}
	/**
	 * cost is used only for this check against empire points. The request sends resourceId alone.
	 * Returns true once the thread starts.
	 */
	public boolean buyWithCoins(final int resourceType,final int amount,final int resourceId,int cost,final BuildMenu unitInfoOverLayHandler){
		// Only the empire-point balance is checked; resourceType and amount are simply handed to
		// BuyResourceTask.
		boolean retVal = false;
		if(cost>activity.getGameHud().getUserInfo().getCoins()){
			Dialogs.showUserDialog(activity,
					"You have not enough EMPIRE points to perform this action press Yes to buy or No to go back to game ",
					new OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					unitInfoOverLayHandler.slideDown();
					dialog.cancel();
				}
			},
			"Yes",
			new OnClickListener(){
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}}
			,"No");
		}else{
			if(ServerClient.isNetworkAvailable(activity)){
				new Thread(new BuyResourceTask(this, resourceId, resourceType, amount)).start();
				retVal=true;
			}else{
				showMessage("YOUR NETWORK CONNECTION IS LOST.");
			}
		}
		return retVal;
	}
	/**
	 * Same blocking request and parse pattern as requestBuyOrUnlockUnit, sending only the user ID
	 * and resource ID with the page name.
	 */
	public static SIGServerResponse requestResourceData(final UserInfo info,final int resourceID) throws ErrorCodeException{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", Integer.toString(info.getId()));
		params.put("pageName", "ew_ResourceData.aspx");
		params.put("resourceId", Integer.toString(resourceID));
		String response =ServerClient.sendParams(params);
		SIGServerResponse serverResponse=null;
		if(response!=""){
			serverResponse = new GsonBuilder().create().fromJson(response, SIGServerResponse.class);
		}
		return serverResponse;
	}
	// Resource types: 1 energy, 2 coins, 3 passes.
	void handleResourceResponse(SIGServerResponse response,int resourceType,int amount) {
		// A failed status does nothing and shows no message. For energy, the stored count in the
		// reply is compared with the HUD's before refreshUserInfo receives the new data. For
		// example, 2 held locally and 5 returned gives the inventory toast, while 5 and 5 gives
		// the increase toast.
		if(response.getStatus()){
			if(resourceType==1){
				if(response.getData().getUserData().getEnergyInInventory()>activity.getGameHud().getUserInfo().getEnergyInInventory()){
					Toast.makeText(activity, "Your Energy move to inventory", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity, "Your Energy increased", Toast.LENGTH_SHORT).show();
				}
			}else if(resourceType==2){
				Toast.makeText(activity, "Your Coins increased", Toast.LENGTH_SHORT).show();
			}else if(resourceType==3){
				Toast.makeText(activity, "Your Passes increased", Toast.LENGTH_SHORT).show();
			}
			activity.getGameHud().refreshUserInfo(response.getData().getUserData());
		}
	}
	/**
	 * Type 1 checks empire points against getCoins(). Type 2 checks passes, then coins against
	 * cash, then population; a population failure toasts and returns false with no dialog. Any
	 * other type passes straight through. On success the confirmation dialog opens, so true means
	 * that dialog appeared, not that the map was bought.
	 */
	public boolean checkMapPurchase(final int xOffset,final int yOffset,final int width,final int height,final int mapPurchaseType,final BuildMenu buildMenu)  {
		boolean retValue=true;
		String dialogMsg="";
		OnClickListener okListener=null;
		OnClickListener cancelListener=new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		};
		// The game map must be a TiledMapScene, or these casts throw ClassCastException.
		passesCost=((TiledMapScene)activity.getGameMap()).getFenceSpan();
		empirePointsCost=((TiledMapScene)activity.getGameMap()).getFenceScale();
		int coinsCost=((TiledMapScene)activity.getGameMap()).getGoldBonus();
		int requiredLevel=((TiledMapScene)activity.getGameMap()).getEnergyBonus();		
		if(mapPurchaseType==1){
			if(activity.getGameHud().getUserInfo().getCoins()<empirePointsCost){
				dialogMsg="You have not enough EMPIRE points to perform this action press Yes to buy or No to go back to game ";
				okListener=new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						buildMenu.slideDown();
						dialog.cancel();
					}
				};
				
				cancelListener=new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						
					}
				};
				retValue=false;
			}
			}else if(mapPurchaseType==2){
				if(activity.getGameHud().getUserInfo().getPasses()<passesCost){
					dialogMsg="You have not enough passes to perform this action press Yes to buy or No to go back to Menu ";
					retValue=false;
				}else if(activity.getGameHud().getUserInfo().getCash()<coinsCost){
					dialogMsg="You have not enough Coins to perform this action press Yes to buy or No to go back to menu";
					retValue=false;
				}else if(activity.getGameHud().getUserInfo().getCurrentPopulation()<requiredLevel){
					showMessage("Your population must be "+requiredLevel+" to perform this action");
					return false;
				}
				if(!retValue){
					okListener=new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							buildMenu.slideDown();
							dialog.cancel();
						}
					};
				}
			}
			if(!retValue){
				Dialogs.showUserDialog(activity,dialogMsg,okListener,"Yes",cancelListener,"No");
			}else{
				// Offsets move the start back and the sizes grow the counts, with x applied to
				// rows and y to columns. For example, start row 5, xOffset 1 and 10 rows with
				// width 1 give row 4 and rowCount 11.
				row=activity.getGameHud().getUserInfo().getStartRow()-xOffset;
				column=activity.getGameHud().getUserInfo().getStartColumn()-yOffset;
				rowCount=activity.getGameHud().getUserInfo().getMapRows()+width;
				columnCount=activity.getGameHud().getUserInfo().getMapColumns()+height;
				retValue=true;
				if(ServerClient.isNetworkAvailable(activity)){
					confirmBuyMap(mapPurchaseType);
				}else{
					showMessage("YOUR NETWORK CONNECTION IS LOST.");
					retValue=false;
				}
			}
	
		return retValue;
	}
	/**
	 * Types 1, 2, 3, 7 and 8 go to a new SocialManager, the only place isInvite is read. Types 4,
	 * 5 and 6 log an analytics event and send the invite text, a space and the player's name by
	 * Facebook app request, SMS or email. Type 9 opens the feedback activity outside debug mode,
	 * and other values do nothing.
	 */
	public void shareOrInvite(int shareType,boolean isInvite){
		socialMessenger = new MessageSender(activity);
		switch (shareType) {
		case 1:
			new SocialManager(activity,shareType).refresh(isInvite);
			break;
		case 2:
			new SocialManager(activity,shareType).refresh(isInvite);
			break;
		case 3:
			new SocialManager(activity,shareType).refresh(isInvite);
			break;
		case 4:
			Analytics.trackEvent("Social, Fcebook");
			activity.getFacebookShare().sendAppRequest(GameStrings.facebookInviteText+" "+ activity.getGameHud().getUserInfo().getName());
			break;
		case 5:
			Analytics.trackEvent("Social, SMS");
			socialMessenger.sendSms("",GameStrings.smsInviteText+" "+
					activity.getGameHud().getUserInfo().getName()) ;
			
			break;
		case 6:
			Analytics.trackEvent("Social, Email");
			socialMessenger.sendEmail("",GameStrings.emailInviteText+" "+
					activity.getGameHud().getUserInfo().getName()) ;
			
			break;
		case 7:
			new SocialManager(activity,shareType).refresh(isInvite);
			break;
		case 8:
			new SocialManager(activity,shareType).refresh(isInvite);
			break;
		case 9:
			Analytics.trackEvent("SOCIAL Dialog - Feedback Invite");
			if(!EngineSettings.debugMode){
				Intent feedbackIntent = new Intent(activity, FeedbackActivity.class);
				activity.startActivity(feedbackIntent);
			}else{
				Toast.makeText(activity, "Device do not support this app", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Compares the unit's buy cost with cash, whereas canAffordUnit compares the cash cost. It
	 * returns false once the dialog is shown.
	 */
	public boolean checkCashCost(final UnitInfo info,final BuildMenu menuHandler) {
		boolean retValue=true;
		if(info.getBuyCost()>activity.getGameHud().getUserInfo().getCash()){
			Dialogs.showUserDialog(activity,
					"You have not enough Coins to perform this action press Yes to buy or No to go back to game ",
					new OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					menuHandler.slideDown();
					dialog.cancel();
				}
			},
			"Yes",
			new OnClickListener(){
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}}
			,"No");
					retValue=false;
		}
		return retValue;
	}
	/**
	 * Asks the server for the given map rectangle; MapExpansionTask applies the answer.
	 */
	void startPurchaseThread(final int userId,final int row,final int column,final int rowCount,final int columnCount,final int mapPurchaseType){
		new Thread(new MapExpansionTask(this, userId, row, column, rowCount, columnCount, mapPurchaseType)).start();
	}
	/**
	 * On status code 135, the start row, start column and sizes from the reply are written to the
	 * shared fields, the HUD's user info and the map scene, and then the viewport is updated. Any
	 * other result posts the empire load failure message.
	 */
	void handleMapPurchaseResponse(SIGServerResponse response){
		if(response.getStatus() && response.getStatusCode() ==135){
			activity.getGameHud().getUserInfo().setPasses(response.getData().getUserData().getPasses());
			activity.getGameHud().refreshUserInfo(response.getData().getUserData());
			row=response.getData().getUserData().getStartRow();
			activity.getGameHud().getUserInfo().setStartRow(row);
			column=response.getData().getUserData().getStartColumn();
			activity.getGameHud().getUserInfo().setStartColumn(column);
			rowCount=response.getData().getUserData().getMapRows();
			activity.getGameHud().getUserInfo().setMapRows(rowCount);
			columnCount=response.getData().getUserData().getMapColumns();
			activity.getGameHud().getUserInfo().setMapColumns(columnCount);
			// The map scene prices the next expansion from its own bounds.
			activity.getGameMap().setStartRow(row);
			activity.getGameMap().setStartColumn(column);
			activity.getGameMap().setMapRows(rowCount);
			activity.getGameMap().setMapColumns(columnCount);
			((TiledMapScene)activity.getGameMap()).updateViewportAsync(row, column, rowCount, columnCount);
			((TiledMapScene)activity.getGameMap()).postViewportChange(row, column, rowCount, columnCount);
		}else{
			showMessage(Messages.empireLoadFailed);
		}
	}
	/**
	 * The prompt is the BUY_MAP_CONFIRMATION string, the stored price and the currency name; with
	 * passesCost 3 and type 2 it ends in "3 Passes", and any other type gets an empty prompt. The
	 * stored prices come from the last checkMapPurchase, so that call must come first.
	 */
	public void confirmBuyMap(final int mapPurchaseType){
		String suffix="";
		if(mapPurchaseType==1){
			suffix=new StringBuilder().append(activity.getString(R.string.BUY_MAP_CONFIRMATION)).append(" ").append(empirePointsCost).append(" ").append("Empire Points").toString();
		}else if(mapPurchaseType==2){
			suffix=new StringBuilder().append(activity.getString(R.string.BUY_MAP_CONFIRMATION)).append(" ").append(passesCost).append(" ").append("Passes").toString();
		}
		Dialogs.showUserDialog(activity,suffix,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Network is checked again on Yes because time has passed since the dialog
						// opened; the dialog is cancelled either way.
						if(ServerClient.isNetworkAvailable(activity)){
							new MapExpansionConfirmListener(BuyDialogHelper.this, mapPurchaseType).onClick(dialog, id);
						}else{
							showMessage("YOUR NETWORK CONNECTION IS LOST.");
						}
						dialog.cancel();
					}
				}, "Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}, "No");
	}
	/**
	 * The toast is created inside the posted Runnable, so a caller on any thread has it shown on
	 * the uiHandler's thread.
	 */
	public void showMessage(final String text){
		activity.uiHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();	
			}
		});
	}

	/*--------------------------- This function will check if map can be purchased or not------------------------*/
	public boolean isMapOutOfBounds(){
		// Proposes moving the start back one row and one column and adding one to each count,
		// writing the shared fields as it goes, and returns true if that leaves the grid. For
		// example, start row 0 gives row -1. With maxMapRows 20, a map of 18 rows gives rowCount
		// 19, and 19 + 2 exceeds 20.
		row=activity.getGameHud().getUserInfo().getStartRow()-1;
		column=activity.getGameHud().getUserInfo().getStartColumn()-1;
		rowCount=activity.getGameHud().getUserInfo().getMapRows()+1;
		columnCount=activity.getGameHud().getUserInfo().getMapColumns()+1;
		if(row<0||column<0||rowCount+2>SpriteSizes.maxMapRows||columnCount+2>SpriteSizes.maxMapColumns){
			return true;
		}
		return false;
	}
	/**
	 * Any value other than 2 or 3 falls back to "Land Weapon".
	 */
	public String getWeaponName(int buildType) {
		String retValue="";
		switch (buildType) {
		case 1:
			retValue="Land Weapon";
			break;
		case 2:
			retValue="Naval Weapon";
			break;
		case 3:
			retValue="Aerial Weapon";
			break;
		default:
			retValue="Land Weapon";
			break;
		}
		return retValue;
	}

	/**
	 * The power-up is looked up by index in the manager's list, and its buying amount is checked
	 * against empire points held in getCoins(). This method returns nothing, so callers cannot
	 * tell whether the thread started.
	 */
	public void buyPowerUp(final int powerUpIndex,final BuildMenu unitInfoOverLayHandler) {
		if(((PowerUpsBO) activity.getPowerUpManager().getPowerUps().get(powerUpIndex)).getBuyingAmount()>activity.getGameHud().getUserInfo().getCoins()){
			Dialogs.showUserDialog(activity,
					"You have not enough EMPIRE points to perform this action press Yes to buy or No to go back to game ",
					new OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					unitInfoOverLayHandler.slideDown();
					dialog.cancel();
				}
			},
			"Yes",
			new OnClickListener(){
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}}
			,"No");
		}else{
			if(ServerClient.isNetworkAvailable(activity)){
				Thread buyPowerupThread=new Thread(new BuyPowerUpTask(BuyDialogHelper.this, powerUpIndex));
				buyPowerupThread.start();
			}else{
				showMessage("YOUR NETWORK CONNECTION IS LOST.");
			}
		}
	}
}
