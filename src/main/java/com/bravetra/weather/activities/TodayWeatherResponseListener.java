/*
 * Parses the today-weather response into the shared Mlog.currentWeather and Mlog.homeTexts. It
 * then updates the fragment's UI and posts a WeatherUpdateEvent followed by a DataLoadedEvent,
 * whether parsing succeeded or not.
 */
package com.bravetra.weather.activities;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.data.CurrentWeather;
import com.bravetra.weather.data.HomeText;
import com.bravetra.weather.event.DataLoadedEvent;
import com.bravetra.weather.event.WeatherUpdateEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *网络回复监听器
 */

final class TodayWeatherResponseListener implements Response.Listener<JSONObject> {

	private final String url;
	final FragmentTodayDetail detail;

	TodayWeatherResponseListener(final FragmentTodayDetail detail, final String url) {
		this.detail = detail;
		this.url = url;
	}

	@Override
	final public void onResponse(JSONObject response) {
		parseTodayWeather(response);
	}

	private void parseTodayWeather(JSONObject response) {
		if (detail.isExpanded) {
			Log.d("FragmentTodayDetail", "url->" + url + "; response->"//
					+ response.toString());
		}

		// A new object is made for each response, so fields from an earlier response never carry
		// over; the texts list is reused but emptied.
		Mlog.currentWeather = new CurrentWeather();
		if (Mlog.homeTexts == null) {
			Mlog.homeTexts = new ArrayList<HomeText>();
		} else {
			Mlog.homeTexts.clear();
		}

		try {
			Mlog.currentWeather.fromJson(response);
			// The wtxt field is itself JSON array text, and each of its elements becomes a
			// HomeText; an empty value leaves the list empty.
			if (!TextUtils.isEmpty(Mlog.currentWeather.getWtxt())) {
				final JSONArray textsJson = new JSONArray(Mlog.currentWeather.getWtxt());
				for (int i = 0; i < textsJson.length(); ++i) {
					HomeText text = new HomeText();
					text.fromJson((JSONObject) textsJson.get(i));
					Mlog.homeTexts.add(text);
				}
			}
		} catch (JSONException e) {
			// A parse error keeps whatever was read before it, such as the texts up to the bad
			// element, and the UI is still updated below.
			Log.e("FragmentTodayDetail", e.toString());
		}
		if (detail.isExpanded) {
			Log.d("FragmentTodayDetail", "CurrentWeather->" + Mlog.currentWeather.toString());
		}
		detail.updateTodayUi();
        Mlog.getBus().post(new WeatherUpdateEvent());
		Mlog.getBus().post(new DataLoadedEvent());

	}
}
