/*
 * Loads another player's city from the server and builds it on a fresh game map. loadFriendCity
 * installs a new GameMap, sets activity.inTutorial and fetches XML through buildRequest. It then
 * parses that XML into userInfo and the objects list, runs the onPreLoad hook, sizes the map from
 * userInfo and adds each object as a building. Failures reach the caller as ErrorCodeException,
 * with code 2011 for most steps and 2014 from loadMap.
 */
package com.zenlenix.sig.engine.views;

import com.zenlenix.sig.engine.boot.GameMap;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.dto.SIGGameObjectBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UserInfo;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.entity.GameObject;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.Dialogs;
import com.zenlenix.sig.engine.notify.Messages;
import com.zenlenix.sig.engine.notify.ResponseParser;
import com.zenlenix.sig.engine.settings.EngineSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.anddev.andengine.entity.scene.Scene;

public class FriendCityScene extends Scene{
	
	public SIGMainGameActivity activity = null;
	/**
	 * Filled by addObjects during parsing and read by placeObjects, which depends on that order.
	 */
	List<GameObject> objects;
	protected ResponseParser requester;
	UserInfo userInfo;
	
	public FriendCityScene(SIGMainGameActivity activity) {
		objects = new ArrayList<GameObject>();
		this.requester = new ResponseParser();
		userInfo=null;
		this.activity=activity;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	
	
	public void loadFriendCity(int userId) throws ErrorCodeException {
		try {
			activity.setGameMap(new GameMap(activity));
			activity.inTutorial= true;
			// Parsing must come first: loadMap reads the map size from userInfo, and placeObjects
			// adds buildings only after the map has been created at that size.
			this.parseResponse(this.buildRequest(userId));
			this.onPreLoad();
			this.loadMap();
			this.placeObjects();
		} catch (ErrorCodeException e) {
			// Every failure, including a 2014 raised by loadMap, reaches the caller re-wrapped
			// with code 2011.
			throw new ErrorCodeException(e.getMessage(), e, 2011);
		} catch (Exception e) {
			throw new ErrorCodeException(e.getMessage(), e, 2011);
		}
	}
	
	
	
	//Protected methods
	protected String buildRequest(int userId) throws ErrorCodeException {
		// The form sends the page name, the session id under imei_Number, and the friend's id as a
		// decimal string.
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("verificationkey",  "YOUR_VERIFICATION_KEY");
        params.put("pageName",  "cl_viewFriendCity.aspx");
        params.put("imei_Number",  EngineSettings.sessionId);
        params.put("userId", ""+ userId);
        
        String xml = null;
		try {
				// The server reply is returned as the XML string that parseResponse reads.
				xml = ServerClient.sendParams(params);
		} catch (ErrorCodeException e) {
			throw new ErrorCodeException(e.getMessage(), e , 2011);
		} catch (Exception e) {
			throw new ErrorCodeException(e.getMessage(), e , 2011);
		}	
		return xml;
	}
	
	/**
	 * Parse errors are logged and rethrown with code 2011. userInfo can still stay null, and
	 * loadMap fails on it with 2014.
	 */
	protected void parseResponse(String xml) throws ErrorCodeException {
		
		try {
			SIGServerResponse m = this.requester.parseResponse(xml);
			// The reply is used only if it parsed, its status is true and it carries data.
			// Otherwise userInfo and objects keep their current values.
			if (m != null && m.getStatus() && m.getData() != null) {
				if(m.getData().getUserData() != null){
					this.userInfo = m.getData().getUserData();
				}
				if (m.getData().getInfoObjects() != null) {
					int error = this.addObjects(m.getData().getInfoObjects());
					// Any positive count shows one error dialog, and parsing then goes on with the
					// objects that did load.
					if(error > 0)
					{
						String errorMessage = Messages.mapLoadFailed;
						Dialogs.showErrorDialog(activity, errorMessage);
					}
				}
			}
		}catch (Exception e) {
			DebugLog.logException(e);
			throw new ErrorCodeException(e.getMessage(), e, 2011);
		}
	}
	
	
	// returns the number of objects that could not be placed
	private int addObjects(List<SIGGameObjectBO> infoObjects) throws ErrorCodeException {
		// An ErrorCodeException with code 2032 is counted and the loop goes on. Any other
		// ErrorCodeException is dropped without counting, and any other exception stops the loop
		// with 2011. For example, with 5 objects where two fail with 2032 and one with 2033, the
		// method returns 2 and 2 objects are added.
		int error = 0;
		try {
			if (infoObjects != null)
				if( infoObjects.size() > 0 )
					for (SIGGameObjectBO gobo : infoObjects) {
						try {
							GameObject o = activity.getGameLoader().loadGameObject(gobo);
							this.objects.add(o);
						} catch (ErrorCodeException e) {
							if(e.getCode() == 2032)
								error++;
						}
					catch (Exception e) {
							throw new ErrorCodeException(e.getMessage(), e, 2011);
						}
					}
		} catch (Exception e) {
			throw new ErrorCodeException(e.getMessage(), e, 2011);
		}
		return error;
	}
	
	/**
	 * Empty hook that subclasses can override. It runs after parsing and before the map is
	 * created.
	 */
	protected void onPreLoad() throws ErrorCodeException {
	}
	
	
	protected void loadMap() throws ErrorCodeException { 
		try {
			// If userInfo is null, the NullPointerException is caught below and wrapped as 2014
			// with a friend's-map message.
			activity.getGameMap().create(this.userInfo.getMapColumns(),this.userInfo.getMapRows());
		} catch (ErrorCodeException e) {
			throw new ErrorCodeException("Error loading friend's map. " + e.getMessage(), e, 2014);
		} catch (Exception e) {
			throw new ErrorCodeException("Error loading friend's map. " + e.getMessage(), e, 2014);
		}
	}
	protected void placeObjects() throws ErrorCodeException {
		DebugLog.logInfo("Loading no. of objects: " + objects.size());
			try {
				// Each object is cast to Building2. An object of another type throws and stops
				// placement, but buildings added before it stay on the map.
				if(this.objects != null & this.objects.size() > 0)
				for( GameObject obj : objects ) {
					try {
						activity.addBuilding((Building2) obj);
					} catch (Exception e) {
						throw new ErrorCodeException(e.getMessage() , e , 2011);
					}
				}	
			} catch (Exception e) {
				throw new ErrorCodeException(e.getMessage() , e , 2011);
			}
	}
	
}
