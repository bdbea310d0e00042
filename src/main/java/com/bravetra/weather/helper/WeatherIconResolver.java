package com.bravetra.weather.helper;

import android.content.Context;
import android.text.TextUtils;

/**
 * 天气和预警图标。Weather codes are grouped into six kinds of picture (sun, cloud, overcast,
 * rain, snow, fog); a suffix picks the white ("w") or black ("b") set, none the plain set.
 */
public final class WeatherIconResolver {

	/**
	 * Listed codes are matched first. The remaining 3..25 are rain; anything else, including
	 * negatives, is fog. For example 7 gives rain, 14 snow and 99 fog.
	 */
	static String kind(int code) {
		switch (code) {
			case 0:
				return "sun";
			case 1:
				return "cloud";
			case 2:
				return "overcast";
			case 13: case 14: case 15: case 16: case 17: case 26: case 27: case 28: case 33:
				return "snow";
			case 18: case 20: case 29: case 30: case 31: case 32: case 49:
				return "fog";
		}
		return code >= 3 && code <= 25 ? "rain" : "fog";
	}

	/**
	 * The drawable for a weather code, or 0 when the code is empty or not a number.
	 */
	public static int getIconResId(Context context, String wcode, String suffix) {
		int code;
		try {
			// Catches both a null wcode and a non-numeric one; both give 0.
			code = Integer.parseInt(wcode.trim());
		} catch (Exception e) {
			return 0;
		}
		String name = "weather_" + kind(code) + (TextUtils.isEmpty(suffix) ? "" : "_" + suffix);
		// getIdentifier returns 0 when no drawable has this name, so an unknown suffix also yields
		// 0.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/**
	 * The forecast shows the same picture for a morning and an afternoon code.
	 */
	public static int getIconResId(Context context, String wcode, String suffix, boolean pm) {
		return getIconResId(context, wcode, suffix);
	}

	/**
	 * The drawable name of a warning: its colour follows the level (01 blue, 02 yellow, 03 orange,
	 * 04 red), whatever the type.
	 */
	public static String getWarningIconName(String type, String level) {
		String[] colors = {"blue", "yellow", "orange", "red"};
		try {
			// "01" parses to 1 and picks blue. An out-of-range or non-numeric level falls back to
			// its raw text: "05" gives "warning_05", null gives "warning_null".
			return "warning_" + colors[Integer.parseInt(level) - 1];
		} catch (Exception e) {
			return "warning_" + level;
		}
	}
}
