package com.bravetra.weather;

import android.os.Environment;

import com.bravetra.weather.data.CurrentWeather;
import com.bravetra.weather.data.HomeText;
import com.bravetra.weather.data.PoiInfo;
import com.squareup.otto.Bus;

import java.io.File;
import java.util.ArrayList;

/**
 * 全局状态：事件总线和各界面共享的数据
 */
public final class Mlog {
	/**
	 * One bus for the whole process; Otto's Bus by default accepts posts only from the main
	 * thread.
	 */
	private static final Bus bus = new Bus();

	/** 当前天气 */
	public static CurrentWeather currentWeather;
	/** 当前天气的提示文字 */
	public static ArrayList<HomeText> homeTexts;
	/** 正在显示的地点（定位地点或选中的收藏地点） */
	public static PoiInfo currentPoi;
	/** The place whose weather is loaded; the week views read its coordinates. */
	public static PoiInfo location;
	/** 用户选中的城市 */
	public static PoiInfo selectedCity;
	public static String currentCity;
	/** 定位到的城市名 */
	public static String cityName;
	public static Object cachedData;
	/** 上次加载天气的时间, 0 为从未加载 */
	public static long lastLoadTime;
	/** 分享图片的保存目录 */
	public static String savePath = new File(Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES), "weather").getPath();

	/**
	 * Every caller gets this same bus, so registering and posting all meet here.
	 */
	public static Bus getBus() {
		return bus;
	}
}
