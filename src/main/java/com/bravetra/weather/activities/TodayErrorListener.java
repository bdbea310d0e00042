/*
 * Handles a failed today-weather request: it logs the error, shows a short network-error toast and
 * posts a DataLoadedEvent, so a failed load still ends like a successful one.
 */
package com.bravetra.weather.activities;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravetra.weather.Mlog;
import com.bravetra.weather.R;
import com.bravetra.weather.event.DataLoadedEvent;

/**Volley网络请求，请求错误返回
 */

final class TodayErrorListener implements Response.ErrorListener {
	private final FragmentTodayDetail detail;

	TodayErrorListener(final FragmentTodayDetail detail) {
		this.detail = detail;
	}

	@Override 
	final public void onErrorResponse(VolleyError error) {
		// 获取数据错误
		Log.e("TAG", error.toString());
		// The toast uses the fragment's activity as its context.
		Toast.makeText(detail.getActivity(), R.string.network_error,
				Toast.LENGTH_SHORT).show();
		Mlog.getBus().post(new DataLoadedEvent());
	}
}
