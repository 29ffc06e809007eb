package com.zenlenix.sig.engine.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zenlenix.sig.engine.dto.SIGMessagesDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Local copy of the player's messages (mode 0) and news (mode 1), kept as JSON in
 * SharedPreferences.
 */
public class MessageStore {

	private static final String[] KEYS = { "messages", "news" };
	private final SharedPreferences prefs;
	private int mode;

	public MessageStore(Context context) {
		prefs = context.getSharedPreferences("SIGMessages", Context.MODE_PRIVATE);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	private List<SIGMessagesDTO> read(String key) {
		return new ArrayList<SIGMessagesDTO>(Arrays.asList(
				new Gson().fromJson(prefs.getString(key, "[]"), SIGMessagesDTO[].class)));
	}

	private void write(List<SIGMessagesDTO> messages) {
		prefs.edit().putString(KEYS[mode], new Gson().toJson(messages)).apply();
	}

	public List<SIGMessagesDTO> loadMessages(Context context) {
		return read(KEYS[mode]);
	}

	public int getCount() {
		return read(KEYS[mode]).size();
	}

	/** The highest id received in that list; deleting a message leaves it. */
	private int lastId(String key) {
		return prefs.getInt(key + "LastId", 0);
	}

	/** The highest message id received, sent as lastMessageId so only newer ones come back. */
	public int getLastMessageId() {
		return lastId(KEYS[0]);
	}

	public int getLastNewsId(Context context) {
		return lastId(KEYS[1]);
	}

	/** Adds the items to the current mode's list, replacing stored ones with the same id. */
	public void saveMessages(Context context, List<SIGMessagesDTO> messages) {
		if (messages == null)
			return;
		List<SIGMessagesDTO> all = read(KEYS[mode]);
		int last = lastId(KEYS[mode]);
		for (SIGMessagesDTO m : messages) {
			all.removeIf(o -> o.getId() == m.getId());
			all.add(m);
			last = Math.max(last, m.getId());
		}
		write(all);
		prefs.edit().putInt(KEYS[mode] + "LastId", last).apply();
	}

	public void removeMessage(Context context, int id) {
		List<SIGMessagesDTO> all = read(KEYS[mode]);
		all.removeIf(m -> m.getId() == id);
		write(all);
	}
}
