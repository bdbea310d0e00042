/*
 * Handles a failed week-hour request by logging it only when the fragment's logEnabled flag is
 * set; no event is posted and the stored data stays unchanged.
 */
package com.bravetra.weather.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 *
 *网络错误的回复
 */

final class WeekDetailErrorListener implements Response.ErrorListener{

	WeekDetailErrorListener(final FragmentWeekDetail detail) {
		this.detail = detail;
	}
	final FragmentWeekDetail detail;

	@Override
	public void onErrorResponse(VolleyError error) {
		if (detail.logEnabled) {
			Log.e("FragmentWeekDetail", "请求出错" + error.toString());
		}
	}
}
