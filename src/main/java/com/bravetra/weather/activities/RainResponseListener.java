/*
 * Parses the rain/snow series for Fragment24Detail. It stores the message texts on the fragment,
 * feeds the series to the page view, sets dataLoaded, picks the page type from it and refreshes
 * the page. A DataLoadedEvent is posted after success, after a JSONException and when there is no
 * view.
 */
package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.data.RainData;
import com.bravetra.weather.event.DataLoadedEvent;
import com.bravetra.weather.util.ViewHolder;
import com.bravetra.weather.view.PageOneView;
import com.bravetra.weather.view.PageOneView.PageOneType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *网络请求
 */

final class RainResponseListener implements Response.Listener<JSONObject> {
	private final String url;
	final Fragment24Detail detail;

	RainResponseListener(final Fragment24Detail detail, final String url) {
		this.detail = detail;
		this.url = url;
	}

	@Override
	final public void onResponse(JSONObject response) {
		parseRainData(response);
	}

	private void parseRainData(JSONObject response) {
		if (detail.isDetached() || detail.getView() == null) {
			Mlog.getBus().post(new DataLoadedEvent());
			return;
		}
		if (detail.pageReady) {
			Log.i("Fragment24Detail", url);
			Log.i("Fragment24Detail", response.toString());
		}
		try {
			// optString does not throw for a missing key, so a missing msg or amendNow does not
			// stop parsing.
			detail.weatherDesc = response.optString("msg");
			detail.weatherTypeText = response.optString("amendNow");
			final ArrayList<RainData> data = new ArrayList<>();
			// series holds the array as JSON text, so it is parsed a second time here; text that
			// is not a JSON array throws and skips everything up to the catch.
			final JSONArray dataJson = new JSONArray(response.optString("series"));
			if (detail.pageReady) {
				Log.d("Fragment24Detail", dataJson.toString());
			}
			for (int i = 0; i < dataJson.length(); ++i) {
				final RainData rainData = new RainData();
				rainData.fromJson((JSONObject) dataJson.opt(i));
				data.add(rainData);
			}

			PageOneView pageOneView = (PageOneView) ViewHolder
					.findViewCached(detail.getView(), R.id.pageView);
			pageOneView.setRainData(data);

			// dataLoaded means at least one series point. With 12 points, the snow page is chosen
			// when isSnowing() is true and the rain page otherwise.
			detail.dataLoaded = data.size() > 0;
			if (detail.dataLoaded) {
				detail.pageType = detail.isSnowing() ? PageOneView.PageOneType.snow
						: PageOneView.PageOneType.rain;
			} else {
				// With no points, only a rain or snow page falls back to aqi; temp and aqi pages
				// stay as they are.
				if (detail.pageType == PageOneType.snow
						|| detail.pageType == PageOneType.rain) {
					detail.pageType = PageOneType.aqi;
				}
			}
			detail.refreshPage();
		} catch (JSONException e) {
			Log.e("Fragment24Detail", e.toString());
		}
		Mlog.getBus().post(new DataLoadedEvent());
	}
}
