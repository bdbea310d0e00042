package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.bravetra.weather.data.WeekWeatherData;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.List;

/**
 *分析未来几天天气响应事件
 */

final class WeekSummaryResponseListener implements Response.Listener<String> {
	final FragmentWeekSummary summary;
	private final String url;

	WeekSummaryResponseListener(final FragmentWeekSummary summary, final String url) {
		this.summary = summary;
		this.url = url;
	}

	@Override
	public void onResponse(String response) {
		parseWeekSummary(response);
	}

	private void parseWeekSummary(String content) {
		if (summary.debug) {
			Log.d("FragmentWeekSummary", "url:" + url);
			Log.d("FragmentWeekSummary", "response:" + content);
		}
		// The type token keeps the generic List<WeekWeatherData> type for Gson. A body that is
		// not the expected JSON is ignored, and the data shown before stays.
		List<WeekWeatherData> weekWeather;
		try {
			weekWeather = new Gson().fromJson(content, new WeekWeatherListTypeToken(this).getType());
		} catch (JsonParseException e) {
			Log.e("FragmentWeekSummary", e.toString());
			return;
		}

		summary.weatherList = weekWeather;
		// The data is kept even when the fragment is detached, so it can be shown once the
		// activity is back.
		if (summary.getActivity() == null) {
			return;
		}

		summary.showWeather(weekWeather);
	}

	
}
