/*
 * Handles a failed 24-hour detail request by posting a DataLoadedEvent on the shared bus, then
 * logging the error, so bus subscribers see a finished load whether the request failed or
 * succeeded.
 */
package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.event.DataLoadedEvent;

/**
 *
 *网络接口请求(通过Volley)失敗后調用
 */

final class Fragment24DetailErrorListener implements Response.ErrorListener {
	@SuppressWarnings("unused")
	private final Fragment24Detail detail;

	Fragment24DetailErrorListener(final Fragment24Detail detail) {
		this.detail = detail;
	}

	@Override
	final public void onErrorResponse(VolleyError error) {
		Mlog.getBus().post(new DataLoadedEvent());
		Log.d("TAG", error.toString());
	}

}
