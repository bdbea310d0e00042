package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley_merge.Response;
import com.bravetra.weather.data.WeekWeatherData;
import com.google.gson.Gson;

import java.util.List;

/**
 *分析未来几天天气响应事件
 */

final class WeekSummaryResponseListener implements Response.Listener{
	final FragmentWeekSummary summary;
	private final String url;

	WeekSummaryResponseListener(final FragmentWeekSummary summary, final String url) {
		this.summary = summary;
		this.url = url;
	}

	@Override
	public void onResponse(Object response) {
		parseWeekSummary((String) response);
	}

	private void parseWeekSummary(String content) {
		if (summary.debug) {
			Log.d("FragmentWeekSummary", "url:" + url);
			Log.d("FragmentWeekSummary", "response:" + content);
		}
		// The type token keeps the generic List<WeekWeatherData> type for Gson. Malformed JSON
		// makes Gson throw, and nothing catches it here.
		List<WeekWeatherData> weekWeather = new Gson().fromJson(content, new WeekWeatherListTypeToken(this).getType());

		summary.weatherList = weekWeather;
		// The data is kept even when the fragment is detached, so it can be shown once the
		// activity is back.
		if (summary.getActivity() == null) {
			return;
		}

		summary.showWeather(weekWeather);
	}

	
}
