package com.zenlenix.sig.engine.notify;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zenlenix.sig.engine.dto.SycnableUserGamePerformance;
import com.zenlenix.sig.engine.views.SIGMainGameActivity;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps unsynced progress in files/GameData.dat across a restart and relaunches the game.
 */
public final class AppRestarter {

	private static final String FILE = "GameData.dat";

	/**
	 * Saves the pending progress, then schedules the launcher activity, so the relaunch survives
	 * the process being killed right after.
	 */
	public static void restart(Activity activity, SycnableUserGamePerformance performance) {
		saveSyncData(activity, performance);
		Intent intent = new Intent().setClassName(activity, "com.zenlenix.sig.engine.views.SIGSplash")
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pending = PendingIntent.getActivity(activity, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
				.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, pending);
	}

	public static void restartApp(Activity activity, SycnableUserGamePerformance performance) {
		restart(activity, performance);
	}

	private static void saveSyncData(Context context, SycnableUserGamePerformance performance) {
		if (performance == null)
			return;
		try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE, Context.MODE_PRIVATE))) {
			out.writeObject(performance);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * The saved progress, given back its activity, or null when there is none or it cannot be read.
	 */
	public static SycnableUserGamePerformance loadSyncData(SIGMainGameActivity activity) {
		try (ObjectInputStream in = new ObjectInputStream(activity.openFileInput(FILE))) {
			SycnableUserGamePerformance performance = (SycnableUserGamePerformance) in.readObject();
			performance.setActivity(activity);
			return performance;
		} catch (Exception e) {
			DebugLog.logException(e);
			return null;
		}
	}

	public static void deleteSyncData(Context context) {
		context.deleteFile(FILE);
	}

	/**
	 * Called after a successful sync: the server now has the progress, so a saved copy is stale.
	 */
	public static void refresh(Context context) {
		if (context != null)
			deleteSyncData(context);
	}
}
