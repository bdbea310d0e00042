/*
 * Parses a week-forecast JSON string with Gson into WeekWeatherData items and drops the first
 * item. It caches the rest under the widget id and asks the provider to draw them. A null or empty
 * list skips the removal and is stored and passed on as it is.
 */
package com.bravetra.weather.appwidget;

import android.content.Context;

import com.android.volley.Response;
import com.bravetra.weather.data.WeekWeatherData;
import com.google.gson.Gson;

import java.util.List;

final class WeekWeatherResponseListener implements Response.Listener<String> {
	
	final Widget24Provider provider;
	final int widgetId;
	final Context context;
	
	WeekWeatherResponseListener(Widget24Provider provider, final int widgetId, final Context context) {
		this.provider = provider;
		this.widgetId = widgetId;
		this.context = context;
	}
	
	@Override
	public final void onResponse(String response) {
		Gson gson = new Gson();
		List<WeekWeatherData> list = gson.fromJson(response, new WeekWeatherTypeToken(this).getType());
		if (list != null && list.size() > 0) {
			list.remove(0);
		}
		provider.weekWeatherCache.put(widgetId, list);
		provider.updateWeekViews(context, widgetId, list);
	}
}
