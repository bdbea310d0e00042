/*
 * Handles a successful current-weather JSON response for one widget. It parses the response into a
 * CurrentWeather, stores it in the provider's static per-widget cache and redraws the widget, then
 * records the fetch time that the provider's two-hour freshness check reads. A JSONException is
 * only logged, and the earlier cache entry and views stay as they were.
 */
package com.bravetra.weather.appwidget;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.bravetra.weather.data.CurrentWeather;

import org.json.JSONException;
import org.json.JSONObject;

final class CurrentWeatherResponseListener implements Response.Listener<JSONObject> {
	final WidgetSimpleOneProvider provider;
	final int widgetId;
	final Context context;
	
	CurrentWeatherResponseListener(WidgetSimpleOneProvider provider, final int widgetId, final Context context) {
		this.provider = provider;
		this.widgetId = widgetId;
		this.context = context;
	}
	
	@Override
	public final void onResponse(JSONObject response) {
        CurrentWeather currentWeather = new CurrentWeather();
        try {
			currentWeather.fromJson(response);
			// The cache must be filled before updateViews, because updateViews draws the weather
			// layout only when an entry exists.
			WidgetSimpleOneProvider.weatherCache.put(widgetId, currentWeather);
			provider.updateViews(context, widgetId);
			WidgetSimpleOneProvider.lastUpdateTime = System.currentTimeMillis();
			WidgetSimpleOneProvider.updateTimes.put(widgetId, WidgetSimpleOneProvider.lastUpdateTime);
        } catch (JSONException e) {
			Log.e("WidgetSimpleOneProvider", e.toString());
        }
	}
}
