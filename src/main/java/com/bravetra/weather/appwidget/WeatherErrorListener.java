/*
 * Volley error callback that holds a Widget24Provider; it does nothing with the error, so a failed
 * request changes nothing.
 */
package com.bravetra.weather.appwidget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class WeatherErrorListener implements Response.ErrorListener {
	
	final Widget24Provider provider;
	
	WeatherErrorListener(Widget24Provider provider) {
		this.provider = provider;
	}
	
	@Override
	public final void onErrorResponse(VolleyError error) {
	}
}
