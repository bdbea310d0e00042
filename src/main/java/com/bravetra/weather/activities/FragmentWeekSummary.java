/*
 * Shows a seven-column weekly forecast: per day an AM and a PM weather icon, a text built from
 * getWdirdesc and getWclass, and a day label, plus temperature and AQI charts fed the same list.
 * onCreateView binds the views, then either redraws a list already held in weatherList or, when
 * the shared Mlog.location is set, parses its coordinates and issues a Volley request whose
 * response and error listeners receive this fragment. While the view exists the fragment is
 * registered on the Mlog event bus, so each WeatherEvent starts a new request with the event's
 * coordinates.
 */
package com.bravetra.weather.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.data.WeekWeatherData;
import com.bravetra.weather.event.WeatherEvent;
import com.bravetra.weather.helper.ApiUrls;
import com.bravetra.weather.helper.VolleyHelper;
import com.bravetra.weather.util.ViewTouchListener;
import com.bravetra.weather.helper.WeatherIconResolver;
import com.bravetra.weather.view.WeekAqiView;
import com.bravetra.weather.view.WeekTempView;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 一周天气Fragment
 *
 */
public class FragmentWeekSummary extends Fragment {
	/**
	 * Gates the error logging in loadWeather and setDayLabel; while false, parse failures are
	 * dropped silently.
	 */
	boolean debug = false;
	List<WeekWeatherData> weatherList;
	private WeekTempView tempView;
	private WeekAqiView aqiView;

	/**
	 * Each array holds one view per forecast column, index 0 to 6, filled by bindViews in the
	 * order of the ID arrays given in onCreateView.
	 */
	private TextView[] dayLabels = new TextView[7];
	private ImageView[] amIcons = new ImageView[7];
	private ImageView[] pmIcons = new ImageView[7];
	private TextView[] descTexts = new TextView[7];

