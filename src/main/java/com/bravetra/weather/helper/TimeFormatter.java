package com.bravetra.weather.helper;

import java.util.Calendar;

public final class TimeFormatter {

	/**
	 * The server's update time, yyyyMMddHHmm, as "HH:mm更新"; null when absent or malformed.
	 */
	public static String formatUpTime(String upTime) {
		// Only the length is checked, not the digits. "xxxxxxxx0930" gives "09:30更新".
		if (upTime == null || upTime.length() != 12) {
			return null;
		}
		return upTime.substring(8, 10) + ":" + upTime.substring(10) + "更新";
	}

	public static String formatClock(int hour, int minute) {
		return String.format("%02d:%02d", hour, minute);
	}

	/**
	 * Today's date and the clock, e.g. "12月12日 14:30 ".
	 */
	public static String currentTime() {
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1.
		return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 "
				+ formatClock(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)) + " ";
	}
}
