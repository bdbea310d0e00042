/*
 * Parses the 24-hour weather response for Fragment24Detail, picks the page type from the first
 * hour's air quality, fills the AQI and temperature views and refreshes the page. A
 * DataLoadedEvent is posted after success, after a JSONException and when the fragment has no
 * view.
 */
package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.data.CurrentWeather;
import com.bravetra.weather.data.PageOneSum;
import com.bravetra.weather.event.DataLoadedEvent;
import com.bravetra.weather.util.ViewHolder;
import com.bravetra.weather.view.PageOneView.PageOneType;
import com.bravetra.weather.view.Weather24hAqiView;
import com.bravetra.weather.view.Weather24hTempView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *网络请求
 */

final class PoiWeatherResponseListener implements Response.Listener<JSONObject> {
	private final String url;
	final Fragment24Detail detail;

	PoiWeatherResponseListener(final Fragment24Detail detail, final String url) {
		this.detail = detail;
		this.url = url;
	}

	@Override
	final public void onResponse(JSONObject response) {
		parseResponse(response);

	}

	private void parseResponse(JSONObject response) {
		// A detached fragment, or one without a view, has nothing to draw into; the event is still
		// posted so the load counts as finished.
		if (detail.isDetached() || detail.getView() == null) {
			Mlog.getBus().post(new DataLoadedEvent());
			return;
		}
		if (detail.pageReady) {
			Log.d("Fragment24Detail", "url->" + url + "; response->"//
					+ response.toString());
		}
		List<PageOneSum> pageOneSums = new ArrayList<>();
		List<CurrentWeather> list = new ArrayList<>();
		try {
			JSONArray sums = response.getJSONArray("sum_seg");
			for (int i = 0; i < sums.length(); ++i) {
				PageOneSum pageOneSum = new PageOneSum();
				pageOneSum.fromJson((JSONObject) sums.get(i));
				pageOneSums.add(pageOneSum);
			}
			JSONArray items = response.getJSONArray("W_24h");
			for (int i = 0; i < items.length(); ++i) {
				CurrentWeather weather = new CurrentWeather();
				weather.fromJson((JSONObject) items.get(i));
				list.add(weather);
			}

			// A rain or snow page is kept; otherwise the first hour decides, so an AQI of "120"
			// gives the aqi page and "85" gives the temp page.
			if (detail.pageType != PageOneType.rain//
					&& detail.pageType != PageOneType.snow//
					&& list.size() > 0) {
				CurrentWeather weather = list.get(0);
				try {
					// A value Float.valueOf cannot parse throws, and the empty catch leaves
					// pageType unchanged.
					float aqi = Float.valueOf(weather.getAqi());
					if (aqi >= 100) {
						detail.pageType = PageOneType.aqi;
					} else {
						detail.pageType = PageOneType.temp;
					}
				} catch (Exception aqi) {
				}
			}

			final Weather24hAqiView aqiView = (Weather24hAqiView) ViewHolder
					.findViewCached(detail.getView(), R.id.aqi_view);
			final Weather24hTempView tempView = (Weather24hTempView) ViewHolder
					.findViewCached(detail.getView(), R.id.temp_view);
			// Both views receive the same list parsed from W_24h.
			aqiView.updateData(list);
			tempView.updateData(list);

			detail.refreshPage();
		} catch (JSONException e) {
			// A missing sum_seg or W_24h array lands here; the view updates and the refresh are
			// skipped, but the event below is still posted.
			Log.e("Fragment24Detail", e.toString());
		}
		Mlog.getBus().post(new DataLoadedEvent());
	}
}
