/*
 * Keeps the last located coordinates, city and address in the "GLOBAL_DATA" preferences file
 * through one lazily created instance; setters write at once, and getters read the file each time.
 */
package com.bravetra.weather.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 最近一次定位的结果，保存在 SharedPreferences 中，所以服务、小部件和界面在各自的进程里都能读到。
 */
public final class GLOBAL_DATA {
	private static GLOBAL_DATA instance;
	private final SharedPreferences prefs;

	private GLOBAL_DATA(Context context) {
		// Keeps the application context, so the singleton does not hold on to whichever activity
		// asked for it first.
		prefs = context.getApplicationContext().getSharedPreferences("GLOBAL_DATA", Context.MODE_PRIVATE);
	}

	public static synchronized GLOBAL_DATA getInstance(Context context) {
		if (instance == null) {
			instance = new GLOBAL_DATA(context);
		}
		return instance;
	}

	public void setLat(String lat) {
		// commit writes before it returns; each setter commits on its own, so a reader between
		// setLat and setLng sees the new latitude with the old longitude.
		prefs.edit().putString("lat", lat).commit();
	}

	public void setLng(String lng) {
		prefs.edit().putString("lng", lng).commit();
	}

	public void setCity(String city) {
		prefs.edit().putString("city", city).commit();
	}

	public void setAddr(String addr) {
		prefs.edit().putString("addr", addr).commit();
	}

	/**
	 * Throws while no location has been stored.
	 */
	public double getLat() {
		// A stored value that is not a number throws NumberFormatException.
		return Double.parseDouble(prefs.getString("lat", null));
	}

	/**
	 * Throws while no location has been stored.
	 */
	public double getLng() {
		return Double.parseDouble(prefs.getString("lng", null));
	}

	public String getLocatedCity() {
		return prefs.getString("city", "");
	}

	public String getLocatedAddr() {
		return prefs.getString("addr", "");
	}
}
