/*
 * Maps each home-screen widget id to a stored place: one row per widget, keyed by its id, behind a
 * single helper shared across the process. Reads return a filled WidgetData or null, and insert
 * and update share the same column mapping. The caller must choose between them: insert fails for
 * an id that is already stored, and update of a missing id changes nothing.
 */
package com.mlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravetra.weather.data.WidgetData;

/**
 * 每个桌面小部件绑定的地点，一个小部件一行
 */
public final class WidgetDatabase extends SQLiteOpenHelper {
	private static WidgetDatabase instance;

	private WidgetDatabase(Context context) {
		super(context, "widget.db", null, 1);
	}

	public static synchronized WidgetDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new WidgetDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE widget (widget_id INTEGER PRIMARY KEY, city TEXT, address TEXT, name TEXT,"
				+ " comment TEXT, lat TEXT, lng TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean hasWidgetData(int widgetId) {
		// Reads the whole row just to test whether one exists.
		return getWidgetData(widgetId) != null;
	}

	/**
	 * Null when the widget has no place of its own.
	 */
	public WidgetData getWidgetData(int widgetId) {
		try (Cursor c = getReadableDatabase().rawQuery("SELECT city, address, name, comment, lat, lng FROM widget"
				+ " WHERE widget_id = ?", new String[]{String.valueOf(widgetId)})) {
			// No row for the id means the widget has no place of its own.
			if (!c.moveToFirst()) {
				return null;
			}
			WidgetData data = new WidgetData();
			// The id is set from the argument, since the query does not select it.
			data.setWidgetId(widgetId);
			data.setCity(c.getString(0));
			data.setAddress(c.getString(1));
			data.setName(c.getString(2));
			data.setComment(c.getString(3));
			data.setLat(c.getString(4));
			data.setLng(c.getString(5));
			return data;
		}
	}

	/**
	 * widget_id is left out here, so update never rewrites the key; insert adds the key itself.
	 */
	private static ContentValues values(WidgetData data) {
		ContentValues values = new ContentValues();
		values.put("city", data.getCity());
		values.put("address", data.getAddress());
		values.put("name", data.getName());
		values.put("comment", data.getComment());
		values.put("lat", data.getLat());
		values.put("lng", data.getLng());
		return values;
	}

	public void insertWidgetData(WidgetData data) {
		ContentValues values = values(data);
		values.put("widget_id", data.getWidgetId());
		getWritableDatabase().insert("widget", null, values);
	}

	public void updateWidgetData(WidgetData data, int widgetId) {
		// The row is chosen by the widgetId argument, not by the id stored inside data.
		getWritableDatabase().update("widget", values(data), "widget_id = ?", new String[]{String.valueOf(widgetId)});
	}

	/**
	 * The id arrives as text and is bound as a query argument. Deleting an id that is not stored
	 * removes nothing.
	 */
	public void deleteWidgetData(String widgetId) {
		getWritableDatabase().delete("widget", "widget_id = ?", new String[]{widgetId});
	}
}
