/*
 * Downloads each image item into an EmpireWars folder under the app's private files directory,
 * creating the folder if it is absent. The dialog's message is updated before each item and once
 * more at the end. download runs the whole list in order on the calling thread, and any exception
 * is passed on to its caller.
 */
package com.zenlenix.sig.ew.utils;

import com.zenlenix.game.boss.empire.wars.views.DialogBox;
import com.zenlenix.sig.engine.notify.DebugLog;
import com.zenlenix.sig.engine.notify.ImageFetcher;
import com.zenlenix.sig.engine.notify.ImageItem;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.io.File;
import java.util.List;

public class UnitImageDownloader {
	
	SIGMainGameActivity activity;
	List<ImageItem> units;
	DialogBox progressListener;
	public UnitImageDownloader(SIGMainGameActivity activity, List<ImageItem> units,DialogBox progressListener) {
		this.activity = activity;
		this.units = units;
		this.progressListener = progressListener;
	}

	public void download() throws Exception{
		downloadUnits(units);
	}

	/**
	 * @throws Exception
	 */
	private void downloadUnits(List<ImageItem> units) throws Exception{
		File folder;
		String rootPath = null;
		rootPath = activity.getFilesDir() + "/EmpireWars";
		DebugLog.logTest(" downloadImages .............................");
		if (rootPath != null) {
			boolean folderReady;
			folder = new File(rootPath);
			if (folder.exists()) {
				folderReady = true;
				if (folder.isDirectory()) {
					int length = folder.listFiles().length;
				}
			} else {
				// mkdir creates only this last folder; if it fails, nothing is downloaded and no
				// message is set.
				folderReady = folder.mkdir();
			}
			if (folderReady) {
				for (ImageItem unit : units) {
					progressListener.setMessage("Loading Unit "+unit.getName()+"...");
					// Each item is fetched by its unit id from its image URL into the root folder,
					// one after another.
					ImageFetcher.download(unit.getUnitId(), activity,
							unit.getImageUrl(), rootPath);
				}
				progressListener.setMessage("All Units Downloaded");
			}
		}
	}
	
}
