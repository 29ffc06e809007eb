/*
 * Asks the server for unit, building and mission definitions newer than those stored locally. When
 * any units or buildings arrive, it shows a "New Units available" dialog. Its button starts a
 * background thread that downloads the images, saves the definitions, reloads unit and scroll
 * resources, flags textures for reload and refreshes progress entries and game objects. loadEWData
 * fills the tables that every later step reads. A failure in the thread shows a retry dialog that
 * reruns checkNewUnits.
 */
package com.zenlenix.sig.ew.battle2;

import com.google.gson.GsonBuilder;
import com.zenlenix.game.boss.empire.wars.views.DialogBox;
import com.zenlenix.game.boss.empire.wars.views.EWMain;
import com.zenlenix.game.boss.empire.wars.views.MessageDialog;
import com.zenlenix.sig.engine.boot.ServerClient;
import com.zenlenix.sig.engine.database.GameDataRepository;
import com.zenlenix.sig.engine.dto.EWMission;
import com.zenlenix.sig.engine.dto.SIGGameObjectBO;
import com.zenlenix.sig.engine.dto.SIGServerResponse;
import com.zenlenix.sig.engine.dto.UnitProgressInfo;
import com.zenlenix.sig.engine.dto.buildingsBO;
import com.zenlenix.sig.engine.dto.unitsData;
import com.zenlenix.sig.engine.errors.ErrorCodeException;
import com.zenlenix.sig.engine.notify.ActivityHooks;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.ImageItem;
import com.zenlenix.sig.engine.settings.EngineSettings;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;
import com.zenlenix.sig.ew.utils.UnitImageDownloader;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class UnitDataLoader {
	/**
	 * The three tables are null until a successful loadEWData with a true status replaces them.
	 */
	Hashtable<Integer, unitsData> units;
	Hashtable<Integer, buildingsBO> buildings;
	Hashtable<Integer, EWMission> missions;
	DialogBox dialog;
	/**
	 * Set only when the response held units or buildings. A check that found nothing queries the
	 * server again next time, while later checks after a hit reuse the tables and open a new
	 * dialog.
	 */
	Boolean loaded = false;
	SIGMainGameActivity activity;
	ActivityHooks callback;
	/**
	 * Reused by each reloadGameObjects, which clears it first.
	 */
	List<SIGGameObjectBO> gameObjects;

	public UnitDataLoader(SIGMainGameActivity activity, ActivityHooks callback) {
		this.activity = activity;
		this.callback = callback;
		gameObjects = new ArrayList<SIGGameObjectBO>();
	}

	/**
	 * The request sends this count of locally known units as lastUnitId.
	 */
	public int getUnitCount() {
		return activity.getUnitProgressSource().getUnitTable().size();
	}

	public int getLastBuildingId() {
		int lastId = new GameDataRepository().getMaxId(activity);
		DebugLog.logTest("getBuildingLastID  " + lastId);

		return lastId;
	}

	public void checkNewUnits() {
		try {
			DebugLog.logTest(" init .............................");
			if (!loaded)
				loadEWData();

			if ((units != null && units.size() > 0) || (buildings != null && buildings.size() > 0)) {
				// Stays busy until the background thread finishes or fails.
				activity.setBusy(true);
				loaded = true;
				dialog = new DialogBox(activity, null, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							// Download and save run off the dialog's thread, bracketed by the
							// callback's enter and exit hooks.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										callback.onActivityEnter(activity);

										showUnitImages();
										new GameDataRepository().saveGameData(
												activity, units, buildings);

										((EWMain) activity).getLeftScrollHelper().reloadResources();
										((EWMain) activity).getUnitProgressSource().reloadUnits();
										// The HUD's next frame loads the textures again, with the new images.
										activity.texturesDirty = true;
										callback.onActivityExit(activity);
										activity.setBusy(false);
										// Runs after the busy flag clears and after the unit table
										// is reloaded, so refresh sees the new definitions.
										refresh();

									} catch (Exception e) {
										// Hides the progress dialog and offers Retry or Exit.
										callback.onActivityExit(activity);
										dialog.hide();
										showErrorDialog();
										DebugLog.logTest("  Exception in Loading image "
												+ e.getMessage());
										e.printStackTrace();
										activity.setBusy(false);
									}
								}
							}).start();

						} catch (Exception e) {

							DebugLog.logTest("  Exception in Loading image "
									+ e.getMessage());
						}
					}
				}, "New Units available");
				activity.getGameHud().onResume();

			}
		} catch (ErrorCodeException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showUnitImages() throws Exception {
		DebugLog.logInfo("New Unit Available");
		ArrayList<ImageItem> imgArray = new ArrayList<ImageItem>();
		if (units != null) {
			for (unitsData item : units.values()) {
				imgArray.add(new ImageItem(item.getImageName(), item.getImageURL(), item.getName()));
			}
		}
		if (buildings != null) {
			for (buildingsBO item : buildings.values()) {
				imgArray.add(new ImageItem(item.getImageName() + "", item.getImageURL(), item.getName()));
			}
		}
		UnitImageDownloader downloader = new UnitImageDownloader(activity, imgArray, dialog);
		downloader.download();
	}

	public DialogBox getDialog() {
		return dialog;
	}

	public void loadEWData() throws ErrorCodeException, Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", activity.getGameHud()
				.getUserInfo().getId() + "");

		params.put("lastUnitId", getUnitCount() + "");
		params.put("lastBuildingId", getLastBuildingId() + "");
		// Missions are always requested from id 0.
		params.put("lastMissionId", "0");
		params.put("pageName", EngineSettings.downloadDataUrl);

		String data;
		try {
			data = ServerClient.sendParams(params);
			// An empty reply is treated as error 2017.
			if ("".equals(data)) {
				throw new ErrorCodeException(activity.getErrorMessage(2017),
						new NullPointerException(), 2017);
			}

			// Parsed leniently, so slightly malformed JSON is still accepted.
			SIGServerResponse response = new GsonBuilder().setLenient().create()
					.fromJson(data, SIGServerResponse.class);
			if (!response.getStatus()) {
				// A false status with code 164 is not an error and leaves the tables unchanged.
				// Any other false status raises error 78.
				if (response.getStatusCode() != 164) {
					throw new ErrorCodeException(activity.getErrorMessage(78),
							new NullPointerException(), 78);
				}
			}
			else {

				units = response.getData().getEWuserdata().getUnitData();
				buildings = response.getData().getEWuserdata().getBuildingBo();
				missions = response.getData().getEWuserdata().getListMissions();
			}

		} catch (ErrorCodeException ex) {
			throw new ErrorCodeException(ex.getMessage(), ex, ex.getCode());
		} catch (Exception e) {
			DebugLog.logException(e);
			throw new ErrorCodeException(activity.getErrorMessage(2017), e,
					2017);
		}
	}

	public void showErrorDialog() {
		new MessageDialog(activity, "Some Error Occured . Please check Your internet connection.",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// checkNewUnits may replace dialog, so the current field is reshown
						// afterwards.
						checkNewUnits();
						if (UnitDataLoader.this.dialog != null)
							UnitDataLoader.this.dialog.show2();
					}

				}, "Retry", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}

				}, "Exit", null).show2();
	}

	public void refresh() {
		updateUnitProgress();
		reloadGameObjects();

	}

	/**
	 * With the new definitions, places beside the objects already loaded those whose metaInfoID is a newly received building's. The
	 * break adds each object at most once per pass.
	 */
	public void reloadGameObjects() {
		gameObjects.clear();
		// Scans every object from the game loader's last server response and keeps those whose
		// meta id matches a received building.
		for (SIGGameObjectBO gameObject : activity.getGameLoader().getServerResponse()
				.getData().getInfoObjects()) {
			if (buildings != null) {
				for (buildingsBO building : buildings.values()) {
					if (gameObject.metaInfoID == building.getId()) {
						gameObjects.add(gameObject);
						break;
					}
				}
			}
		}
		try {
			// Definitions are reloaded before the matching objects are loaded.
			activity.getEntityRegistry().reloadDefinitions();
			activity.getGameLoader().loadGameObjectList(gameObjects);
		} catch (ErrorCodeException e) {
			DebugLog.logInfo("Reload Gameobject -----" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the progress entries whose metaInfoId matches a received unit and passes them to the
	 * game loader, which must be a ServerResponseHandler. Any exception, including a failed cast,
	 * is swallowed.
	 */
	public void updateUnitProgress() {
		try {
			List<UnitProgressInfo> progressUnits = new ArrayList<UnitProgressInfo>();

			for (UnitProgressInfo item : activity.getUnitProgressSource().getUnitProgressList()) {
				if (units != null) {
					for (unitsData unit : units.values()) {
						if (item.metaInfoId == unit.getId()) {
							progressUnits.add(item);
							break;
						}
					}
				}
			}
			((ServerResponseHandler) activity.getGameLoader())
					.refreshUnits(progressUnits);

		}

		catch (Exception e) {

		}

	}

}
