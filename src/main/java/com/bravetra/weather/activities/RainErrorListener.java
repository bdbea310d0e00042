package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.event.DataLoadedEvent;

/**
 *
 *网络请求
 */

final class RainErrorListener implements Response.ErrorListener {
	@SuppressWarnings("unused")
	private final Fragment24Detail detail;

	RainErrorListener(final Fragment24Detail detail) {
		this.detail = detail;
	}

	@Override
	final public void onErrorResponse(VolleyError error) {
		// Logs the error; like the other error listeners it counts as a completion.
		Log.d("TAG", error.toString());
		Mlog.getBus().post(new DataLoadedEvent());
	}

}
