/*
 * Keeps received push records as one JSON list in private shared preferences, with a copy held in
 * memory. load replaces the in-memory list with what is stored. add reloads first, puts the new
 * record at the front, and writes the whole list back synchronously with commit. getAll returns
 * the live list itself, so it reflects the latest load or add.
 */
package com.mlog.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravetra.weather.data.PushData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的推送记录，保存在设备上，最新的在前
 */
public final class PushDataStore {
	private static PushDataStore instance;
	private final SharedPreferences prefs;
	private final ArrayList<PushData> records = new ArrayList<>();

	private PushDataStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("PushDataStore", Context.MODE_PRIVATE);
	}

	public static synchronized PushDataStore getInstance(Context context) {
		if (instance == null) {
			instance = new PushDataStore(context);
		}
		return instance;
	}

	/** Reads the kept records into memory. */
	public void load() {
		// A missing key reads as an empty JSON array, so the first load yields an empty list.
		List<PushData> kept = new Gson().fromJson(prefs.getString("records", "[]"),
				new TypeToken<List<PushData>>() { }.getType());
		records.clear();
		records.addAll(kept);
	}

	public ArrayList<PushData> getAll() {
		return records;
	}

	public void add(PushData data) {
		load();
		records.add(0, data);
		prefs.edit().putString("records", new Gson().toJson(records)).commit();
	}
}
