/*
 * Keeps saved places in one SQLite table behind a single helper shared across the process. The
 * address column is UNIQUE, so insert refuses a second place with an address already stored and
 * returns false. getAddresses reads the places back in the order they were added. Coordinates and
 * the other fields are stored as text, exactly as the place object gives them.
 */
package com.mlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravetra.weather.data.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的地点，以地址区分，按添加顺序保存
 */
public final class AddressDatabase extends SQLiteOpenHelper {
	/**
	 * The one shared helper; getInstance is synchronized so concurrent first calls create only
	 * one.
	 */
	private static AddressDatabase instance;

	private AddressDatabase(Context context) {
		super(context, "address.db", null, 1);
	}

	public static synchronized AddressDatabase getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, so a short-lived activity
			// passed in is not held by the static instance.
			instance = new AddressDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE address (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE, name TEXT,"
				+ " city TEXT, comment TEXT, lat TEXT, lng TEXT)");
	}

	/**
	 * The version stays fixed at 1, so this is never called.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean exists(String address) {
		// String.valueOf turns a null address into the text "null", so the query then looks for
		// that text.
		try (Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM address WHERE address = ?",
				new String[]{String.valueOf(address)})) {
			return c.moveToFirst();
		}
	}

	/**
	 * False when the place could not be stored, e.g. its address is already saved.
	 */
	public boolean insert(PoiInfo poi) {
		ContentValues values = new ContentValues();
		values.put("address", poi.getAddress());
		values.put("name", poi.getName());
		values.put("city", poi.getCity());
		values.put("comment", poi.getComment());
		values.put("lat", poi.getLat());
		values.put("lng", poi.getLng());
		// SQLiteDatabase.insert returns -1 on a failure such as the UNIQUE clash instead of
		// throwing, and that is what turns a duplicate into false.
		return getWritableDatabase().insert("address", null, values) != -1;
	}

	public List<PoiInfo> getAddresses() {
		List<PoiInfo> list = new ArrayList<>();
		// Ordering by the autoincrementing _id returns the places in the order they were inserted.
		try (Cursor c = getReadableDatabase().rawQuery("SELECT address, name, city, comment, lat, lng FROM address ORDER BY _id", null)) {
			while (c.moveToNext()) {
				PoiInfo poi = new PoiInfo();
				poi.setAddress(c.getString(0));
				poi.setName(c.getString(1));
				poi.setCity(c.getString(2));
				poi.setComment(c.getString(3));
				poi.setLat(c.getString(4));
				poi.setLng(c.getString(5));
				list.add(poi);
			}
		}
		return list;
	}
}