	/**
	 * Parses the day string from getTime, which must follow the yyyyMMdd pattern; it is used only
	 * for columns 2 and up.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar counts Sunday as 1, so Sunday maps to
	 * index 0 and Monday, 2, to index 1.
	 */
	private String[] weekNames = new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * Runs for each posted WeatherEvent while registered, that is between onCreateView and
	 * onDestroyView, and passes the event's coordinates straight to requestWeather without the
	 * string parsing of loadWeather.
	 */
	@Subscribe
	public void onRefresh(WeatherEvent refreshActionEvent) {
		requestWeather(refreshActionEvent.getLng(), refreshActionEvent.getLat());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_week_summary, container, false);
		tempView = (WeekTempView) rootView.findViewById(R.id.week_temperature);
		aqiView = (WeekAqiView) rootView.findViewById(R.id.week_aqi);
		bindViews(rootView, dayLabels, new int[] { R.id.day_label1, R.id.day_label2, R.id.day_label3, R.id.day_label4, R.id.day_label5, R.id.day_label6,
				R.id.day_label7 });
		// Each label gets its own column index so the item listener knows which day was touched.
		for (int i = 0; i < dayLabels.length; i++) {
			dayLabels[i].setOnTouchListener(new ViewTouchListener(dayLabels[i], new WeekSummaryItemClickListener(this, i)));
		}
		rootView.findViewById(R.id.more_btn).setOnClickListener(new WeekSummaryClickListener(this));
		bindViews(rootView, amIcons, new int[] { R.id.wicon1_am, R.id.wicon2_am, R.id.wicon3_am, R.id.wicon4_am, R.id.wicon5_am, R.id.wicon6_am, R.id.wicon7_am });
		bindViews(rootView, pmIcons, new int[] { R.id.wicon1_pm, R.id.wicon2_pm, R.id.wicon3_pm, R.id.wicon4_pm, R.id.wicon5_pm, R.id.wicon6_pm, R.id.wicon7_pm });
		bindViews(rootView, descTexts, new int[] { R.id.desc1, R.id.desc2, R.id.desc3, R.id.desc4, R.id.desc5, R.id.desc6, R.id.desc7 });
		// A list already held is redrawn without a network call; otherwise a request is made only
		// when Mlog.location is set, and with neither the columns stay empty until a WeatherEvent
		// arrives.
		if (weatherList != null) {
			showWeather(weatherList);
		} else {
			if (Mlog.location != null) {
				loadWeather(Mlog.location.getLng(), Mlog.location.getLat());
			}
		}
		// Paired with the unregister in onDestroyView, so bus events stop reaching the fragment
		// once its view is gone.
		Mlog.getBus().register(this);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		Mlog.getBus().unregister(this);
		super.onDestroyView();
	}

	/**
	 * Looks up exactly seven views by ID into the given array, so both the target array and the ID
	 * array need at least seven entries.
	 */
	private static <T extends View> void bindViews(View rootView, T[] fields, int[] ids) {
		for (int i = 0; i < 7; i++) {
			fields[i] = (T) rootView.findViewById(ids[i]);
		}
	}

	/**
	 * Converts the string coordinates to doubles; a null or non-numeric value ends the call
	 * without any request.
	 */
	private void loadWeather(String districtlng, String districtlat) {
		double lat, lng;
		try {
			lat = Double.valueOf(districtlat);
			lng = Double.valueOf(districtlng);
		} catch (Exception e) {
			if (debug) {
				Log.e("FragmentWeekSummary", "");
			}

			return;
		}
		requestWeather(lng, lat);
	}

	/**
	 * Builds the week forecast URL from the coordinates and queues a string request on the shared
	 * Volley queue; the response listener gets both this fragment and the URL.
	 */
	private void requestWeather(double lng, double lat) {
		String weatherUrl = null;
		if (!TextUtils.isEmpty(null)) {
			weatherUrl = ApiUrls.getInstance().getWeekWeatherUrl();
		} else {
			// Both coordinates at -1 mean no location was given, so no request is sent and only an
			// error is logged.
			if (lat == -1 && lng == -1) {
				Log.e("FragmentWeekSummary", "未传入位置信息");
				return;
			}
			weatherUrl = ApiUrls.getInstance().getWeekWeatherUrl(lng, lat);

		}
		StringRequest strRequest = new StringRequest(weatherUrl,
				new WeekSummaryResponseListener(this, weatherUrl), new WeekSummaryErrorListener(this));
		VolleyHelper.getInstance(getActivity()).getRequestQueue().add(strRequest);
	}

	/**
	 * Fills column i from list entry i, then hands the whole list to both charts; a null or empty
	 * list leaves every view unchanged. The AM icon is resolved with false and the PM icon with
	 * true as the last argument.
	 */
	final void showWeather(List<WeekWeatherData> weatherDatas) {
		if (weatherDatas == null || weatherDatas.size() == 0) {
			return;
		}
		for (int i = 0, n = weatherDatas.size(); i < n; i++) {
			WeekWeatherData weather = weatherDatas.get(i);
			int resIdAm = WeatherIconResolver.getIconResId(getContext(), weather.getWcode_am(), "", false);
			int resIdPm = WeatherIconResolver.getIconResId(getContext(), weather.getWcode_pm(), "", true);
			amIcons[i].setImageResource(resIdAm);
			pmIcons[i].setImageResource(resIdPm);
			descTexts[i].setText(weather.getWdirdesc() + "\n" + weather.getWclass());
			// Column 0 is labelled as the past day, so its two icons are dimmed to 60/255, about
			// 0.24 alpha.
			if (i == 0) {
				ViewCompat.setAlpha(amIcons[0], 60f / 255);
				ViewCompat.setAlpha(pmIcons[0], 60f / 255);
			}
			setDayLabel(i, weather.getTime());
		}
		tempView.setData(weatherDatas);
		aqiView.setData(weatherDatas);
	}

	/**
	 * Columns 0 and 1 get fixed labels for yesterday and today; later columns show the weekday of
	 * their parsed date. A date that fails to parse leaves that label as it was.
	 */
	private void setDayLabel(int offset, String time) {
		if (offset == 0) {
			dayLabels[0].setText("昨天");
		} else if (offset == 1) {
			dayLabels[1].setText("今天");
		} else {
			try {
				Date date = dateFormat.parse(time);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				dayLabels[offset].setText(weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
			} catch (Exception e) {
				if (debug) {
					Log.e("FragmentWeekSummary", "日期格式不对！->" + time, e);
				}
			}
		}
	}
}
