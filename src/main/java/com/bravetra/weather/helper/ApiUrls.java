/*
 * Builds the server addresses for weather, place search, version, report and push calls as plain
 * strings; nothing is fetched here. Every method gets the base address afresh through base(), so a
 * change to the "weather.api" system property applies to the next address built, and no call order
 * is needed. Every weather address has the form base + "/weather/" + kind + "/" + lng + "/" + lat,
 * filled in by weather().
 */
package com.bravetra.weather.helper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 服务器接口地址。服务器地址取自系统属性 "weather.api"，默认为本机。
 * Coordinates go into the path, longitude first, so a caller may append its own query.
 */
public final class ApiUrls {
	/**
	 * An eager singleton that holds no state, since every other member is static.
	 */
	private static final ApiUrls instance = new ApiUrls();
	/** 未定位时使用的默认位置（北京） */
	private static final double DEFAULT_LNG = 116.4, DEFAULT_LAT = 39.9;

	public static ApiUrls getInstance() {
		return instance;
	}

	/**
	 * The base address is read on every call, so nothing needs to be prepared here.
	 */
	public static void init() {
		getInstance();
	}

	private static String base() {
		return System.getProperty("weather.api", "http://localhost:8080");
	}

	/**
	 * lng and lat are Objects so that both String and double callers fit. They are joined by plain
	 * concatenation with no encoding, e.g. ("week", 116.4, 39.9) gives base +
	 * "/weather/week/116.4/39.9".
	 */
	private static String weather(String kind, Object lng, Object lat) {
		return base() + "/weather/" + kind + "/" + lng + "/" + lat;
	}

	/** 实时天气 */
	public static String getCurrentWeatherUrl(String lng, String lat) {
		return weather("now", lng, lat);
	}

	/** 预警 */
	public static String getAlarmUrl(String lng, String lat) {
		return weather("alarm", lng, lat);
	}

	/** 一周概况，从昨天开始 */
	public static String getWeekWeatherUrl(double lng, double lat) {
		return weather("week", lng, lat);
	}

	public static String getWeekWeatherUrl() {
		return getWeekWeatherUrl(DEFAULT_LNG, DEFAULT_LAT);
	}

	/** 一周逐小时数据，从昨天0点开始 */
	public static String getWeekHourUrl(double lng, double lat) {
		return weather("hours", lng, lat);
	}

	public static String getDefaultWeekHourUrl() {
		return getWeekHourUrl(DEFAULT_LNG, DEFAULT_LAT);
	}

	/** 24小时空气质量和温度 */
	public static String getAqi24hUrl(String lng, String lat) {
		return weather("aqi24", lng, lat);
	}

	/** 2小时分钟级降水 */
	public static String getTemp24hUrl(String lng, String lat) {
		// Builds the "rain" address.
		return weather("rain", lng, lat);
	}

	/** 地点搜索 */
	public static String buildPoiSearchUrl(String keyword) {
		try {
			// URLEncoder uses form encoding, which writes a space as "+", and in a path segment
			// that would mean a literal plus. So "a b" becomes "a+b" and then "a%20b". A real "+"
			// in the keyword was already encoded as "%2B", so this replace leaves it alone.
			return base() + "/poi/" + URLEncoder.encode(keyword, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is rethrown unchecked rather than
			// declared.
			throw new IllegalStateException(e);
		}
	}

	public static String getVersionUrl() {
		return base() + "/version";
	}

	/** 天气上报 (POST) */
	public static String getReportWeatherUrl() {
		return base() + "/report";
	}

	public static String getPushSettingsUrl() {
		return base() + "/push/settings";
	}

	public static String registerUrl(String token) {
		// Tokens and coordinates for the push calls go into the path as given, without encoding.
		return base() + "/push/register/" + token;
	}

	public static String replaceRegisterUrl(String oldToken, String newToken) {
		return base() + "/push/replace/" + oldToken + "/" + newToken;
	}

	public static String reportUrl(String token, String lng, String lat) {
		return base() + "/push/report/" + token + "/" + lng + "/" + lat;
	}
}
