/*
 * Subclassing TypeToken keeps List<WeekWeatherData> at runtime; WeekSummaryResponseListener passes
 * its getType() to Gson to parse the week list.
 */
package com.bravetra.weather.activities;

import com.bravetra.weather.data.WeekWeatherData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class WeekWeatherListTypeToken extends TypeToken<List<WeekWeatherData>>{
	@SuppressWarnings("unused")
	private final WeekSummaryResponseListener listener;

	WeekWeatherListTypeToken(WeekSummaryResponseListener listener){
		this.listener = listener;
	}
}
