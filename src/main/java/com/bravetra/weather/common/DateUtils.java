package com.bravetra.weather.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public final class DateUtils {

	/**
	 * Whole days from d1 to d2, both read with fmt; negative when d2 comes first.
	 */
	public static int daysBetween(String d1, String d2, SimpleDateFormat fmt) throws ParseException {
		long from = fmt.parse(d1).getTime();
		long to = fmt.parse(d2).getTime();
		// Rounding rather than truncating absorbs the hour lost or gained across a daylight-saving
		// change; 23 h still counts as 1 day.
		return (int) Math.round((to - from) / (24 * 60 * 60 * 1000.0));
	}

	/**
	 * Today's sunrise (or sunset) at a place, in local time, as {hour, minute}; computed with the
	 * solar declination and the equation of time. Where the sun does not rise or set, noon or
	 * midnight is given.
	 */
	public static int[] getTimes(double lat, double lng, boolean sunrise) {
		Calendar now = Calendar.getInstance();
		// Fractional year in radians, counted from day 0 on the first of January.
		double gamma = 2 * Math.PI / 365 * (now.get(Calendar.DAY_OF_YEAR) - 1);
		double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(gamma) - 0.032077 * Math.sin(gamma)
				- 0.014615 * Math.cos(2 * gamma) - 0.040849 * Math.sin(2 * gamma));
		double decl = 0.006918 - 0.399912 * Math.cos(gamma) + 0.070257 * Math.sin(gamma)
				- 0.006758 * Math.cos(2 * gamma) + 0.000907 * Math.sin(2 * gamma)
				- 0.002697 * Math.cos(3 * gamma) + 0.00148 * Math.sin(3 * gamma);
		double phi = Math.toRadians(lat);
		// 90.833° is the zenith at rise and set: 90° plus an allowance for refraction and the
		// sun's radius.
		double cosHa = Math.cos(Math.toRadians(90.833)) / (Math.cos(phi) * Math.cos(decl)) - Math.tan(phi) * Math.tan(decl);
		// Clamping keeps acos defined: cosHa above 1 gives ha 0 (noon), below -1 gives 180
		// (midnight).
		double ha = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHa))));
		// Solar noon is 720 - 4·lng - eqTime UTC minutes, 4 minutes per degree; lng 120 and ha 90
		// give -120 before the zone offset.
		double utcMinutes = 720 - 4 * (lng + (sunrise ? ha : -ha)) - eqTime;
		// The device's own zone offset at this moment, daylight saving included, so the result is
		// in the device's local time.
		double offset = TimeZone.getDefault().getOffset(now.getTimeInMillis()) / 60000.0;
		int minutes = (int) Math.round(utcMinutes + offset);
		// Java's % keeps the sign, so 1440 is added to wrap negatives into 0..1439; -120 + 480
		// gives 360, i.e. 06:00.
		minutes = ((minutes % 1440) + 1440) % 1440;
		return new int[]{minutes / 60, minutes % 60};
	}
}
