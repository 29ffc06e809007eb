/*
 * Shows a friend's city: it fetches the friend's data, turns deployed units into buildings, sizes
 * the tiled map and fences from the friend's user info, places everything and installs a neighbour
 * HUD. loadFriendCity drives the order parseResponse, onPreLoad, loadMap, placeObjects.
 * unitObjects carries the parsed units from parsing to placement.
 */
package com.zenlenix.game.boss.empire.wars.views;

import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.engine.views.FriendCityScene;
import com.zenlenix.sig.engine.entity.Building2;
import com.zenlenix.sig.engine.model.UnitInfo;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.ew.battle2.ServerResponseHandler;
import com.zenlenix.sig.ew.battle2.TiledMapScene;
import com.zenlenix.sig.ew.battle2.TutorialPointer;
import com.zenlenix.sig.ew.config.SpriteSizes;

import java.util.ArrayList;
import java.util.List;

public class FriendMapView extends FriendCityScene{

	/**
	 * Appended to on every parse and read by placeObjects; nothing here clears it.
	 */
	List<Building2> unitObjects;
	public FriendMapView(SIGMainGameActivity a) {
		super(a);
		unitObjects = new ArrayList<Building2>();
	}

	@Override
	public void loadFriendCity(int friendId) throws ErrorCodeException  {
		// Cleanup of the previous HUD and objects is queued on the update thread, not run inline;
		// a failure to queue it is wrapped with code 2011.
		activity.setInTutorial(true);
		try {
			activity.runOnUpdateThread(new MapCleanupTask(this));
		} catch (Exception e) {
			throw new ErrorCodeException(e.getMessage(), e, 2011);
		}
		try{
			// Every timing log measures from this single start, so the values are cumulative: a
			// 300 ms fetch followed by 50 ms of parsing logs 300, then 350.
			long a = System.currentTimeMillis();
			String response = buildRequest(friendId);
			DebugLog.logError("SERVER_CALL_TIME : " + (System.currentTimeMillis() - a));
			parseResponse(response);

			DebugLog.logError("DATA_PARSING_TIME : " + (System.currentTimeMillis() - a));
			onPreLoad();

			loadMap();
			DebugLog.logError("MAP_LOADING_TIME : " + (System.currentTimeMillis() - a));
			placeObjects();
			activity.updateCameraBounds();
			DebugLog.logError("TOTAL_TIME : "+ (System.currentTimeMillis() - a));
		}catch(ErrorCodeException e){
			throw e;
		}catch(Exception e){
			throw new ErrorCodeException(e.getMessage(), e, 2011);
		}
	}

	@Override
	protected void parseResponse(String aResponse)
			throws ErrorCodeException {
		// The base class handles the response first; the text is then parsed again here to read
		// the unit list.
		super.parseResponse(aResponse);
		SIGServerResponse result = requester.parseResponse(aResponse);
		if(result.getData().getEWuserdata().getListUserUnits() != null){
			List<UnitProgressInfo> list = result.getData().getEWuserdata().getListUserUnits();
			if(list.size() > 0){
				for(UnitProgressInfo unitInfo : list){
					// A unit that fails is skipped without logging, so the rest still load.
					try{
						// Only units whose isInventory is 0 become buildings. Each one is created
						// from the unit table entry keyed by metaInfoId, then initialised from its
						// progress data by the game loader.
						if(unitInfo.isInventory == 0){
							Building2 unit = ((EWMain)activity).createUnit((UnitInfo) ((EWMain)activity).getUnitProgressSource().getUnitTable().get(unitInfo.metaInfoId));
							unit = ((ServerResponseHandler)((EWMain)activity).getGameLoader()).initUnit(unit, unitInfo);
							unitObjects.add(unit);
						}
					}catch(Exception e){

					}
				}
			}
		}
	}

	@Override
	protected void placeObjects() throws ErrorCodeException {
		super.placeObjects();
		DebugLog.logInfo("Loading no. of unit objects: "+unitObjects.size());
		try{
			// Units are added in list order; the first failure stops the loop and is rethrown with
			// code 2011.
			if(unitObjects != null & unitObjects.size() > 0){
				for(Building2 unit : unitObjects){
					try{
						activity.addBuilding(unit);
					} catch (Exception e) {
						throw new ErrorCodeException(e.getMessage(), e, 2011);
					}
				}
			}
		}catch(Exception e){
			throw new ErrorCodeException(e.getMessage(), e, 2011);
		}
	}

	@Override
	protected void loadMap() throws ErrorCodeException{
		try{
			getUserInfo().getStartRow();
			
			// The friend's start cell and map size go into the shared SpriteSizes fields and onto
			// the tiled map. This happens before the viewport refresh and the fence load, which
			// use the same bounds. Any failure here becomes code 2014.
			SpriteSizes.widthA = getUserInfo().getStartRow();
			SpriteSizes.widthB = getUserInfo().getStartColumn();
			SpriteSizes.widthC = getUserInfo().getMapRows();
			SpriteSizes.widthD = getUserInfo().getMapColumns();


			((TiledMapScene)activity.getGameMap()).setStartRow(getUserInfo().getStartRow());
			((TiledMapScene)activity.getGameMap()).setStartColumn(getUserInfo().getStartColumn());
			((TiledMapScene)activity.getGameMap()).setMapRows(getUserInfo().getMapRows());
			((TiledMapScene)activity.getGameMap()).setMapColumns(getUserInfo().getMapColumns());
			((TiledMapScene)activity.getGameMap()).refreshViewport();
			((TiledMapScene)activity.getGameMap()).loadFences(getUserInfo().getStartRow(),
					getUserInfo().getStartColumn(), getUserInfo().getMapRows(),
					getUserInfo().getMapColumns());
			NeighborScene s = ((NeighborScene) activity.createNeighbourHud());
			s.setUser(getUserInfo());
			// Fighting is enabled only once the tutorial manager reports it has finished.
			s.setFightEnabled(((TutorialPointer)activity.getTutorialManager()).isFinished());
			activity.getCamera().setHUD(s);
		}catch(Exception e){
			throw new ErrorCodeException("Error loading friend's map. " + e.getMessage(), e, 2014);
		}
	}

}
