package com.zenlenix.sig.engine.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenlenix.sig.engine.dto.SIGNeighbourData;
import com.zenlenix.sig.engine.settings.EngineSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Local copy of the neighbours fetched from the server, kept as JSON in SharedPreferences.
 * listType 0 lists everyone, 1 only friends (status 1).
 */
public class NeighbourService {

	private static final String KEY = "neighbours";
	public int listType;
	private final SharedPreferences prefs;
	private int pageOffset;

	public NeighbourService(Context context) {
		prefs = context.getSharedPreferences("SIGNeighbours", Context.MODE_PRIVATE);
	}

	private List<SIGNeighbourData> readAll() {
		return new ArrayList<SIGNeighbourData>(Arrays.asList(
				new Gson().fromJson(prefs.getString(KEY, "[]"), SIGNeighbourData[].class)));
	}

	private void writeAll(List<SIGNeighbourData> neighbours) {
		prefs.edit().putString(KEY, new Gson().toJson(neighbours)).apply();
	}

	public List<SIGNeighbourData> getNeighbours(Context context) {
		List<SIGNeighbourData> neighbours = readAll();
		if (listType == 1)
			neighbours.removeIf(n -> n.getStatus() != 1);
		return neighbours;
	}

	public int getNeighbourCount(Context context) {
		return getNeighbours(context).size();
	}

	/**
	 * The next EngineSettings.pageSize neighbours after those already returned; empty at the end.
	 */
	public Collection<SIGNeighbourData> loadNeighbourPage(Context context) {
		List<SIGNeighbourData> neighbours = getNeighbours(context);
		int from = Math.min(pageOffset, neighbours.size());
		pageOffset = Math.min(from + EngineSettings.pageSize, neighbours.size());
		return neighbours.subList(from, pageOffset);
	}

	/** The highest stored id, sent as last_friend_id so the server returns only newer ones. */
	public int getLastFriendId() {
		int last = 0;
		for (SIGNeighbourData n : readAll())
			last = Math.max(last, n.getId());
		return last;
	}

	/** Adds the neighbours, replacing stored ones with the same id. */
	public void saveNeighbours(Context context, List<SIGNeighbourData> neighbours) {
		if (neighbours == null)
			return;
		List<SIGNeighbourData> all = readAll();
		for (SIGNeighbourData n : neighbours) {
			all.removeIf(o -> o.getId() == n.getId());
			all.add(n);
		}
		writeAll(all);
	}

	public void updateNeighbour(Context context, SIGNeighbourData neighbour) {
		saveNeighbours(context, Collections.singletonList(neighbour));
	}

	/** Drops the stored pending request (status 0) from that user. */
	public void removeNeighbourRequest(Context context, int userId) {
		List<SIGNeighbourData> all = readAll();
		all.removeIf(n -> n.getUserId() == userId && n.getStatus() == 0);
		writeAll(all);
	}
}
