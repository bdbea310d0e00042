/*
 * Subclassing TypeToken captures List<WeekWeatherData> as a runtime Type, which the week listener
 * hands to Gson for parsing.
 */
package com.bravetra.weather.appwidget;

import com.bravetra.weather.data.WeekWeatherData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WeekWeatherTypeToken extends TypeToken<List<WeekWeatherData>> {
	final WeekWeatherResponseListener listener;

	WeekWeatherTypeToken(WeekWeatherResponseListener listener) {
		this.listener = listener;
	}

}
